package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

/**
 * Message boxes, and the session the current distributor's status gives: its qualification and
 * the separator of its SMS texts. Message kinds: 2 done, 3 failed, 4 information, 5 warning.
 */
public final class UserSession implements CommandListener {
	static final Command YES = new Command("Oui", Command.OK, 1);
	static final Command NO = new Command("Non", Command.CANCEL, 2);
	private static Displayable screen;
	private final String status;
	private int answer = -1;

	UserSession(String status) {
		this.status = status;
	}

	/** 0, 1 or 2: which fields the SMS activation asks for. */
	public int getQualification() {
		int qualification = status.length() > 0 ? status.charAt(0) - '0' : 0;
		return qualification >= 0 && qualification <= 2 ? qualification : 0;
	}

	public String getSeparator() {
		return status.length() > 1 ? status.substring(1) : "*";
	}

	public static void showMessage(String title, String text, int kind) {
		UiDispatcher.getInstance().setBusy(false);
		show(new Alert(title, text, null, getType(kind)));
	}

	/** A message for work under way; the busy mark stays. */
	public static void showNotice(String title, String text, int kind) {
		show(new Alert(title, text, null, getType(kind)));
	}

	public static void showError() {
		showMessage("Erreur", "Une erreur est survenue.", 3);
	}

	/** Asks Oui or Non and waits for the answer; no answer within the seconds given is Non. */
	public static boolean confirm(String title, String text, int seconds) {
		Display display = UiDispatcher.getInstance().getNativeDisplay();
		Displayable back = getScreen();
		UserSession listener = new UserSession("");
		Alert alert = new Alert(title, text, null, AlertType.CONFIRMATION);
		alert.setTimeout(Alert.FOREVER);
		alert.addCommand(YES);
		alert.addCommand(NO);
		alert.setCommandListener(listener);
		display.setCurrent(alert);
		long end = System.currentTimeMillis() + seconds * 1000L;
		synchronized (listener) {
			try {
				for (long now = System.currentTimeMillis(); listener.answer < 0 && now < end; now = System.currentTimeMillis()) {
					listener.wait(end - now);
				}
			} catch (InterruptedException e) {
			}
		}
		display.setCurrent(back);
		return listener.answer == 1;
	}

	public synchronized void commandAction(Command command, Displayable displayable) {
		answer = command == YES ? 1 : 0;
		notifyAll();
	}

	/** The placeholder logo: a blank image. */
	public static Image getLogo() {
		return Image.createImage(48, 48);
	}

	private static AlertType getType(int kind) {
		switch (kind) {
		case 2:
			return AlertType.CONFIRMATION;
		case 3:
			return AlertType.ERROR;
		case 5:
			return AlertType.WARNING;
		default:
			return AlertType.INFO;
		}
	}

	/** The screen a message box goes back to: the one shown, or the last one before a box. */
	private static Displayable getScreen() {
		Displayable current = UiDispatcher.getInstance().getNativeDisplay().getCurrent();
		if (!(current instanceof Alert) && current != null) {
			screen = current;
		}
		return screen;
	}

	private static void show(Alert alert) {
		alert.setTimeout(Alert.FOREVER);
		UiDispatcher.getInstance().getNativeDisplay().setCurrent(alert, getScreen());
	}
}
