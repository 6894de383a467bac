/*
 * Runs ParamUpdater.runParamUpdate on its own thread, started from ParamUpdater.startParamUpdate.
 */
package unnamed;

final class ParamUpdateThread extends Thread {
	public final void run() {
		ParamUpdater.runParamUpdate();
	}
}
