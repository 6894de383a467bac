package unnamed;

/**
 * The presets of one activation command: whether its options are on, how many presets it has
 * (maxes[0]), and for each preset the option2 and option3 indexes (negative: none) and the PIN.
 */
public final class SlotSettings {
	public final boolean optionsEnabled;
	public final int[] maxes;
	public final int[] choice1Indexes;
	public final int[] choice2Indexes;
	public final boolean[] pinRequired;

	SlotSettings(boolean optionsEnabled, int count) {
		this.optionsEnabled = optionsEnabled;
		this.maxes = new int[] { count };
		this.choice1Indexes = new int[count];
		this.choice2Indexes = new int[count];
		this.pinRequired = new boolean[count];
	}
}
