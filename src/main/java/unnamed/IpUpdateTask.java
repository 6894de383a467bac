package unnamed;

final class IpUpdateTask implements Runnable
{

	public final void run()
	{
		// Any failure, including in the redraw, is reported through showError instead of leaving
		// this runnable.
		try
		{
			String s = "Adresse IP de Distributeur(s) IP : " + AppConfig.distributorIp;
			s = s + "\nMode : ";
			switch(AppConfig.connectionMode)
			{
				case 0: // '\0'
					s = s + "IP FIX";
					break;

				case 1: // '\001'
					s = s + "IP Dynamique";
					break;

				case 2: // '\002'
					s = s + "SERVEUR 3G";
					break;
			}
			UserSession.showMessage("MAJ IP", s, 2);
			window.repaint();
		}
		catch(Exception _ex)
		{
			UserSession.showError();
		}
	}

	private final SettingsForm window;

	IpUpdateTask(SettingsForm settingsform)
	{
		window = settingsform;
	}
}
