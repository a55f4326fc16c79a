/*
 * Options panel for accounting settings, driven through package-private load, store and valid
 * calls. Two check boxes are laid out and round-tripped through NbPreferences for this module.
 * load reads each key with its own default, and store writes the current selections back under the
 * same keys. initComponents runs in the constructor, so the check boxes exist before load or store
 * touch them.
 */
package se.calrelix.venus.accounting.options;

import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;
import org.openide.util.NbPreferences;

import se.calrelix.venus.support.gui.LAFProperties;

public final class AccountingOptionsPanel extends JPanel {
    
    private final AccountingOptionsPanelController controller;

    /**
     * Preference keys shared by load and store. USE_TODAY and OPEN_REGISTRATION_GUIDE_AS_DEFAULT
     * are read back here, and each key names one stored boolean.
     */
    public static final String USE_TODAY = "USE_TODAY";
    public static final String SMART_STEP = "SMART_STEP";
    public static final String REGISTRATION_VIEW = "REGISTRATION_VIEW";
    public static final String PROTOTYPE_VOUCHER_LIST = "PROTOTYPE_VOUCHER_LIST";
    public static final String OPEN_REGISTRATION_GUIDE_AS_DEFAULT = "OPEN_REGISTRATION_GUIDE_AS_DEFAULT";
    public static final String REGISTRATION_GUIDE_IN_DIALOG = "REGISTRATION_GUIDE_IN_DIALOG";

    private JCheckBox autoDateCheckBox;
    
    /**
     * initComponents must run here because load and store dereference the check-box fields it
     * creates.
     */
    AccountingOptionsPanel(AccountingOptionsPanelController controller) {
        this.controller = controller;
        initComponents();
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">     
    private void initComponents() {
        
        registrationGuideInDialogCheckBox = new javax.swing.JCheckBox();
        autoDateCheckBox = new javax.swing.JCheckBox();
        openRegistrationGuideAsDefaultCheckbox = new javax.swing.JCheckBox();

        registrationGuideInDialogCheckBox.setSelected(true);
        // Mnemonics.setLocalizedText takes the label from the bundle key and turns an '&' in that
        // text into the keyboard mnemonic.
        org.openide.awt.Mnemonics.setLocalizedText(registrationGuideInDialogCheckBox, org.openide.util.NbBundle.getMessage(AccountingOptionsPanel.class, "AccountingOptionsPanel.registrationGuideInDialogCheckBox.text")); // NOI18N

        // Uses the look-and-feel label colour so the check-box text matches plain labels
        // elsewhere.
        autoDateCheckBox.setForeground(LAFProperties.getInstance().getLabelColor());
        org.openide.awt.Mnemonics.setLocalizedText(autoDateCheckBox, org.openide.util.NbBundle.getMessage(AccountingOptionsPanel.class, "AccountingOptionsPanel.autoDateCheckBox.text")); // NOI18N

        openRegistrationGuideAsDefaultCheckbox.setForeground(LAFProperties.getInstance().getLabelColor());
        org.openide.awt.Mnemonics.setLocalizedText(openRegistrationGuideAsDefaultCheckbox, org.openide.util.NbBundle.getMessage(AccountingOptionsPanel.class, "AccountingOptionsPanel.openRegistrationGuideAsDefaultCheckbox.text")); // NOI18N

        javax.swing.GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Horizontally, both check boxes sit in one left-aligned column after a container gap. The
        // trailing gap can grow to any width.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(autoDateCheckBox)
                    .addComponent(openRegistrationGuideAsDefaultCheckbox))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Vertically, the boxes are stacked with a related gap between them. The bottom gap
        // prefers 299 and can stretch, keeping the boxes at the top.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(autoDateCheckBox)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(openRegistrationGuideAsDefaultCheckbox)
                .addContainerGap(299, Short.MAX_VALUE))
        );
    }// </editor-fold>                        

    void load() {
        
        // Defaults apply when a key has never been stored: auto date is off and opening the
        // registration guide is on.
        autoDateCheckBox.setSelected(NbPreferences.forModule(getClass()).getBoolean(USE_TODAY, false));
        openRegistrationGuideAsDefaultCheckbox.setSelected(NbPreferences.forModule(getClass()).getBoolean(OPEN_REGISTRATION_GUIDE_AS_DEFAULT, true));
        registrationGuideInDialogCheckBox.setSelected(true);
    }

    void store() {
        
        // Writes the current selections under the same keys load reads, so reopening the panel
        // shows what was last stored.
        NbPreferences.forModule(getClass()).putBoolean(USE_TODAY, autoDateCheckBox.isSelected());
        NbPreferences.forModule(getClass()).putBoolean(OPEN_REGISTRATION_GUIDE_AS_DEFAULT, openRegistrationGuideAsDefaultCheckbox.isSelected());

        NbPreferences.forModule(getClass()).putBoolean(REGISTRATION_GUIDE_IN_DIALOG, true);
    }
    
    
    public static boolean viewRegistrationGuideInDialog() {
        return true;
    }    
    
    /**
     * Accepts any combination of selections, so storing is never blocked.
     */
    boolean valid() {
        return true;
    }
    
    
    // Variables declaration - do not modify                     
    private javax.swing.JCheckBox openRegistrationGuideAsDefaultCheckbox;
    private javax.swing.JCheckBox registrationGuideInDialogCheckBox;
    // End of variables declaration                   

}
