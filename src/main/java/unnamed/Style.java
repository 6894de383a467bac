package unnamed;

/** A font with padding around an item's content (sides: 0 top, 1 right, 2 bottom, 3 left). */
public final class Style {
	private final Font font;
	private final int[] padding;

	public Style(int fontStyle, int padding) {
		this.font = new Font(javax.microedition.lcdui.Font.getFont(javax.microedition.lcdui.Font.FACE_SYSTEM, fontStyle,
				javax.microedition.lcdui.Font.SIZE_MEDIUM));
		this.padding = new int[] { 1, padding, 1, padding };
	}

	public Font getFont() {
		return font;
	}

	/** The padding of a side; right to left, the left and right sides swap. */
	public int getPadding(boolean rightToLeft, int side) {
		if (rightToLeft && (side & 1) == 1) {
			side = 4 - side;
		}
		return padding[side];
	}

	/** The event that gives an item this style. */
	public UiEvent getDefaultEvent() {
		return new UiEvent(UiEvent.STYLE, this);
	}
}
