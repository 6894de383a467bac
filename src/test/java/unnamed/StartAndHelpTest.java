/*
 * Opens help from home, moves the focus down once, and checks that FIRE makes that entry taller
 * and a second FIRE restores its closed height. It then returns home with "Retour".
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import abbn.j2me.trsms.MainApp;

public class StartAndHelpTest {
	@Test
	public void startShowsHomeAndHelpOpensAndClosesItsEntries() {
		MainApp app = Phone.start();
		Phone.home();
		Phone.fire("Aide");
		Phone.waitFor(() -> Phone.current() instanceof HelpForm);
		HelpForm help = (HelpForm) Phone.current();
		Phone.press(Canvas.DOWN);
		FocusedItem distributor = help.getFocusArea();
		// The closed height is kept so the second FIRE can be checked against it exactly.
		int closed = distributor.getHeight();
		Phone.press(Canvas.FIRE);
		assertTrue(distributor.getHeight() > closed);
		Phone.press(Canvas.FIRE);
		assertEquals(closed, distributor.getHeight());
		Phone.fire("Retour");
		Phone.waitFor(() -> Phone.current() == app.getHomeScreen());
		assertSame(app.getHomeScreen(), Phone.current());
	}
}
