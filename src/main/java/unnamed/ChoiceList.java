package unnamed;

/** A selection among ChoiceItems; a key that changes it is told to the key listener. */
public final class ChoiceList {
	private final ChoiceItems items;
	private int selected;
	private KeyEventListener keyListener;

	public ChoiceList(ChoiceItems items) {
		this.items = items;
		this.selected = items.items.isEmpty() ? -1 : 0;
	}

	public int getSelectedIndex() {
		return selected;
	}

	public Object getSelectedItem() {
		return selected >= 0 && selected < size() ? items.items.elementAt(selected) : null;
	}

	public int size() {
		return items.items.size();
	}

	public void select(int index) {
		selected = index;
	}

	/** What a ValueItem shows and steps: this list. */
	public ChoiceList getSelectionView() {
		return this;
	}

	public void setKeyListener(KeyEventListener keyListener) {
		this.keyListener = keyListener;
	}

	String getText(int index) {
		return (String) items.items.elementAt(index);
	}

	/** Moves the selection one step, round the ends, and tells the key listener. */
	void step(int direction, int keyCode, int gameAction) {
		if (size() == 0) {
			return;
		}
		selected = (Math.max(selected, 0) + direction + size()) % size();
		if (keyListener != null) {
			keyListener.handleKeyDown(keyCode, gameAction);
		}
	}
}
