/*
 * Lets the user build two star-and-hash codes from the current distributor's settings and send
 * them through SmsSender.send. Key presses on a field go through handleKeyDown and handleKeyUp to
 * buildFirstCode or buildSecondCode, which rewrite the matching preview text area. A change to the
 * command or to option1 first reloads the dependent choices from the distributor's SlotSettings.
 * handleCommand reacts to checkbox toggles by enabling or collapsing the dependent fields, and to
 * buttons by sending a preview or one combined checked message. The constructor fills the option
 * lists with fixed labels, and loadSettings later replaces them with the distributor's own labels.
 */
package unnamed;

import abbn.j2me.trsms.MainApp;

/**
 * Builds two codes from the fields and sends them with SmsSender.send. CMD 1 sends the first
 * code, CMD 2 the second, and CMD 12 both, checked.
 */
public final class ActivationForm extends TitledForm implements CommandHandler, FieldChangeListener, KeyEventListener {
	/**
	 * Used only for goBack, when Back or Cancel is pressed.
	 */
	private MainApp app;
	
	private CheckBox optionsGroup;
	private ChoiceGroupPanel commandChoice;
	private TextFieldItem numberField;
	private ChoiceGroupPanel option1Choice;
	private ChoiceGroupPanel option2Choice;
	private ChoiceGroupPanel option3Choice;
	private CheckBox pinField;
	private TextAreaItem sendField;
	private CheckBox activation2Toggle;
	private TextFieldItem numberField2;
	private TextFieldItem nameField;
	private TextFieldItem firstNameField;
	private ChoiceGroupPanel pieceChoice;
	private TextFieldItem pieceNumberField;
	private TextAreaItem sendField2;
	private ButtonItem backButton;
	private ButtonItem cancelButton;
	private ButtonItem cmd12Button;
	private ButtonItem cmd1Button;
	private ButtonItem cmd2Button;
	/**
	 * Reentrancy guards: while a key handler runs, a nested call to the same handler returns at
	 * once. Key-down and key-up each have their own flag.
	 */
	private boolean handlingKey;
	private boolean handlingKeyUp;
	
	public ActivationForm(final MainApp app) {
		// The title shows the current distributor's number plus one, so distributor 0 reads "CMD
		// 1".
		super("Activation CMD " + (DistributorRegistry.getCurrentNumber() + 1));
		this.optionsGroup = null;
		this.commandChoice = null;
		this.numberField = null;
		this.option1Choice = null;
		this.option2Choice = null;
		this.option3Choice = null;
		this.pinField = null;
		this.sendField = null;
		this.activation2Toggle = null;
		this.numberField2 = null;
		this.nameField = null;
		this.firstNameField = null;
		this.pieceChoice = null;
		this.pieceNumberField = null;
		this.sendField2 = null;
		this.handlingKey = false;
		this.handlingKeyUp = false;
		setLayout(new GridLayout(2));
		this.app = app;
		final Distributor current = DistributorRegistry.getCurrent();
		append(this.optionsGroup = new CheckBox("Options", this));
		final String[] array = new String[2];
		// The command names are the current distributor's first two option names; loadSettings
		// rebuilds this list from the same source.
		array[0] = new StringBuffer().append(current.getOptionName(0)).toString();
		array[1] = new StringBuffer().append(current.getOptionName(1)).toString();
		append(this.commandChoice = new ChoiceGroupPanel("1.Commande : ", array, 0, this));
		// The placeholder "123456789012" is also the initial text. buildFirstCode leaves it out of
		// the code, and CMD 12's checked code counts it as empty.
		append(this.numberField = new TextFieldItem("1.Num\u00e9ro : ", "123456789012", "123456789012", 15, 1, true));
		this.numberField.setChangeListener(this);
		// These fixed labels stay in place until loadSettings or refreshCommandFields loads the
		// distributor's labels for the selected command. Entry 0 is the "none" slot, and the code
		// builders add nothing for it.
		final String[] array2 = { "Des.", "Opt1", "Opt2", "Opt3", "Opt4", "Opt5" };
		append(this.option1Choice = new ChoiceGroupPanel("1.Option1 (SIM) : ", array2, 0, this));
		final String[] array3 = { "Des.", "2G", "3G", "4G", "Opt4", "Opt5" };
		append(this.option2Choice = new ChoiceGroupPanel("1.Option2 (2G/3G/4G) : ", array3, 0, this));
		final String[] array4 = { "Des.", "Opt1", "Opt2", "Opt3", "Opt4", "Opt5" };
		append(this.option3Choice = new ChoiceGroupPanel("1.Option3 (...) : ", array4, 0, this));
		append(this.pinField = new CheckBox("1.Code PIN", this));
		append(this.sendField = new TextAreaItem("1.A Envoyer : ", "123456789012", "*111*1#", 120, 2, true));
		append(this.activation2Toggle = new CheckBox("Acivation 2E2", this));
		// The initial text here is not the placeholder, and buildSecondCode has no placeholder
		// exclusion, so an untouched field still goes into the second code.
		append(this.numberField2 = new TextFieldItem("2.Num\u00e9ro : ", "123456789012", "0500000000", 10, 1, true));
		this.numberField2.setChangeListener(this);
		append(this.nameField = new TextFieldItem("2.Nom : ", "Nom", "Nom", 24, 2, true));
		this.nameField.setChangeListener(this);
		append(this.firstNameField = new TextFieldItem("2.Prenom : ", "Prenom", "Prenom", 24, 2, true));
		this.firstNameField.setChangeListener(this);
		final String[] array5 = { "Des.", "1.CIN", "2.PC" };
		append(this.pieceChoice = new ChoiceGroupPanel("2.Pi\u00e8ce (CIN/PC) : ", array5, 0, this));
		append(this.pieceNumberField = new TextFieldItem("2.P.Num\u00e8ro : ", "123456", "123456", 8, 1, true));
		this.pieceNumberField.setChangeListener(this);
		append(this.sendField2 = new TextAreaItem("2.A Envoyer : ", "123456789012", "*111*1#", 120, 2, true));
		// CMD 2 and CMD 12 are later removed or added again, depending on whether the selected
		// command has slots.
		addCommand(this.backButton = new ButtonItem("Retour"));
		addCommand(this.cancelButton = new ButtonItem("Annuler"));
		addCommand(this.cmd1Button = new ButtonItem("CMD 1"));
		addCommand(this.cmd2Button = new ButtonItem("CMD 2"));
		addCommand(this.cmd12Button = new ButtonItem("CMD 12"));
		setCommandHandler(this);
		setBackCommand(this.backButton);
	}
	
	/**
	 * Reloads everything from the current distributor: the command names, the three option lists
	 * for the selected command, the options checkbox from that command's SlotSettings, and the
	 * second-code toggle. The toggle is checked only when the command has at least one slot.
	 */
	public final void loadSettings() {
		try {
			final Distributor current;
			final String[] array;
			final SlotSettings slotSettings;
			final int index;
			final boolean b;
			final String[] array2;
			final String[] array3;
			final String[] array4;
			current = DistributorRegistry.getCurrent();
			array = new String[2];
			array[0] = new StringBuffer().append(current.getOptionName(0)).toString();
			array[1] = new StringBuffer().append(current.getOptionName(1)).toString();
			this.commandChoice.setChoices(array);
			index = this.commandChoice.getSelectedIndex();
			array2 = current.getOptionLabels(index, 1);
			this.option1Choice.setChoices(array2);
			array3 = current.getOptionLabels(index, 2);
			this.option2Choice.setChoices(array3);
			array4 = current.getOptionLabels(index, 3);
			this.option3Choice.setChoices(array4);
			slotSettings = current.getSlotSettings(index);
			this.optionsGroup.setValue(slotSettings.optionsEnabled);
			b = (current.getSlotCount(index) > 0);
			this.activation2Toggle.setValue(b);
			// updateSecondFormEnablement below repeats this add or remove, based on the toggle
			// value just set.
			if (!b) {
				removeCommand(this.cmd2Button);
				removeCommand(this.cmd12Button);
			}
			else {
				addCommand(this.cmd2Button);
				addCommand(this.cmd12Button);
			}
			updateFirstFormEnablement();
			updateSecondFormEnablement();
			revalidate();
		}
		catch (Exception ex) {}
	}
	
	/**
	 * Runs when the command choice has focus during a key event. Unlike loadSettings, it leaves
	 * the command names and the options checkbox alone. It updates the second-code fields only
	 * when the slot-derived toggle value actually changes.
	 */
	private void refreshCommandFields() {
		try {
			final Distributor current;
			final int index;
			final String[] labels;
			final String[] labels2;
			final String[] labels3;
			current = DistributorRegistry.getCurrent();
			index = this.commandChoice.getSelectedIndex();
			labels = current.getOptionLabels(index, 1);
			this.option1Choice.setChoices(labels);
			labels2 = current.getOptionLabels(index, 2);
			this.option2Choice.setChoices(labels2);
			labels3 = current.getOptionLabels(index, 3);
			this.option3Choice.setChoices(labels3);
			final boolean b = current.getSlotCount(index) > 0;
			final boolean checked = this.activation2Toggle.getValue();
			this.activation2Toggle.setValue(b);
			if (b != checked) {
				updateSecondFormEnablement();
			}
			updateFirstFormEnablement();
			revalidate();
		}
		catch (Exception ex) {}
	}
	
	/**
	 * Applies the preset for the selected option1 entry: entry i maps to preset n = i − 1 in the
	 * command's SlotSettings. For example, option1 index 3 gives n = 2, which selects option2 from
	 * choice1Indexes[2], option3 from choice2Indexes[2], and the PIN from pinRequired[2].
	 */
	private void loadCommandOption() {
		try {
			final int selectedIndex;
			final SlotSettings slotSettings;
			int n;
			slotSettings = DistributorRegistry.getCurrent().getSlotSettings(this.commandChoice.getSelectedIndex());
			selectedIndex = this.option1Choice.getSelectedIndex();
			n = selectedIndex - 1;
			// Index 0 gives n = −1, and an index at or past maxes[0] has no preset. In both cases
			// options 2 and 3, the PIN and option1 itself are reset to 0.
			if (n < 0 || n >= slotSettings.maxes[0]) {
				this.option2Choice.setSelectedIndex(0);
				this.option3Choice.setSelectedIndex(0);
				this.pinField.setValue(false);
				this.option1Choice.setSelectedIndex(0);
			}
			else {
				// A negative preset index means no preset, so entry 0 is selected.
				if (slotSettings.choice1Indexes[n] >= 0) {
					this.option2Choice.setSelectedIndex(slotSettings.choice1Indexes[n]);
				}
				else {
					this.option2Choice.setSelectedIndex(0);
				}
				if (slotSettings.choice2Indexes[n] >= 0) {
					this.option3Choice.setSelectedIndex(slotSettings.choice2Indexes[n]);
				}
				else {
					this.option3Choice.setSelectedIndex(0);
				}
				this.pinField.setValue(slotSettings.pinRequired[n]);
			}
			updateFirstFormEnablement();
			revalidate();
		}
		catch (Exception ex) {}
	}
	
	/**
	 * Passes the options checkbox value to setCompactMode on the three option choices and to
	 * setEnabled on the PIN checkbox.
	 */
	private void updateFirstFormEnablement() {
		try {
			final boolean checked;
			checked = this.optionsGroup.getValue();
			this.option1Choice.setCompactMode(checked);
			this.option2Choice.setCompactMode(checked);
			this.option3Choice.setCompactMode(checked);
			this.pinField.setEnabled(checked);
			revalidate();
		}
		catch (Exception ex) {}
	}
	
	/**
	 * Besides enabling the second-code fields, this offers CMD 2 and CMD 12 only while the
	 * second-code toggle is checked.
	 */
	private void updateSecondFormEnablement() {
		try {
			final boolean checked;
			checked = this.activation2Toggle.getValue();
			this.numberField2.setEnabled(checked);
			this.nameField.setEnabled(checked);
			this.firstNameField.setEnabled(checked);
			this.pieceChoice.setCompactMode(checked);
			this.pieceNumberField.setEnabled(checked);
			this.sendField2.setEnabled(checked);
			if (!checked) {
				removeCommand(this.cmd2Button);
				removeCommand(this.cmd12Button);
			}
			else {
				addCommand(this.cmd2Button);
				addCommand(this.cmd12Button);
			}
			revalidate();
		}
		catch (Exception ex) {}
	}
	
	/**
	 * Each part is preceded by "*" and the code ends with "#". The option choices add their index,
	 * and index 0 adds nothing. Example: command "A", number "0612345678", option1 2, option2 0,
	 * option3 1 and the PIN checked give "*A*0612345678*2*1*PIN#".
	 */
	private void buildFirstCode() {
		try {
			String text = "";
			final String selectedText;
			if ((selectedText = this.commandChoice.getSelectedText()) == null || !selectedText.equals("")) {
				text = new StringBuffer().append(text).append("*").append(selectedText).toString();
			}
			final String text2;
			// The placeholder number is left out, so an untouched form yields only the command and
			// the options.
			if (((text2 = this.numberField.getText()) == null || !text2.equals("")) && !text2.equals("123456789012")) {
				text = new StringBuffer().append(text).append("*").append(text2).toString();
			}
			final int selectedIndex4;
			if ((selectedIndex4 = this.option1Choice.getSelectedIndex()) > 0) {
				text = new StringBuffer().append(text).append("*").append(selectedIndex4).toString();
			}
			final int selectedIndex5;
			if ((selectedIndex5 = this.option2Choice.getSelectedIndex()) > 0) {
				text = new StringBuffer().append(text).append("*").append(selectedIndex5).toString();
			}
			final int selectedIndex6;
			if ((selectedIndex6 = this.option3Choice.getSelectedIndex()) > 0) {
				text = new StringBuffer().append(text).append("*").append(selectedIndex6).toString();
			}
			if (this.pinField.getValue()) {
				text = new StringBuffer().append(text).append("*PIN").toString();
			}
			final String s2;
			s2 = new StringBuffer().append(text).append("#").toString();
			// CMD 1 sends whatever this area holds when it is pressed; it does not rebuild the
			// code.
			this.sendField.setText(s2);
			revalidate();
		}
		catch (Exception ex) {}
	}
	
	/**
	 * Starts with "*", the selected command's slot count and "*2*", then adds each non-empty field
	 * after another "*", so the prefix and the number are joined by "**". Example: slot count 3,
	 * number "0500000000", names "Nom" and "Prenom", piece 1 and piece number "123456" give
	 * "*3*2**0500000000*Nom*Prenom*1*123456#".
	 */
	private void buildSecondCode() {
		try {
			String s = "";
			final int index = this.commandChoice.getSelectedIndex();
			final Distributor current = DistributorRegistry.getCurrent();
			// A command index other than 0 or 1 leaves the slot prefix out.
			if (index == 0) {
				s = new StringBuffer().append(s).append("*").append(current.getSlotCount(0)).append("*2*").toString();
			}
			else if (index == 1) {
				s = new StringBuffer().append(s).append("*").append(current.getSlotCount(1)).append("*2*").toString();
			}
			final String text2;
			if ((text2 = this.numberField2.getText()) == null || !text2.equals("")) {
				s = new StringBuffer().append(s).append("*").append(text2).toString();
			}
			final String text3;
			if ((text3 = this.nameField.getText()) == null || !text3.equals("")) {
				s = new StringBuffer().append(s).append("*").append(text3).toString();
			}
			final String text4;
			if ((text4 = this.firstNameField.getText()) == null || !text4.equals("")) {
				s = new StringBuffer().append(s).append("*").append(text4).toString();
			}
			final int selectedIndex2;
			if ((selectedIndex2 = this.pieceChoice.getSelectedIndex()) > 0) {
				s = new StringBuffer().append(s).append("*").append(selectedIndex2).toString();
			}
			final String text5;
			if ((text5 = this.pieceNumberField.getText()) == null || !text5.equals("")) {
				s = new StringBuffer().append(s).append("*").append(text5).toString();
			}
			final String s2;
			s2 = new StringBuffer().append(s).append("#").toString();
			this.sendField2.setText(s2);
			revalidate();
		}
		catch (Exception ex) {}
	}
	
	// Builds both codes in one message; returns "" if a required field is empty
	private String buildFirstCodeChecked() {
		// Reads the widgets directly, so edits made in the two preview areas have no effect here.
		// The second code's slot prefix and number are left out. Example:
		// "*A*0612345678*2#*Nom*Prenom*1*123456#".
		String s = "";
		try {
			final String selectedText;
			if ((selectedText = this.commandChoice.getSelectedText()) == null || !selectedText.equals("")) {
				s = new StringBuffer().append(s).append("*").append(selectedText).toString();
			}
			final String numberText;
			// The number, option1, name, first name, piece type and piece number are required. An
			// empty one, or the number left at its placeholder, makes the whole result "". Options 2
			// and 3 and the PIN are optional.
			if ((numberText = this.numberField.getText()) != null && (numberText.equals("") || numberText.equals("123456789012"))) {
				return "";
			}
			s = new StringBuffer().append(s).append("*").append(numberText).toString();
			final int selectedIndex;
			if ((selectedIndex = this.option1Choice.getSelectedIndex()) <= 0) {
				return "";
			}
			s = new StringBuffer().append(s).append("*").append(selectedIndex).toString();
			final int selectedIndex2;
			if ((selectedIndex2 = this.option2Choice.getSelectedIndex()) > 0) {
				s = new StringBuffer().append(s).append("*").append(selectedIndex2).toString();
			}
			final int selectedIndex3;
			if ((selectedIndex3 = this.option3Choice.getSelectedIndex()) > 0) {
				s = new StringBuffer().append(s).append("*").append(selectedIndex3).toString();
			}
			if (this.pinField.getValue()) {
				s = new StringBuffer().append(s).append("*PIN").toString();
			}
			// This first "#" closes the first code before the second code's fields follow.
			s = new StringBuffer().append(s).append("#").toString();
			final String nameText;
			if ((nameText = this.nameField.getText()) != null && nameText.equals("")) {
				return "";
			}
			s = new StringBuffer().append(s).append("*").append(nameText).toString();
			final String firstNameText;
			if ((firstNameText = this.firstNameField.getText()) != null && firstNameText.equals("")) {
				return "";
			}
			s = new StringBuffer().append(s).append("*").append(firstNameText).toString();
			final int pieceIndex;
			if ((pieceIndex = this.pieceChoice.getSelectedIndex()) <= 0) {
				return "";
			}
			s = new StringBuffer().append(s).append("*").append(pieceIndex).toString();
			final String pieceNumberText;
			if ((pieceNumberText = this.pieceNumberField.getText()) != null && pieceNumberText.equals("")) {
				return "";
			}
			s = new StringBuffer().append(s).append("*").append(pieceNumberText).toString();
			s = new StringBuffer().append(s).append("#").toString();
		}
		catch (Exception ex) {}
		return s;
	}
	
	/**
	 * A ChoiceField source is a checkbox toggle and is tested against each checkbox in turn, not
	 * as an else-if chain. Any other event is handled as a button press.
	 */
	public final void handleCommand(final CommandEvent commandEvent) {
		try {
			final Object item;
			if ((item = commandEvent.getSourceItem()) instanceof ChoiceField) {
				if (this.optionsGroup.handleEvent(item)) {
					this.updateFirstFormEnablement();
				}
				if (this.pinField.handleEvent(item)) {
					this.buildFirstCode();
				}
				if (this.activation2Toggle.handleEvent(item)) {
					this.updateSecondFormEnablement();
				}
				return;
			}
			final ButtonItem command;
			if ((command = commandEvent.getCommand()) == null) {
				return;
			}
			if (command == this.backButton) {
				// Back and Cancel both return to the main screen.
				this.app.goBack();
				return;
			}
			if (command == this.cmd12Button) {
				final String string;
				// The length test rejects the "" returned when a required field is missing; any
				// result longer than three characters is sent.
				if ((string = this.buildFirstCodeChecked()).length() > 3) {
					SmsSender.send(string);
				}
				return;
			}
			if (command == this.cmd1Button) {
				final String string;
				// Sends the preview text as it stands, without rebuilding it first.
				if ((string = this.sendField.getText()).length() > 3) {
					SmsSender.send(string);
				}
				return;
			}
			if (command == this.cmd2Button) {
				final String string;
				if ((string = this.sendField2.getText()).length() > 3) {
					SmsSender.send(string);
				}
				return;
			}
			if (command == this.cancelButton) {
				this.app.goBack();
			}
		}
		catch (Exception ex) {}
	}

	/**
	 * Routes by the focused item, and only the first match acts. A command or option1 change
	 * reloads the dependent choices before the first code is rebuilt, so the preview shows the
	 * reloaded selections. Second-code fields rebuild only the second code.
	 */
	public final void handleKeyDown(final int keyCode, final int ch) {
		if (this.handlingKey) {
			return;
		}
		this.handlingKey = true;
		try {
			final FocusedItem focusArea;
			focusArea = this.getFocusArea();
			if (this.commandChoice.isValuePane(focusArea)) {
				this.refreshCommandFields();
				this.buildFirstCode();
			}
			else if (this.option1Choice.isValuePane(focusArea)) {
				this.loadCommandOption();
				this.buildFirstCode();
			}
			else if (this.numberField.isFocused(focusArea)) {
				this.buildFirstCode();
			}
			else if (this.option2Choice.isValuePane(focusArea)) {
				this.buildFirstCode();
			}
			else if (this.option3Choice.isValuePane(focusArea)) {
				this.buildFirstCode();
			}
			else if (this.pinField.handleEvent(focusArea)) {
				this.buildFirstCode();
			}
			else if (this.numberField2.isFocused(focusArea)) {
				this.buildSecondCode();
			}
			else if (this.nameField.isFocused(focusArea)) {
				this.buildSecondCode();
			}
			else if (this.firstNameField.isFocused(focusArea)) {
				this.buildSecondCode();
			}
			else if (this.pieceChoice.isValuePane(focusArea)) {
				this.buildSecondCode();
			}
			else if (this.pieceNumberField.isFocused(focusArea)) {
				this.buildSecondCode();
			}
		}
		catch (Exception ex) {}
		// Cleared after the catch, so the next key event is handled even if this one threw.
		this.handlingKey = false;
	}

	/**
	 * Uses the same routing as handleKeyDown, guarded by its own flag, so one key press rebuilds
	 * the preview on both press and release.
	 */
	public final void handleKeyUp(final int keyCode, final int ch) {
		if (this.handlingKeyUp) {
			return;
		}
		this.handlingKeyUp = true;
		try {
			final FocusedItem focusArea;
			focusArea = this.getFocusArea();
			if (this.commandChoice.isValuePane(focusArea)) {
				this.refreshCommandFields();
				this.buildFirstCode();
			}
			else if (this.option1Choice.isValuePane(focusArea)) {
				this.loadCommandOption();
				this.buildFirstCode();
			}
			else if (this.numberField.isFocused(focusArea)) {
				this.buildFirstCode();
			}
			else if (this.option2Choice.isValuePane(focusArea)) {
				this.buildFirstCode();
			}
			else if (this.option3Choice.isValuePane(focusArea)) {
				this.buildFirstCode();
			}
			else if (this.pinField.handleEvent(focusArea)) {
				this.buildFirstCode();
			}
			else if (this.numberField2.isFocused(focusArea)) {
				this.buildSecondCode();
			}
			else if (this.nameField.isFocused(focusArea)) {
				this.buildSecondCode();
			}
			else if (this.firstNameField.isFocused(focusArea)) {
				this.buildSecondCode();
			}
			else if (this.pieceChoice.isValuePane(focusArea)) {
				this.buildSecondCode();
			}
			else if (this.pieceNumberField.isFocused(focusArea)) {
				this.buildSecondCode();
			}
		}
		catch (Exception ex) {}
		this.handlingKeyUp = false;
	}
}
