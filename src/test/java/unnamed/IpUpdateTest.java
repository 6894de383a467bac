package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;

import abbn.j2me.trsms.MainApp;
import standin.NetIpServer;

public class IpUpdateTest {
	private MainApp app;
	private SettingsForm form;
	private NetIpServer server;

	@Before
	public void openExpertSettingsWithDynamicIp() throws Exception {
		server = new NetIpServer(0, new String[] { "Distrib:secret:127.0.0.1" });
		app = Phone.start();
		AppConfig.userMode = 2;
		AppConfig.netMode = true;
		AppConfig.connectionMode = 1;
		AppConfig.distributorIp = "127.0.0.9";
		AppConfig.setIpSettings((byte) 1, "127.0.0.9", 0);
		Phone.home();
		Phone.fire("Param\u00e8tres");
		form = app.getSettingsForm();
		Phone.waitFor(() -> Phone.current() == form);
		// The port comes from the server at run time, so the field is filled in after the server
		// starts.
		Phone.edit((FocusedItem) Phone.field(form, "netServerField"), "127.0.0.1:" + server.getPort());
		Phone.edit((FocusedItem) Phone.field(form, "netDistributorIdField"), "Distrib");
	}

	@After
	public void stopServer() {
		server.stop();
		// Phone.start runs the program only once, so the auto-update toggle is turned off here to
		// keep it out of later tests.
		AppConfig.autoIpUpdate = false;
	}

	private void updateIp(String password) {
		Phone.edit((FocusedItem) Phone.field(form, "netPasswordField"), password);
		Phone.fire("MAJ IP");
	}

	@Test
	public void updateFillsTheAddressAndDateThenAnUpdateAtOnceIsUpToDate() {
		updateIp("secret");
		Phone.dismiss("est Ajour IP : 127.0.0.1");
		assertEquals("127.0.0.1", SettingsForm.getNetIpField(form).getText());
		// A successful update fills today's date in DateUtil's format and selects entry 1 of the
		// IP mode choice.
		assertEquals(DateUtil.format(System.currentTimeMillis()), SettingsForm.getNetDateField(form).getText());
		assertEquals(1, SettingsForm.getIpModeChoice(form).getSelectedIndex());
		// A second update straight away is expected to show the pending notice instead of asking
		// again. The last update time is within 30 seconds of now.
		Phone.fire("MAJ IP");
		Phone.dismiss("Veuillez patienter");
		assertTrue(System.currentTimeMillis() - AppConfig.lastIpUpdateTime() < 30000);
	}

	@Test
	public void withMajIpAutTheStartFetchesTheAddress() {
		Phone.edit((FocusedItem) Phone.field(form, "netPasswordField"), "secret");
		Phone.focus((FocusedItem) Phone.field(form, "autoIpUpdateToggle"));
		Phone.press(Canvas.FIRE);
		Phone.fire("OK");
		Phone.waitFor(() -> Phone.current() == app.getHomeScreen());
		// Only a different MainApp instance proves the restart, so the wait compares against the
		// old app.
		app.exit(); // Quitter; then the emulator starts the program again, as a new start
		((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
		Phone.waitFor(() -> MainApp.getInstance() != app);
		// With auto-update on, the new start fetches the address and reports it in a message.
		Phone.dismiss("Adresse IP de Distributeur(s) IP : 127.0.0.1\nMode : IP Dynamique");
		assertEquals("127.0.0.1", AppConfig.distributorIp);
	}

	@Test
	public void aWrongPasswordShowsAnErrorAndChangesNothing() {
		updateIp("wrong");
		Phone.dismiss("refus\u00e9");
		assertEquals("127.0.0.9", SettingsForm.getNetIpField(form).getText());
		assertEquals("127.0.0.9", AppConfig.distributorIp);
	}

	@Test
	public void anUnreachableServerShowsAnError() {
		// Stopping the server first makes the connection fail.
		server.stop();
		updateIp("secret");
		Phone.dismiss("injoignable");
		assertEquals("127.0.0.9", AppConfig.distributorIp);
	}

	@Test
	public void anUpdateWhileACheckRunsShowsThePendingNotice() {
		// The flag makes it look as if a server check is running, and it is cleared afterwards so
		// later updates are not held back.
		IpStatus.serverCheckRunning = true;
		updateIp("secret");
		Phone.dismiss("Veuillez patienter");
		IpStatus.serverCheckRunning = false;
		assertEquals("127.0.0.9", AppConfig.distributorIp);
	}
}
