package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

/**
 * A screen that draws its items itself, with its title on top and its commands on the soft keys.
 * Up and down move the focus (or scroll the focused item while it is scrolling); the other keys
 * go to the focused item. Commands reach the CommandHandler on a worker thread.
 */
public class TitledForm extends Canvas implements CommandListener, ItemOwner {
	private static final int CLEAR_KEY = -8;
	private final Vector items = new Vector();
	private GridLayout layout = new GridLayout(0);
	private CommandHandler handler;
	private ButtonItem backCommand;
	private ButtonItem defaultCommand;
	private FocusedItem focus;
	private FocusedItem pressed;
	private int scrollY;
	private int contentHeight;

	public TitledForm(String title) {
		setTitle(title);
		super.setCommandListener(this);
	}

	public void setLayout(GridLayout layout) {
		this.layout = layout;
	}

	public void append(FocusedItem item) {
		items.addElement(item);
		item.owner = this;
		revalidate();
	}

	public void setCommandHandler(CommandHandler handler) {
		this.handler = handler;
	}

	/** The command the phone's clear key fires. */
	public void setBackCommand(ButtonItem command) {
		backCommand = command;
	}

	/** The command fire runs when no item has the focus. */
	public void setDefaultCommand(ButtonItem command) {
		defaultCommand = command;
	}

	public FocusedItem getFocusArea() {
		return focus;
	}

	private int getTitleHeight() {
		return getTitle() == null ? 0 : UiResources.getInstance().getTheme().getFont().getHeight() + 4;
	}

	/** The height below the title, where the items show. */
	private int getViewHeight() {
		return getHeight() - getTitleHeight();
	}

	/** Lays the items out again, keeps the focus on a focusable item and repaints. */
	public synchronized void revalidate() {
		contentHeight = layout.place(items, 0, getWidth(), Math.max(getViewHeight(), 1));
		Vector focusable = getFocusable();
		if (focus == null || focusable.indexOf(focus) < 0) {
			setFocus(focusable.isEmpty() ? null : (FocusedItem) focusable.elementAt(0));
		} else {
			showFocus();
		}
		repaint();
	}

	private Vector getFocusable() {
		Vector focusable = new Vector();
		for (int i = 0; i < items.size(); i++) {
			((FocusedItem) items.elementAt(i)).collectFocusable(focusable);
		}
		return focusable;
	}

	private void setFocus(FocusedItem item) {
		if (item == focus) {
			return;
		}
		if (focus != null) {
			focus.disableScrolling();
			focus.dispatchEvent(new UiEvent(UiEvent.FOCUS_LOST, null));
		}
		focus = item;
		if (focus != null) {
			focus.dispatchEvent(new UiEvent(UiEvent.FOCUS_GAINED, null));
			focus.refreshScrollable();
			showFocus();
		}
	}

	private void showFocus() {
		int view = getViewHeight();
		if (focus.getY() < scrollY) {
			scrollY = focus.getY();
		} else if (focus.getY() + focus.getHeight() > scrollY + view) {
			scrollY = focus.getY() + focus.getHeight() - view;
		}
		scrollY = Math.max(0, Math.min(scrollY, contentHeight - view));
	}

	private void moveFocus(int step) {
		Vector focusable = getFocusable();
		if (focusable.isEmpty()) {
			return;
		}
		int i = focusable.indexOf(focus) + step;
		if (i >= 0 && i < focusable.size()) {
			setFocus((FocusedItem) focusable.elementAt(i));
		} else {
			// past the first or last focusable item, the form scrolls to show what lies beyond
			int view = getViewHeight();
			scrollY = Math.max(0, Math.min(scrollY + step * view / 2, contentHeight - view));
		}
		repaint();
	}

	protected synchronized void paint(Graphics g) {
		int title = getTitleHeight();
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.translate(0, title);
		g.setClip(0, 0, getWidth(), getViewHeight());
		for (int i = 0; i < items.size(); i++) {
			((FocusedItem) items.elementAt(i)).paintAll(g, scrollY);
		}
		g.translate(0, -title);
		g.setClip(0, 0, getWidth(), getHeight());
		if (title > 0) {
			g.setColor(0x3060C0);
			g.fillRect(0, 0, getWidth(), title);
			g.setColor(0xFFFFFF);
			g.setFont(UiResources.getInstance().getTheme().getFont().getNative());
			g.drawString(getTitle(), 2, 2, Graphics.TOP | Graphics.LEFT);
		}
		int view = getViewHeight();
		if (contentHeight > view) {
			int bar = UiDispatcher.getInstance().getScrollBarWidth();
			g.setColor(0x3060C0);
			g.fillRect(getWidth() - bar, title + scrollY * view / contentHeight, bar, view * view / contentHeight);
		}
		if (UiDispatcher.getInstance().isBusy()) {
			g.setColor(0xC03030);
			g.fillArc(getWidth() - title, 2, title - 4, title - 4, 0, 360);
		}
	}

	protected void keyPressed(int keyCode) {
		int type = UiDispatcher.getInstance().keyType(keyCode);
		FocusedItem item = focus;
		if (keyCode == CLEAR_KEY && backCommand != null) {
			commandAction(backCommand, this);
		} else if ((type == UP || type == DOWN) && (item == null || !item.isScrolling())) {
			moveFocus(type == DOWN ? 1 : -1);
		} else if (item == null) {
			if (type == FIRE && defaultCommand != null) {
				commandAction(defaultCommand, this);
			}
		} else {
			item.handleScroll(keyCode);
			item.handleKeyPress(keyCode);
			repaint();
		}
	}

	protected void keyRepeated(int keyCode) {
		int type = UiDispatcher.getInstance().keyType(keyCode);
		if (type == UP || type == DOWN) {
			keyPressed(keyCode);
		}
	}

	protected void pointerPressed(int x, int y) {
		pressed = null;
		Vector focusable = getFocusable();
		for (int i = 0; i < focusable.size(); i++) {
			FocusedItem item = (FocusedItem) focusable.elementAt(i);
			if (item.contains(x, y - getTitleHeight() + scrollY)) {
				pressed = item;
				item.setDragging(false);
				setFocus(item);
				repaint();
			}
		}
	}

	protected void pointerDragged(int x, int y) {
		if (pressed != null) {
			pressed.setDragging(true);
		}
	}

	/** A tap on a text area marks the dispatcher busy; the editor opens when the pointer is lifted. */
	protected void pointerReleased(int x, int y) {
		if (pressed != null) {
			pressed.handleMouseAction(x - pressed.getX(), y - getTitleHeight() + scrollY - pressed.getY());
			UiDispatcher dispatcher = UiDispatcher.getInstance();
			if (dispatcher.isBusy() && pressed instanceof WrappedTextArea) {
				dispatcher.setBusy(false);
				((WrappedTextArea) pressed).maybeNotifyChange();
			}
			repaint();
		}
	}

	protected void sizeChanged(int w, int h) {
		revalidate();
	}

	public void commandAction(Command command, Displayable displayable) {
		new CommandEvent(handler, null, (ButtonItem) command).post();
	}
}
