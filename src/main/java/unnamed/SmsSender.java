package unnamed;

/** Sends a text to the current distributor and shows its answer. */
public final class SmsSender {
	/** Command code of a text, sent like the parameter request (52): code, operator code, PIN. */
	static final String SEND_TEXT = "53";

	public static void send(String text) {
		Distributor distributor = DistributorRegistry.getCurrent();
		try {
			SmsSession.connect(distributor.getIpAddress(), distributor.getPort());
			String command = SEND_TEXT + Distributor.formatCode(AppConfig.operatorCode) + "*" + distributor.getPinCode() + "*"
					+ text;
			String answer = SmsSession.send(Distributor.encodeLength(command.length() + 2) + command) ? SmsSession.receive(2)
					: "";
			SmsSession.close();
			if (answer.length() > 0) {
				UserSession.showMessage("Distributeur " + (distributor.number + 1), answer, 2);
			} else {
				UserSession.showMessage("Distributeur " + (distributor.number + 1), "Pas de r\u00e9ponse du Distributeur", 3);
			}
		} catch (Exception e) {
			SmsSession.close();
			UserSession.showMessage("Distributeur " + (distributor.number + 1),
					"Echec de Connexion au Distributeur : " + (distributor.number + 1), 3);
		}
	}
}
