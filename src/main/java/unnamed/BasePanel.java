/*
 * Composes FocusedItems into one item. Each part is paired with a place string in parallel
 * vectors, and place hands both lists to the RowLayout, which sets the parts' bounds and returns
 * the panel's height. Focus collection, painting and enabling are passed down to the parts. A
 * hidden panel takes no height and offers no focus.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/** An item made of parts, placed by a RowLayout; the focus goes to its parts. */
public class BasePanel extends FocusedItem implements ItemOwner {
	private final RowLayout layout;
	private final Vector parts = new Vector();
	private final Vector places = new Vector();

	public BasePanel(RowLayout layout) {
		this.layout = layout;
	}

	public void addPart(String place, FocusedItem part) {
		// Adding a part that is already present only changes its place, so the two vectors stay
		// the same length and aligned by index.
		int i = parts.indexOf(part);
		if (i >= 0) {
			places.setElementAt(place, i);
		} else {
			parts.addElement(part);
			places.addElement(place);
			part.owner = this;
		}
		revalidate();
	}

	public void removePart(FocusedItem part) {
		int i = parts.indexOf(part);
		if (i >= 0) {
			parts.removeElementAt(i);
			places.removeElementAt(i);
			// Zero bounds leave the removed part with no area on screen.
			part.setBounds(0, 0, 0, 0);
			revalidate();
		}
	}

	public boolean hasPart(FocusedItem part) {
		return part != null && parts.indexOf(part) >= 0;
	}

	public boolean isFocused(FocusedItem focusedItem) {
		for (int i = 0; i < parts.size(); i++) {
			if (((FocusedItem) parts.elementAt(i)).isFocused(focusedItem)) {
				return true;
			}
		}
		// True also when any part reports the item as focused, so a focused part marks the whole
		// panel focused.
		return focusedItem == this;
	}

	int place(int x, int y, int w, int maxHeight) {
		int height = isVisible() ? layout.place(parts, places, x, y, w, maxHeight) : 0;
		setBounds(x, y, w, height);
		return height;
	}

	void collectFocusable(Vector focusable) {
		if (isVisible()) {
			for (int i = 0; i < parts.size(); i++) {
				((FocusedItem) parts.elementAt(i)).collectFocusable(focusable);
			}
		}
	}

	void paintAll(Graphics g, int scrollY) {
		if (isVisible()) {
			for (int i = 0; i < parts.size(); i++) {
				((FocusedItem) parts.elementAt(i)).paintAll(g, scrollY);
			}
		}
	}

	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		for (int i = 0; i < parts.size(); i++) {
			((FocusedItem) parts.elementAt(i)).setEnabled(enabled);
		}
	}
}
