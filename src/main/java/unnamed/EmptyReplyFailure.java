/*
 * Reports an empty parameter-update reply, naming the one-based distributor number.
 */
package unnamed;

final class EmptyReplyFailure implements Runnable {
	public final void run()
	{
		UserSession.showMessage("MAJ Param\u00e8tres",
			"Echec 0 de Connexion au Distributeur : " + (ParamUpdater.getDistributor().number + 1), 3);
	}
}
