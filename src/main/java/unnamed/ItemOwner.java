package unnamed;

/** What holds items: a form or a panel. It lays its items out again on revalidate. */
public interface ItemOwner {
	void revalidate();

	void repaint();
}
