package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * The distributors, as many as AppConfig.maxDistributors, and which one is current; kept in RMS
 * as the current index and one Distributor record each. The current one's balances are those Solde shows.
 */
public final class DistributorRegistry {
	static final String STORE = "Distributors";
	private static Distributor[] list = new Distributor[0];
	private static int index;

	public static Distributor getCurrent() {
		return list[index];
	}

	public static int getCurrentNumber() {
		return index;
	}

	public static void setIndex(int distributorIndex) {
		index = distributorIndex;
		getCurrent().showBalances();
		save();
	}

	/** Keeps the first distributors, adds new ones with the defaults. */
	public static void setCount(int count) {
		Distributor[] resized = new Distributor[count];
		for (int i = 0; i < count; i++) {
			resized[i] = i < list.length ? list[i] : new Distributor(i);
		}
		list = resized;
		AppConfig.maxDistributors = count;
		AppConfig.persist();
		save();
	}

	public static String[] getList() {
		String[] names = new String[list.length];
		for (int i = 0; i < names.length; i++) {
			names[i] = "Distributeur " + (i + 1);
		}
		return names;
	}

	public static void save() {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeInt(index);
			out.writeInt(list.length);
			for (int i = 0; i < list.length; i++) {
				out.writeUTF(list[i].toRecord());
			}
			AppConfig.storeRecord(STORE, bytes.toByteArray());
		} catch (Exception e) {
		}
	}

	/** Loads what save stored; without it, AppConfig.maxDistributors distributors with the defaults. */
	public static void load() {
		list = new Distributor[0];
		index = 0;
		try {
			byte[] record = AppConfig.readRecord(STORE);
			if (record != null) {
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(record));
				index = in.readInt();
				list = new Distributor[in.readInt()];
				for (int i = 0; i < list.length; i++) {
					list[i] = new Distributor(i);
					list[i].fromRecord(in.readUTF());
				}
			}
		} catch (Exception e) {
		}
		if (list.length != AppConfig.maxDistributors) {
			setCount(AppConfig.maxDistributors);
		}
		getCurrent().showBalances();
	}
}
