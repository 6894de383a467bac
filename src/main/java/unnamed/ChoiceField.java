package unnamed;

/** An item that sends its changes to a CommandHandler as item events. */
public class ChoiceField extends FocusedItem {
	private final CommandHandler handler;

	public ChoiceField(CommandHandler handler) {
		this.handler = handler;
	}

	/** True when the event or focus is this item. */
	public boolean handleEvent(Object source) {
		return source == this;
	}

	void fireChange() {
		new CommandEvent(handler, this, null).post();
		repaint();
	}
}
