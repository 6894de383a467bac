/*
 * Tests the parameter update "MAJ Paramètres" against a DistributorServer on port 5000. The server
 * answers the parameter request with the text of stubs/standin/distributor.txt or with a reply
 * chosen by the test. The tests check the activation form, the balance messages, the failure
 * messages and AccountState.parse. home() must run before update(), since it starts the program,
 * selects distributor 0, starts the server and sets the address and PIN 1234 that the server
 * checks.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;

import javax.microedition.lcdui.Canvas;

import org.junit.After;
import org.junit.Test;

import abbn.j2me.trsms.MainApp;
import standin.DistributorServer;

public class ParamUpdateTest {
	/**
	 * Read once when the class loads, as ISO-8859-1 to match the server's charset, and trimmed; an
	 * unreadable file fails as an AssertionError.
	 */
	static final String FILE_REPLY = read();
	private MainApp app;
	private DistributorServer server;

	private static String read() {
		try {
			return new String(Files.readAllBytes(Paths.get("stubs/standin/distributor.txt")), "ISO-8859-1").trim();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Starts the stand-in with that reply to the parameter request and opens the home screen. */
	private void home(String reply) throws Exception {
		app = Phone.start();
		DistributorRegistry.setIndex(0);
		// Port 5000 matches distributor 0, since a distributor's server listens on 5000 plus its
		// number.
		server = new DistributorServer(5000, "1234", reply);
		AppConfig.distributorIp = "127.0.0.1";
		AppConfig.pin = "1234";
		Phone.home();
	}

	private void update(String expected) {
		Phone.fire("MAJ Param\u00e8tres");
		Phone.dismiss(expected);
	}

	@After
	public void stopServer() throws Exception {
		// A test can fail before home() starts a server, which leaves it null.
		if (server != null) {
			server.stop();
		}
	}

	@Test
	public void updateBringsTheStandInsParametersToActivationAndTheDistributorsBalance() throws Exception {
		home(FILE_REPLY);
		update("sont \u00e0 jour");
		Phone.fire("Activation CMD");
		Phone.waitFor(() -> Phone.current() instanceof ActivationForm);
		ChoiceGroupPanel command = (ChoiceGroupPanel) Phone.field(Phone.current(), "commandChoice");
		// After the update the command choice shows 770 and the options box is checked.
		assertEquals("770", command.getSelectedText());
		assertTrue(((CheckBox) Phone.field(Phone.current(), "optionsGroup")).getValue());
		Phone.fire("Retour");
		Phone.waitFor(() -> Phone.current() == app.getHomeScreen());
		balance("Votre solde est : 1500\nSolde Distributeur : 800.");
		assertEquals(1, AppState.getSession().getQualification());
		// Clearing the in-memory balances and reloading the registry, then getting the same
		// message, shows the balances come back from storage.
		AccountState.balance = 0;
		AccountState.distributorBalance = 0;
		DistributorRegistry.load();
		balance("Votre solde est : 1500\nSolde Distributeur : 800.");
		Phone.focus((FocusedItem) Phone.field(Phone.field(app.getHomeScreen(), "distributorChoice"), "valueField"));
		// The next distributor has no parameters, so only a zero balance is shown; LEFT goes back
		// to the first one.
		Phone.press(Canvas.RIGHT);
		balance("Votre solde est : 0.");
		Phone.press(Canvas.LEFT);
		balance("Votre solde est : 1500\nSolde Distributeur : 800.");
	}

	private void balance(String expected) {
		Phone.fire("Solde");
		// The whole message must match exactly, not just a part of it as in dismiss.
		assertEquals(expected, Phone.message());
		Phone.dismiss(expected);
	}

	@Test
	public void eachFailureShowsItsMessage() throws Exception {
		home("");
		// An address with three parts is rejected before any connection is made; an empty PIN
		// fails next.
		AppConfig.distributorIp = "127.0.0";
		update("Net IP invalide");
		AppConfig.distributorIp = "127.0.0.1";
		AppConfig.pin = "";
		update("Code PIN invalide");
		AppConfig.pin = "1234";
		// The empty reply gives failure 0, and a reply that does not parse gives failure 1.
		update("Echec 0 de Connexion");
		server.stop();
		server = new DistributorServer(5000, "1234", "770;garbage");
		update("Echec 1 de Mis-A-Jour");
		server.stop();
		// With no server listening the connection itself fails.
		update("Echec de Connexion");
		// A new server is started so the @After hook has a running one to stop, which frees port
		// 5000 for the next test.
		server = new DistributorServer(5000, "1234", "");
	}

	@Test
	public void theReplyParsesOnlyInItsFormat() {
		assertTrue(AccountState.parse(FILE_REPLY));
		assertEquals("770,771", AccountState.commandNames);
		assertEquals("0,2", AccountState.slotCounts);
		assertEquals(800, AccountState.distributorBalance);
		// Rejected replies: a balance that is not a number, a field with a part removed, and a
		// reply cut at its last ';'.
		assertFalse(AccountState.parse(FILE_REPLY.replace(";1500;", ";lots;")));
		assertFalse(AccountState.parse(FILE_REPLY.replace("2:1:1", "2:1")));
		assertFalse(AccountState.parse(FILE_REPLY.substring(0, FILE_REPLY.lastIndexOf(';'))));
		// Checked last, after the rejected replies, the balance still holds 1500.
		assertEquals(1500, AccountState.balance);
	}
}
