/*
 * Builds a read-only help screen: a logo header followed by a fixed list of captioned sub-menu
 * entries, each showing one of the string arrays held in the fields, all placed by a GridLayout of
 * 2. The arrays never change after construction, and the constructor wraps each one in an item in
 * a fixed order. The only command is a back button, which handleCommand routes to the owning
 * controller's goBack.
 */
package unnamed;

import abbn.j2me.trsms.AppController;

/**
 * Acts as its own command handler, so the same instance builds the screen and reacts to its one
 * button.
 */
public final class HelpForm extends TitledForm implements CommandHandler {
    /**
     * Set once in the constructor; handleCommand calls its goBack to leave this screen.
     */
    private AppController owner;
    /**
     * Shown under the "Aide" entry. Like every array here except commandLabels, it ends with a
     * "..." line.
     */
    private final String[] helpLabels = {
        "Gestion de Transfert",
        "de Crédits NET & SMS",
        "Mobile Edition",
        "TranNET MEV5.18",
        "28/12/2017",
        "Vendor© 2018",
        "..."
    };
    
    /**
     * Shown under the "Distributeur" entry, the second entry after the header.
     */
    private final String[] distributorLabels = {
        "\u0627\u0644\u0645\u0648\u0632\u0639\u064a\u0646",
        "\u0642\u0627\u0626\u0645\u0629 \u0627\u0644\u0645\u0648\u0632\u0639\u064a\u0646",
        "\u0627\u0644\u0631\u0635\u064a\u062f \u0627\u0644\u0645\u062a\u0648\u0641\u0631",
        "\u062a\u0633\u0639\u064a\u0631\u0627\u062a",
        "Min,Max ",
        "..."
    };
    
    private final String[] clientLabels = {
        "\u0627\u0644\u0632\u0628\u0627\u0626\u0646",
        "\u0642\u0627\u0626\u0645\u0629 \u0627\u0644\u0632\u0628\u0627\u0626\u0646 ",
        "\u0623\u0631\u0642\u0627\u0645",
        "\u0634\u0631\u0627\u0621",
        "\u0642\u0631\u0636",
        "..."
    };
    
    /**
     * Shown under the "N° Client" entry, so the field name and the caption differ.
     */
    private final String[] clientPhoneLabels = {
        "\u0631\u0642\u0645 \u0647\u0627\u062a\u0641 \u0627\u0644\u0632\u0628\u0648\u0646",
        "\u0627\u0644\u0645\u0631\u0627\u062f  \u0627\u0644\u0625\u0631\u0633\u0627\u0644 \u0625\u0644\u064a\u0647",
        "\u0645\u062b\u0644\u0627 : 0712345678",
        "..."
    };
    
    private final String[] creditLabels = {
        "\u0648\u062d\u062f\u0627\u062a",
        "\u0627\u0644\u0645\u0628\u0644\u063a \u0627\u0644\u0645\u0631\u0627\u062f",
        "\u0625\u0631\u0633\u0627\u0644\u0647",
        "\u0645\u062b\u0644\u0627 : 100 ",
        "..."
    };
    
    /**
     * Shown under the "CMD TRN" entry. It is the only array without a closing "..." line, so its
     * last line is the second example.
     */
    private final String[] commandLabels = {
        "Commande de",
        "Transfert ",
        "exemple :",
        "1 = 760",
        "2 = 761"
    };
    
    /**
     * Declared before historyLabels, but the constructor appends "Historique" first, so field
     * order does not set screen order.
     */
    private final String[] transferLabels = {
        "\u0625\u0631\u0633\u0627\u0644",
        "\u0645\u0646 \u0647\u0646\u0627 \u064a\u062a\u0645",
        "\u062a\u0646\u0641\u064a\u0630 \u0639\u0645\u0644\u064a\u0629",
        "\u0627\u0644\u0625\u0631\u0633\u0627\u0644",
        "..."
    };
    
    private final String[] historyLabels = {
        "\u0642\u0627\u0626\u0645\u0629 ",
        "\u0627\u0644\u0639\u0645\u0644\u064a\u0627\u062a",
        "\u0627\u0644\u0633\u0627\u0628\u0642\u0629",
        "..."
    };
    
    /**
     * Shown under "Paramètres", which comes after "Affichage" (displayLabels) on screen even
     * though it is declared first.
     */
    private final String[] settingsLabels = {
        "\u0625\u0639\u062f\u0627\u062f\u0627\u062a",
        "\u0627\u0644\u0631\u0642\u0645 \u0627\u0644\u0633\u0631\u064a",
        "\u0627\u0644\u062a\u0633\u0639\u064a\u0631\u0627\u062a.",
        "\u062a\u062d\u062f\u064a\u062f \u0627\u0644\u0623\u0633\u0639\u0627\u0631",
        "..."
    };
    
    private final String[] displayLabels = {
        "\u062a\u0639\u062f\u064a\u0644",
        "\u062a\u0641\u0627\u0635\u064a\u0644 \u0627\u0644\u0639\u0631\u0636",
        "\u0648 \u062e\u064a\u0627\u0631\u0627\u062a",
        "\u0627\u0644\u0628\u0631\u0646\u0627\u0645\u062c",
        "..."
    };
    
    private final String[] balanceLabels = {
        "\u0627\u0644\u0631\u0635\u064a\u062f \u0627\u0644\u0645\u062a\u0648\u0641\u0631",
        "\u0644\u062f\u0649  \u0627\u0644\u0645\u0648\u0632\u0639",
        "\u0627\u0644\u0645\u062d\u062f\u062f",
        "..."
    };
    
    private final String[] distributorNumberLabels = {
        "\u0631\u0642\u0645 \u0627\u0644\u0645\u0648\u0632\u0639",
        "\u0627\u0644\u0645\u062d\u062f\u062f",
        "..."
    };
    
    private final String[] creditTransferLabels = {
        "\u0625\u062c\u0645\u0627\u0644\u064a \u0627\u0644\u0648\u062d\u062f\u0627\u062a ",
        "\u0627\u0644\u062a\u064a \u062a\u0645 \u0625\u0631\u0633\u0627\u0644\u0647\u0627",
        "\u0625\u0644\u0649 \u0627\u0644\u0632\u0628\u0627\u0626\u0646",
        "..."
    };
    
    private final String[] transferBalanceLabels = {
        "\u0625\u062c\u0645\u0627\u0644\u064a \u0627\u0644\u0631\u0635\u064a\u062f ",
        "\u0627\u0644\u0630\u0649 \u062a\u0645 \u0646\u0642\u0644\u0647",
        "\u0645\u0646 \u0627\u0644\u0645\u0648\u0632\u0639\u064a\u0646",
        "..."
    };
    
    private final String[] totalCashLabels = {
        "\u0625\u062c\u0645\u0627\u0644\u064a \u0627\u0644\u0646\u0642\u062f",
        "\u0627\u0644\u0645\u062a\u062d\u0635\u0644",
        "\u0639\u0644\u064a\u0647",
        "..."
    };
    
    private final String[] operationCountLabels = {
        "\u0639\u062f\u062f \u0627\u0644\u0639\u0645\u0644\u064a\u0627\u062a",
        "\u0627\u0644\u062a\u064a \u062a\u0645 ",
        "\u0627\u0644\u0642\u064a\u0627\u0645 \u0628\u0647\u0627",
        "..."
    };
    
    private final String[] chargeLabels = {
        "\u0627\u0644\u0631\u0635\u064a\u062f ",
        "\u0627\u0644\u0645\u0633\u062a\u0647\u0644\u0643",
        "\u0641\u064a \u0625\u0631\u0633\u0627\u0644",
        "\u0627\u0644\u0631\u0633\u0627\u0626\u0644 SMS",
        "\u0623\u0648 \u0627\u0644\u0627\u062a\u0635\u0627\u0644 \u0628\u0627\u0644\u0634\u0628\u0643\u0629",
        "..."
    };
    
    /**
     * Shown under the last entry, "Plus d'info". Its contact lines are plain text, with no action
     * attached here.
     */
    private final String[] infoLabels = {
        "\u0644\u0645\u0632\u064a\u062f \u0645\u0646 \u0627\u0644\u0645\u0639\u0644\u0648\u0645\u0627\u062a :",
        "www.vendor.example",
        "support.vendor.example",
        "contact@vendor.example.",
        "Tel :",
        "00 00 00 00 01",
        "00 00 00 00 02",
        "00 00 00 00 03",
        "000 00 00 04",
        "Fax :",
        "000 00 00 05",
        "..."
    };

    /**
     * The only command on this screen. handleCommand compares against this exact instance by
     * identity, so it must be the object registered in the constructor.
     */
    private ButtonItem backButton;
    
    public HelpForm(AppController owner) {
        super("Aide");
        // The layout is set before any append, so every item below is placed by the grid.
        setLayout(new GridLayout(2));
        
        this.owner = owner;
        // One try covers every append. If any item throws, the later entries are skipped silently,
        // but the back button is still added because it sits outside the block.
        try {
            HeaderItem top;
            
            // The header shows the session's logo with a caption and fixed style and alignment
            // codes. It is appended first, so it sits above all entries.
            top = new HeaderItem(UserSession.getLogo());
            top.setStyle(4);
            top.setCaption("V5.18");
            top.setAlignment(2) ;
            append(top);
            
            SubMenuItem hlp;
            
            // Each entry reuses hlp; only the append order fixes the order on screen.
            hlp = new SubMenuItem("Aide", helpLabels);
            append(hlp);
            
            hlp = new SubMenuItem("Distributeur", distributorLabels);
            append(hlp);
            
            hlp = new SubMenuItem("Clients", clientLabels);
            append(hlp);
            
            hlp = new SubMenuItem("N° Client", clientPhoneLabels);
            append(hlp);
            
            hlp = new SubMenuItem("Crédit", creditLabels);
            append(hlp);
            
            hlp = new SubMenuItem("CMD TRN", commandLabels);
            append(hlp);
            
            hlp = new SubMenuItem("Historique", historyLabels);
            append(hlp);
            
            hlp = new SubMenuItem("Transférer", transferLabels);
            append(hlp);
            
            hlp = new SubMenuItem("Affichage", displayLabels);
            append(hlp);
            
            hlp = new SubMenuItem("Paramètres", settingsLabels);
            append(hlp);
            
            hlp = new SubMenuItem("Solde dis", balanceLabels);
            append(hlp);
            
            hlp = new SubMenuItem("Distrib N", distributorNumberLabels);
            append(hlp);
            
            hlp = new SubMenuItem("Crédits Tr", creditTransferLabels);
            append(hlp);
            
            hlp = new SubMenuItem("Solde Tran", transferBalanceLabels);
            append(hlp);
            
            hlp = new SubMenuItem("Total Cais", totalCashLabels);
            append(hlp);
            
            hlp = new SubMenuItem("Nbr Opérat", operationCountLabels);
            append(hlp);
            
            hlp = new SubMenuItem("Charge Opr", chargeLabels);
            append(hlp);
            
            hlp = new SubMenuItem("Plus d'info", infoLabels);
            append(hlp);
            
        } catch (Exception ex) {
        }
        // Registered as an added command, as the back command and as the default command, so each
        // of these routes reaches handleCommand with this same button.
        backButton = new ButtonItem("Retour");
        addCommand(backButton);
        setCommandHandler(this);
        setBackCommand(backButton);
        setDefaultCommand(backButton);
    }

    /**
     * Events without a command are ignored, and any command other than backButton falls through
     * and does nothing.
     */
    public final void handleCommand(CommandEvent e) {
        ButtonItem btn;
        btn = e.getCommand();
        if (btn == null) {
            return;
        }
        if (btn == backButton) {
            owner.goBack();
        }
        return;
    }
}
