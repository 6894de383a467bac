package unnamed;

/** A rectangle; used for the part of an item that is shown. */
public final class Rect {
	private int x;
	private int y;
	private int width;
	private int height;

	public Rect(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}
}
