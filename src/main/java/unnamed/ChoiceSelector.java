/*
 * Cycles an index through a fixed array of texts, wrapping at both ends, and reports each change
 * through fireChange. setSelectedIndex ignores indexes outside the array and fires nothing.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/** One of several texts, shown as "< text >"; left, right and fire change it. */
public final class ChoiceSelector extends ChoiceField {
	private final String[] choices;
	private int selected;

	public ChoiceSelector(String[] choices, CommandHandler handler) {
		super(handler);
		this.choices = choices;
	}

	public void setSelectedIndex(int index) {
		if (index >= 0 && index < choices.length) {
			selected = index;
			repaint();
		}
	}

	public int getSelectedIndex() {
		return selected;
	}

	public void handleKeyPress(int keyCode) {
		int type = UiDispatcher.getInstance().keyType(keyCode);
		if (type == Canvas.LEFT) {
			// Adding the length before subtracting keeps the result non-negative: with 3 choices,
			// index 0 goes to 2.
			selected = (selected + choices.length - 1) % choices.length;
			fireChange();
		} else if (type == Canvas.RIGHT || type == Canvas.FIRE) {
			activate();
		}
	}

	void activate() {
		// With 3 choices, index 2 wraps to 0.
		selected = (selected + 1) % choices.length;
		fireChange();
	}

	protected void paint(Graphics g) {
		super.paint(g);
		g.drawString("< " + choices[selected] + " >", getStyle().getPadding(false, 3), getStyle().getPadding(false, 0),
				Graphics.TOP | Graphics.LEFT);
	}
}
