package unnamed;

import static org.junit.Assert.fail;

import java.lang.reflect.Method;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import abbn.j2me.trsms.MainApp;

/** Starts the program once in the headless emulator and works its keys and soft keys as a user would. */
final class Phone {
	static MainApp start() {
		if (MainApp.getInstance() == null) {
			Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "--impl",
					"org.microemu.cldc.file.FileSystem", "abbn.j2me.trsms.MainApp" });
		}
		waitFor(() -> current() != null);
		return MainApp.getInstance();
	}

	/** Back on the home screen, with nothing of the last screen still queued. */
	static MainApp home() {
		MainApp app = start();
		app.goBack();
		settle();
		waitFor(() -> current() == app.getHomeScreen());
		return app;
	}

	static DisplayAccess access() {
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	static Displayable current() {
		return access().getCurrent();
	}

	static void show(Displayable screen) {
		Display.getDisplay(MainApp.getInstance()).setCurrent(screen);
		waitFor(() -> current() == screen);
	}

	/** Lets the phone's event thread run what is queued. */
	static void settle() {
		boolean[] done = new boolean[1];
		Display.getDisplay(MainApp.getInstance()).callSerially(() -> done[0] = true);
		waitFor(() -> done[0]);
	}

	static void press(int gameAction) {
		access().keyPressed(((Canvas) current()).getKeyCode(gameAction));
		settle();
	}

	static void key(int keyCode) {
		access().keyPressed(keyCode);
		settle();
	}

	/** Moves the focus down from the top until it is on the item. */
	static void focus(FocusedItem item) {
		TitledForm form = (TitledForm) current();
		FocusedItem before;
		do {
			before = form.getFocusArea();
			press(Canvas.UP);
		} while (form.getFocusArea() != before);
		for (int i = 0; i < 60 && form.getFocusArea() != item; i++) {
			press(Canvas.DOWN);
		}
		if (form.getFocusArea() != item) {
			fail("focus never reached " + item);
		}
	}

	/** Types the text into the item through the phone's editor. */
	static void edit(FocusedItem item, String text) {
		Displayable form = current();
		focus(item);
		press(Canvas.FIRE);
		waitFor(() -> current() instanceof EditScreen);
		((EditScreen) current()).setString(text);
		fire("OK");
		waitFor(() -> current() == form);
	}

	/** A private field of a screen, as the user sees it. */
	static Object field(Object screen, String name) {
		try {
			java.lang.reflect.Field field = screen.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return field.get(screen);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Fires the soft-key command with that label on the screen shown. */
	static void fire(String label) {
		Displayable screen = current();
		access().commandAction(command(screen, label), screen);
		settle();
	}

	static Command command(Displayable screen, String label) {
		try {
			Method method = Displayable.class.getDeclaredMethod("getCommands");
			method.setAccessible(true);
			Vector commands = (Vector) method.invoke(screen);
			for (int i = 0; i < commands.size(); i++) {
				if (((Command) commands.elementAt(i)).getLabel().equals(label)) {
					return (Command) commands.elementAt(i);
				}
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		throw new AssertionError("no command " + label + " on " + screen);
	}

	/** Waits for a message box and returns its text. */
	static String message() {
		waitFor(() -> current() instanceof Alert);
		return ((Alert) current()).getString();
	}

	/** Waits for a message box with that text in it, then dismisses it. */
	static void dismiss(String part) {
		waitFor(() -> current() instanceof Alert && ((Alert) current()).getString().indexOf(part) >= 0);
		Displayable box = current();
		access().commandAction(Alert.DISMISS_COMMAND, box);
		waitFor(() -> current() != box);
	}

	/** Answers the question shown: "Oui" or "Non". */
	static void answer(String label) {
		waitFor(() -> current() instanceof Alert && hasCommand(current(), label));
		Displayable box = current();
		fire(label);
		waitFor(() -> current() != box);
	}

	static boolean hasCommand(Displayable screen, String label) {
		try {
			command(screen, label);
			return true;
		} catch (AssertionError e) {
			return false;
		}
	}

	static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("waited in vain; shown: " + (current() instanceof Alert ? ((Alert) current()).getString() : current()));
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
