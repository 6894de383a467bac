/*
 * Edits account and network settings kept in static AppConfig fields. loadFields copies AppConfig
 * into the widgets, and saveFields writes them back, persists and publishes them. The mode rules
 * enable fields from the user mode (0 simple, 1 normal, 2 expert), the net/SMS transport and the
 * IP mode. handleCommand receives both choice changes (as ChoiceField events) and button presses.
 * The IP update starts ServerCheckThread, which posts IpUpToDateTask through UiDispatcher; that
 * task reaches this form's fields through the static accessors.
 */
package unnamed;

import abbn.j2me.trsms.MainApp;

public final class SettingsForm extends TitledForm
		implements CommandHandler {
	private MainApp app;

	public SettingsForm(MainApp main) {
		super("Param\350tres");
		setLayout(new GridLayout(2));
		app = main;
		myNumberField = new TextFieldItem("Mon Num\351ro : ", "Mon Num\351ro", "0", 10, 5, true);
		append(myNumberField);
		pinField = new TextFieldItem("Code : ", "Code PIN", "0000", 8, 4, true);
		append(pinField);
		// The lock widget receives the stored lock value and flag at construction; loadFields
		// reapplies both each time it runs.
		lockCheckbox = new LockField("Verrouillage", AppConfig.lockValue, this, AppConfig.lockEnabled, "Verrouillage",
				8, 4, true);
		append(lockCheckbox);
		distributorKeyField = new TextFieldItem("Cl\351 Dist: ", "Cl\351 Distribureur", "", 128, 2, true);
		append(distributorKeyField);
		// The option order matters because AppConfig.userMode is used directly as this selector's
		// index and is stored back from it.
		modeChoice = new ChoiceSelector(new String[] {
				"Mode Simple", "Mode Normal", "Mode Expert"
		}, this);
		modeChoice.setSelectedIndex(0);
		append(modeChoice);
		netTransportChoice = new ChoiceSelector(new String[] {
				"Transfert Net", "Transfert SMS"
		}, this);
		netTransportChoice.setSelectedIndex(0);
		append(netTransportChoice);
		ipModeChoice = new ChoiceSelector(new String[] {
				"IP FIX", "IP Dynamique", "SERVEUR 3G"
		}, this);
		ipModeChoice.setSelectedIndex(0);
		append(ipModeChoice);
		netIpField = new TextFieldItem("Net IP : ", "dyn-host.example", "192.168.1.2", 20, 2, true);
		append(netIpField);
		netServerField = new ServerField("Net Srv : ", "Net Server", "www.net-server.example", 20, 2, true);
		append(netServerField);
		// The server field is given the default server list as its options.
		netServerField.setOptions(ServerList.defaults);
		netDistributorIdField = new TextFieldItem("Net Dis ID : ", "Net Distribureur", "Distrib", 12, 0, true);
		append(netDistributorIdField);
		netPasswordField = new TextFieldItem("Net Pas : ", "Net Password", "", 8, 4, true);
		append(netPasswordField);
		wapConnectToggle = new CheckBox("Connexion WAP");
		append(wapConnectToggle);
		autoIpUpdateToggle = new CheckBox("MAJ IP Aut");
		append(autoIpUpdateToggle);
		netDateField = new TextFieldItem("Net Date : ", "Date Dern. MAJ.", 10, 2, false);
		append(netDateField);
		okCommand = new ButtonItem("OK");
		addCommand(okCommand);
		cancelCommand = new ButtonItem("Annuler");
		addCommand(cancelCommand);
		updateIpCommand = new ButtonItem("MAJ IP");
		addCommand(updateIpCommand);
		exportCommand = new ButtonItem("Exporter");
		addCommand(exportCommand);
		importCommand = new ButtonItem("Importer");
		addCommand(importCommand);
		setCommandHandler(this);
		setDefaultCommand(okCommand);
	}

	/**
	 * Copies AppConfig into every field, rebuilds the export and import commands and reapplies the
	 * mode rules. Removing both commands before possibly adding them back keeps repeated loads
	 * from adding them twice. An exception ends the load without a message, and later fields keep
	 * their old contents.
	 */
	public final void loadFields() {
		try {
			myNumberField.setText(AppConfig.getMyNumber());
			pinField.setText(AppConfig.pin);
			lockCheckbox.setLocked(AppConfig.lockEnabled);
			lockCheckbox.setLockValue(AppConfig.lockValue);
			lockCheckbox.setMode(AppConfig.lockValue);
			distributorKeyField.setText(AppConfig.distributorKey);
			wapConnectToggle.setValue(AppConfig.wapConnect);
			autoIpUpdateToggle.setValue(AppConfig.autoIpUpdate);
			netTransportChoice.setSelectedIndex(AppConfig.netTransportMode());
			modeChoice.setSelectedIndex(AppConfig.userMode);
			// Export and import are offered only in expert mode.
			removeCommand(exportCommand);
			removeCommand(importCommand);
			if (AppConfig.userMode > 1) {
				addCommand(exportCommand);
				addCommand(importCommand);
			}
			ipModeChoice.setSelectedIndex(AppConfig.getIpModeIndex());
			netIpField.setText(AppConfig.distributorIp);
			netDistributorIdField.setText(DistributorRegistry.getCurrent().getNetId());
			netServerField.setText(AppConfig.netServer);
			netPasswordField.setText(AppConfig.netPassword);
			netDateField.setText(DateUtil.format(AppConfig.lastIpUpdateTime()));
			setTitle("Param\350tres");
			// The rules run after all values are loaded because they read the selector and toggle
			// states set just above.
			applyModeRules();
			revalidate();
			return;
		} catch (Exception e) {
			return;
		}
	}

	/**
	 * With net transport, the IP mode choice is enabled from normal mode up and the distributor
	 * key only in expert mode. The IP mode rules then run, since they depend on the same state.
	 */
	private void applyModeRules() {
		try {
			boolean isNetMode = netTransportChoice.getSelectedIndex() == 0;
			ipModeChoice.setEnabled(isNetMode & AppConfig.userMode > 0);
			distributorKeyField.setEnabled(isNetMode & AppConfig.userMode > 1);
			lockCheckbox.setMode(lockCheckbox.getLockValue());
			applyIpModeRules();
			return;
		} catch (Exception exception) {
			return;
		}
	}

	/**
	 * Enables each network field from transport, user mode and IP mode. For example, with net
	 * transport, expert mode, IP mode 0 and auto update off, only the IP field, WAP and auto
	 * update are enabled. Switching to IP mode 2 disables the IP field and WAP and enables server,
	 * ID, password and date.
	 */
	private void applyIpModeRules() {
		try {
			lockCheckbox.setMode(lockCheckbox.getLockValue());
			int ipModeIndex = ipModeChoice.getSelectedIndex();
			boolean isNetMode = netTransportChoice.getSelectedIndex() == 0;
			boolean autoIpEnabled = autoIpUpdateToggle.getValue();
			netServerField.setActive(isNetMode & AppConfig.userMode > 1 & ((ipModeIndex != 0) | autoIpEnabled));
			netIpField.setEnabled(isNetMode & AppConfig.userMode > 0 & ipModeIndex != 2);
			netDistributorIdField.setEnabled(isNetMode & AppConfig.userMode > 0 & ((ipModeIndex != 0) | autoIpEnabled));
			netPasswordField.setEnabled(isNetMode & AppConfig.userMode > 1 & ((ipModeIndex != 0) | autoIpEnabled));
			netDateField.setEnabled(isNetMode & AppConfig.userMode > 1 & ipModeIndex != 0);
			wapConnectToggle.setEnabled(isNetMode & AppConfig.userMode > 1 & ipModeIndex != 2);
			autoIpUpdateToggle.setEnabled(isNetMode & AppConfig.userMode > 1);
			// The MAJ IP command is removed and then re-added only for net transport, so it
			// appears at most once. Separate try blocks let the add still run if the removal
			// throws.
			try {
				removeCommand(updateIpCommand);
			} catch (Exception exception) {
			}
			try {
				if (isNetMode)
					addCommand(updateIpCommand);
			} catch (Exception exception1) {
			}
			return;
		} catch (Exception exception2) {
			return;
		}
	}

	/**
	 * Item events are told apart from button commands by the source type. A ChoiceField source is
	 * offered to each selector in turn, and the first one that accepts it applies its rules.
	 */
	public final void handleCommand(CommandEvent commandevent) {
		try {
			lockCheckbox.setMode(lockCheckbox.getLockValue());
			Object sourceItem;
			if ((sourceItem = commandevent.getSourceItem()) instanceof ChoiceField) {
				if (modeChoice.handleEvent(sourceItem)) {
					try {
						byte selectedIndex = (byte) modeChoice.getSelectedIndex();
						// Selecting simple mode (index 0) needs confirmation, and the dialog
						// explains the transfer that turns it off. Declining restores the selector
						// to the stored mode, so AppConfig.userMode changes only on acceptance or
						// for higher modes.
						if (selectedIndex <= 0 && !UserSession.confirm("Attention",
								"Vous voulez activer le Mode simple ?\nPour le d\351sactiver : \nfaire une op\351ration de transfert\nNum\351ro=0 \nCr\351dit=Votre Code",
								60)) {
							modeChoice.setSelectedIndex(AppConfig.userMode);
						} else {
							AppConfig.userMode = selectedIndex;
							removeCommand(exportCommand);
							removeCommand(importCommand);
							if (AppConfig.userMode > 1) {
								addCommand(exportCommand);
								addCommand(importCommand);
							}
							applyModeRules();
							revalidate();
						}
					} catch (Exception exception) {
					}
				} else if (netTransportChoice.handleEvent(sourceItem)) {
					applyModeRules();
					revalidate();
				} else if (ipModeChoice.handleEvent(sourceItem)) {
					applyIpModeRules();
					revalidate();
				}
				return;
			}
			ButtonItem sourceButton;
			if ((sourceButton = commandevent.getCommand()) == null)
				return;
			if (sourceButton == okCommand) {
				saveFields();
				// The fields are reloaded after saving, so the form shows what AppConfig now holds
				// before navigating back.
				loadFields();
				app.goBack();
			} else if (sourceButton == updateIpCommand) {
				saveFields();
				try {
					// Nothing happens unless IpStatus reports ready.
					if (IpStatus.isReady()) {
						long elapsedTime = System.currentTimeMillis() - AppConfig.lastIpUpdateTime();
						// updated less than 30 s ago: only show the current address
						if (elapsedTime < 30000L) {
							IpUpToDateNotice noticeTask = new IpUpToDateNotice();
							UiDispatcher.getInstance().post(noticeTask);
						} else {
							// The check flags are set before the thread starts, so they are
							// already in their running state when run begins.
							IpStatus.serverCheckDone = false;
							IpStatus.serverCheckRunning = true;
							Thread serverCheckThread = new ServerCheckThread(this);
							UserSession.showNotice("MAJ IP", "Interrogation du Serveur en cours,\n Veuillez patienter", 4);
							serverCheckThread.start();
						}
					}
				} catch (Exception exception1) {
				}
			} else if (sourceButton == cancelCommand) {
				// Cancel drops unsaved edits by reloading the stored values before leaving.
				loadFields();
				app.goBack();
			} else if (sourceButton == exportCommand) {
				BusyIndicator.show();
				String configFilePath;
				// saveConfig returns the written path; an empty path is treated as failure and
				// shown as a message.
				if ((configFilePath = AppConfig.saveConfig()).length() <= 0) {
					UserSession.showMessage("Info", "\311chec d\u2019enregistrement des param\350tres !", 5);
					return;
				}
				UserSession.showMessage("Info",
						(new StringBuffer()).append("Les param\350tres sont enregistr\351s sous : ")
								.append(configFilePath).toString(),
						4);
			} else if (sourceButton == importCommand) {
				// Import only opens and shows the file browser with these arguments; this form
				// does not read the file itself.
				app.getFileBrowser().open(2, "Cfg");
				app.showFileBrowser();
			}
			return;
		} catch (Exception exception2) {
			return;
		}
	}

	/**
	 * Writes every field to AppConfig, marks it configured, then persists, publishes and syncs, in
	 * that order.
	 */
	private void saveFields() {
		try {
			AppConfig.distributorKey = distributorKeyField.getText();
			boolean isNetMode = netTransportChoice.getSelectedIndex() == 0;
			// A fixed IP mode (0) stamps the update time as now; other modes keep the last update
			// time.
			byte ipMode = (byte) ipModeChoice.getSelectedIndex();
			String netServer = netServerField.getText();
			String netDistributorId = netDistributorIdField.getText();
			String netPassword = netPasswordField.getText();
			AppConfig.setNetSettings(myNumberField.getIntValue(), pinField.getText(), netServer, netDistributorId,
					netPassword, isNetMode, (byte) modeChoice.getSelectedIndex(), wapConnectToggle.getValue());
			AppConfig.autoIpUpdate = autoIpUpdateToggle.getValue();
			AppConfig.lockEnabled = lockCheckbox.isLocked();
			AppConfig.lockValue = lockCheckbox.getLockValue();
			String distributorIp = netIpField.getText();
			if (ipMode == 0)
				AppConfig.setIpSettings(ipMode, distributorIp, System.currentTimeMillis());
			else
				AppConfig.setIpSettings(ipMode, distributorIp, AppConfig.lastIpUpdateTime());
			AppConfig.configured = true;
			AppConfig.persist();
			AppConfig.publish();
			AppConfig.syncState();
			return;
		} catch (Exception exception) {
			// The failure is shown and passed on, so OK and MAJ IP stop on this form with the
			// entries kept.
			UserSession.showMessage("Info", "\311chec d\u2019enregistrement des param\350tres !", 5);
			throw exception;
		}
	}

	/**
	 * Called from ServerCheckThread after a successful check. It posts IpUpToDateTask so the
	 * fields are changed through the UI dispatcher rather than on the worker thread.
	 */
	static void postIpUpdate(SettingsForm window) {
		IpUpToDateTask task = new IpUpToDateTask(window);
		UiDispatcher.getInstance().post(task);
	}

	/**
	 * These static accessors give the helper tasks access to the private fields.
	 */
	static TextFieldItem getNetIpField(SettingsForm f) {
		return f.netIpField;
	}

	static TextFieldItem getNetDateField(SettingsForm f) {
		return f.netDateField;
	}

	static ChoiceSelector getIpModeChoice(SettingsForm f) {
		return f.ipModeChoice;
	}

	private TextFieldItem myNumberField;
	private TextFieldItem pinField;
	private LockField lockCheckbox;
	private TextFieldItem distributorKeyField;
	private ChoiceSelector modeChoice;
	private CheckBox autoIpUpdateToggle;
	private ChoiceSelector netTransportChoice;
	private ChoiceSelector ipModeChoice;
	private TextFieldItem netIpField;
	private ServerField netServerField;
	private TextFieldItem netDistributorIdField;
	private TextFieldItem netPasswordField;
	private TextFieldItem netDateField;
	private CheckBox wapConnectToggle;
	private ButtonItem okCommand;
	private ButtonItem cancelCommand;
	private ButtonItem updateIpCommand;
	private ButtonItem exportCommand;
	private ButtonItem importCommand;
}
