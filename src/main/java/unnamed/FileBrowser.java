/*
 * Fills an implicit List with the names of the files in the configured export folder that end in
 * the given extension. Selecting a name in import-settings mode loads that file into AppConfig and
 * returns to the settings form, while Back returns there without loading. open must run before the
 * list is used, because it records the mode and folder that a selection relies on.
 */
package unnamed;

import java.util.Enumeration;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import abbn.j2me.trsms.MainApp;

/** Lists the files of the export folder with one extension; choosing one imports it. */
public final class FileBrowser extends List implements CommandListener {
	/** The mode that imports a settings file into AppConfig. */
	public static final int IMPORT_SETTINGS = 2;
	private static final Command BACK = new Command("Retour", Command.BACK, 1);
	private final MainApp app;
	/**
	 * Set by open, and a selection only acts when it is IMPORT_SETTINGS.
	 */
	private int mode;
	private String folder;

	public FileBrowser(MainApp app) {
		super("Importer", List.IMPLICIT);
		this.app = app;
		addCommand(BACK);
		setCommandListener(this);
	}

	public void open(int browseMode, String extension) {
		mode = browseMode;
		folder = AppConfig.getExportUrl();
		// Clears the earlier entries so that reopening does not duplicate names.
		deleteAll();
		FileConnection connection = null;
		try {
			connection = (FileConnection) Connector.open(folder, Connector.READ);
			// Passing false leaves hidden files out, and the names come back relative to the
			// folder, so folder plus name is the full URL later.
			for (Enumeration files = connection.list("*." + extension, false); files.hasMoreElements();) {
				append((String) files.nextElement(), null);
			}
			connection.close();
		} catch (Exception e) {
			UserSession.showMessage("Importer", "R\u00e9pertoire illisible : " + AppConfig.exportPath, 3);
		}
	}

	public void commandAction(Command command, Displayable displayable) {
		// SELECT_COMMAND is the implicit List's select, and getSelectedIndex is -1 on an empty
		// list.
		if (command == SELECT_COMMAND && mode == IMPORT_SETTINGS && getSelectedIndex() >= 0) {
			if (AppConfig.loadConfig(folder + getString(getSelectedIndex()))) {
				// Reloads the form's fields from the newly loaded config before showing it.
				app.getSettingsForm().loadFields();
				app.show(app.getSettingsForm());
			} else {
				UserSession.showMessage("Importer", "\u00c9chec de lecture des param\u00e8tres !", 3);
			}
		} else if (command == BACK) {
			app.show(app.getSettingsForm());
		}
	}
}
