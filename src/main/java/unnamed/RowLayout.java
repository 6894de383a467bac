package unnamed;

import java.util.Vector;

/**
 * A panel's layout by the parts' places: "North" on a row of its own on top, "West" and "East"
 * on one row (East against the right side), "Center" on the whole width.
 */
public final class RowLayout {
	int place(Vector parts, Vector places, int x, int y, int width, int maxHeight) {
		int top = y;
		y += placeAll(parts, places, "North", x, y, width, maxHeight);
		int row = 0;
		for (int i = 0; i < parts.size(); i++) {
			FocusedItem part = (FocusedItem) parts.elementAt(i);
			if ("West".equals(places.elementAt(i))) {
				row = Math.max(row, part.place(x, y, part.getWidth(), maxHeight));
			} else if ("East".equals(places.elementAt(i))) {
				int w = Math.min(part.getWidth(), width);
				row = Math.max(row, part.place(x + width - w, y, w, maxHeight));
			}
		}
		y += row;
		y += placeAll(parts, places, "Center", x, y, width, maxHeight);
		return y - top;
	}

	private int placeAll(Vector parts, Vector places, String place, int x, int y, int width, int maxHeight) {
		int height = 0;
		for (int i = 0; i < parts.size(); i++) {
			if (place.equals(places.elementAt(i))) {
				height += ((FocusedItem) parts.elementAt(i)).place(x, y + height, width, maxHeight);
			}
		}
		return height;
	}
}
