package unnamed;

/**
 * A soft-key command or an item event, with its source. It runs its handler on a worker thread,
 * since a handler may wait for the user in UserSession.confirm.
 */
public final class CommandEvent implements Runnable {
	private final CommandHandler handler;
	private final Object sourceItem;
	private final ButtonItem command;

	public CommandEvent(CommandHandler handler, Object sourceItem, ButtonItem command) {
		this.handler = handler;
		this.sourceItem = sourceItem;
		this.command = command;
	}

	public Object getSourceItem() {
		return sourceItem;
	}

	public ButtonItem getCommand() {
		return command;
	}

	/** Hands the event to its handler on a new thread. */
	public void post() {
		if (handler != null) {
			new Thread(this).start();
		}
	}

	public void run() {
		handler.handleCommand(this);
	}
}
