package unnamed;

/** Told by a choice list after a key changed its selection. */
public interface KeyEventListener {
	void handleKeyDown(int keyCode, int gameAction);
}
