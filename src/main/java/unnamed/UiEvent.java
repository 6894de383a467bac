package unnamed;

/** An event for an item: focus gained or lost, or a style to take. */
public final class UiEvent {
	public static final int FOCUS_GAINED = 1;
	public static final int FOCUS_LOST = 2;
	public static final int STYLE = 3;

	private final int type;
	private final Object value;

	public UiEvent(int type, Object value) {
		this.type = type;
		this.value = value;
	}

	public int getType() {
		return type;
	}

	public Object getValue() {
		return value;
	}
}
