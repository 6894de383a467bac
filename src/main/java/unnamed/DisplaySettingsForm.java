/*
 * Edits display and behaviour options held in static AppConfig fields. loadFromConfig copies them
 * into a two-column grid of checkboxes, a sound choice and text fields, and the save command
 * copies them back. Changing the client count, distributor count or history length asks for
 * confirmation first; the counts go to the registries and the home screen lists are refreshed.
 * Save then persists and navigates back. Cancel only navigates back, so unsaved widget edits
 * remain until the next loadFromConfig.
 */
package unnamed;

import abbn.j2me.trsms.MainApp;

public final class DisplaySettingsForm extends TitledForm
	implements CommandHandler
{

	public DisplaySettingsForm(MainApp main)
	{
		super("Affichage");
		setLayout(new GridLayout(2));
		app = main;
		// The six sound options correspond to indices 0 to 5, starting from AppConfig.soundIndex.
		// No key listener is needed, so null is passed.
		soundChoice = new ChoiceGroupPanel("Signal. Sonores", new String[] {
			"D\351sact", "Son", "Ar-F", "Ar-M", "Fr-F", "Fr-M"
		}, AppConfig.soundIndex, null);
		append(soundChoice);
		animationToggle = new CheckBox("Animation fen\352tres");
		append(animationToggle);
		autoCompleteToggle = new CheckBox("Compl\351tude Auto");
		append(autoCompleteToggle);
		clientsToggle = new CheckBox("Aff Clients");
		append(clientsToggle);
		botArgsToggle = new CheckBox("Aff Bot. Arg.");
		append(botArgsToggle);
		distributorsToggle = new CheckBox("Aff Distributeurs");
		append(distributorsToggle);
		commandsToggle = new CheckBox("Aff CMD F1, F2 ...");
		append(commandsToggle);
		netSmsToggle = new CheckBox("Aff NET ou SMS");
		append(netSmsToggle);
		creditTransferToggle = new CheckBox("Aff Cr\351dits Transf\351r\351");
		append(creditTransferToggle);
		balanceTransferToggle = new CheckBox("Aff Soldes Transf\351r\351");
		append(balanceTransferToggle);
		totalCashToggle = new CheckBox("Aff Total Caisse");
		append(totalCashToggle);
		totalDebtToggle = new CheckBox("Aff Total Dette");
		append(totalDebtToggle);
		operationCountToggle = new CheckBox("Aff Nombre Op\351rations");
		append(operationCountToggle);
		chargeToggle = new CheckBox("Aff Charge Opr");
		append(chargeToggle);
		confirmTransferToggle = new CheckBox("Confirmer le Transfert");
		append(confirmTransferToggle);
		confirmPaymentToggle = new CheckBox("Confirmer le paiement");
		append(confirmPaymentToggle);
		maxClientsField = new TextFieldItem("Max Client : ", "Max Clients", "9", 6, 0, true);
		append(maxClientsField);
		maxDistributorsField = new TextFieldItem("Max Distrb : ", "Max Distrbs", "3", 6, 0, true);
		append(maxDistributorsField);
		maxHistoryField = new TextFieldItem("Max Histor : ", "Max Histor", "3", 6, 0, true);
		append(maxHistoryField);
		exportBeforeDeleteToggle = new CheckBox("Exporter avant de sup.");
		append(exportBeforeDeleteToggle);
		exportPathField = new TextFieldItem("R\351pertoire : ", "d'exportation", "E:\\", 16, 2, true);
		append(exportPathField);
		saveCommand = new ButtonItem("Sauvegarder");
		addCommand(saveCommand);
		cancelCommand = new ButtonItem("Annuler");
		addCommand(cancelCommand);
		setCommandHandler(this);
		// Save is the default command.
		setDefaultCommand(saveCommand);
	}

	/**
	 * Copies each stored setting into its widget, so it should run before the form is shown. An
	 * exception ends the copy early, and any widgets after the failing one keep their previous
	 * values.
	 */
	public final void loadFromConfig()
	{
		try
		{
			soundChoice.setSelectedIndex(AppConfig.soundIndex);
			animationToggle.setValue(AppConfig.animationEnabled);
			autoCompleteToggle.setValue(AppConfig.autoCompleteEnabled);
			clientsToggle.setValue(AppConfig.clientsEnabled);
			botArgsToggle.setValue(AppConfig.botArgsEnabled);
			distributorsToggle.setValue(AppConfig.distributorsEnabled);
			commandsToggle.setValue(AppConfig.commandsEnabled);
			netSmsToggle.setValue(AppConfig.netOrSmsEnabled);
			creditTransferToggle.setValue(AppConfig.creditTransferEnabled);
			balanceTransferToggle.setValue(AppConfig.balanceTransferEnabled);
			totalCashToggle.setValue(AppConfig.totalCashEnabled);
			totalDebtToggle.setValue(AppConfig.totalDebtEnabled);
			operationCountToggle.setValue(AppConfig.operationCountEnabled);
			chargeToggle.setValue(AppConfig.chargeEnabled);
			confirmTransferToggle.setValue(AppConfig.confirmTransferEnabled);
			confirmPaymentToggle.setValue(AppConfig.confirmPaymentEnabled);
			exportBeforeDeleteToggle.setValue(AppConfig.exportBeforeDeleteEnabled);
			exportPathField.setText(AppConfig.exportPath);
			maxClientsField.setIntValue(AppConfig.maxClients);
			maxDistributorsField.setIntValue(AppConfig.maxDistributors);
			maxHistoryField.setIntValue(AppConfig.maxHistoryDays);
			return;
		}
		catch(Exception e)
		{
			return;
		}
	}

	public final void handleCommand(CommandEvent commandevent)
	{
		try
		{
			ButtonItem button;
			// Events without a command are ignored.
			if((button = commandevent.getCommand()) == null)
				return;
			if(button == saveCommand)
			{
				// The index is narrowed to a byte before the range check. A value above 5 becomes
				// 1 and a negative one becomes 0, so AppConfig.soundIndex always names one of the
				// six options.
				if((AppConfig.soundIndex = (byte)soundChoice.getSelectedIndex()) > 5)
					AppConfig.soundIndex = 1;
				else
				if(AppConfig.soundIndex < 0)
					AppConfig.soundIndex = 0;
				AppConfig.animationEnabled = animationToggle.getValue();
				AppConfig.autoCompleteEnabled = autoCompleteToggle.getValue();
				AppConfig.clientsEnabled = clientsToggle.getValue();
				AppConfig.botArgsEnabled = botArgsToggle.getValue();
				AppConfig.distributorsEnabled = distributorsToggle.getValue();
				AppConfig.commandsEnabled = commandsToggle.getValue();
				AppConfig.netOrSmsEnabled = netSmsToggle.getValue();
				AppConfig.creditTransferEnabled = creditTransferToggle.getValue();
				AppConfig.balanceTransferEnabled = balanceTransferToggle.getValue();
				AppConfig.totalCashEnabled = totalCashToggle.getValue();
				AppConfig.totalDebtEnabled = totalDebtToggle.getValue();
				AppConfig.operationCountEnabled = operationCountToggle.getValue();
				AppConfig.chargeEnabled = chargeToggle.getValue();
				AppConfig.confirmTransferEnabled = confirmTransferToggle.getValue();
				AppConfig.confirmPaymentEnabled = confirmPaymentToggle.getValue();
				AppConfig.exportBeforeDeleteEnabled = exportBeforeDeleteToggle.getValue();
				AppConfig.exportPath = exportPathField.getText();
				// The new count applies only when it differs and the user confirms. Declining
				// leaves the registry unchanged, and the rest of the settings are still saved.
				int i = maxClientsField.getIntValue();
				if(AppConfig.maxClients != i)
					if(UserSession.confirm("Confirmation", "Vous voulez Modifier le Nombre de Clients ?", 60))
					{
						ClientRegistry.setCount(i);
						// If the current client index no longer fits, selection resets to the
						// first client. For example, index 7 with a new count of 5 resets to 0.
						if(ClientRegistry.getIndex() >= i)
							ClientRegistry.setIndex(0);
						app.getHomeScreen().setClients(ClientRegistry.getList());
					}
				i = maxDistributorsField.getIntValue();
				if(AppConfig.maxDistributors != i)
					if(UserSession.confirm("Confirmation", "Vous voulez Modifier le Nombre de Distributeurs ?", 60))
					{
						DistributorRegistry.setCount(i);
						// The same rule applies to distributors, comparing the current distributor
						// number with the new count.
						if(DistributorRegistry.getCurrentNumber() >= i)
							DistributorRegistry.setIndex(0);
						app.getHomeScreen().setDistributors(DistributorRegistry.getList());
					}
				// History length is clamped to 3..400 before comparison, so 1 becomes 3 and 999
				// becomes 400.
				if((i = maxHistoryField.getIntValue()) > 400)
					i = 400;
				if(i < 3)
					i = 3;
				if(AppConfig.maxHistoryDays != i)
					if(UserSession.confirm("Confirmation", "Vous voulez Modifier le Nombre de jours d'historique ?", 60))
						AppConfig.maxHistoryDays = i;
				// Persisting happens after every field is written, so a declined confirmation does
				// not stop the save.
				AppConfig.persist();
				app.goBack();
			}
			if(button == cancelCommand)
				app.goBack();
			return;
		}
		catch(Exception e)
		{
			// A failure stops the save and is shown: values already written to AppConfig stay in
			// memory but are not persisted.
			UserSession.showMessage("Info", "\311chec d\u2019enregistrement des param\350tres !", 5);
			return;
		}
	}

	/**
	 * The main application, used to navigate back and to reach the home screen.
	 */
	private MainApp app;
	private ChoiceGroupPanel soundChoice;
	private CheckBox animationToggle;
	private CheckBox autoCompleteToggle;
	private CheckBox clientsToggle;
	private CheckBox botArgsToggle;
	private CheckBox distributorsToggle;
	private CheckBox commandsToggle;
	private CheckBox netSmsToggle;
	private CheckBox creditTransferToggle;
	private CheckBox balanceTransferToggle;
	private CheckBox totalCashToggle;
	private CheckBox totalDebtToggle;
	private CheckBox operationCountToggle;
	private CheckBox chargeToggle;
	private CheckBox confirmPaymentToggle;
	private CheckBox confirmTransferToggle;
	private CheckBox exportBeforeDeleteToggle;
	private TextFieldItem exportPathField;
	private TextFieldItem maxClientsField;
	private TextFieldItem maxDistributorsField;
	private TextFieldItem maxHistoryField;
	private ButtonItem saveCommand;
	private ButtonItem cancelCommand;
}
