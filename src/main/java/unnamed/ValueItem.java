/*
 * Draws a choice list's selected item between angle brackets and hands left, right and fire to the
 * list's step method. Its width fits the widest choice, so the item keeps one size whatever is
 * selected.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/** Shows a choice list's selection as "< text >"; left, right and fire step it. */
public final class ValueItem extends FocusedItem {
	private final ChoiceList view;

	public ValueItem(ChoiceList view) {
		this.view = view;
	}

	/** The width the widest choice needs. */
	public int getWidth() {
		// Text is measured with the alternate style's font, while the padding comes from the
		// normal style.
		javax.microedition.lcdui.Font font = getAlternateStyle().getFont().getNative();
		int width = 0;
		for (int i = 0; i < view.size(); i++) {
			width = Math.max(width, font.stringWidth("< " + view.getText(i) + " >"));
		}
		return width + getStyle().getPadding(false, 1) + getStyle().getPadding(false, 3);
	}

	public void handleKeyPress(int keyCode) {
		int type = UiDispatcher.getInstance().keyType(keyCode);
		if (type == Canvas.LEFT) {
			view.step(-1, keyCode, type);
		} else if (type == Canvas.RIGHT || type == Canvas.FIRE) {
			view.step(1, keyCode, type);
		}
		repaint();
	}

	protected void paint(Graphics g) {
		super.paint(g);
		// A null selection draws as empty brackets.
		Object text = view.getSelectedItem();
		g.drawString("< " + (text == null ? "" : text) + " >", getStyle().getPadding(false, 3), getStyle().getPadding(false, 0),
				Graphics.TOP | Graphics.LEFT);
	}
}
