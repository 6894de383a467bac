package unnamed;

import java.util.Vector;

/**
 * A distributor the shop works with, and what its last parameter update brought: the activation
 * command set (params 0 to 8, see AccountState) and the tariffs and balances (params 9 to 23).
 * Until an update, the defaults below are the activation form's own labels.
 */
public final class Distributor {
	private static final String LABELS = "Des.,Opt1,Opt2,Opt3,Opt4,Opt5";
	private static final String LABELS2 = "Des.,2G,3G,4G,Opt4,Opt5";
	private static final String PRESETS = "-1:-1:0,-1:-1:0,-1:-1:0,-1:-1:0,-1:-1:0";
	private static final String[] DEFAULTS = { "760,761", LABELS + "|" + LABELS, LABELS2 + "|" + LABELS2,
			LABELS + "|" + LABELS, "0,0", PRESETS + "|" + PRESETS, "0,0", "0", "0" };
	public final int number;
	String netId = "";
	private String status = "0";
	private final String[] params = new String[24];

	Distributor(int number) {
		this.number = number;
		for (int i = 0; i < params.length; i++) {
			params[i] = i < DEFAULTS.length ? DEFAULTS[i] : "0";
		}
	}

	public int getPort() {
		return 5000 + number;
	}

	public String getIpAddress() {
		return AppConfig.distributorIp;
	}

	public int getPinCode() {
		try {
			return Integer.parseInt(AppConfig.pin.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public String getNetId() {
		return netId;
	}

	String getStatus() {
		return status;
	}

	public String getOptionName(int index) {
		return split(params[0], ',')[index];
	}

	/** The labels of option n (1 to 3) of a command. */
	public String[] getOptionLabels(int index, int n) {
		return split(split(params[n], '|')[index], ',');
	}

	public SlotSettings getSlotSettings(int index) {
		String[] presets = split(split(params[5], '|')[index], ',');
		SlotSettings settings = new SlotSettings("1".equals(split(params[6], ',')[index]), presets.length);
		for (int i = 0; i < presets.length; i++) {
			String[] preset = split(presets[i], ':');
			settings.choice1Indexes[i] = Integer.parseInt(preset[0]);
			settings.choice2Indexes[i] = Integer.parseInt(preset[1]);
			settings.pinRequired[i] = "1".equals(preset[2]);
		}
		return settings;
	}

	public int getSlotCount(int index) {
		return Integer.parseInt(split(params[4], ',')[index]);
	}

	/** The activation command set: names, the three option label lists, slot counts, presets, options flags, fee, band. */
	public void update(String names, String labels1, String labels2, String labels3, String slotCounts, String presets,
			String optionFlags, String fee, String band) {
		String[] values = { names, labels1, labels2, labels3, slotCounts, presets, optionFlags, fee, band };
		System.arraycopy(values, 0, params, 0, values.length);
	}

	/** The tariffs and balances, in the reply's order. */
	public void update(String v1, String v2, String v3, String v4, String v5, String v6, String v7, String v8, String v9,
			String v10, String v11, String v12, String v13, String v14, String v15) {
		String[] values = { v1, v2, v3, v4, v5, v6, v7, v8, v9, v10, v11, v12, v13, v14, v15 };
		System.arraycopy(values, 0, params, 9, values.length);
	}

	/** Its stored balances become the ones Solde shows. */
	void showBalances() {
		AccountState.balance = Integer.parseInt(params[15]);
		AccountState.distributorBalance = Integer.parseInt(params[16]);
	}

	/** The status: the qualification digit, then the separator of the SMS text. */
	public void setStatus(String status) {
		this.status = status;
	}

	/** The record DistributorRegistry stores: Net ID, status, then the params, split by ';'. */
	String toRecord() {
		StringBuffer record = new StringBuffer(netId).append(';').append(status);
		for (int i = 0; i < params.length; i++) {
			record.append(';').append(params[i]);
		}
		return record.toString();
	}

	void fromRecord(String record) {
		String[] values = split(record, ';');
		netId = values[0];
		status = values[1];
		System.arraycopy(values, 2, params, 0, params.length);
	}

	public static boolean isValidIp(String ip) {
		String[] parts = split(ip == null ? "" : ip, '.');
		if (parts.length != 4) {
			return false;
		}
		try {
			for (int i = 0; i < 4; i++) {
				int part = Integer.parseInt(parts[i]);
				if (part < 0 || part > 255) {
					return false;
				}
			}
		} catch (NumberFormatException e) {
			return false;
		}
		return true;
	}

	public static boolean isValidPort(int port) {
		return port > 0 && port < 65536;
	}

	/** The operator code on two digits. */
	public static String formatCode(int code) {
		return code < 10 ? "0" + code : String.valueOf(code);
	}

	/** A frame's length as its two-byte prefix, high byte first. */
	public static String encodeLength(int length) {
		return new String(new char[] { (char) ((length >> 8) & 0xFF), (char) (length & 0xFF) });
	}

	static String[] split(String text, char separator) {
		Vector parts = new Vector();
		int start = 0;
		for (int i = text.indexOf(separator); i >= 0; i = text.indexOf(separator, start)) {
			parts.addElement(text.substring(start, i));
			start = i + 1;
		}
		parts.addElement(text.substring(start));
		String[] result = new String[parts.size()];
		parts.copyInto(result);
		return result;
	}
}
