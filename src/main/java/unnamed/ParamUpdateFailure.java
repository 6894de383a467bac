/*
 * Reports a parameter-update reply that AccountState.parse rejected, with the one-based
 * distributor number.
 */
package unnamed;

final class ParamUpdateFailure implements Runnable {
	public final void run()
	{
		UserSession.showMessage("MAJ Param\u00e8tres",
			"Echec 1 de Mis-A-Jour des Param\u00e8tres de Distributeur : " + (ParamUpdater.getDistributor().number + 1), 3);
	}
}
