package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Base of every item a TitledForm shows. The form places it (place), paints it, moves the focus
 * to it and hands it its keys: fire runs activate, up and down scroll it while it is scrolling.
 * getScrollX and getScrollY are the scroll offsets of its content.
 */
public class FocusedItem {
	private static Style focusStyle;
	private String name;
	private String editLabel;
	ItemOwner owner;
	private int posX;
	private int posY;
	private int width;
	private int height;
	private int scrollX;
	private int scrollY;
	private boolean enabled = true;
	private boolean visible = true;
	private boolean scrolling;
	private boolean sizeDirty = true;
	private boolean focused;
	private boolean dragging;
	private Dimension preferred;
	private Style baseStyle;
	private Style style;
	private Document document;
	private EditScreen peer;

	public FocusedItem() {
		configure(UiResources.getInstance());
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setEditLabel(String editLabel) {
		this.editLabel = editLabel;
	}

	protected void configure(UiResources resources) {
		baseStyle = resources.getTheme();
		style = focused ? getAlternateStyle() : baseStyle;
		markSizeDirty(true);
	}

	void processEvent(UiEvent event) {
		if (event.getType() == UiEvent.FOCUS_GAINED) {
			focused = true;
		} else if (event.getType() == UiEvent.FOCUS_LOST) {
			focused = false;
		} else if (event.getType() == UiEvent.STYLE) {
			baseStyle = (Style) event.getValue();
			markSizeDirty(true);
		}
		style = focused ? getAlternateStyle() : baseStyle;
	}

	public void dispatchEvent(UiEvent event) {
		getDisplay().getEventSystem().dispatch(event, this);
		processEvent(event);
	}

	public UiDispatcher getDisplay() {
		return UiDispatcher.getInstance();
	}

	public Style getStyle() {
		return style;
	}

	public Style getBaseStyle() {
		return baseStyle;
	}

	/** The style of the focused item: the bold font. */
	public Style getAlternateStyle() {
		if (focusStyle == null) {
			focusStyle = new Style(javax.microedition.lcdui.Font.STYLE_BOLD, 2);
		}
		return focusStyle;
	}

	public boolean isFocused(FocusedItem focusedItem) {
		return focusedItem == this;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public int getScrollX() {
		return scrollX;
	}

	public int getScrollY() {
		return scrollY;
	}

	/** The layout hands the item its width here. */
	public void setWidth(int width) {
		this.width = width;
	}

	public void markSizeDirty(boolean dirty) {
		sizeDirty = dirty;
	}

	public Dimension getPreferredSize() {
		if (preferred == null || sizeDirty) {
			sizeDirty = false;
			preferred = computePreferredSize();
		}
		return preferred;
	}

	protected Dimension computePreferredSize() {
		return getDisplay().getEventSystem().measure(this, true);
	}

	protected Dimension computeMinimumSize() {
		return getDisplay().getEventSystem().measure(this, false);
	}

	/** Height of the content without padding; one line of text unless the item says more. */
	int getContentHeight(boolean preferredSize) {
		return getStyle().getFont().getHeight();
	}

	void relayoutLines() {
		markSizeDirty(true);
	}

	/** Places the item at x, y of its form with the width given; returns the height it takes. */
	int place(int x, int y, int w, int maxHeight) {
		posX = x;
		posY = y;
		setWidth(w);
		relayoutLines();
		height = isVisible() ? Math.min(getPreferredSize().getHeight(), maxHeight) : 0;
		refreshScrollable();
		return height;
	}

	void setBounds(int x, int y, int w, int h) {
		posX = x;
		posY = y;
		width = w;
		height = h;
	}

	int getX() {
		return posX;
	}

	int getY() {
		return posY;
	}

	boolean contains(int x, int y) {
		return height > 0 && x >= posX && x < posX + width && y >= posY && y < posY + height;
	}

	void collectFocusable(Vector focusable) {
		if (isVisible() && isEnabled() && isFocusable()) {
			focusable.addElement(this);
		}
	}

	boolean isFocusable() {
		return true;
	}

	void paintAll(Graphics g, int scrollY) {
		if (height <= 0) {
			return;
		}
		int cx = g.getClipX();
		int cy = g.getClipY();
		int cw = g.getClipWidth();
		int ch = g.getClipHeight();
		g.clipRect(posX, posY - scrollY, width, height);
		g.translate(posX, posY - scrollY);
		paint(g);
		g.translate(-posX, scrollY - posY);
		g.setClip(cx, cy, cw, ch);
	}

	/** Paints the item at 0, 0: the focus frame here, the content in the items. */
	protected void paint(Graphics g) {
		if (focused) {
			g.setColor(0xDDE8FF);
			g.fillRect(0, 0, width, height);
			g.setColor(0x3060C0);
			g.drawRect(0, 0, width - 1, height - 1);
		}
		g.setColor(enabled ? 0x000000 : 0x999999);
		g.setFont(getStyle().getFont().getNative());
	}

	public void repaint() {
		if (owner != null) {
			owner.repaint();
		}
	}

	public void revalidate() {
		if (owner != null) {
			owner.revalidate();
		}
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		repaint();
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}

	/** The item's action for fire or a tap; plain items have none. */
	void activate() {
		repaint();
	}

	public void handleKeyPress(int keyCode) {
		if (UiDispatcher.getInstance().keyType(keyCode) == Canvas.FIRE) {
			activate();
		}
	}

	public void handleScroll(int keyCode) {
		repaint();
	}

	public void handleMouseAction(int x, int y) {
		if (!isDragging()) {
			activate();
		}
	}

	public boolean isDragging() {
		return dragging;
	}

	void setDragging(boolean dragging) {
		this.dragging = dragging;
	}

	public boolean isRendererItem() {
		return false;
	}

	public boolean isCharacterWrap() {
		return false;
	}

	/** Only a shown, enabled item scrolls its content. */
	public boolean isScrollable() {
		return visible && enabled;
	}

	public void setScrolling(boolean scrolling) {
		this.scrolling = scrolling;
	}

	public boolean isScrolling() {
		return scrolling;
	}

	public void scrollTo(Rect visibleRect, FocusedItem item) {
		item.scrollX = visibleRect.getX();
		item.scrollY = visibleRect.getY();
		item.repaint();
	}

	void refreshScrollable() {
		int max = Math.max(0, getPreferredSize().getHeight() - height);
		if (scrollY > max) {
			scrollY = max;
		}
	}

	void disableScrolling() {
		scrollY = 0;
		scrollX = 0;
	}

	void setPeer(EditScreen peer) {
		this.peer = peer;
		registerPeer();
	}

	EditScreen getPeer() {
		return peer;
	}

	/** The editor takes the item's edit label as its title. */
	void registerPeer() {
		peer.setTitle(editLabel);
	}

	public void setDocumentText(String text, Document document) {
		document.setText(text);
		this.document = document;
		repaint();
	}

	public Document getDocument() {
		if (document == null) {
			document = new Document();
		}
		return document;
	}
}
