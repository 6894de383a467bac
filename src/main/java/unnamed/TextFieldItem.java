/*
 * A labelled, wrapped text field whose input kind picks the editor constraint and whether the text
 * starts masked. Its height is a label row plus the rows, each a font height and margin. Painting
 * draws the label, then either the grey hint when the text is empty or each wrapped line shifted
 * by the scroll offsets. Every text update reaches the change listener.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextField;

/**
 * A label over a wrapped text; the hint shows while the text is empty. Its input kind sets the
 * editor: 0 any text, 1 phone number, 2 text, 4 secret, 5 number.
 */
public class TextFieldItem extends WrappedTextArea {
	/**
	 * Indexed by input kind; a kind past the end of the table falls back to ANY in getConstraints.
	 */
	private static final int[] CONSTRAINTS = { TextField.ANY, TextField.PHONENUMBER, TextField.ANY, TextField.ANY,
			TextField.PASSWORD, TextField.NUMERIC };
	private final String label;
	private final String hint;
	private final int kind;
	private boolean masked;
	private FieldChangeListener changeListener;

	public TextFieldItem(String label, String hint, String text, int maxSize, int kind, boolean editable) {
		this(label, hint, text, maxSize, kind, 1, editable);
	}

	public TextFieldItem(String label, String hint, int maxSize, int kind, boolean editable) {
		this(label, hint, "", maxSize, kind, 1, editable);
	}

	TextFieldItem(String label, String hint, String text, int maxSize, int kind, int rows, boolean editable) {
		super(text, rows, maxSize);
		this.label = label;
		this.hint = hint;
		this.kind = kind;
		// Only kind 4 starts masked; setMasked can change this later.
		this.masked = kind == 4;
		setEditable(editable);
	}

	public void setChangeListener(FieldChangeListener changeListener) {
		this.changeListener = changeListener;
	}

	public void setIntValue(int value) {
		setText(String.valueOf(value));
	}

	/** The text as a number; 0 when it is none. */
	public int getIntValue() {
		try {
			// Surrounding spaces are trimmed; non-numeric text such as "12a" yields 0, the same as
			// a real zero.
			return Integer.parseInt(getText().trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	void setMasked(boolean masked) {
		this.masked = masked;
	}

	int getConstraints() {
		return kind < CONSTRAINTS.length ? CONSTRAINTS[kind] : TextField.ANY;
	}

	void updateText(String text) {
		super.updateText(text);
		if (changeListener != null) {
			// Called after the base class has taken the new text, so the listener reads the
			// updated value.
			changeListener.handleKeyUp(0, 0);
		}
	}

	private int getLabelHeight() {
		return label.length() > 0 ? getStyle().getFont().getHeight() : 0;
	}

	/**
	 * Example: with a label, font height 12, margin 2 and three rows, the height is 12 + 3 × 14 =
	 * 54.
	 */
	int getContentHeight(boolean preferredSize) {
		int rows = preferredSize ? getEffectiveRows() : getRows();
		return getLabelHeight() + rows * (getStyle().getFont().getHeight() + getMargin());
	}

	boolean isFocusable() {
		// A read-only field is left out of focus traversal.
		return isEditable();
	}

	protected void paint(Graphics g) {
		super.paint(g);
		int x = getStyle().getPadding(false, 3);
		int y = getStyle().getPadding(false, 0);
		if (label.length() > 0) {
			g.drawString(label, x, y, Graphics.TOP | Graphics.LEFT);
			y += getLabelHeight();
		}
		int line = getStyle().getFont().getHeight() + getMargin();
		// An empty field shows only the grey hint, drawn without the scroll offsets.
		if (isEmptyText()) {
			g.setColor(0x999999);
			g.drawString(hint, x, y, Graphics.TOP | Graphics.LEFT);
			return;
		}
		for (int i = 0; i < getLineCount(); i++) {
			String text = getLine(i);
			// Masking keeps each line's length, so the stars match the typed characters one for
			// one.
			if (masked) {
				char[] stars = new char[text.length()];
				for (int j = 0; j < stars.length; j++) {
					stars[j] = '*';
				}
				text = new String(stars);
			}
			g.drawString(text, x - getScrollX(), y + i * line - getScrollY(), Graphics.TOP | Graphics.LEFT);
		}
	}
}
