/*
 * Runnable, posted when the IP was updated less than 30 seconds ago, that shows the current
 * distributor IP and connection mode name as an up-to-date "MAJ IP" message.
 */
package unnamed;

final class IpUpToDateNotice implements Runnable
{

	public final void run()
	{
		String s1 = "Adresse IP de Distributeur(s) est Ajour IP : " + AppConfig.distributorIp;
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
