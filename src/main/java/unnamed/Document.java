package unnamed;

/** The text model an item can show. */
public final class Document {
	private String text = "";

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text == null ? "" : text;
	}
}
