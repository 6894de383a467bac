/*
 * Drives the settings form through "Paramètres", starting from a home screen in user mode 1 with
 * network mode, connection mode 0 and export path E:\. The tests cover OK and cancel, the question
 * about simple mode, the rules that enable fields and commands, and export and import of a
 * settings file. Because app.getSettingsForm returns one form object, the tests keep using it
 * after reopening.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.List;

import org.junit.Before;
import org.junit.Test;

import abbn.j2me.trsms.MainApp;

public class SettingsTest {
	private MainApp app;
	private SettingsForm form;

	@Before
	public void openSettingsInNormalMode() {
		app = Phone.start();
		// Config values are set before the form opens, so it shows these values.
		AppConfig.userMode = 1;
		AppConfig.netMode = true;
		AppConfig.connectionMode = 0;
		AppConfig.exportPath = "E:\\";
		Phone.home();
		Phone.fire("Param\u00e8tres");
		form = app.getSettingsForm();
		Phone.waitFor(() -> Phone.current() == form);
	}

	private ChoiceSelector selector(String name) {
		return (ChoiceSelector) Phone.field(form, name);
	}

	private void choose(String name, int index) {
		Phone.focus(selector(name));
		// Each RIGHT press steps the selection, and the loop ends only on the exact index asked
		// for.
		while (selector(name).getSelectedIndex() != index) {
			Phone.press(Canvas.RIGHT);
		}
		// Waits until the stored user mode matches the mode choice, then lets queued events run,
		// so any mode change has reached the config before the next step.
		Phone.waitFor(() -> AppConfig.userMode == selector("modeChoice").getSelectedIndex());
		Phone.settle();
	}

	@Test
	public void okSavesTheFieldsAndTheyAreBackAfterARestart() {
		Phone.edit((FocusedItem) Phone.field(form, "pinField"), "4321");
		Phone.edit(SettingsForm.getNetIpField(form), "127.0.0.1");
		Phone.fire("OK");
		Phone.waitFor(() -> Phone.current() == app.getHomeScreen());
		// Memory is blanked before load, so the assertions can only pass on values that were
		// stored.
		AppConfig.pin = "";
		AppConfig.distributorIp = "";
		AppConfig.userMode = 0;
		AppConfig.load();
		assertEquals("4321", AppConfig.pin);
		assertEquals("127.0.0.1", AppConfig.distributorIp);
		assertEquals(1, AppConfig.userMode);
	}

	@Test
	public void cancelPutsTheStoredValuesBack() {
		String stored = AppConfig.distributorIp;
		Phone.edit(SettingsForm.getNetIpField(form), "127.0.0.4");
		Phone.fire("Annuler");
		Phone.waitFor(() -> Phone.current() == app.getHomeScreen());
		// Cancel restores the field's text as well as the config value.
		assertEquals(stored, SettingsForm.getNetIpField(form).getText());
		assertEquals(stored, AppConfig.distributorIp);
	}

	@Test
	public void simpleModeIsAskedForAndNoKeepsTheStoredMode() {
		Phone.focus(selector("modeChoice"));
		// LEFT from mode 1 asks about simple mode; "Non" leaves the choice and the config at 1.
		Phone.press(Canvas.LEFT);
		Phone.answer("Non");
		Phone.waitFor(() -> Phone.current() == form && selector("modeChoice").getSelectedIndex() == 1);
		assertEquals(1, AppConfig.userMode);
		// Answering "Oui" switches to mode 0, and the distributor IP field is disabled.
		Phone.press(Canvas.LEFT);
		Phone.answer("Oui");
		Phone.waitFor(() -> AppConfig.userMode == 0);
		assertFalse(SettingsForm.getNetIpField(form).isEnabled());
	}

	@Test
	public void modeAndIpModeRulesEnableTheFields() {
		// Expert mode 2 offers export and import, and the server field stays disabled until IP
		// mode 1 is chosen.
		choose("modeChoice", 2);
		assertTrue(Phone.hasCommand(form, "Exporter") && Phone.hasCommand(form, "Importer"));
		ServerField server = (ServerField) Phone.field(form, "netServerField");
		assertFalse(server.isEnabled());
		choose("ipModeChoice", 1);
		Phone.waitFor(() -> server.isEnabled());
		// IP mode 2 disables the address field. Transport 1 disables both IP mode and server and
		// removes "MAJ IP"; transport 0 brings them back.
		choose("ipModeChoice", 2);
		Phone.waitFor(() -> !SettingsForm.getNetIpField(form).isEnabled());
		choose("netTransportChoice", 1);
		Phone.waitFor(() -> !selector("ipModeChoice").isEnabled() && !server.isEnabled());
		assertFalse(Phone.hasCommand(form, "MAJ IP"));
		choose("netTransportChoice", 0);
		Phone.waitFor(() -> selector("ipModeChoice").isEnabled());
		assertTrue(Phone.hasCommand(form, "MAJ IP"));
	}

	@Test
	public void exportedSettingsComeBackWithImport() {
		choose("modeChoice", 2);
		Phone.edit(SettingsForm.getNetIpField(form), "127.0.0.2");
		Phone.fire("OK");
		Phone.waitFor(() -> Phone.current() == app.getHomeScreen());
		Phone.fire("Param\u00e8tres");
		Phone.waitFor(() -> Phone.current() == form);
		Phone.fire("Exporter");
		Phone.dismiss("E:\\Parametres.Cfg");
		// The emulator maps drive E: to .microemulator/filesystem/e under the user's home
		// directory.
		assertTrue(new File(System.getProperty("user.home"), ".microemulator/filesystem/e/Parametres.Cfg").isFile());
		Phone.edit(SettingsForm.getNetIpField(form), "127.0.0.3");
		Phone.fire("OK");
		Phone.waitFor(() -> Phone.current() == app.getHomeScreen());
		Phone.fire("Param\u00e8tres");
		Phone.waitFor(() -> Phone.current() == form);
		Phone.fire("Importer");
		Phone.waitFor(() -> Phone.current() == app.getFileBrowser());
		List files = app.getFileBrowser();
		assertEquals("Parametres.Cfg", files.getString(0));
		// Selecting the entry and sending SELECT_COMMAND is how a user picks a file in the list.
		files.setSelectedIndex(0, true);
		Phone.access().commandAction(List.SELECT_COMMAND, files);
		Phone.waitFor(() -> Phone.current() == form);
		assertEquals("127.0.0.2", SettingsForm.getNetIpField(form).getText());
		assertEquals("127.0.0.2", AppConfig.distributorIp);
	}

	@Test
	public void exportToAFolderThatDoesNotExistFailsAndExportIsOnlyOfferedInExpertMode() {
		choose("modeChoice", 2);
		// Export into a folder that does not exist is expected to show the failure message.
		AppConfig.exportPath = "E:\\nowhere\\";
		Phone.fire("Exporter");
		Phone.dismiss("\u00c9chec");
		Phone.fire("Annuler");
		Phone.waitFor(() -> Phone.current() == app.getHomeScreen());
		// Back in mode 1, reopening the form offers neither export nor import.
		AppConfig.userMode = 1;
		Phone.fire("Param\u00e8tres");
		Phone.waitFor(() -> Phone.current() == form);
		assertFalse(Phone.hasCommand(form, "Exporter") || Phone.hasCommand(form, "Importer"));
	}
}
