package unnamed;

import javax.microedition.lcdui.Command;

/** A soft-key command of a form. */
public final class ButtonItem extends Command {
	public ButtonItem(String label) {
		super(label, Command.SCREEN, 1);
	}
}
