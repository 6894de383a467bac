/*
 * A focusable caption that activation folds open or shut; while open, its lines are drawn indented
 * below it and its height grows to hold them.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/** A caption whose lines fire shows and hides. */
public final class SubMenuItem extends FocusedItem {
	private final String caption;
	private final String[] lines;
	private boolean expanded;

	public SubMenuItem(String caption, String[] lines) {
		this.caption = caption;
		this.lines = lines;
	}

	/**
	 * Flipping the state changes the content height, so the size is marked dirty before
	 * revalidating lets the owner lay items out again.
	 */
	void activate() {
		expanded = !expanded;
		markSizeDirty(true);
		revalidate();
	}

	/**
	 * Example: font height 12 and three lines give 48 when expanded, 12 when folded.
	 */
	int getContentHeight(boolean preferredSize) {
		return getStyle().getFont().getHeight() * (expanded ? lines.length + 1 : 1);
	}

	protected void paint(Graphics g) {
		super.paint(g);
		int x = getStyle().getPadding(false, 3);
		int y = getStyle().getPadding(false, 0);
		int line = getStyle().getFont().getHeight();
		g.drawString((expanded ? "- " : "+ ") + caption, x, y, Graphics.TOP | Graphics.LEFT);
		for (int i = 0; expanded && i < lines.length; i++) {
			g.drawString(lines[i], x + 10, y + line * (i + 1), Graphics.TOP | Graphics.LEFT);
		}
	}
}
