package unnamed;

/** A text field of several rows. */
public final class TextAreaItem extends TextFieldItem {
	public TextAreaItem(String label, String hint, String text, int maxSize, int rows, boolean editable) {
		super(label, hint, text, maxSize, 2, rows, editable);
	}
}
