/*
 * Runs after a failed parameter-update connection: reloads the activation form's settings, then
 * reports the one-based distributor number.
 */
package unnamed;

import abbn.j2me.trsms.MainApp;

final class ConnectionFailure implements Runnable {
	public final void run()
	{
		MainApp.getInstance().getActivationForm().loadSettings();
		UserSession.showMessage("MAJ Param\u00e8tres",
			"Echec de Connexion au Distributeur : " + (ParamUpdater.getDistributor().number + 1), 3);
	}
}
