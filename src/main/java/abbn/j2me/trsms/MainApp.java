/*
 * Runs the MIDlet lifecycle. The first startApp call does the one-time setup: it starts the UI
 * dispatcher, loads settings and distributors from RMS, measures the screen width with a throwaway
 * TitledForm, shows the home screen and, when autoIpUpdate is set, starts an IpStatus thread. The
 * other screens are built on first request and cached by synchronized getters, and goBack always
 * returns to the cached home screen. exit runs destroyApp, which persists the settings, before
 * notifyDestroyed.
 */
package abbn.j2me.trsms;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import unnamed.ActivationForm;
import unnamed.AppConfig;
import unnamed.DistributorRegistry;
import unnamed.FileBrowser;
import unnamed.HomeScreen;
import unnamed.IpStatus;
import unnamed.SettingsForm;
import unnamed.TitledForm;
import unnamed.UiDispatcher;

/**
 * The program: loads the settings and distributors from RMS, shows the home screen and, with MAJ
 * IP Aut on, fetches the distributor address from the net server.
 */
public final class MainApp extends MIDlet implements AppController {
	/**
	 * Set by the constructor, so it is null until the platform has built the MIDlet.
	 */
	private static MainApp instance;
	private HomeScreen homeScreen;
	private ActivationForm activationForm;
	private SettingsForm settingsForm;
	private FileBrowser fileBrowser;

	public MainApp() {
		instance = this;
	}

	public static MainApp getInstance() {
		return instance;
	}

	protected void startApp() {
		// startApp runs again after a pause; an existing home screen means setup already happened,
		// so this guard stops RMS being reloaded and a second IpStatus thread being started.
		if (homeScreen != null) {
			return;
		}
		UiDispatcher.getInstance().start(Display.getDisplay(this));
		AppConfig.load();
		DistributorRegistry.load();
		// The loads come before the width probe and the home screen, so both are in place before
		// HomeScreen is built.
		AppConfig.screenWidth = new TitledForm(null).getWidth();
		homeScreen = new HomeScreen(this);
		show(homeScreen);
		if (AppConfig.autoIpUpdate) {
			// The flag is raised before the thread starts, so it is already true when start
			// returns.
			IpStatus.serverCheckRunning = true;
			new Thread(new IpStatus()).start();
		}
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
		AppConfig.persist();
	}

	public void exit() {
		destroyApp(true);
		notifyDestroyed();
	}

	public void show(Displayable screen) {
		Display.getDisplay(this).setCurrent(screen);
	}

	public void goBack() {
		show(homeScreen);
	}

	public HomeScreen getHomeScreen() {
		return homeScreen;
	}

	/** A new activation form for the current distributor. */
	public synchronized ActivationForm newActivationForm() {
		activationForm = new ActivationForm(this);
		activationForm.loadSettings();
		return activationForm;
	}

	public synchronized ActivationForm getActivationForm() {
		// Reuses the last form built; newActivationForm replaces it and reloads its settings.
		return activationForm != null ? activationForm : newActivationForm();
	}

	public synchronized SettingsForm getSettingsForm() {
		if (settingsForm == null) {
			settingsForm = new SettingsForm(this);
		}
		return settingsForm;
	}

	public synchronized FileBrowser getFileBrowser() {
		if (fileBrowser == null) {
			fileBrowser = new FileBrowser(this);
		}
		return fileBrowser;
	}

	public void showFileBrowser() {
		show(getFileBrowser());
	}
}
