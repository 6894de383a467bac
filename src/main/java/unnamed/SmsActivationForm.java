/*
 * Collects a subscriber's identity details and assembles them into one SMS text that the user can
 * then send. The constructor builds the fields, then applyAccessRights shows only those the
 * session's qualification level needs. A key press or release while one of the input fields has
 * focus calls buildSmsText, which reads the fields, joins the non-empty ones with the session's
 * separator and writes the result into smsTextField. The send command passes that text to
 * SmsSender, and back and cancel leave through the owning controller.
 */
package unnamed;

import abbn.j2me.trsms.AppController;

/**
 * Acts as change listener for its own text fields, is handed to both choice panels at
 * construction, and is the form's command handler.
 */
public final class SmsActivationForm extends TitledForm implements CommandHandler, FieldChangeListener, KeyEventListener {
    private AppController owner;
    /**
     * Every input field starts null and is set in the constructor before applyAccessRights or any
     * key handler reads it.
     */
    private TextFieldItem numberField = null;
    private TextFieldItem nameField = null;
    private TextFieldItem firstNameField = null;
    private TextFieldItem birthDateField = null;
    private ChoiceGroupPanel idCardChoice = null;
    private ChoiceGroupPanel documentChoice = null;
    private TextFieldItem passportNumberField = null;
    private TextAreaItem addressField = null;
    private TextFieldItem willayaField = null;
    /**
     * Holds the output of buildSmsText. It gets no change listener, so hand edits stay until the
     * next key event in an input field overwrites them.
     */
    private TextAreaItem smsTextField = null;
    private ButtonItem backButton;
    private ButtonItem cancelButton;
    private ButtonItem sendButton;
    /**
     * Re-entrancy guard: while handleKeyDown runs, a nested call returns at once instead of
     * rebuilding the text again. handlingKeyUp plays the same role for handleKeyUp.
     */
    private boolean handlingKey = false;
    private boolean handlingKeyUp = false;
    
    public SmsActivationForm(AppController owner) {
        // The title shows the current distributor's number plus one, so distributor 0 reads "Activation Par SMS 1".
        super("Activation Par SMS " + (1 + DistributorRegistry.getCurrentNumber()));
        setLayout(new GridLayout(2));
        
        this.owner = owner;
        
        numberField = new TextFieldItem("Numéro : ", "123456789012", "123456789012", 15, 1, true);
        append(numberField);
        // Each text field is registered for change events right after append; smsTextField alone
        // is left out.
        numberField.setChangeListener(this);
        
        nameField = new TextFieldItem("Nom : ", "Nom", "Nom", 24, 2, true);
        append(nameField);
        nameField.setChangeListener(this);
        
        firstNameField = new TextFieldItem("Prenom : ", "Prenom", "Prenom", 24, 2, true);
        append(firstNameField);
        firstNameField.setChangeListener(this);
        
        birthDateField = new TextFieldItem("Date de naissance : ", "Date de naissance", "19901215", 10, 1, true);
        append(birthDateField);
        birthDateField.setChangeListener(this);
        
        // Index 0 is a placeholder. buildSmsText adds CN for index 1 and PC for index 2, while
        // index 3 ("Autre") adds the P.Numéro value without a code.
        String[] choices = {"Des.", "1.CN", "2.PC", "Autre"};
        idCardChoice = new ChoiceGroupPanel("Pièce (CIN/PC) : ", choices, 0, this);
        append(idCardChoice);
        
        // Indexes 1 to 3 map to the codes PI, PC and PA. Index 4 ("Autre") adds only the P.Numéro
        // value, and index 0 adds neither.
        String[] choices2 = {"Des.", "1.PI", "2.PC", "3.PA", "Autre"};
        documentChoice = new ChoiceGroupPanel("Pièce (PI/PC/PA) : ", choices2, 0, this);
        append(documentChoice);
        
        passportNumberField = new TextFieldItem("P.Numéro : ", "123456", "123456", 8, 2, true);
        append(passportNumberField);
        passportNumberField.setChangeListener(this);
        
        addressField = new TextAreaItem("Adresse : ", "Adresse", "........", 60, 2, true);
        append(addressField);
        addressField.setChangeListener(this);
        
        willayaField = new TextFieldItem("N° de Willaya : ", "N° de Willaya", "16", 8, 1, true);
        append(willayaField);
        willayaField.setChangeListener(this);
        
        smsTextField = new TextAreaItem("A Envoyer : ", "123456789012", "*12345678901#", 120, 2, true);
        append(smsTextField);
        
        // Must run after every field exists, since it sets visibility on each one. smsTextField is
        // not touched and stays visible.
        applyAccessRights();
        
        backButton = new ButtonItem("Retour");
        addCommand(backButton);
        cancelButton = new ButtonItem("Annuler");
        addCommand(cancelButton);
        sendButton = new ButtonItem("Envoyer");
        addCommand(sendButton);
        setCommandHandler(this);
        // Back, not send, is the default command.
        setDefaultCommand(backButton);
    }
    
    /**
     * Level 0 or less hides every input field. Level 1 shows the number, both names, the CIN/PC
     * choice, P.Numéro and willaya. Level 2 swaps the CIN/PC choice for the PI/PC/PA choice and
     * adds birth date and address. Levels above 2 show only the number, names, P.Numéro and
     * willaya. If reading the session throws, the fields keep their visibility from construction.
     */
    private void applyAccessRights() {
        try {
            UserSession s = AppState.getSession();
            int qualif = s.getQualification();
            
            numberField.setVisible(qualif > 0);
            nameField.setVisible(qualif > 0);
            firstNameField.setVisible(qualif > 0);
            birthDateField.setVisible(qualif == 2);
            idCardChoice.setVisible(qualif == 1);
            documentChoice.setVisible(qualif == 2);
            passportNumberField.setVisible(qualif > 0);
            addressField.setVisible(qualif == 2);
            willayaField.setVisible(qualif > 0);
            
            revalidate();
            
        } catch (Exception e) {
        }
    }
    
    /**
     * Rebuilds the whole text from scratch on each call, in a fixed order: number, name, first
     * name, then either the ID code and P.Numéro (level 1) or birth date, document code, P.Numéro
     * and address (level 2), then willaya. Each part after the number gets a separator in front,
     * and an empty field adds neither text nor separator. Example with separator "/", level 1,
     * number 123, names A and B, choice 1, P.Numéro 99, willaya 16: "123/A/B/CN/99/16".
     */
    private void buildSmsText() {
        try {
            UserSession session = AppState.getSession();
            int qualif = session.getQualification();
            String text = "";
            
            // The separator is read from the session on every call, so a changed separator takes
            // effect at the next rebuild.
            String separator = session.getSeparator();
            String num = numberField.getText();
            // The number has no separator in front of it, so if it is empty the text starts with
            // the separator, as in "/A/B".
            if (num == null || (!num.equals(""))) {
                text += num;
            }
            // Levels other than 1 and 2 stop after the number, so level 0 yields the number alone.
            if (qualif == 1 || qualif == 2) {
                String name = nameField.getText();
                if (name == null || (!name.equals(""))) {
                    text += separator;
                    text += name;
                }
                String firstName = firstNameField.getText();
                if (firstName == null || (!firstName.equals(""))) {
                    text += separator;
                    text += firstName;
                }
            }
            if (qualif == 1) {
                int idCardIndex = idCardChoice.getSelectedIndex();
                if (idCardIndex == 1) {
                    text += separator;
                    text += "CN";
                } else if (idCardIndex == 2) {
                    text += separator;
                    text += "PC";
                }
                if (idCardIndex == 1 || idCardIndex == 2 || idCardIndex == 3) {
                    String passportNum = passportNumberField.getText();
                    if (passportNum == null || (!passportNum.equals(""))) {
                        text += separator;
                        text += passportNum;
                    }
                }
            }
            if (qualif == 2) {
                String date = birthDateField.getText();
                if (date == null || (!date.equals(""))) {
                    text += separator;
                    text += date;
                }
                int documentIndex = documentChoice.getSelectedIndex();
                if (documentIndex == 1) {
                    text += separator;
                    text += "PI";
                } else if (documentIndex == 2) {
                    text += separator;
                    text += "PC";
                } else if (documentIndex == 3) {
                    text += separator;
                    text += "PA";
                }
                if (documentIndex == 1 || documentIndex == 2 || documentIndex == 3 || documentIndex == 4) {
                    String passportNum = passportNumberField.getText();
                    if (passportNum == null || (!passportNum.equals(""))) {
                        text += separator;
                        text += passportNum;
                    }
                }
                String address = addressField.getText();
                if (address == null || (!address.equals(""))) {
                    text += separator;
                    text += address;
                }
            }
            if (qualif == 1 || qualif == 2) {
                String willaya = willayaField.getText();
                if (willaya == null || (!willaya.equals(""))) {
                    text += separator;
                    text += willaya;
                }
            }
            
            // Written even when empty, so clearing every field also clears the text.
            smsTextField.setText(text);
            revalidate();
            
            return;
            
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Back and Cancel both leave the form. Send only fires for texts longer than three characters.
     * Commands from a ChoiceField source are ignored, and every exception is swallowed.
     */
    public final void handleCommand(CommandEvent e) {
        try {
            ButtonItem btn;
            Object src = e.getSourceItem();
            
            if (src instanceof ChoiceField) {
                return;
            }
            btn = e.getCommand();
            
            if (btn == null) {
                return;
            }
            if (btn == backButton) {
                // The busy indicator is hidden before goBack. Cancel repeats the same two steps,
                // so both buttons leave the same way.
                BusyIndicator.hide();
                owner.goBack();
                return;
            }
            if (btn == sendButton) {
                String msg = smsTextField.getText();
                // For example, "*12#" (4 characters) is sent and "123" is not. The text is sent as
                // it stands, including any hand edits.
                if (msg.length() > 3) {
                    SmsSender.send(msg);
                }
                return;
            }
            if (btn == cancelButton) {
                BusyIndicator.hide();
                owner.goBack();
            }
            return;
        } catch (Exception ex) {
            return;
        }
    }
    
    /**
     * Rebuilds the text only when focus is on one of the nine input fields; focus on smsTextField
     * or elsewhere does nothing. The chain stops at the first match, so buildSmsText runs at most
     * once per key.
     */
    public final void handleKeyDown(int keyCode, int ch) {
        if (handlingKey) {return;}
        handlingKey = true;
        // Focus is read once and tested against each field in turn.
        FocusedItem fa = getFocusArea();
        if (numberField.isFocused(fa)) {
            buildSmsText();
        } else if (nameField.isFocused(fa)) {
            buildSmsText();
        } else if (firstNameField.isFocused(fa)) {
            buildSmsText();
        } else if (birthDateField.isFocused(fa)) {
            buildSmsText();
        } else if (idCardChoice.isFocused(fa)) {
            buildSmsText();
        } else if (documentChoice.isFocused(fa)) {
            buildSmsText();
        } else if (passportNumberField.isFocused(fa)) {
            buildSmsText();
        } else if (addressField.isFocused(fa)) {
            buildSmsText();
        } else if (willayaField.isFocused(fa)) {
            buildSmsText();
        }
        handlingKey = false;
    }
    
    /**
     * Same rule as handleKeyDown, but for text changed in the editor. The flag is cleared after the catch, so an
     * exception cannot leave it set.
     */
    public final void handleKeyUp(int keyCode, int ch) {
        try {
            if (handlingKeyUp) {return;}
            handlingKeyUp = true;
            // Both handlers test the same nine fields, so one keystroke can rebuild the text
            // twice. Because buildSmsText starts from an empty string, the second rebuild gives
            // the same result.
            FocusedItem fa2 = getFocusArea();
            if (numberField.isFocused(fa2)) {
                buildSmsText();
            } else if (nameField.isFocused(fa2)) {
                buildSmsText();
            } else if (firstNameField.isFocused(fa2)) {
                buildSmsText();
            } else if (birthDateField.isFocused(fa2)) {
                buildSmsText();
            } else if (idCardChoice.isFocused(fa2)) {
                buildSmsText();
            } else if (documentChoice.isFocused(fa2)) {
                buildSmsText();
            } else if (passportNumberField.isFocused(fa2)) {
                buildSmsText();
            } else if (addressField.isFocused(fa2)) {
                buildSmsText();
            } else if (willayaField.isFocused(fa2)) {
                buildSmsText();
            }
        } catch (Exception e) {}
        handlingKeyUp = false;
    }
}
