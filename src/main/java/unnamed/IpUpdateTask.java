/*
 * Runnable that shows the distributor IP and connection mode name in a "MAJ IP" message, then
 * repaints the given settings form. Any exception shows a generic error instead.
 */
package unnamed;

final class IpUpdateTask implements Runnable
{

	public final void run()
	{
		try
		{
			String s = "Adresse IP de Distributeur(s) IP : " + AppConfig.distributorIp;
			s = s + "\nMode : ";
			switch(AppConfig.connectionMode)
			{
				case 0:
					s = s + "IP FIX";
					break;

				case 1:
					s = s + "IP Dynamique";
					break;

				case 2:
					s = s + "SERVEUR 3G";
					break;
			}
			UserSession.showMessage("MAJ IP", s, 2);
			settingsForm.repaint();
		}
		catch(Exception e)
		{
			UserSession.showError();
		}
	}

	private final SettingsForm settingsForm;

	IpUpdateTask(SettingsForm settingsform)
	{
		settingsForm = settingsform;
	}
}
