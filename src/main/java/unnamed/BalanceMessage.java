/*
 * Shows the balance in a "Solde Ok" message, adding the distributor balance only when it is above
 * zero.
 */
package unnamed;

final class BalanceMessage implements Runnable {
	public final void run() {
		String msg = "Votre solde est : " + AccountState.balance;
		int distributorBalance;
		if ((distributorBalance = AccountState.distributorBalance) > 0) msg += "\nSolde Distributeur : " + distributorBalance + ".";
		else msg += ".";

		UserSession.showMessage("Solde Ok", msg, 2);
    }
}
