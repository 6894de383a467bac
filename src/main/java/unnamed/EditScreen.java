/*
 * Edits a text area's content in the phone's own TextBox. The constructor fills the box with the
 * area's text under the area's input constraints. commandAction either copies the caret and text
 * back into the area or, for any other command, shows the back screen again. Both paths first
 * clear the dispatcher's registered text area.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/** The phone's text editor for a text area; OK hands the text back through updateText. */
public final class EditScreen extends TextBox implements CommandListener {
	private static final Command OK = new Command("OK", Command.OK, 1);
	private static final Command CANCEL = new Command("Annuler", Command.CANCEL, 2);
	private final WrappedTextArea area;
	private final Displayable back;

	EditScreen(WrappedTextArea area, Displayable back, int maxSize, String text) {
		// The box starts empty and unconstrained, and the real constraints and text are set below
		// so that a mismatch can be caught.
		super("", "", maxSize, TextField.ANY);
		this.area = area;
		this.back = back;
		// Only a TextFieldItem carries its own constraints, so any other area edits as ANY.
		int constraints = area instanceof TextFieldItem ? ((TextFieldItem) area).getConstraints() : TextField.ANY;
		try {
			setConstraints(constraints);
			setString(text);
		} catch (IllegalArgumentException e) {
			// When the text does not fit the area's constraints (for example letters under
			// NUMERIC), the box falls back to ANY and sets the text again.
			setConstraints(TextField.ANY);
			setString(text);
		}
		addCommand(OK);
		addCommand(CANCEL);
		setCommandListener(this);
	}

	public void commandAction(Command command, Displayable displayable) {
		UiDispatcher.getInstance().registerTextArea(null);
		if (command == OK) {
			area.setCaretPosition(getCaretPosition());
			area.updateText(getString());
		} else {
			// Cancel drops the edit and only shows back again.
			refresh();
		}
	}

	/** Shows the area's screen again. */
	void refresh() {
		UiDispatcher.getInstance().getNativeDisplay().setCurrent(back);
	}
}
