/*
 * Runnable that shows a "MAJ IP" message with the distributor IP, the connection mode name (0
 * fixed, 1 dynamic, 2 3G server) and a wait prompt.
 */
package unnamed;

final class IpPendingNotice implements Runnable
{

	public final void run()
	{
		String s1 = "Adresse IP de Distributeur(s) IP : " + AppConfig.distributorIp;
		s1 = s1 + "\nMode : ";
		switch(AppConfig.connectionMode)
		{
			case 0:
				s1 = s1 + "IP FIX";
				break;

			case 1:
				s1 = s1 + "IP Dynamique";
				break;

			case 2:
				s1 = s1 + "SERVEUR 3G";
				break;
		}
		s1 = s1 + "\nVeuillez patienter";
		UserSession.showMessage("MAJ IP", s1, 4);
	}
}
