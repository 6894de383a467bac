package unnamed;

/** The busy mark of the forms, shown while work runs; a message box takes it away. */
public final class BusyIndicator {
	public static void show() {
		UiDispatcher.getInstance().setBusy(true);
	}

	public static void hide() {
		UiDispatcher.getInstance().setBusy(false);
	}
}
