/*
 * Background thread that queries the server and, only on success, posts the form's IP refresh to
 * the UI dispatcher.
 */
package unnamed;

final class ServerCheckThread extends Thread
{

	ServerCheckThread(SettingsForm settingsform)
	{
		settingsForm = settingsform;
	}

	public final void run()
	{
		if(IpStatus.fetchFromServer())
			SettingsForm.postIpUpdate(settingsForm);
	}

	private final SettingsForm settingsForm;
}
