package unnamed;

import javax.microedition.lcdui.Canvas;

/** A text field for a server address; left and right put in the next of its preset addresses. */
public final class ServerField extends TextFieldItem {
	private String[] options = new String[0];
	private int option = -1;

	public ServerField(String label, String hint, String text, int maxSize, int kind, boolean editable) {
		super(label, hint, text, maxSize, kind, editable);
	}

	public void setOptions(String[] options) {
		this.options = options;
	}

	public void setActive(boolean active) {
		setEnabled(active);
	}

	public void handleKeyPress(int keyCode) {
		int type = UiDispatcher.getInstance().keyType(keyCode);
		if ((type == Canvas.LEFT || type == Canvas.RIGHT) && options.length > 0) {
			option = (option + (type == Canvas.RIGHT ? 1 : options.length - 1)) % options.length;
			setText(options[option]);
			revalidate();
		} else {
			super.handleKeyPress(keyCode);
		}
	}
}
