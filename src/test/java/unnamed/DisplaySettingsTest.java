/*
 * Drives the display settings form in the headless emulator. Each test starts from a home screen
 * with at most 9 clients and 3 history days, opens the form through "Affichage", and types into
 * its items through the phone's editor. It then saves, answering each question with "Oui" or
 * "Non", or cancels, and checks AppConfig, the home screen and the values AppConfig.load reads
 * back. Every step waits for the screen it expects before going on.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

import abbn.j2me.trsms.MainApp;

public class DisplaySettingsTest {
	private MainApp app;
	private DisplaySettingsForm form;

	@Before
	public void openDisplaySettings() {
		app = Phone.start();
		// Known values are set before the form opens, so a later 9 shows that a count stayed
		// unchanged.
		AppConfig.maxClients = 9;
		AppConfig.maxHistoryDays = 3;
		Phone.home();
		Phone.fire("Affichage");
		Phone.waitFor(() -> Phone.current() instanceof DisplaySettingsForm);
		form = (DisplaySettingsForm) Phone.current();
	}

	private FocusedItem item(String name) {
		return (FocusedItem) Phone.field(form, name);
	}

	/**
	 * Answers exactly one question; the test that changes two counts answers both inline instead.
	 */
	private void save(String answer) {
		Phone.fire("Sauvegarder");
		Phone.answer(answer);
		Phone.waitFor(() -> Phone.current() == app.getHomeScreen());
	}

	@Test
	public void aNewClientAndDistributorCountIsAppliedOnYes() {
		Phone.edit(item("maxClientsField"), "5");
		Phone.edit(item("maxDistributorsField"), "2");
		Phone.fire("Sauvegarder");
		// Saving two changed counts brings two questions here, and both are accepted.
		Phone.answer("Oui");
		Phone.answer("Oui");
		Phone.waitFor(() -> Phone.current() == app.getHomeScreen());
		ChoiceGroupPanel clients = (ChoiceGroupPanel) Phone.field(app.getHomeScreen(), "clientChoice");
		Phone.focus((FocusedItem) Phone.field(clients, "valueField"));
		// LEFT on the rebuilt client list is expected to land on "Client 5", the last of the five
		// entries.
		Phone.press(Canvas.LEFT);
		assertEquals("Client 5", clients.getSelectedText());
		assertEquals(2, DistributorRegistry.getList().length);
		assertEquals(2, AppConfig.maxDistributors);
	}

	@Test
	public void aDeclinedCountIsKeptWhileTheOtherChangesAreSaved() {
		// The flag is remembered because FIRE flips it, and the stored value must be the flipped
		// one.
		boolean animation = AppConfig.animationEnabled;
		Phone.focus(item("animationToggle"));
		Phone.press(Canvas.FIRE);
		Phone.edit(item("maxClientsField"), "7");
		save("Non");
		assertEquals(9, AppConfig.maxClients);
		// The old value goes back into memory first, so the next assertion passes only if load
		// reads the toggled value from storage.
		AppConfig.animationEnabled = animation;
		AppConfig.load();
		assertEquals(!animation, AppConfig.animationEnabled);
		// The stored count is still 9 after reloading, so the declined 7 was never written.
		assertEquals(9, AppConfig.maxClients);
	}

	@Test
	public void historyDaysAreClampedTo3To400() {
		Phone.edit(item("maxHistoryField"), "500");
		// 500 is above the upper bound of 400, so 400 is saved; a value of 1 below comes out as 3.
		save("Oui");
		assertEquals(400, AppConfig.maxHistoryDays);
		Phone.fire("Affichage");
		// Reopening shows the same form object, so item() keeps finding its fields.
		Phone.waitFor(() -> Phone.current() == form);
		Phone.edit(item("maxHistoryField"), "1");
		save("Oui");
		assertEquals(3, AppConfig.maxHistoryDays);
	}

	@Test
	public void cancelReturnsWithoutWriting() {
		Phone.edit(item("exportPathField"), "C:\\");
		Phone.fire("Annuler");
		Phone.waitFor(() -> Phone.current() == app.getHomeScreen());
		// Cancel leaves the export path as it was, not the typed "C:\".
		assertTrue(!"C:\\".equals(AppConfig.exportPath));
	}
}
