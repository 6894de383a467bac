package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

/**
 * The toolkit's link to the phone's display: runs posted tasks on the UI thread, opens the text
 * editor, measures items and tells key kinds apart.
 */
public final class UiDispatcher implements Runnable {
	private static UiDispatcher instance;
	private static Displayable current;
	private Display display;
	private final Vector queue = new Vector();
	private WrappedTextArea editing;
	private boolean busy;

	public static UiDispatcher getInstance() {
		if (instance == null) {
			instance = new UiDispatcher();
		}
		return instance;
	}

	/** The screen shown when syncState last ran. */
	public static Displayable getCurrent() {
		return current;
	}

	public void start(Display display) {
		this.display = display;
	}

	public Display getNativeDisplay() {
		return display;
	}

	public UiDispatcher getEventSystem() {
		return this;
	}

	/** True once the dispatcher has the phone's display. */
	public boolean isActive() {
		return display != null;
	}

	/** An item is blocked while the editor edits it. */
	public boolean isBlocked(FocusedItem item) {
		return item != null && item == editing;
	}

	/** The text area the editor edits now, null when none. */
	public void registerTextArea(WrappedTextArea area) {
		editing = area;
	}

	public void post(Runnable task) {
		queue.addElement(task);
		display.callSerially(this);
	}

	public boolean isQueueEmpty() {
		return queue.isEmpty();
	}

	public void run() {
		Runnable task = (Runnable) queue.firstElement();
		queue.removeElementAt(0);
		task.run();
	}

	public void syncState() {
		current = display.getCurrent();
	}

	public boolean isTouchDevice() {
		return current instanceof Canvas && ((Canvas) current).hasPointerEvents();
	}

	public boolean isBusy() {
		return busy;
	}

	public void setBusy(boolean busy) {
		this.busy = busy;
		if (display != null && display.getCurrent() instanceof TitledForm) {
			((TitledForm) display.getCurrent()).repaint();
		}
	}

	/** 0 for a key that types a character, else its game action (Canvas.UP, DOWN, LEFT, RIGHT, FIRE). */
	public int keyType(int keyCode) {
		if (keyCode > 0 || display == null || !(display.getCurrent() instanceof Canvas)) {
			return 0;
		}
		try {
			return ((Canvas) display.getCurrent()).getGameAction(keyCode);
		} catch (IllegalArgumentException e) {
			return 0;
		}
	}

	/** Opens the phone's editor on the area's text. */
	public void editText(WrappedTextArea area, int columns, int caret, String text) {
		EditScreen screen = new EditScreen(area, display.getCurrent(),
				Math.max(Math.min(columns, area.getMaxColumns()), text.length()), text);
		area.setPeer(screen);
		display.setCurrent(screen);
	}

	/** Opens the editor with the typed key's character put in at the caret. */
	public void editText(WrappedTextArea area, int columns, int caret, String text, int keyCode) {
		int at = Math.min(Math.max(caret, 0), text.length());
		editText(area, columns, at + 1, text.substring(0, at) + (char) keyCode + text.substring(at));
	}

	public Dimension measure(FocusedItem item, boolean preferred) {
		Style style = item.getStyle();
		return new Dimension(item.getWidth(),
				item.getContentHeight(preferred) + style.getPadding(false, 0) + style.getPadding(false, 2));
	}

	/** Hands an event to its item's screen: a focus change repaints it. */
	public void dispatch(UiEvent event, FocusedItem item) {
		if (event.getType() != UiEvent.STYLE) {
			item.repaint();
		}
	}

	public int getScrollBarWidth() {
		return 4;
	}
}
