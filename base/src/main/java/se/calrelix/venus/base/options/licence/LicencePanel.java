/*
 * Swing options panel that shows and edits licence settings kept in NetBeans module preferences,
 * in two tabs: one for the licence key and server choice, and one read-only view of subscription
 * data fetched from the licence handler obtained through HandlerFactory. The owning controller
 * calls load to copy stored preferences and live licence data into the widgets, and store to write
 * them back. store compares the result against the licence type captured by load and against the
 * old saved key, and when either changed it marks the application for restart and exits. Static
 * getters read the same preference keys with fallbacks, so other code can read key, type,
 * protocol, host and port without an instance. Ctrl+Alt+Q toggles a hidden panel for choosing the
 * server.
 */
package se.calrelix.venus.base.options.licence;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import org.openide.LifecycleManager;
import org.openide.awt.Mnemonics;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.NbPreferences;

import se.calrelix.venus.base.action.OpenLicenceConfigurationAction;
import se.calrelix.venus.base.gui.dialog.InitTryoutLicenceDialog;
import se.calrelix.venus.base.options.LicenceType;
import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.core.domain.licence.InvoicingInterval;
import se.calrelix.venus.core.domain.licence.ModuleLicenceAssociation;
import se.calrelix.venus.core.domain.licence.SubscriptionStatus;
import se.calrelix.venus.support.gui.LAFProperties;
import se.calrelix.venus.support.gui.VenusIcon;
import se.calrelix.venus.support.gui.dialog.VenusDialog;
import se.calrelix.venus.support.manual.ManualItem;
import se.digitman.util.DateUtilities;

@SuppressWarnings("UseOfObsoleteCollectionType")
public final class LicencePanel extends JPanel implements HelpCtx.Provider {

    /**
     * Preference key under which store saves the selected radio button's action command, which is
     * a LicenceType constant name that getLicenceType later parses back with valueOf.
     */
    final private static String LICENCE_TYPE = "LICENCE_TYPE";
    /**
     * Preference keys for the custom server's host, port and protocol; store writes them only
     * while the custom radio button is selected and removes them otherwise, so the static getters
     * then fall back to the DEFAULT_ values.
     */
    final private static String CORE_HOST = "CORE_HOST";
    final private static String CORE_PORT = "CORE_PORT";
    final private static String CORE_PROTOCOL = "CORE_PROTOCOL";
    /**
     * Preference key for the licence key, always written upper-cased by store; an empty stored
     * value means no key has been entered, which enables the tryout button.
     */
    final private static String LICENCE_KEY = "LICENCE_KEY";
    final private static String DEFAULT_HOST = "licence-host.example";
    final private static String DEFAULT_PROTOCOL = "https";
    /**
     * Port returned by getHostPort when no custom port is stored; it is public, unlike the other
     * defaults.
     */
    final public static String DEFAULT_PORT = "11443";

    /**
     * Owner of this panel; it is kept here but not read anywhere in this class.
     */
    private final LicenceOptionsPanelController controller;
    /**
     * Licence type read from preferences at the last load; store compares it with the type it has
     * just saved to decide on a restart, so load must run before store.
     */
    private LicenceType previousCore;

    /**
     * Tab indexes in licenceTabbedPane, matching the order of the two addTab calls in
     * initComponents.
     */
    public static final int LICENCE_TAB = 0;
    public static final int SUBSCRIPTION_TAB = 1;
    /**
     * Static, so it is shared by every instance; load selects this tab and then resets it to 0, so
     * a requested tab is applied only once, on the next load.
     */
    public static int SELECTED_TAB_INDEX = 0;

    /**
     * Package-private, so instances are made from this package, with the controller passed in for
     * the panel to keep.
     */
    LicencePanel(LicenceOptionsPanelController controller) {
        this.controller = controller;
        initComponents();
        // A fully transparent background lets the read-only text area show the panel behind it, so
        // it reads as a label rather than an input box.
        jTextArea1.setBackground(new Color(0, 0, 0, 0));
        // The server-choice panel starts hidden and is only shown by the Ctrl+Alt+Q toggle in
        // formKeyPressed.
        hiddenSettingsPanel.setVisible(false);
        // The status and invoicing labels are cleared so the designer texts do not show before
        // load fills them in from the licence handler.
        statusLabel.setText("");
        invoicingIntervalLabel.setText("");
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        coreButtonGroup = new ButtonGroup();
        licenceTabbedPane = new JTabbedPane();
        settingsPanel = new JPanel();
        licencePanel = new JPanel();
        licenseServerLabel = new JLabel();
        licenseKeyTextField = new JTextField();
        generateTryoutLicenseButton = new JButton();
        jTextArea1 = new JTextArea();
        hiddenSettingsPanel = new JPanel();
        licenseServerRadioButton = new JRadioButton();
        customServerRadioButton = new JRadioButton();
        protocolComboBox = new JComboBox<>();
        customHostTextField = new JTextField();
        customPortTextField = new JTextField();
        subscriptionPanel = new JPanel();
        jLabel1 = new JLabel();
        subscriptionConfirmedLabel = new JLabel();
        jLabel6 = new JLabel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        changeLicenceButton = new JButton();
        jScrollPane2 = new JScrollPane();
        modulesTable = new JTable();
        numUsersTextField = new JTextField();
        numOrgsTextField = new JTextField();
        jLabel5 = new JLabel();
        statusLabel = new JLabel();
        invoicingIntervalLabel = new JLabel();
        jLabel7 = new JLabel();
        jLabel8 = new JLabel();
        expiredLabel = new JLabel();

        // Titled border whose title comes from the resource bundle and whose colour comes from the
        // look-and-feel properties.
        setBorder(BorderFactory.createTitledBorder(null, NbBundle.getMessage(LicencePanel.class, "LicencePanel.border.title"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, LAFProperties.getInstance().getTitledBarTitleColor())); // NOI18N
        setPreferredSize(new Dimension(600, 467));
        // A click on the panel requests focus, which lets the key listener below receive key
        // events so the hidden-panel shortcut works.
        addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                formMouseClicked(evt);
            }
        });
        // Key presses on the panel itself go to formKeyPressed; key releases go to an empty
        // handler.
        addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                formKeyPressed(evt);
            }
            public void keyReleased(KeyEvent evt) {
                formKeyReleased(evt);
            }
        });

        licenceTabbedPane.setPreferredSize(new Dimension(600, 420));

        settingsPanel.setPreferredSize(new Dimension(600, 391));

        licencePanel.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));

        licenseServerLabel.setForeground(LAFProperties.getInstance().getLabelColor());
        Mnemonics.setLocalizedText(licenseServerLabel, NbBundle.getMessage(LicencePanel.class, "LicencePanel.licenseServerLabel.text")); // NOI18N
        // The label and key field start disabled; setupSelections enables them once either server
        // radio button is selected.
        licenseServerLabel.setEnabled(false);

        licenseKeyTextField.setText(NbBundle.getMessage(LicencePanel.class, "LicencePanel.licenseKeyTextField.text")); // NOI18N
        licenseKeyTextField.setToolTipText(NbBundle.getMessage(LicencePanel.class, "LicencePanel.licenseKeyTextField.toolTipText")); // NOI18N
        licenseKeyTextField.setEnabled(false);
        licenseKeyTextField.setMinimumSize(new Dimension(140, 28));
        licenseKeyTextField.setPreferredSize(new Dimension(140, 28));

        // Tryout button with a fixed 40 pixel width in the layout below; setupLicenseButton
        // decides whether it is enabled.
        generateTryoutLicenseButton.setIcon(new VenusIcon("key_add"));
        Mnemonics.setLocalizedText(generateTryoutLicenseButton, NbBundle.getMessage(LicencePanel.class, "LicencePanel.generateTryoutLicenseButton.text")); // NOI18N
        generateTryoutLicenseButton.setToolTipText(NbBundle.getMessage(LicencePanel.class, "LicencePanel.generateTryoutLicenseButton.toolTipText")); // NOI18N
        generateTryoutLicenseButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                generateTryoutLicenseButtonActionPerformed(evt);
            }
        });

        // Read-only, wrapping, unfocusable text area used as a multi-line explanatory label above
        // the key field.
        jTextArea1.setEditable(false);
        jTextArea1.setColumns(20);
        jTextArea1.setForeground(LAFProperties.getInstance().getLabelColor());
        jTextArea1.setLineWrap(true);
        jTextArea1.setRows(5);
        jTextArea1.setText(NbBundle.getMessage(LicencePanel.class, "LicencePanel.jTextArea1.text")); // NOI18N
        jTextArea1.setBorder(null);
        jTextArea1.setFocusable(false);

        GroupLayout licencePanelLayout = new GroupLayout(licencePanel);
        licencePanel.setLayout(licencePanelLayout);
        licencePanelLayout.setHorizontalGroup(
            licencePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(licencePanelLayout.createSequentialGroup()
                .addGroup(licencePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(licencePanelLayout.createSequentialGroup()
                        .addComponent(licenseServerLabel)
                        .addGap(18, 18, 18)
                        .addComponent(licenseKeyTextField, GroupLayout.PREFERRED_SIZE, 260, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(generateTryoutLicenseButton, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE))
                    .addGroup(licencePanelLayout.createSequentialGroup()
                        .addGap(30, 30, 30)
                        .addComponent(jTextArea1, GroupLayout.PREFERRED_SIZE, 333, GroupLayout.PREFERRED_SIZE)))
                .addGap(0, 177, Short.MAX_VALUE))
        );
        licencePanelLayout.setVerticalGroup(
            licencePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(licencePanelLayout.createSequentialGroup()
                .addComponent(jTextArea1, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addGroup(licencePanelLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(licenseServerLabel)
                    .addComponent(licenseKeyTextField, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                    .addComponent(generateTryoutLicenseButton, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Non-opaque so the hidden panel draws over the settings panel background without its own
        // fill.
        hiddenSettingsPanel.setOpaque(false);

        // Both radio buttons share coreButtonGroup, so at most one is selected, and store reads
        // the selected one's action command through the group.
        coreButtonGroup.add(licenseServerRadioButton);
        licenseServerRadioButton.setForeground(LAFProperties.getInstance().getLabelColor());
        Mnemonics.setLocalizedText(licenseServerRadioButton, NbBundle.getMessage(LicencePanel.class, "LicencePanel.licenseServerRadioButton.text")); // NOI18N
        licenseServerRadioButton.setToolTipText(NbBundle.getMessage(LicencePanel.class, "LicencePanel.licenseServerRadioButton.toolTipText")); // NOI18N
        // The action command is the enum constant name, which is exactly the string store saves
        // under LICENCE_TYPE and getLicenceType turns back into a LicenceType.
        licenseServerRadioButton.setActionCommand(LicenceType.FULL.name());
        licenseServerRadioButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                licenseServerRadioButtonActionPerformed(evt);
            }
        });

        coreButtonGroup.add(customServerRadioButton);
        customServerRadioButton.setForeground(LAFProperties.getInstance().getLabelColor());
        // Custom is the initial selection, but load replaces it from the stored licence type.
        customServerRadioButton.setSelected(true);
        Mnemonics.setLocalizedText(customServerRadioButton, NbBundle.getMessage(LicencePanel.class, "LicencePanel.customServerRadioButton.text")); // NOI18N
        // Only the licence-server button has an action listener; selecting this one does not rerun
        // setupSelections or setupLicenseButton until the next load.
        customServerRadioButton.setActionCommand(LicenceType.CUSTOM.name());

        // Index 1 selects "https", which matches DEFAULT_PROTOCOL; load may change it with
        // setSelectedItem.
        protocolComboBox.setModel(new DefaultComboBoxModel<>(new String[] { "http", "https" }));
        protocolComboBox.setSelectedIndex(1);

        customHostTextField.setText(NbBundle.getMessage(LicencePanel.class, "LicencePanel.customHostTextField.text")); // NOI18N

        customPortTextField.setText(NbBundle.getMessage(LicencePanel.class, "LicencePanel.customPortTextField.text")); // NOI18N

        GroupLayout hiddenSettingsPanelLayout = new GroupLayout(hiddenSettingsPanel);
        hiddenSettingsPanel.setLayout(hiddenSettingsPanelLayout);
        hiddenSettingsPanelLayout.setHorizontalGroup(
            hiddenSettingsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(hiddenSettingsPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(hiddenSettingsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(licenseServerRadioButton)
                    .addGroup(hiddenSettingsPanelLayout.createSequentialGroup()
                        .addComponent(customServerRadioButton)
                        .addGap(33, 33, 33)
                        .addComponent(protocolComboBox, GroupLayout.PREFERRED_SIZE, 83, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(customHostTextField, GroupLayout.PREFERRED_SIZE, 168, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(customPortTextField, GroupLayout.PREFERRED_SIZE, 68, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(51, Short.MAX_VALUE))
        );
        hiddenSettingsPanelLayout.setVerticalGroup(
            hiddenSettingsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(hiddenSettingsPanelLayout.createSequentialGroup()
                .addGap(78, 78, 78)
                .addComponent(licenseServerRadioButton)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(hiddenSettingsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(customServerRadioButton)
                    .addComponent(protocolComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(customHostTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(customPortTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Settings tab: the key row on top with a fixed 28 pixel top gap, and the hidden server
        // panel under it.
        GroupLayout settingsPanelLayout = new GroupLayout(settingsPanel);
        settingsPanel.setLayout(settingsPanelLayout);
        settingsPanelLayout.setHorizontalGroup(
            settingsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(settingsPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(settingsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(licencePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(hiddenSettingsPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        settingsPanelLayout.setVerticalGroup(
            settingsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(settingsPanelLayout.createSequentialGroup()
                .addGap(28, 28, 28)
                .addComponent(licencePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(14, 14, 14)
                .addComponent(hiddenSettingsPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 69, Short.MAX_VALUE))
        );

        licenceTabbedPane.addTab(NbBundle.getMessage(LicencePanel.class, "LicencePanel.settingsPanel.TabConstraints.tabTitle"), settingsPanel); // NOI18N

        subscriptionPanel.setPreferredSize(new Dimension(600, 391));

        jLabel1.setForeground(LAFProperties.getInstance().getTitledBarTitleColor());
        Mnemonics.setLocalizedText(jLabel1, NbBundle.getMessage(LicencePanel.class, "LicencePanel.jLabel1.text_1")); // NOI18N

        Mnemonics.setLocalizedText(subscriptionConfirmedLabel, NbBundle.getMessage(LicencePanel.class, "LicencePanel.subscriptionConfirmedLabel.text")); // NOI18N

        jLabel6.setForeground(LAFProperties.getInstance().getLabelColor());
        Mnemonics.setLocalizedText(jLabel6, NbBundle.getMessage(LicencePanel.class, "LicencePanel.jLabel6.text")); // NOI18N

        jLabel2.setForeground(LAFProperties.getInstance().getLabelColor());
        Mnemonics.setLocalizedText(jLabel2, NbBundle.getMessage(LicencePanel.class, "LicencePanel.jLabel2.text_1")); // NOI18N

        jLabel3.setForeground(LAFProperties.getInstance().getLabelColor());
        Mnemonics.setLocalizedText(jLabel3, NbBundle.getMessage(LicencePanel.class, "LicencePanel.jLabel3.text")); // NOI18N

        jLabel4.setForeground(LAFProperties.getInstance().getLabelColor());
        Mnemonics.setLocalizedText(jLabel4, NbBundle.getMessage(LicencePanel.class, "LicencePanel.jLabel4.text")); // NOI18N

        Mnemonics.setLocalizedText(changeLicenceButton, NbBundle.getMessage(LicencePanel.class, "LicencePanel.changeLicenceButton.text")); // NOI18N
        changeLicenceButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                changeLicenceButtonActionPerformed(evt);
            }
        });

        // Designer placeholder model with four empty rows; setupModulesTable replaces it with a
        // ModuleTableModel on every load.
        modulesTable.setModel(new DefaultTableModel(
            new Object[][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String[] {
                "Namn", "Status", "Giltig tom", "Skapad"
            }
        ) {
            // Column types and edit flags are read by index, so they must stay the same length as
            // the four column names.
            Class[] types = new Class [] {
                String.class, String.class, Object.class, Object.class
            };
            boolean[] canEdit = new boolean [] {
                false, false, false, false
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        // Disabled so the module list is view-only; together with the non-editable cells it cannot
        // be changed from the panel.
        modulesTable.setEnabled(false);
        modulesTable.getTableHeader().setReorderingAllowed(false);
        jScrollPane2.setViewportView(modulesTable);
        // Header texts come from the resource bundle, replacing the fixed names given to the model
        // above.
        modulesTable.getColumnModel().getColumn(0).setResizable(false);
        modulesTable.getColumnModel().getColumn(0).setHeaderValue(NbBundle.getMessage(LicencePanel.class, "LicencePanel.modulesTable.columnModel.title0")); // NOI18N
        modulesTable.getColumnModel().getColumn(1).setResizable(false);
        modulesTable.getColumnModel().getColumn(1).setHeaderValue(NbBundle.getMessage(LicencePanel.class, "LicencePanel.modulesTable.columnModel.title1")); // NOI18N
        modulesTable.getColumnModel().getColumn(2).setResizable(false);
        modulesTable.getColumnModel().getColumn(2).setHeaderValue(NbBundle.getMessage(LicencePanel.class, "LicencePanel.modulesTable.columnModel.title2")); // NOI18N
        modulesTable.getColumnModel().getColumn(3).setResizable(false);
        modulesTable.getColumnModel().getColumn(3).setHeaderValue(NbBundle.getMessage(LicencePanel.class, "LicencePanel.modulesTable.columnModel.title3")); // NOI18N

        numUsersTextField.setText(NbBundle.getMessage(LicencePanel.class, "LicencePanel.numUsersTextField.text")); // NOI18N
        // Both counts are display-only and are filled in by setupNonEditableTextFields.
        numUsersTextField.setEnabled(false);

        numOrgsTextField.setText(NbBundle.getMessage(LicencePanel.class, "LicencePanel.numOrgsTextField.text")); // NOI18N
        numOrgsTextField.setEnabled(false);

        jLabel5.setForeground(LAFProperties.getInstance().getLabelColor());
        Mnemonics.setLocalizedText(jLabel5, NbBundle.getMessage(LicencePanel.class, "LicencePanel.jLabel5.text")); // NOI18N

        statusLabel.setForeground(LAFProperties.getInstance().getLabelColor());
        Mnemonics.setLocalizedText(statusLabel, NbBundle.getMessage(LicencePanel.class, "LicencePanel.statusLabel.text")); // NOI18N

        invoicingIntervalLabel.setForeground(LAFProperties.getInstance().getLabelColor());
        Mnemonics.setLocalizedText(invoicingIntervalLabel, NbBundle.getMessage(LicencePanel.class, "LicencePanel.invoicingIntervalLabel.text")); // NOI18N

        jLabel7.setForeground(LAFProperties.getInstance().getLabelColor());
        Mnemonics.setLocalizedText(jLabel7, NbBundle.getMessage(LicencePanel.class, "LicencePanel.jLabel7.text")); // NOI18N

        jLabel8.setForeground(LAFProperties.getInstance().getLabelColor());
        Mnemonics.setLocalizedText(jLabel8, NbBundle.getMessage(LicencePanel.class, "LicencePanel.jLabel8.text")); // NOI18N

        expiredLabel.setForeground(LAFProperties.getInstance().getLabelColor());
        Mnemonics.setLocalizedText(expiredLabel, NbBundle.getMessage(LicencePanel.class, "LicencePanel.expiredLabel.text")); // NOI18N

        // Subscription tab: status and expiry at the top, the module table, the user and
        // organisation counts, the invoicing interval, and the change-licence button at the
        // bottom.
        GroupLayout subscriptionPanelLayout = new GroupLayout(subscriptionPanel);
        subscriptionPanel.setLayout(subscriptionPanelLayout);
        subscriptionPanelLayout.setHorizontalGroup(
            subscriptionPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(subscriptionPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(subscriptionPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, 426, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel4)
                    .addGroup(subscriptionPanelLayout.createSequentialGroup()
                        .addGroup(subscriptionPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel6)
                            .addComponent(jLabel2)
                            .addComponent(jLabel3))
                        .addGap(28, 28, 28)
                        .addGroup(subscriptionPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(invoicingIntervalLabel)
                            .addGroup(subscriptionPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                .addComponent(numOrgsTextField, GroupLayout.Alignment.LEADING)
                                .addComponent(numUsersTextField, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 46, GroupLayout.PREFERRED_SIZE))))
                    .addComponent(jLabel1)
                    .addComponent(changeLicenceButton)
                    .addComponent(jLabel7)
                    .addGroup(subscriptionPanelLayout.createSequentialGroup()
                        .addGroup(subscriptionPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel8)
                            .addComponent(jLabel5))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(subscriptionPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(subscriptionPanelLayout.createSequentialGroup()
                                .addComponent(statusLabel)
                                .addGap(248, 248, 248)
                                .addComponent(subscriptionConfirmedLabel, GroupLayout.PREFERRED_SIZE, 388, GroupLayout.PREFERRED_SIZE))
                            .addComponent(expiredLabel))))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        subscriptionPanelLayout.setVerticalGroup(
            subscriptionPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(subscriptionPanelLayout.createSequentialGroup()
                .addGroup(subscriptionPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(subscriptionPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(subscriptionConfirmedLabel))
                    .addGroup(subscriptionPanelLayout.createSequentialGroup()
                        .addGap(14, 14, 14)
                        .addGroup(subscriptionPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel5)
                            .addComponent(statusLabel))))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(subscriptionPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel8)
                    .addComponent(expiredLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jLabel1)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, 79, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(subscriptionPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel6)
                    .addComponent(numUsersTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(subscriptionPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(numOrgsTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(subscriptionPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(invoicingIntervalLabel)
                    .addComponent(jLabel3))
                .addGap(24, 24, 24)
                .addComponent(jLabel4)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel7)
                .addGap(11, 11, 11)
                .addComponent(changeLicenceButton)
                .addGap(31, 31, 31))
        );

        // Added second, which gives it index SUBSCRIPTION_TAB (1).
        licenceTabbedPane.addTab(NbBundle.getMessage(LicencePanel.class, "LicencePanel.subscriptionPanel.TabConstraints.tabTitle"), subscriptionPanel); // NOI18N

        // The outer layout gives the tabbed pane a fixed 565 by 420 pixel size inside the panel's
        // container gaps.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(licenceTabbedPane, GroupLayout.PREFERRED_SIZE, 565, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(licenceTabbedPane, GroupLayout.PREFERRED_SIZE, 420, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Re-evaluates which key widgets are enabled right after the user picks the licence-server
     * option.
     */
    private void licenseServerRadioButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_licenseServerRadioButtonActionPerformed
        setupSelections();
        setupLicenseButton();
    }//GEN-LAST:event_licenseServerRadioButtonActionPerformed

    /**
     * Intentionally empty; it exists only because the key listener forwards releases here.
     */
    private void formKeyReleased(KeyEvent evt) {//GEN-FIRST:event_formKeyReleased
    }//GEN-LAST:event_formKeyReleased

    /**
     * Ctrl+Alt+Q flips the hidden panel's visibility, so a second press hides it again; the panel
     * must have focus, which formMouseClicked provides.
     */
    private void formKeyPressed(KeyEvent evt) {//GEN-FIRST:event_formKeyPressed
        if (evt.isControlDown() && evt.isAltDown() && evt.getKeyCode() == KeyEvent.VK_Q) {
            hiddenSettingsPanel.setVisible(!hiddenSettingsPanel.isVisible());
        }
    }//GEN-LAST:event_formKeyPressed

    /**
     * Taking focus on click is what lets formKeyPressed receive the shortcut.
     */
    private void formMouseClicked(MouseEvent evt) {//GEN-FIRST:event_formMouseClicked
        this.requestFocus();
    }//GEN-LAST:event_formMouseClicked

    /**
     * Fills the key field with a new tryout key; if a key is already stored, the user must answer
     * yes to a replacement prompt, and any other answer returns without changes.
     */
    private void generateTryoutLicenseButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_generateTryoutLicenseButtonActionPerformed
        // The check is against the stored preference, not the field text, so a key typed but not
        // yet stored triggers no prompt.
        if (!NbPreferences.forModule(getClass()).get(LicencePanel.LICENCE_KEY, "").equals("")) {
            if (VenusDialog.showYesNoDialog("Vill du verkligen ersätta din inmatade licensnyckel?") != VenusDialog.Result.YES) {
                return;
            }
        }
        // The tryout key is requested only when the dialog reports valid input; the dialog's
        // fields are passed to the licence service, and the returned key goes into the text field
        // but is not stored until store runs.
        if (InitTryoutLicenceDialog.getInstance().createValidLicence()) {
            licenseKeyTextField.setText((HandlerFactory.getLicenceHandler()
                    .getLicenceService()
                    .createTryout(InitTryoutLicenceDialog.getInstance().getNameField(),
                            InitTryoutLicenceDialog.getInstance().getRefenceField(),
                            InitTryoutLicenceDialog.getInstance().getStreetAddress(),
                            InitTryoutLicenceDialog.getInstance().getZip(),
                            InitTryoutLicenceDialog.getInstance().getCity(),
                            InitTryoutLicenceDialog.getInstance().getCountry(),
                            InitTryoutLicenceDialog.getInstance().getEmailField(),
                            InitTryoutLicenceDialog.getInstance().getPhoneField())));
        }
        // Recomputed even when no key was generated; the button stays enabled after generation,
        // since the stored key is still empty until store.
        setupLicenseButton();
    }//GEN-LAST:event_generateTryoutLicenseButtonActionPerformed

    /**
     * Runs the licence configuration action, then asks for the subscription tab and reloads, so
     * the panel shows the updated licence data on that tab.
     */
    private void changeLicenceButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_changeLicenceButtonActionPerformed
        final OpenLicenceConfigurationAction openLicenceConfigurationAction = new OpenLicenceConfigurationAction();
        openLicenceConfigurationAction.performTask();
        // Must be set before load, because load reads SELECTED_TAB_INDEX and then resets it to 0.
        LicencePanel.SELECTED_TAB_INDEX = 1;
        load();
    }//GEN-LAST:event_changeLicenceButtonActionPerformed

    /**
     * Copies stored preferences and current licence data into every widget; it also captures
     * previousCore, which store needs, so it must run before store.
     */
    void load() {
        licenceTabbedPane.setSelectedIndex(SELECTED_TAB_INDEX);
        SELECTED_TAB_INDEX = 0;
        // FULL and UNSPECIFIED both select the licence-server button; for example, with no
        // LICENCE_TYPE saved getLicenceType returns UNSPECIFIED and that button is selected.
        licenseServerRadioButton.setSelected(getLicenceType().equals(LicenceType.FULL) || getLicenceType() == LicenceType.UNSPECIFIED);
        customServerRadioButton.setSelected(getLicenceType().equals(LicenceType.CUSTOM));
        // Shown upper-cased so it matches how store saves it, which keeps the changed-key
        // comparison in store from seeing a mere case difference as a change.
        licenseKeyTextField.setText(NbPreferences.forModule(getClass()).get(LICENCE_KEY, "").toUpperCase());
        previousCore = getLicenceType();
        // With no stored protocol this passes an empty string; a non-editable JComboBox ignores
        // items not in its list, so the previous choice, initially "https", remains selected.
        protocolComboBox.setSelectedItem(NbPreferences.forModule(getClass()).get(CORE_PROTOCOL, ""));
        customHostTextField.setText(NbPreferences.forModule(getClass()).get(CORE_HOST, ""));
        customPortTextField.setText(NbPreferences.forModule(getClass()).get(CORE_PORT, ""));
        // Enabled states depend on the radio buttons just set, so they are computed after them;
        // the table and read-only fields are then loaded from the licence handler.
        setupSelections();
        setupLicenseButton();
        setupModulesTable();
        setupNonEditableTextFields();
    }

    /**
     * Saves the widgets to preferences, then restarts the application when the licence type or the
     * key differs from before.
     */
    void store() {
        // This must run before the put below, because it has to compare against the old saved key.
        // The saved value is upper-cased, so the field text is compared upper-cased too.
        final boolean licenseKeyChanged = !NbPreferences.forModule(getClass()).get(LICENCE_KEY, "").equals(licenseKeyTextField.getText().toUpperCase());
        NbPreferences.forModule(getClass()).put(LICENCE_KEY, licenseKeyTextField.getText().toUpperCase());

        // Throws if no radio button in the group is selected, since getSelection then returns
        // null.
        NbPreferences.forModule(getClass()).put(LICENCE_TYPE, coreButtonGroup.getSelection().getActionCommand());

        // Custom server details are kept only for the custom choice; otherwise they are removed so
        // getProtocol, getHostname and getHostPort return their defaults.
        if (customServerRadioButton.isSelected()) {
            NbPreferences.forModule(getClass()).put(CORE_PROTOCOL, protocolComboBox.getSelectedItem().toString());
            NbPreferences.forModule(getClass()).put(CORE_HOST, customHostTextField.getText());
            NbPreferences.forModule(getClass()).put(CORE_PORT, customPortTextField.getText());
        } else {
            NbPreferences.forModule(getClass()).remove(CORE_PROTOCOL);
            NbPreferences.forModule(getClass()).remove(CORE_HOST);
            NbPreferences.forModule(getClass()).remove(CORE_PORT);
        }

        // Runs after the key is saved, so the tryout button is disabled as soon as a non-empty key
        // is stored.
        setupLicenseButton();

        // previousCore comes from load and getLicenceType now reads the value just saved, so
        // switching FULL to CUSTOM, or storing a different key, leads to restart.
        if (!previousCore.equals(getLicenceType()) || licenseKeyChanged) {
            restart();
        }
    }

    /**
     * Tells the user the application will restart, then marks it for restart and exits; if marking
     * fails, a message asks the user to restart by hand.
     */
    private void restart() {
        VenusDialog.showMessageDialog("BLe kommer nu att startas om för att verkställa dina ändringar");
        try {
            LifecycleManager.getDefault().markForRestart();
        } catch (Exception ex) {
            VenusDialog.showMessageDialog("<html>På grund av säkerhetsinställningar i din dator är du tvungen att"
                    + "<br/>starta om BL Ekonomi manuellt efter att det avslutas.</html>");
            // The finally block still runs after this return, so exit is called whether or not
            // markForRestart succeeded.
            return;
        } finally {
            LifecycleManager.getDefault().exit();
        }
    }

    /**
     * Always true: the panel accepts any input, including an empty key or blank host and port.
     */
    boolean valid() {
        return true;
    }

    /**
     * The key label and field are enabled whenever either server option is selected, and disabled
     * when neither is.
     */
    private void setupSelections() {
        licenseServerLabel.setEnabled(licenseServerRadioButton.isSelected() || customServerRadioButton.isSelected());
        licenseKeyTextField.setEnabled(licenseServerRadioButton.isSelected() || customServerRadioButton.isSelected());
    }

    /**
     * Enabled only when a server option is selected and no key is stored; for example, with a
     * stored key of length 0 and the licence-server button selected, the button is on.
     */
    private void setupLicenseButton() {
        generateTryoutLicenseButton.setEnabled((licenseServerRadioButton.isSelected() || customServerRadioButton.isSelected()) && NbPreferences.forModule(getClass()).get(LicencePanel.LICENCE_KEY, "").length() == 0);
    }

    /**
     * Falls back to UNSPECIFIED when nothing is stored; Enum.valueOf throws
     * IllegalArgumentException if the stored text is not a LicenceType constant name.
     */
    public static LicenceType getLicenceType() {
        return LicenceType.valueOf(NbPreferences.forModule(LicencePanel.class).get(LICENCE_TYPE, LicenceType.UNSPECIFIED.name()));
    }

    /**
     * Returns the stored key as saved, upper-cased by store, or an empty string when none has been
     * stored.
     */
    public static String getLicenceKey() {
        return NbPreferences.forModule(LicencePanel.class).get(LICENCE_KEY, "");
    }

    /**
     * Custom server settings exist in preferences only while the custom option was stored, so
     * these three getters give the defaults otherwise.
     */
    public static String getProtocol() {
        return NbPreferences.forModule(LicencePanel.class).get(CORE_PROTOCOL, DEFAULT_PROTOCOL);
    }

    public static String getHostname() {
        return NbPreferences.forModule(LicencePanel.class).get(CORE_HOST, DEFAULT_HOST);
    }

    public static String getHostPort() {
        return NbPreferences.forModule(LicencePanel.class).get(CORE_PORT, DEFAULT_PORT);
    }

    @Override
    public HelpCtx getHelpCtx() {
        // Links the panel's help to the manual entry for licences.
        return new HelpCtx(ManualItem.Licens.getId());
    }

    /**
     * Rebuilds the module table from the licence service's module associations for the handler's
     * current key, using a fresh model each time so rows from earlier loads do not remain.
     */
    private void setupModulesTable() {
        final DefaultTableModel model = new ModuleTableModel();
        // Sets the model to four columns; ModuleTableModel still reports its own columnNames for
        // the header texts.
        model.setColumnIdentifiers(new String[] {"Namn", "Status", "Demo giltig tom", "Skapad"});

        final String key = HandlerFactory.getLicenceHandler().getLicenceKey();

        final Set<ModuleLicenceAssociation> licensedModules = HandlerFactory
            .getLicenceHandler()
            .getLicenceService()
            .getModuleLicenceAssociations(key);

        // Row order follows the Set's iteration order; only demo associations fill the expiry
        // column, while others leave it as an empty string.
        for (final ModuleLicenceAssociation moduleLicenceAssociation : licensedModules) {
            if (moduleLicenceAssociation.isDemo()) {
                model.addRow(new Object[] {
                    moduleLicenceAssociation.getOptionalModule().getName(),
                    moduleLicenceAssociation.getStatus().getDescription(),
                    new DateUtilities(moduleLicenceAssociation.getDemoExpires()).toString(),
                    new DateUtilities(moduleLicenceAssociation.getCreated()).toString()
                });
            } else {
                model.addRow(new Object[] {
                    moduleLicenceAssociation.getOptionalModule().getName(),
                    moduleLicenceAssociation.getStatus().getDescription(),
                    "",
                    new DateUtilities(moduleLicenceAssociation.getCreated()).toString()
                });
            }
        }

        modulesTable.setModel(model);
    }

    /**
     * Fills the subscription tab's read-only widgets from the licence handler; a null status or
     * expiry gives an empty label, and a null invoicing interval gives fixed placeholder text.
     */
    private void setupNonEditableTextFields() {
        // Status
        final SubscriptionStatus subscriptionStatus = HandlerFactory.getLicenceHandler().getSubscriptionStatus();
        if (subscriptionStatus != null) {
            statusLabel.setText(subscriptionStatus.getDescription());
        } else {
            statusLabel.setText("");
        }

        // Expiration date
        Date expirationDate = null;
        // Any exception while reading the expiry date is swallowed, leaving expirationDate null,
        // so the label is simply cleared and load goes on.
        try {
            expirationDate = HandlerFactory.getLicenceHandler().getExpirationDate();
        } catch (final Exception ex) {
        }
        if (expirationDate != null) {
            expiredLabel.setText(new DateUtilities(expirationDate).toString());
        } else {
            expiredLabel.setText("");
        }

        // Max number of organisations
        numOrgsTextField.setText(String.valueOf(HandlerFactory.getLicenceHandler().getMaxNbrOfOrganisations()));

        // Max number of users
        numUsersTextField.setText(String.valueOf(HandlerFactory.getLicenceHandler().getMaxNbrOfUsers()));

        // Invoicing Intervall
        final InvoicingInterval invoicingInterval = HandlerFactory.getLicenceHandler().getInvoicingInterval();
        if (invoicingInterval != null) {
            invoicingIntervalLabel.setText(invoicingInterval.getDisplayName());
        } else {
            invoicingIntervalLabel.setText("ej valt");
        }
    }

    /**
     * Table model for the module list: four String columns, none editable; its arrays are indexed
     * by column, so it serves exactly four columns.
     */
    class ModuleTableModel extends DefaultTableModel {

        public Class[] types = new Class[] {String.class, String.class, String.class, String.class};
        public String[] columnNames = new String[] {"Namn", "Status", "Demo giltig tom", "Skapad"};

        /**
         * Header texts come from this array rather than from the identifiers set with
         * setColumnIdentifiers.
         */
        @Override
        public String getColumnName(final int column) {
            return columnNames[column];
        }

        @Override
        public Class<?> getColumnClass(final int columnIndex) {
            return types[columnIndex];
        }

        /**
         * Returns false for every cell, so the table cannot be edited even if it is enabled.
         */
        @Override
        public boolean isCellEditable(final int row, final int column) {
            return false;
        }
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton changeLicenceButton;
    /**
     * Groups the two server radio buttons; store reads the licence type from its selection.
     */
    private ButtonGroup coreButtonGroup;
    private JTextField customHostTextField;
    private JTextField customPortTextField;
    private JRadioButton customServerRadioButton;
    private JLabel expiredLabel;
    private JButton generateTryoutLicenseButton;
    /**
     * Holds the radio buttons and custom protocol, host and port fields; its visibility is toggled
     * only by Ctrl+Alt+Q.
     */
    private JPanel hiddenSettingsPanel;
    private JLabel invoicingIntervalLabel;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JScrollPane jScrollPane2;
    private JTextArea jTextArea1;
    private JPanel licencePanel;
    private JTabbedPane licenceTabbedPane;
    /**
     * Edited key; store saves its text upper-cased, and the tryout button writes a generated key
     * into it.
     */
    private JTextField licenseKeyTextField;
    private JLabel licenseServerLabel;
    private JRadioButton licenseServerRadioButton;
    private JTable modulesTable;
    private JTextField numOrgsTextField;
    private JTextField numUsersTextField;
    /**
     * Raw type; store calls toString on its selected item to get the protocol.
     */
    private JComboBox protocolComboBox;
    private JPanel settingsPanel;
    private JLabel statusLabel;
    private JLabel subscriptionConfirmedLabel;
    private JPanel subscriptionPanel;
    // End of variables declaration//GEN-END:variables

}
