/*
 * Holds every program setting in static fields and stores them as one byte block, which write
 * produces and read consumes in the same field order. persist and load send that block through
 * storeRecord and readRecord, which keep a single record per store and are shared with
 * DistributorRegistry. saveConfig and loadConfig send the same bytes through a FileConnection
 * under exportPath. persist and load swallow every exception, so a failed save is silent and a
 * failed load leaves the defaults. Any change to the field order or types in write needs the same
 * change in read, or stored records and files are misread.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.rms.RecordStore;

/** The program's settings, kept in RMS; Exporter and Importer move them through a .Cfg file. */
public final class AppConfig {
	static final String STORE = "AppConfig";
	static final String FILE_NAME = "Parametres.Cfg";
	public static int myNumber;
	public static String pin = "";
	public static boolean lockEnabled;
	public static int lockValue;
	public static String distributorKey = "";
	public static boolean wapConnect;
	public static boolean autoIpUpdate;
	public static boolean netMode = true;
	public static byte userMode;
	/** The IP mode: 0 fixed, 1 dynamic, 2 3G server. */
	public static int connectionMode;
	public static String distributorIp = "";
	public static String netServer = ServerList.defaults[0];
	public static String netId = "";
	public static String netPassword = "";
	/**
	 * Only setIpSettings changes it, and only lastIpUpdateTime reads it.
	 */
	private static long lastIpUpdate;
	public static long lastUpdate;
	public static boolean configured;
	public static int operatorCode;
	public static int screenWidth;
	public static byte soundIndex = 1;
	public static boolean animationEnabled;
	public static boolean autoCompleteEnabled;
	public static boolean clientsEnabled;
	public static boolean botArgsEnabled;
	public static boolean distributorsEnabled;
	public static boolean commandsEnabled;
	public static boolean netOrSmsEnabled;
	public static boolean creditTransferEnabled;
	public static boolean balanceTransferEnabled;
	public static boolean totalCashEnabled;
	public static boolean totalDebtEnabled;
	public static boolean operationCountEnabled;
	public static boolean chargeEnabled;
	public static boolean confirmTransferEnabled;
	public static boolean confirmPaymentEnabled;
	public static boolean exportBeforeDeleteEnabled;
	public static String exportPath = "E:\\";
	public static int maxClients = 9;
	public static int maxDistributors = 3;
	public static int maxHistoryDays = 3;

	public static String getMyNumber() {
		return String.valueOf(myNumber);
	}

	/** 0 net transfer, 1 SMS transfer. */
	public static int netTransportMode() {
		return netMode ? 0 : 1;
	}

	public static int getIpModeIndex() {
		return connectionMode;
	}

	public static long lastIpUpdateTime() {
		return lastIpUpdate;
	}

	public static void setLastUpdate(long time) {
		lastUpdate = time;
		// Persists at once, unlike setNetSettings and setIpSettings, which leave saving to their
		// callers.
		persist();
	}

	public static void setNetSettings(int number, String pinCode, String server, String distributorId, String password,
			boolean net, byte mode, boolean wap) {
		myNumber = number;
		pin = pinCode;
		netServer = server;
		netId = distributorId;
		netPassword = password;
		netMode = net;
		userMode = mode;
		wapConnect = wap;
	}

	public static void setIpSettings(byte mode, String ip, long time) {
		connectionMode = mode;
		distributorIp = ip;
		lastIpUpdate = time;
	}

	/** The current distributor takes the Net ID. */
	public static void publish() {
		// getCurrent indexes DistributorRegistry's list, so the registry must be loaded first.
		DistributorRegistry.getCurrent().netId = netId;
	}

	/** Saves the registries. */
	public static void syncState() {
		DistributorRegistry.save();
	}

	public static void persist() {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			write(new DataOutputStream(bytes));
			storeRecord(STORE, bytes.toByteArray());
		} catch (Exception e) {
		}
	}

	/** Loads what persist stored, if anything. */
	public static void load() {
		try {
			byte[] record = readRecord(STORE);
			if (record != null) {
				// With no record the static defaults stay; if read fails partway, the fields read
				// so far keep the new values and the rest keep their old ones.
				read(new DataInputStream(new ByteArrayInputStream(record)));
			}
		} catch (Exception e) {
		}
	}

	/** Keeps the record as the only record of the RMS store. */
	static void storeRecord(String name, byte[] record) throws Exception {
		RecordStore store = RecordStore.openRecordStore(name, true);
		// An empty store gets its first record through addRecord; after that, setRecord overwrites
		// record ID 1, the ID RMS gives the first record of a new store.
		if (store.getNumRecords() == 0) {
			store.addRecord(record, 0, record.length);
		} else {
			store.setRecord(1, record, 0, record.length);
		}
		store.closeRecordStore();
	}

	/** The record storeRecord kept, null when none. */
	static byte[] readRecord(String name) throws Exception {
		RecordStore store = RecordStore.openRecordStore(name, true);
		// Opening with create set makes an empty store on the first run, which yields null here
		// instead of an exception.
		byte[] record = store.getNumRecords() > 0 ? store.getRecord(1) : null;
		store.closeRecordStore();
		return record;
	}

	/** Writes the settings to the .Cfg file in exportPath; returns its path, "" when that fails. */
	public static String saveConfig() {
		FileConnection file = null;
		try {
			file = (FileConnection) Connector.open(getExportUrl() + FILE_NAME);
			if (!file.exists()) {
				file.create();
			}
			// Truncating drops the tail of a longer earlier file, so only the new bytes remain.
			file.truncate(0);
			OutputStream output = file.openOutputStream();
			write(new DataOutputStream(output));
			output.close();
			// The returned path is built from exportPath, not from the URL: "E:\" gives
			// "E:\Parametres.Cfg", and "E:\data" gives "E:\data\Parametres.Cfg".
			return exportPath + (exportPath.endsWith("\\") || exportPath.endsWith("/") ? "" : "\\") + FILE_NAME;
		} catch (Exception e) {
			return "";
		} finally {
			close(file);
		}
	}

	/** Loads the settings of a .Cfg file and persists them; false when it can't be read. */
	static boolean loadConfig(String url) {
		FileConnection file = null;
		try {
			file = (FileConnection) Connector.open(url, Connector.READ);
			InputStream input = file.openInputStream();
			read(new DataInputStream(input));
			input.close();
			// The settings just read are also stored in RMS, so they survive a restart; a read
			// that fails partway returns false but leaves the fields read so far changed in
			// memory.
			persist();
			return true;
		} catch (Exception e) {
			return false;
		} finally {
			close(file);
		}
	}

	/** exportPath as a file URL: "E:\" is the root "e/". */
	static String getExportUrl() {
		String path = exportPath.replace('\\', '/');
		if (path.length() > 1 && path.charAt(1) == ':') {
			path = path.substring(0, 1).toLowerCase() + path.substring(2);
		}
		while (path.startsWith("/")) {
			path = path.substring(1);
		}
		return "file:///" + path + (path.endsWith("/") ? "" : "/");
	}

	private static void close(FileConnection file) {
		try {
			if (file != null) {
				file.close();
			}
		} catch (IOException e) {
		}
	}

	private static void write(DataOutputStream out) throws IOException {
		out.writeInt(myNumber);
		out.writeUTF(pin);
		out.writeBoolean(lockEnabled);
		out.writeInt(lockValue);
		out.writeUTF(distributorKey);
		out.writeBoolean(wapConnect);
		out.writeBoolean(autoIpUpdate);
		out.writeBoolean(netMode);
		out.writeByte(userMode);
		out.writeInt(connectionMode);
		out.writeUTF(distributorIp);
		out.writeUTF(netServer);
		out.writeUTF(netId);
		out.writeUTF(netPassword);
		out.writeLong(lastIpUpdate);
		out.writeLong(lastUpdate);
		out.writeBoolean(configured);
		out.writeInt(operatorCode);
		out.writeByte(soundIndex);
		// The sixteen flags are written in this array order, and read takes them back one by one
		// in the same order.
		boolean[] flags = { animationEnabled, autoCompleteEnabled, clientsEnabled, botArgsEnabled, distributorsEnabled,
				commandsEnabled, netOrSmsEnabled, creditTransferEnabled, balanceTransferEnabled, totalCashEnabled,
				totalDebtEnabled, operationCountEnabled, chargeEnabled, confirmTransferEnabled, confirmPaymentEnabled,
				exportBeforeDeleteEnabled };
		for (int i = 0; i < flags.length; i++) {
			out.writeBoolean(flags[i]);
		}
		out.writeUTF(exportPath);
		out.writeInt(maxClients);
		out.writeInt(maxDistributors);
		out.writeInt(maxHistoryDays);
		// Flushing pushes buffered bytes through before persist calls toByteArray or saveConfig
		// closes the stream.
		out.flush();
	}

	private static void read(DataInputStream in) throws IOException {
		myNumber = in.readInt();
		pin = in.readUTF();
		lockEnabled = in.readBoolean();
		lockValue = in.readInt();
		distributorKey = in.readUTF();
		wapConnect = in.readBoolean();
		autoIpUpdate = in.readBoolean();
		netMode = in.readBoolean();
		userMode = in.readByte();
		connectionMode = in.readInt();
		distributorIp = in.readUTF();
		netServer = in.readUTF();
		netId = in.readUTF();
		netPassword = in.readUTF();
		lastIpUpdate = in.readLong();
		lastUpdate = in.readLong();
		configured = in.readBoolean();
		operatorCode = in.readInt();
		soundIndex = in.readByte();
		animationEnabled = in.readBoolean();
		autoCompleteEnabled = in.readBoolean();
		clientsEnabled = in.readBoolean();
		botArgsEnabled = in.readBoolean();
		distributorsEnabled = in.readBoolean();
		commandsEnabled = in.readBoolean();
		netOrSmsEnabled = in.readBoolean();
		creditTransferEnabled = in.readBoolean();
		balanceTransferEnabled = in.readBoolean();
		totalCashEnabled = in.readBoolean();
		totalDebtEnabled = in.readBoolean();
		operationCountEnabled = in.readBoolean();
		chargeEnabled = in.readBoolean();
		confirmTransferEnabled = in.readBoolean();
		confirmPaymentEnabled = in.readBoolean();
		exportBeforeDeleteEnabled = in.readBoolean();
		exportPath = in.readUTF();
		maxClients = in.readInt();
		maxDistributors = in.readInt();
		maxHistoryDays = in.readInt();
	}
}
