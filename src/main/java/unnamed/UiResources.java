/*
 * A lazily built singleton holding a string table and a default style.
 */
package unnamed;

import java.util.Hashtable;

/** The toolkit's texts and its theme (the style items take by default). */
public final class UiResources {
	private static UiResources instance;
	private final Hashtable strings = new Hashtable();
	private Style theme;

	public static UiResources getInstance() {
		if (instance == null) {
			// The one built-in string is put in only when the instance is first made.
			instance = new UiResources();
			instance.strings.put("edit", "Modifier");
		}
		return instance;
	}

	public String getString(String key, String defaultValue) {
		String value = (String) strings.get(key);
		return value == null ? defaultValue : value;
	}

	public Style getTheme() {
		// Made on first use: plain system font, side padding 2.
		if (theme == null) {
			theme = new Style(javax.microedition.lcdui.Font.STYLE_PLAIN, 2);
		}
		return theme;
	}
}
