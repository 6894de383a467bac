package unnamed;

/** Told by a text item after its text was changed in the editor. */
public interface FieldChangeListener {
	void handleKeyUp(int keyCode, int gameAction);
}
