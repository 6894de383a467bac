/*
 * Refreshes the current distributor's parameters from its server. startParamUpdate copies the
 * distributor, its port, IP address and PIN, and the app's operator code into static fields. It
 * validates them, shows a waiting notice and starts ParamUpdateThread, which calls runParamUpdate
 * on that worker thread. runParamUpdate sends one request over SmsSession and parses the reply
 * with AccountState. It then copies the parsed values into the distributor, reloads the
 * activation, settings and home screens, saves the registry and posts a result Runnable to
 * UiDispatcher. Those Runnables read the distributor back through getDistributor, so they depend
 * on the static fields set by the latest startParamUpdate.
 */
package unnamed;

import abbn.j2me.trsms.MainApp;

public final class ParamUpdater {
    /**
     * Set by startParamUpdate and read by runParamUpdate on the worker thread.
     */
    private static int port;
    private static String response;
    private static String ipAddress;
    private static int operatorCode;
    private static int pinCode;
    private static Distributor distributor;
    
    public static void startParamUpdate() {
        port = (ParamUpdater.distributor = DistributorRegistry.getCurrent()).getPort();
        ipAddress = ParamUpdater.distributor.getIpAddress();
        pinCode = ParamUpdater.distributor.getPinCode();
        operatorCode = AppConfig.operatorCode;

        // The address checked here is AppConfig.distributorIp, the one the distributor's ipAddress
        // below comes from.
        if(!Distributor.isValidIp(AppConfig.distributorIp)){
			UserSession.showMessage("Distributeur",
				(ParamUpdater.distributor.number + 1) + " : Net IP invalide\n V\u00e9rifier les param\u00e8tres de Distributeur.",
					5);
			return;
		}
		if(!Distributor.isValidPort(port)){
			UserSession.showMessage("Distributeur",
				(ParamUpdater.distributor.number + 1) + " : Net Port invalide\n V\u00e9rifier les param\u00e8tres de Distributeur.",
					5);
			return;
		}
        // A PIN of 0 stops the update before any connection is made.
        if(pinCode == 0){
            UserSession.showMessage("Distributeur",
					"( " + (ParamUpdater.distributor.number + 1) + " ) : Code PIN invalide\n Consulter votre solde.",
						5);
			return;
		}
        // The notice is shown before the thread starts, so result messages posted by the thread
        // come after it.
        Thread thread = new ParamUpdateThread();
		UserSession.showNotice("MAJ Param\u00e8tres",
			"Connexion en cours (" + (ParamUpdater.distributor.number + 1) + ")\n Veuillez patienter",
				4);
		thread.start();
    }
    
    private static void notifyConnectionFailure() {
		UiDispatcher.getInstance().post(new ConnectionFailure());
    }
    
    static void runParamUpdate()  {
		try {
            SmsSession.connect(ParamUpdater.ipAddress, ParamUpdater.port);
			// Request: length prefix, command 52, operator code and PIN
			String cmd = "52" + Distributor.formatCode(operatorCode) + "*" + pinCode;
			// The value passed to encodeLength is the command length plus 2; a 10-character
			// command gives encodeLength(12).
			String msgToSend = Distributor.encodeLength(cmd.length() + 2) + cmd;
			boolean paramUpdateResult = SmsSession.send(msgToSend);
            if (!paramUpdateResult) {
                SmsSession.close();
                notifyConnectionFailure();
                return;
            }
            ParamUpdater.response = SmsSession.receive(2);
			// One trailing "\n" is removed first and then one "\r", so "abc\r\n" becomes "abc".
			if(response.endsWith("\n")) ParamUpdater.response = response.substring(0, response.length() - 1);
			if(response.endsWith("\r")) ParamUpdater.response = response.substring(0, response.length() - 1);
            // An empty reply reports EmptyReplyFailure and is never parsed.
            if (ParamUpdater.response.equals("")) {
                SmsSession.close();
				UiDispatcher.getInstance().post(new EmptyReplyFailure());
				return;
            }
			// Only a reply that AccountState.parse accepts changes the distributor. The screens
			// reload and the registry is saved before success is posted.
			if(AccountState.parse(ParamUpdater.response)){
				ParamUpdater.distributor.update(AccountState.commandNames, AccountState.option1Labels, AccountState.option2Labels, AccountState.option3Labels,
					AccountState.slotCounts, AccountState.presets, AccountState.optionFlags, AccountState.f_Fee, AccountState.f_Bd5);
				
				ParamUpdater.distributor.update(AccountState.field15, AccountState.field16, AccountState.field17, AccountState.field18,
					AccountState.field19, AccountState.f_Bd1, AccountState.f_Balance, AccountState.f_DistributorBalance, AccountState.f_Rom033,
					AccountState.field21, AccountState.f_Bd2, AccountState.f_Rom151, AccountState.field22, AccountState.f_Elec,
					AccountState.f_Water);
				ParamUpdater.distributor.setStatus(AccountState.status);
				AppConfig.setLastUpdate(System.currentTimeMillis());
				MainApp.getInstance().getActivationForm().loadSettings();
				MainApp.getInstance().getSettingsForm().loadFields();
				MainApp.getInstance().getHomeScreen().refresh(ParamUpdater.distributor);
				DistributorRegistry.save();
					
				UiDispatcher.getInstance().post(new ParamsUpToDate());
			} else {
				SmsSession.close();
				UiDispatcher.getInstance().post(new ParamUpdateFailure());
			}
            SmsSession.close();
        }
        catch (Exception ex) {
			SmsSession.close();
            notifyConnectionFailure();
        }
    }
    
    /**
     * Null until startParamUpdate has run at least once.
     */
    static Distributor getDistributor() {
        return ParamUpdater.distributor;
    }
}
