/*
 * Builds the main form with a client choice, a distributor choice, a line giving the last
 * parameter update, and one command per job. A key on a choice's value pane copies that selection
 * into ClientRegistry or DistributorRegistry. handleCommand opens the matching form or starts the
 * job. The display and help forms are created on first use and then reused, while the settings and
 * activation forms come from the app.
 */
package unnamed;

import abbn.j2me.trsms.MainApp;

/**
 * The main screen: the clients and distributors choices (choosing a distributor makes it
 * current) and a command for each job.
 */
public final class HomeScreen extends TitledForm implements CommandHandler, KeyEventListener {
	private final MainApp app;
	private final ChoiceGroupPanel clientChoice;
	private final ChoiceGroupPanel distributorChoice;
	private final HeaderItem updateLine;
	private final ButtonItem activationCommand = new ButtonItem("Activation CMD");
	private final ButtonItem smsCommand = new ButtonItem("Activation SMS");
	private final ButtonItem paramCommand = new ButtonItem("MAJ Param\u00e8tres");
	private final ButtonItem balanceCommand = new ButtonItem("Solde");
	private final ButtonItem settingsCommand = new ButtonItem("Param\u00e8tres");
	private final ButtonItem displayCommand = new ButtonItem("Affichage");
	private final ButtonItem helpCommand = new ButtonItem("Aide");
	private final ButtonItem exitCommand = new ButtonItem("Quitter");
	/**
	 * Created on the first Affichage command and kept afterwards, and reloaded from the config
	 * each time it is shown.
	 */
	private DisplaySettingsForm displaySettingsForm;
	private HelpForm helpForm;

	public HomeScreen(MainApp app) {
		super("Activation SIM");
		setLayout(new GridLayout(2));
		this.app = app;
		// The form is passed as the listener so that handleKeyDown hears selection changes.
		append(clientChoice = new ChoiceGroupPanel("Client : ", ClientRegistry.getList(), ClientRegistry.getIndex(), this));
		append(distributorChoice = new ChoiceGroupPanel("Distributeur : ", DistributorRegistry.getList(),
				DistributorRegistry.getCurrentNumber(), this));
		append(updateLine = new HeaderItem(""));
		// refresh reads the registry and AppConfig rather than its argument, so this fills the
		// distributor choice and the update line.
		refresh(DistributorRegistry.getCurrent());
		addCommand(activationCommand);
		addCommand(smsCommand);
		addCommand(paramCommand);
		addCommand(balanceCommand);
		addCommand(settingsCommand);
		addCommand(displayCommand);
		addCommand(helpCommand);
		addCommand(exitCommand);
		setCommandHandler(this);
	}

	public void setClients(String[] names) {
		clientChoice.setChoices(names);
		revalidate();
	}

	public void setDistributors(String[] names) {
		distributorChoice.setChoices(names);
		// Selecting the registry's current number again keeps the choice in step after its names
		// were replaced.
		distributorChoice.setSelectedIndex(DistributorRegistry.getCurrentNumber());
		revalidate();
	}

	/** Shows the distributor as current, with the date of its last parameter update. */
	public void refresh(Distributor distributor) {
		setDistributors(DistributorRegistry.getList());
		// A lastUpdate of 0 reads as never, and any other value is formatted as a date.
		updateLine.setText(AppConfig.lastUpdate == 0 ? "MAJ Param\u00e8tres : jamais"
				: "MAJ Param\u00e8tres : " + DateUtil.format(AppConfig.lastUpdate));
	}

	public void handleKeyDown(int keyCode, int gameAction) {
		// Only a key on a choice's value pane changes its registry, and the distributor choice is
		// checked first.
		if (distributorChoice.isValuePane(getFocusArea())) {
			DistributorRegistry.setIndex(distributorChoice.getSelectedIndex());
		} else if (clientChoice.isValuePane(getFocusArea())) {
			ClientRegistry.setIndex(clientChoice.getSelectedIndex());
		}
	}

	public void handleCommand(CommandEvent event) {
		ButtonItem command = event.getCommand();
		if (command == activationCommand) {
			app.show(app.newActivationForm());
		} else if (command == smsCommand) {
			// A new SMS form is built each time, so its title uses the distributor that is current
			// now.
			app.show(new SmsActivationForm(app));
		} else if (command == paramCommand) {
			ParamUpdater.startParamUpdate();
		} else if (command == balanceCommand) {
			UiDispatcher.getInstance().post(new BalanceMessage());
		} else if (command == settingsCommand) {
			// The fields are reloaded before each show, so the form reflects the current config.
			app.getSettingsForm().loadFields();
			app.show(app.getSettingsForm());
		} else if (command == displayCommand) {
			if (displaySettingsForm == null) {
				displaySettingsForm = new DisplaySettingsForm(app);
			}
			displaySettingsForm.loadFromConfig();
			app.show(displaySettingsForm);
		} else if (command == helpCommand) {
			if (helpForm == null) {
				helpForm = new HelpForm(app);
			}
			app.show(helpForm);
		} else if (command == exitCommand) {
			app.exit();
		}
	}
}
