package unnamed;

/** Receives a form's soft-key commands and the item events of its checkboxes and selectors. */
public interface CommandHandler {
	void handleCommand(CommandEvent event);
}
