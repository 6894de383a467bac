package unnamed;

/**
 * The distributor's reply to the parameter request (command 52). After its two-byte length
 * prefix, the reply is 25 fields split by ';', in this order:
 *
 * <pre>
 *  0 commandNames   split by ','                                                  "760,761"
 *  1 option1Labels  one list a command, split by '|', each split by ','
 *  2 option2Labels  the same way
 *  3 slotCounts     second activation offered when above 0; a number a command, split by ','
 *  4 option3Labels  the same way as option1
 *  5 presets        one list a command, split by '|'; a preset a option1 choice, split by ',';
 *                   a preset is option2:option3:pin (an index, -1 for none; pin 1 or 0)
 *  6 optionFlags    options on (1) or off (0), a flag a command, split by ','
 *  7 f_Fee          activation fee
 *  8 f_Bd5          activation band
 *  9 field15 .. 23 f_Water   tariffs and balances, kept with the distributor in this order:
 *                   field15 field16 field17 field18 field19 f_Bd1 f_Balance f_DistributorBalance
 *                   f_Rom033 field21 f_Bd2 f_Rom151 field22 f_Elec f_Water; f_Balance is the
 *                   shop's balance and f_DistributorBalance the distributor's, both whole numbers
 * 24 status         the session's qualification (0, 1 or 2), then the SMS text separator   "1#"
 * </pre>
 */
public final class AccountState {
	public static String commandNames;
	public static String option1Labels;
	public static String option2Labels;
	public static String slotCounts;
	public static String option3Labels;
	public static String presets;
	public static String optionFlags;
	public static String f_Fee;
	public static String f_Bd5;
	public static String field15;
	public static String field16;
	public static String field17;
	public static String field18;
	public static String field19;
	public static String f_Bd1;
	public static String f_Balance;
	public static String f_DistributorBalance;
	public static String f_Rom033;
	public static String field21;
	public static String f_Bd2;
	public static String f_Rom151;
	public static String field22;
	public static String f_Elec;
	public static String f_Water;
	public static String status;
	public static int balance;
	public static int distributorBalance;

	/** Fills the fields from a reply; false when it is not a reply of that form. */
	public static boolean parse(String reply) {
		String[] f = Distributor.split(reply, ';');
		if (f.length != 25 || f[24].length() < 1 || "012".indexOf(f[24].charAt(0)) < 0) {
			return false;
		}
		int shopBalance;
		int ownBalance;
		try {
			Distributor check = new Distributor(0);
			check.update(f[0], f[1], f[2], f[4], f[3], f[5], f[6], f[7], f[8]);
			for (int i = 0; i < Distributor.split(f[0], ',').length; i++) {
				check.getOptionLabels(i, 1);
				check.getOptionLabels(i, 2);
				check.getOptionLabels(i, 3);
				check.getSlotSettings(i);
				check.getSlotCount(i);
			}
			shopBalance = Integer.parseInt(f[15]);
			ownBalance = Integer.parseInt(f[16]);
		} catch (RuntimeException e) {
			return false;
		}
		commandNames = f[0];
		option1Labels = f[1];
		option2Labels = f[2];
		slotCounts = f[3];
		option3Labels = f[4];
		presets = f[5];
		optionFlags = f[6];
		f_Fee = f[7];
		f_Bd5 = f[8];
		field15 = f[9];
		field16 = f[10];
		field17 = f[11];
		field18 = f[12];
		field19 = f[13];
		f_Bd1 = f[14];
		f_Balance = f[15];
		f_DistributorBalance = f[16];
		f_Rom033 = f[17];
		field21 = f[18];
		f_Bd2 = f[19];
		f_Rom151 = f[20];
		field22 = f[21];
		f_Elec = f[22];
		f_Water = f[23];
		status = f[24];
		balance = shopBalance;
		distributorBalance = ownBalance;
		return true;
	}
}
