package unnamed;

import java.util.Vector;

/** A form's layout: its items one under the other, full width, with a gap in pixels between them. */
public final class GridLayout {
	private final int gap;

	public GridLayout(int gap) {
		this.gap = gap;
	}

	/** Places the items from y on; returns the height they take. */
	int place(Vector items, int y, int width, int maxHeight) {
		int top = y;
		for (int i = 0; i < items.size(); i++) {
			int height = ((FocusedItem) items.elementAt(i)).place(0, y, width, maxHeight);
			if (height > 0) {
				y += height + gap;
			}
		}
		return y - top;
	}
}
