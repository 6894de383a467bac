/*
 * Keeps the texts in a package-visible Vector that ChoiceList reads directly, so clear and add
 * change what any list built on it shows.
 */
package unnamed;

import java.util.Vector;

/** The texts a choice list offers. */
public final class ChoiceItems {
	final Vector items = new Vector();

	public ChoiceItems(String[] texts) {
		for (int i = 0; i < texts.length; i++) {
			add(texts[i]);
		}
	}

	public void clear() {
		items.removeAllElements();
	}

	public void add(String text) {
		items.addElement(text);
	}
}
