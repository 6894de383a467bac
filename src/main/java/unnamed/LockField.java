package unnamed;

/** A lock checkbox over its code field; the code field is offered while the box is checked. */
public final class LockField extends BasePanel {
	private final CheckBox lockBox;
	private final TextFieldItem codeField;

	public LockField(String label, int lockValue, CommandHandler handler, boolean locked, String hint, int maxSize,
			int kind, boolean editable) {
		super(new RowLayout());
		lockBox = new CheckBox(label, handler);
		codeField = new TextFieldItem("", hint, "", maxSize, kind, editable);
		addPart("North", lockBox);
		addPart("Center", codeField);
		setLocked(locked);
		setLockValue(lockValue);
		setMode(lockValue);
	}

	public void setLocked(boolean locked) {
		lockBox.setValue(locked);
	}

	public void setLockValue(int lockValue) {
		codeField.setText(lockValue == 0 ? "" : String.valueOf(lockValue));
	}

	/** Offers the code field while locked; a code that is set (not 0) shows masked. */
	public void setMode(int lockValue) {
		codeField.setEnabled(lockBox.getValue());
		codeField.setMasked(lockValue != 0);
		revalidate();
	}

	/** The code. */
	public int getLockValue() {
		return codeField.getIntValue();
	}

	/** Whether the box is checked. */
	public boolean isLocked() {
		return lockBox.getValue();
	}
}
