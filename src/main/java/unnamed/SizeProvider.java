package unnamed;

/** Gives an item a minimum size. */
public interface SizeProvider {
	Dimension getSize();
}
