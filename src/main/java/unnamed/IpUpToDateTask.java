/*
 * Runs on the UI dispatcher after a successful server check. It refreshes the settings form's IP,
 * last-update date and IP mode fields from AppConfig, shows the up-to-date message with the mode
 * name, and repaints. Any exception shows a generic error instead.
 */
package unnamed;

final class IpUpToDateTask implements Runnable
{

	IpUpToDateTask(SettingsForm settingsform)
	{
		settingsForm = settingsform;
	}

	public final void run()
	{
		try
		{
			SettingsForm.getNetIpField(settingsForm).setText(AppConfig.distributorIp);
			SettingsForm.getNetDateField(settingsForm).setText(DateUtil.format(AppConfig.lastIpUpdateTime()));
			SettingsForm.getIpModeChoice(settingsForm).setSelectedIndex(AppConfig.getIpModeIndex());
			String s = "Adresse IP de Distributeur(s) est Ajour IP : " + AppConfig.distributorIp;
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
}
