package unnamed;

import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import abbn.j2me.trsms.MainApp;

/**
 * Asks the net server (AppConfig.netServer, host[:port]) for the current distributor's address:
 * GET /ip?id=NetID&pw=password answers the address, or 403 for a wrong ID or password. Run as a
 * thread, it is the start's fetch, which ends in IpUpdateTask.
 */
public final class IpStatus implements Runnable {
	public static boolean serverCheckDone;
	public static boolean serverCheckRunning;

	/** False while a check runs, and the pending notice is shown. */
	public static boolean isReady() {
		if (serverCheckRunning) {
			UiDispatcher.getInstance().post(new IpPendingNotice());
			return false;
		}
		return true;
	}

	/** Fetches and stores the address; shows an error and returns false when that fails. */
	public static boolean fetchFromServer() {
		HttpConnection connection = null;
		try {
			connection = (HttpConnection) Connector.open("http://" + AppConfig.netServer + "/ip?id="
					+ DistributorRegistry.getCurrent().getNetId() + "&pw=" + AppConfig.netPassword);
			if (connection.getResponseCode() != HttpConnection.HTTP_OK) {
				UserSession.showMessage("MAJ IP", "Net Dis ID ou Net Pas refus\u00e9 par le Serveur", 3);
				return false;
			}
			InputStream input = connection.openInputStream();
			StringBuffer address = new StringBuffer();
			for (int c = input.read(); c >= 0; c = input.read()) {
				address.append((char) c);
			}
			input.close();
			String ip = address.toString().trim();
			if (!Distributor.isValidIp(ip)) {
				UserSession.showMessage("MAJ IP", "R\u00e9ponse du Serveur invalide", 3);
				return false;
			}
			AppConfig.setIpSettings((byte) AppConfig.connectionMode, ip, System.currentTimeMillis());
			AppConfig.persist();
			return true;
		} catch (Exception e) {
			UserSession.showMessage("MAJ IP", "Serveur injoignable : " + AppConfig.netServer, 3);
			return false;
		} finally {
			try {
				if (connection != null) {
					connection.close();
				}
			} catch (Exception e) {
			}
			serverCheckRunning = false;
			serverCheckDone = true;
		}
	}

	public void run() {
		if (fetchFromServer()) {
			UiDispatcher.getInstance().post(new IpUpdateTask(MainApp.getInstance().getSettingsForm()));
		}
	}
}
