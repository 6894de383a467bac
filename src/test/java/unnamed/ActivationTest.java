/*
 * JUnit tests that drive the activation form through the Phone helper. Each test starts the app,
 * points the first distributor at a local DistributorServer on loopback with PIN 1234, opens the
 * form from the home screen, then presses keys, edits fields and fires commands. They check the
 * code text the form builds, the message box shown and what the server recorded. The server is
 * stopped after each test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import abbn.j2me.trsms.MainApp;
import standin.DistributorServer;

public class ActivationTest {
	private MainApp app;
	private ActivationForm form;
	private DistributorServer server;

	@Before
	public void openActivationForTheFirstDistributor() throws Exception {
		app = Phone.start();
		// The server listens on the current distributor's port, so the index is set before the
		// server is made.
		DistributorRegistry.setIndex(0);
		server = new DistributorServer(DistributorRegistry.getCurrent().getPort(), "1234", "");
		AppConfig.distributorIp = "127.0.0.1";
		AppConfig.pin = "1234";
		Phone.home();
		Phone.fire("Activation CMD");
		// Commands reach their handler on a worker thread, so the test waits for the form to
		// become current before taking it.
		Phone.waitFor(() -> Phone.current() instanceof ActivationForm);
		form = (ActivationForm) Phone.current();
	}

	@After
	public void stopServer() throws Exception {
		server.stop();
	}

	private FocusedItem item(String name) {
		return (FocusedItem) Phone.field(form, name);
	}

	private FocusedItem valueOf(String choice) {
		// Arrow keys go to the value item inside a choice panel, reached through its valueField.
		return (FocusedItem) Phone.field(item(choice), "valueField");
	}

	private String text(String name) {
		return ((TextFieldItem) item(name)).getText();
	}

	private void toggle(String name) {
		boolean before = ((CheckBox) item(name)).getValue();
		Phone.focus(item(name));
		Phone.press(Canvas.FIRE);
		// Waits for the value to flip, then settles, so the code text rebuilt from it is up to
		// date for the next step.
		Phone.waitFor(() -> ((CheckBox) item(name)).getValue() != before);
		Phone.settle();
	}

	private void send(String command, String expected) {
		Phone.fire(command);
		// The message box must show the code received, and the server's last entry must equal it.
		Phone.dismiss("Re\u00e7u : " + expected);
		assertEquals(expected, server.getReceived().get(server.getReceived().size() - 1));
	}

	private void fillFirstCode() {
		// Enables the options, moves the command from 760 to 761, types the number, steps option 1
		// twice and ticks the PIN box; the code ends with PIN# once rebuilt.
		toggle("optionsGroup");
		Phone.focus(valueOf("commandChoice"));
		Phone.press(Canvas.RIGHT);
		Phone.edit(item("numberField"), "0612345678");
		Phone.focus(valueOf("option1Choice"));
		Phone.press(Canvas.RIGHT);
		Phone.press(Canvas.RIGHT);
		toggle("pinField");
		Phone.waitFor(() -> text("sendField").endsWith("PIN#"));
	}

	private void fillSecondCode() {
		toggle("activation2Toggle");
		Phone.edit(item("nameField"), "Ali");
		Phone.focus(valueOf("pieceChoice"));
		Phone.press(Canvas.RIGHT);
		Phone.edit(item("pieceNumberField"), "654321");
	}

	@Test
	public void opensForTheCurrentDistributorAndReturnsHome() {
		assertEquals("Activation CMD 1", form.getTitle());
		assertEquals("760", ((ChoiceGroupPanel) item("commandChoice")).getSelectedText());
		Phone.fire("Annuler");
		Phone.waitFor(() -> Phone.current() == app.getHomeScreen());
		Phone.focus((FocusedItem) Phone.field(Phone.field(app.getHomeScreen(), "distributorChoice"), "valueField"));
		Phone.press(Canvas.RIGHT);
		assertEquals(1, DistributorRegistry.getCurrentNumber());
		Phone.fire("Activation CMD");
		Phone.waitFor(() -> Phone.current() instanceof ActivationForm && Phone.current() != form);
		assertEquals("Activation CMD 2", Phone.current().getTitle());
		Phone.fire("Retour");
		Phone.waitFor(() -> Phone.current() == app.getHomeScreen());
	}

	@Test
	public void cmd1SendsTheFirstCodeBuiltFromTheFields() {
		fillFirstCode();
		assertEquals("*761*0612345678*2*PIN#", text("sendField"));
		send("CMD 1", "*761*0612345678*2*PIN#");
	}

	@Test
	public void theFirstCodeLeavesOutThePlaceholderNumberAndShortTextsAreNotSent() {
		toggle("optionsGroup");
		Phone.focus(valueOf("option2Choice"));
		Phone.press(Canvas.RIGHT);
		// With only option 2 set, the number is left out of the code, giving *760*1#; the
		// three-character code typed next sends nothing.
		assertEquals("*760*1#", text("sendField"));
		Phone.edit(item("sendField"), "*1#");
		Phone.fire("CMD 1");
		Phone.settle();
		assertTrue(server.getReceived().isEmpty());
	}

	@Test
	public void cmd2SendsTheSecondCodeAndCmd12TheCheckedCombinedCode() {
		fillFirstCode();
		fillSecondCode();
		assertEquals("*0*2**0500000000*Ali*Prenom*1*654321#", text("sendField2"));
		send("CMD 2", "*0*2**0500000000*Ali*Prenom*1*654321#");
		send("CMD 12", "*761*0612345678*2*PIN#*Ali*Prenom*1*654321#");
		// Each following CMD 12 has a field the combined code refuses, an empty name and then a
		// 12-digit number, so the count stays at the two earlier sends.
		Phone.edit(item("nameField"), "");
		Phone.fire("CMD 12");
		Phone.settle();
		Phone.edit(item("nameField"), "Ali");
		Phone.edit(item("numberField"), "123456789012");
		Phone.fire("CMD 12");
		Phone.settle();
		assertEquals(2, server.getReceived().size());
	}

	@Test
	public void option1AppliesItsPresetsAndOneWithoutPresetResetsThem() {
		// The record is saved because update changes the shared registry; it is written back at
		// the end.
		String defaults = DistributorRegistry.getCurrent().toRecord();
		DistributorRegistry.getCurrent().update("760,761", "Des.,A,B,C|Des.,A", "Des.,2G,3G,4G|Des.,2G", "Des.,X,Y|Des.,X",
				"0,0", "2:1:1,-1:-1:0|-1:-1:0", "1,1", "0", "0");
		form.loadSettings();
		Phone.focus(valueOf("option1Choice"));
		Phone.press(Canvas.RIGHT);
		// The first step applies option 1's presets, ticking PIN; after the third step the option
		// is back at index 0 and PIN is unticked.
		assertEquals("*760*1*2*1*PIN#", text("sendField"));
		Phone.press(Canvas.RIGHT);
		assertEquals("*760*2#", text("sendField"));
		Phone.press(Canvas.RIGHT);
		assertEquals(0, ((ChoiceGroupPanel) item("option1Choice")).getSelectedIndex());
		assertFalse(((CheckBox) item("pinField")).getValue());
		DistributorRegistry.getCurrent().fromRecord(defaults);
	}

	@Test
	public void aRefusedPinShowsTheDistributorsAnswer() {
		// A PIN other than the server's 1234 gets a refusal shown and nothing recorded.
		AppConfig.pin = "9999";
		Phone.fire("CMD 1");
		Phone.dismiss("Code PIN refus\u00e9");
		assertTrue(server.getReceived().isEmpty());
	}

	@Test
	public void noConnectionShowsAnError() throws Exception {
		// With the server stopped the connection fails, and the form shows the connection error.
		server.stop();
		Phone.fire("CMD 1");
		Phone.dismiss("Echec de Connexion");
	}
}
