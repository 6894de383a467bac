/*
 * Reports a successful parameter update, naming the one-based distributor number taken from
 * ParamUpdater.
 */
package unnamed;

final class ParamsUpToDate implements Runnable {
	public final void run() {
		UserSession.showMessage("MAJ Param\u00e8tres",
			"Les Param\u00e8tres de distributeur : (" + (ParamUpdater.getDistributor().number + 1) + ") sont \u00e0 jour", 2);
	}
}
