/*
 * Shows a non-focusable line of text, or an image with an optional caption under it. Its size
 * comes from getWidth and getContentHeight, which use its own style when setStyle gave one and the
 * inherited style otherwise. paint places the content at the padding edge that the alignment
 * chooses.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** A line of text, or an image with a caption under it; it takes no focus. */
public final class HeaderItem extends FocusedItem {
	/** Alignments: 0 left, 1 right, 2 centred. */
	private int alignment;
	private String text;
	private Image image;
	private String caption;
	/**
	 * Null until setStyle is called, and while it is null the inherited, focus-dependent style
	 * applies.
	 */
	private Style ownStyle;

	public HeaderItem(String text) {
		this.text = text;
	}

	public HeaderItem(Image image) {
		this.image = image;
	}

	public void setText(String text) {
		this.text = text;
		// New text changes the width, so the owner lays out again, whereas setCaption and setStyle
		// only mark the size dirty.
		revalidate();
	}

	/** Takes a font style of the phone (plain, bold, italic, underlined). */
	public void setStyle(int fontStyle) {
		ownStyle = new Style(fontStyle, 2);
		markSizeDirty(true);
	}

	public Style getStyle() {
		return ownStyle != null ? ownStyle : super.getStyle();
	}

	public void setCaption(String caption) {
		this.caption = caption;
		markSizeDirty(true);
	}

	public void setAlignment(int alignment) {
		this.alignment = alignment;
	}

	/** The width the text or image needs. */
	public int getWidth() {
		Font font = getStyle().getFont();
		int width = text == null ? 0 : font.getNative().stringWidth(text);
		if (image != null) {
			// With an image the text is ignored and the width is the wider of image and caption,
			// so an image of 40 with a caption of 52 gives 52.
			width = Math.max(image.getWidth(), caption == null ? 0 : font.getNative().stringWidth(caption));
		}
		// Sides 3 and 1 are added as the left and right padding, the same sides paint uses for its
		// left and right anchors.
		return width + getStyle().getPadding(false, 1) + getStyle().getPadding(false, 3);
	}

	int getContentHeight(boolean preferredSize) {
		int line = getStyle().getFont().getHeight();
		if (image == null) {
			return line;
		}
		// A caption adds one font line under the image.
		return image.getHeight() + (caption == null ? 0 : line);
	}

	boolean isFocusable() {
		return false;
	}

	protected void paint(Graphics g) {
		super.paint(g);
		int x = getStyle().getPadding(false, 3);
		int anchor = Graphics.TOP | Graphics.LEFT;
		// super.getWidth is the width the layout assigned, not the measured width that this class
		// overrides.
		int width = super.getWidth();
		if (alignment == 1) {
			x = width - getStyle().getPadding(false, 1);
			anchor = Graphics.TOP | Graphics.RIGHT;
		} else if (alignment == 2) {
			// Centred content anchors at the middle of the assigned width, so 120 px puts it at
			// 60.
			x = width / 2;
			anchor = Graphics.TOP | Graphics.HCENTER;
		}
		int y = getStyle().getPadding(false, 0);
		if (image != null) {
			g.drawImage(image, x, y, anchor);
			if (caption != null) {
				g.drawString(caption, x, y + image.getHeight(), anchor);
			}
		} else if (text != null) {
			g.drawString(text, x, y, anchor);
		}
	}
}
