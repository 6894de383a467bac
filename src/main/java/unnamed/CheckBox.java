/*
 * Draws a square the font height minus 4 pixels across at the padding, fills an inset square when
 * checked, then draws the label to the right; activate flips the value and reports it through
 * fireChange.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/** A box with a label; fire toggles it. */
public final class CheckBox extends ChoiceField {
	private final String label;
	private boolean value;

	public CheckBox(String label) {
		this(label, null);
	}

	public CheckBox(String label, CommandHandler handler) {
		super(handler);
		this.label = label;
	}

	public void setValue(boolean value) {
		this.value = value;
		repaint();
	}

	public boolean getValue() {
		return value;
	}

	void activate() {
		value = !value;
		fireChange();
	}

	protected void paint(Graphics g) {
		super.paint(g);
		// With a 16-pixel font this gives a 12-pixel box 2 pixels down and, when checked, a
		// 7-pixel fill 3 pixels inside it.
		int size = getStyle().getFont().getHeight() - 4;
		int x = getStyle().getPadding(false, 3);
		int y = getStyle().getPadding(false, 0);
		g.drawRect(x, y + 2, size, size);
		if (value) {
			g.fillRect(x + 3, y + 5, size - 5, size - 5);
		}
		g.drawString(label, x + size + 4, y, Graphics.TOP | Graphics.LEFT);
	}
}
