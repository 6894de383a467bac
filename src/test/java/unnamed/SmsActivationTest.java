/*
 * Tests the SMS activation form, whose visible fields and built text depend on the status set on
 * the current distributor before the form opens. These tests use the statuses "1#", "2*" and "0".
 * open() starts a DistributorServer on port 5000 with PIN 1234, which answers each sent text with
 * "Reçu : " and the text and keeps a copy. The tests check which items are visible, the text the
 * form builds, and what the server received.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.After;
import org.junit.Test;

import abbn.j2me.trsms.MainApp;
import standin.DistributorServer;

public class SmsActivationTest {
	private MainApp app;
	private SmsActivationForm form;
	private DistributorServer server;

	private void open(String status) throws Exception {
		app = Phone.start();
		DistributorRegistry.setIndex(0);
		DistributorRegistry.getCurrent().setStatus(status);
		// An empty parameter reply is enough, as these tests only send texts.
		server = new DistributorServer(5000, "1234", "");
		AppConfig.distributorIp = "127.0.0.1";
		AppConfig.pin = "1234";
		Phone.home();
		Phone.fire("Activation SMS");
		Phone.waitFor(() -> Phone.current() instanceof SmsActivationForm);
		form = (SmsActivationForm) Phone.current();
	}

	@After
	public void stopServer() throws Exception {
		server.stop();
	}

	private FocusedItem item(String name) {
		return (FocusedItem) Phone.field(form, name);
	}

	/**
	 * RIGHT is pressed index times from the current selection, so index is a step count rather
	 * than a position.
	 */
	private void choose(String name, int index) {
		Phone.focus((FocusedItem) Phone.field(item(name), "valueField"));
		for (int i = 0; i < index; i++) {
			Phone.press(Canvas.RIGHT);
		}
	}

	private String text() {
		return ((TextAreaItem) item("smsTextField")).getText();
	}

	@Test
	public void qualificationOneShowsItsFieldsAndEnvoyerSendsTheText() throws Exception {
		open("1#");
		assertEquals("Activation Par SMS 1", form.getTitle());
		assertFalse(item("birthDateField").isVisible() || item("documentChoice").isVisible() || item("addressField").isVisible());
		Phone.edit(item("numberField"), "0612");
		Phone.edit(item("nameField"), "A");
		Phone.edit(item("firstNameField"), "B");
		choose("idCardChoice", 1);
		Phone.edit(item("passportNumberField"), "77");
		Phone.fire("Envoyer");
		// The acknowledgement repeats the text, which joins number, names, card choice code and
		// passport number with '#'. The server's first received entry is that same text.
		Phone.dismiss("Re\u00e7u : 0612#A#B#CN#77#16");
		assertEquals("0612#A#B#CN#77#16", server.getReceived().get(0));
		// Two more steps move off the card entry, and its code drops out of the text.
		choose("idCardChoice", 2);
		assertEquals("0612#A#B#77#16", text());
		Phone.fire("Annuler");
		Phone.waitFor(() -> Phone.current() == app.getHomeScreen());
	}

	@Test
	public void qualificationTwoAddsBirthDateDocumentAndAddress() throws Exception {
		open("2*");
		assertTrue(item("birthDateField").isVisible() && item("addressField").isVisible());
		assertFalse(item("idCardChoice").isVisible());
		choose("documentChoice", 3);
		// Three steps along the document choice, the text is built from the fields' initial
		// values.
		assertEquals("123456789012*Nom*Prenom*19901215*PA*123456*........*16", text());
		Phone.edit(item("addressField"), "Rue 1");
		// After the address is filled in, a different document entry changes which parts the text
		// carries.
		choose("documentChoice", 1);
		assertEquals("123456789012*Nom*Prenom*19901215*123456*Rue 1*16", text());
	}

	@Test
	public void qualificationZeroHidesEveryFieldAndSendsTheTextAsItIs() throws Exception {
		open("0");
		// Status "0" hides the fields, and "Envoyer" sends the text as it stands.
		assertFalse(item("numberField").isVisible() || item("willayaField").isVisible());
		Phone.fire("Envoyer");
		Phone.dismiss("Re\u00e7u : *12345678901#");
		Phone.fire("Retour");
		Phone.waitFor(() -> Phone.current() == app.getHomeScreen());
	}
}
