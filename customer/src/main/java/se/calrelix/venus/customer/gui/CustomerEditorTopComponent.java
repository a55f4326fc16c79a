/*
 * Edits a single customer in a NetBeans window: setEditedEntity takes a loaded or null customer,
 * fills in defaults and missing addresses, keeps it as the original and shows a serialized copy in
 * the Swing fields. Keystrokes in the text fields, item changes in the three country combo boxes
 * and state changes of the passive check box all go through one EventListener, which recolours the
 * corporate id and email fields and calls notifyChange. needsSaving and save read the fields back
 * into the copy with updateCustomer. save then reloads the stored customer, and when the
 * clear-after-save flag is set it hands a blank one to proposeEditedEntity. Enter or focus loss in
 * a zip field picks a country from a two-letter prefix, looks up the city and reformats the zip,
 * while a session change in the lookup resets the editor and the flag travels through
 * writeProperties and readProperties.
 */
package se.calrelix.venus.customer.gui;

import java.awt.Color;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.regex.Pattern;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.commons.lang3.SerializationUtils;
import org.openide.util.Exceptions;
import org.openide.util.Lookup;
import org.openide.util.LookupEvent;
import org.openide.util.LookupListener;
import org.openide.windows.TopComponent;

import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.base.session.Session;
import se.calrelix.venus.core.domain.customer.Customer;
import se.calrelix.venus.core.domain.customer.CustomerEntityFactory;
import se.calrelix.venus.core.domain.support.Country;
import se.calrelix.venus.core.domain.support.InvoicingProperties;
import se.calrelix.venus.core.domain.support.ZipCodeFactory;
import se.calrelix.venus.support.gui.DataEditorTopComponent;
import se.calrelix.venus.support.gui.dialog.VenusDialog;
import se.digitman.util.LuhnValidator;

/**
 * The editor for a single Customer. It keeps the loaded original and a serialized copy that the
 * fields write into, and it reports unsaved changes by comparing the two.
 */
@TopComponent.Description(persistenceType = TopComponent.PERSISTENCE_NEVER, 
    preferredID = "CustomerEditorTopComponent",
    iconBase = "se/calrelix/venus/customer/gui/vcard.png")

public final class CustomerEditorTopComponent extends DataEditorTopComponent<Customer> {

    /**
     * The working copy that the fields read from and write into. It is a deep clone of
     * originalCustomer, refreshed from the fields by updateCustomer whenever needsSaving or
     * getCustomer runs. It stays null until the first setEditedEntity call, and needsSaving checks
     * for that before touching it.
     */
    private Customer editedCustomer;
    /**
     * The baseline that needsSaving compares against. setEditedEntity fills its missing addresses
     * and, for a customer without an id, its default terms of payment before cloning, so those
     * filled-in values appear in both objects and never count as an edit by themselves. After a
     * successful save it is replaced by the customer read back from the service.
     */
    private Customer originalCustomer;

    /**
     * Key under which writeProperties stores and readProperties reads the clear-after-save flag,
     * as the text true or false.
     */
    private static final String CLEAR_FIELDS_AFTER_SAVE_PROPERTY = "clear-article-fields-after-save";

    /**
     * Each country combo box gets its own model, so the three selections can differ.
     */
    @SuppressWarnings("unchecked")
    private static final ComboBoxModel<Country> COUNTRY_COMBO_BOX_MODEL = new DefaultComboBoxModel<>(Country.values());

    /**
     * Holds the selection of deliveryAddressCountryComboBox. The selection lives in the model, so
     * setSelectedItem on that combo box, whether from the country listener, a zip prefix or
     * updateFields, changes this object.
     */
    @SuppressWarnings("unchecked")
    private static final ComboBoxModel<Country> DELIVERY_COUNTRY_COMBO_BOX_MODEL = new DefaultComboBoxModel<>(Country.values());

    /**
     * Holds the selection of invoiceAddressCountryComboBox and is filled with the same Country
     * values as the other two models.
     */
    @SuppressWarnings("unchecked")
    private static final ComboBoxModel<Country> INVOICE_COUNTRY_COMBO_BOX_MODEL = new DefaultComboBoxModel<>(Country.values());

    /**
     * One listener object is used for every registration, and that matters: removeItemListener and
     * removeChangeListener in setEditedEntity only detach a listener when given the same instance
     * that was added. It is created during field initialisation, before the constructor body runs,
     * so the deferred key-listener block and the first setEditedEntity call both find it ready.
     */
    private EventListener eventListener = new EventListener();

    /**
     * Read from a fresh JTextField so that resetting a field restores the look-and-feel default
     * colour.
     */
    private static final Color DEFAULT_FOREGROUND = new JTextField().getForeground();

    /**
     * Foreground used on fields that fail validateContent.
     */
    private static final Color ERROR_FOREGROUND = new Color(183, 51, 25);

    private static final String emailRegexp = "\\b[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}\\b";

    /**
     * Compiled once per editor, so validateContent only has to create a new Matcher from it on
     * each event.
     */
    private Pattern emailPattern = Pattern.compile(emailRegexp); // reuse pattern
    
    /**
     * False until readProperties restores it or the user clicks clearFieldsCheckBox. save reads it
     * after each successful save, and writeProperties stores it.
     */
    private boolean clearFieldsAfterSave;

    /**
     * The lookup result is kept in a field because a Lookup.Result only delivers events while it
     * is still referenced.
     */
    private Lookup.Result<Session> sessionLookupResult;

    /**
     * initComponents has to run first, because every later statement dereferences the component
     * fields it creates. The constructor loads no customer, so editedCustomer stays null, and
     * needsSaving returns false, until setEditedEntity is called.
     */
    public CustomerEditorTopComponent() {
        initComponents();
        // The window name and tooltip come from the Bundle class, unlike the field and label
        // texts, which initComponents reads through NbBundle.getMessage.
        setName(Bundle.CTL_CustomerEditorTopComponent());
        setToolTipText(Bundle.HINT_CustomerEditorTopComponent());

        // The key listeners are attached in a later event on the Swing thread, after the
        // constructor has returned.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                // Only the editable text fields and the notes area are listed here;
                // customerNumberTextField is read-only and left out. The combo boxes and the
                // passive check box get their item and change listeners in setEditedEntity
                // instead, where they can be detached around updateFields. A new text field that
                // should trigger validation and change tracking has to be added to this list.
                corporateIdTextField.addKeyListener(eventListener);
                deliveryAddressCityTextField.addKeyListener(eventListener);
                deliveryAddressLine1TextField.addKeyListener(eventListener);
                deliveryAddressLine2TextField.addKeyListener(eventListener);
                deliveryAddressLine3TextField.addKeyListener(eventListener);
                deliveryAddressZipTextField.addKeyListener(eventListener);
                emailTextField.addKeyListener(eventListener);
                faxTextField.addKeyListener(eventListener);
                invoiceAddressCityTextField.addKeyListener(eventListener);
                invoiceAddressLine1TextField.addKeyListener(eventListener);
                invoiceAddressLine2TextField.addKeyListener(eventListener);
                invoiceAddressLine3TextField.addKeyListener(eventListener);
                invoiceAddressZipTextField.addKeyListener(eventListener);
                mobileTextField.addKeyListener(eventListener);
                customerNameTextField.addKeyListener(eventListener);
                notesTextArea.addKeyListener(eventListener);
                phoneTextField.addKeyListener(eventListener);
                referenceTextField.addKeyListener(eventListener);
                termsOfPaymentTextField.addKeyListener(eventListener);
                homepageTextField.addKeyListener(eventListener);
            }
        });

        // Reset the editor when the session changes
        sessionLookupResult = HandlerFactory.getSessionHandler().getLookup().lookupResult(Session.class);
        // Any change to the Session in the lookup discards the current edit and starts over with a
        // blank customer, with no needsSaving check.
        sessionLookupResult.addLookupListener(new LookupListener() {

            @Override
            public void resultChanged(LookupEvent ev) {
                // Passing null makes setEditedEntity create a new customer. If that customer has
                // no id, setEditedEntity also reads the default terms of payment from whatever
                // HandlerFactory.getSession returns at this point.
                setEditedEntity(null);
            }
        });
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // All components are created before any is configured, because the layout groups further
        // down refer to several of them at once.
        mainTabbedPane = new javax.swing.JTabbedPane();
        customerMainInfoPanel = new javax.swing.JPanel();
        leftPanel = new javax.swing.JPanel();
        customerNumberLabel = new javax.swing.JLabel();
        customerNumberTextField = new javax.swing.JTextField();
        customerNameLabel = new javax.swing.JLabel();
        customerNameTextField = new javax.swing.JTextField();
        passiveCheckBox = new javax.swing.JCheckBox();
        referenceLabel = new javax.swing.JLabel();
        referenceTextField = new javax.swing.JTextField();
        phoneLabel = new javax.swing.JLabel();
        phoneTextField = new javax.swing.JTextField();
        mobileLabel = new javax.swing.JLabel();
        mobileTextField = new javax.swing.JTextField();
        faxLabel = new javax.swing.JLabel();
        faxTextField = new javax.swing.JTextField();
        emailLabel = new javax.swing.JLabel();
        emailTextField = new javax.swing.JTextField();
        homepageLabel = new javax.swing.JLabel();
        homepageTextField = new javax.swing.JTextField();
        corporateIdLabel = new javax.swing.JLabel();
        corporateIdTextField = new javax.swing.JTextField();
        termsOfPaymentLabel = new javax.swing.JLabel();
        termsOfPaymentTextField = new javax.swing.JTextField();
        termsOfPaymentUnitLabel = new javax.swing.JLabel();
        countryComboBox = new javax.swing.JComboBox<>();
        countryLabel = new javax.swing.JLabel();
        jLabel1 = new javax.swing.JLabel();
        rightPanel = new javax.swing.JPanel();
        invoiceAddressLabel = new javax.swing.JLabel();
        invoiceAddressLine1TextField = new javax.swing.JTextField();
        invoiceAddressLine2TextField = new javax.swing.JTextField();
        invoiceAddressZipLabel = new javax.swing.JLabel();
        invoiceAddressZipTextField = new javax.swing.JTextField();
        invoiceAddressCityLabel = new javax.swing.JLabel();
        invoiceAddressCityTextField = new javax.swing.JTextField();
        invoiceAddressCountryLabel = new javax.swing.JLabel();
        invoiceAddressCountryComboBox = new javax.swing.JComboBox<>();
        deliveryAddressLabel = new javax.swing.JLabel();
        deliveryAddressLine1TextField = new javax.swing.JTextField();
        deliveryAddressLine2TextField = new javax.swing.JTextField();
        deliveryAddressZipLabel = new javax.swing.JLabel();
        deliveryAddressZipTextField = new javax.swing.JTextField();
        deliveryAddressCityLabel = new javax.swing.JLabel();
        deliveryAddressCityTextField = new javax.swing.JTextField();
        deliveryAddressCountryLabel = new javax.swing.JLabel();
        deliveryAddressCountryComboBox = new javax.swing.JComboBox<>();
        deliveryAddressLine3TextField = new javax.swing.JTextField();
        invoiceAddressLine3TextField = new javax.swing.JTextField();
        customerNotesPanel = new javax.swing.JPanel();
        notesScrollPane = new javax.swing.JScrollPane();
        notesTextArea = new javax.swing.JTextArea();
        clearFieldsCheckBox = new javax.swing.JCheckBox();

        // The tabbed pane fills the center of this BorderLayout, and the clear-fields check box is
        // added at PAGE_START at the end of this method, so it stays visible above both tabs.
        setLayout(new java.awt.BorderLayout());

        // Tab titles sit on the left edge; two tabs are added below, the main info panel and the
        // notes panel.
        mainTabbedPane.setTabPlacement(javax.swing.JTabbedPane.LEFT);

        customerMainInfoPanel.setOpaque(false);

        // An empty title gives each half of the main tab a frame without heading text.
        leftPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        leftPanel.setOpaque(false);

        // Every label and check box takes its foreground from the shared LAFProperties instance,
        // so the label colour is set in one place for the whole form.
        customerNumberLabel.setForeground(se.calrelix.venus.support.gui.LAFProperties.getInstance().getLabelColor());
        // Mnemonics.setLocalizedText takes the label text from the bundle key and turns an
        // ampersand in that text into the mnemonic key.
        org.openide.awt.Mnemonics.setLocalizedText(customerNumberLabel, org.openide.util.NbBundle.getMessage(CustomerEditorTopComponent.class, "CustomerEditorTopComponent.customerNumberLabel.text")); // NOI18N

        // Display only: updateFields writes the customer number or a placeholder here, and
        // updateCustomer never reads this field back, so nothing shown here reaches the entity.
        customerNumberTextField.setEditable(false);
        customerNumberTextField.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
        // The bundle text is only a start value; every setEditedEntity call replaces it through
        // updateFields, as it does for the other fields filled from the bundle.
        customerNumberTextField.setText(org.openide.util.NbBundle.getMessage(CustomerEditorTopComponent.class, "CustomerEditorTopComponent.customerNumberTextField.text")); // NOI18N

        customerNameLabel.setForeground(se.calrelix.venus.support.gui.LAFProperties.getInstance().getLabelColor());
        org.openide.awt.Mnemonics.setLocalizedText(customerNameLabel, org.openide.util.NbBundle.getMessage(CustomerEditorTopComponent.class, "CustomerEditorTopComponent.customerNameLabel.text")); // NOI18N

        customerNameTextField.setText(org.openide.util.NbBundle.getMessage(CustomerEditorTopComponent.class, "CustomerEditorTopComponent.customerNameTextField.text")); // NOI18N

        // Its selection is copied to and from the entity's passive flag; the change listener that
        // reports clicks is attached only in setEditedEntity.
        passiveCheckBox.setForeground(se.calrelix.venus.support.gui.LAFProperties.getInstance().getLabelColor());
        org.openide.awt.Mnemonics.setLocalizedText(passiveCheckBox, org.openide.util.NbBundle.getMessage(CustomerEditorTopComponent.class, "CustomerEditorTopComponent.passiveCheckBox.text")); // NOI18N

        referenceLabel.setForeground(se.calrelix.venus.support.gui.LAFProperties.getInstance().getLabelColor());
        org.openide.awt.Mnemonics.setLocalizedText(referenceLabel, org.openide.util.NbBundle.getMessage(CustomerEditorTopComponent.class, "CustomerEditorTopComponent.referenceLabel.text")); // NOI18N

        referenceTextField.setText(org.openide.util.NbBundle.getMessage(CustomerEditorTopComponent.class, "CustomerEditorTopComponent.referenceTextField.text")); // NOI18N

        phoneLabel.setForeground(se.calrelix.venus.support.gui.LAFProperties.getInstance().getLabelColor());
        org.openide.awt.Mnemonics.setLocalizedText(phoneLabel, org.openide.util.NbBundle.getMessage(CustomerEditorTopComponent.class, "CustomerEditorTopComponent.phoneLabel.text")); // NOI18N

        phoneTextField.setText(org.openide.util.NbBundle.getMessage(CustomerEditorTopComponent.class, "CustomerEditorTopComponent.phoneTextField.text")); // NOI18N

        mobileLabel.setForeground(se.calrelix.venus.support.gui.LAFProperties.getInstance().getLabelColor());
        org.openide.awt.Mnemonics.setLocalizedText(mobileLabel, org.openide.util.NbBundle.getMessage(CustomerEditorTopComponent.class, "CustomerEditorTopComponent.mobileLabel.text")); // NOI18N

        mobileTextField.setText(org.openide.util.NbBundle.getMessage(CustomerEditorTopComponent.class, "CustomerEditorTopComponent.mobileTextField.text")); // NOI18N

        faxLabel.setForeground(se.calrelix.venus.support.gui.LAFProperties.getInstance().getLabelColor());
        org.openide.awt.Mnemonics.setLocalizedText(faxLabel, org.openide.util.NbBundle.getMessage(CustomerEditorTopComponent.class, "CustomerEditorTopComponent.faxLabel.text")); // NOI18N

        faxTextField.setText(org.openide.util.NbBundle.getMessage(CustomerEditorTopComponent.class, "CustomerEditorTopComponent.faxTextField.text")); // NOI18N

        emailLabel.setForeground(se.calrelix.venus.support.gui.LAFProperties.getInstance().getLabelColor());
        org.openide.awt.Mnemonics.setLocalizedText(emailLabel, org.openide.util.NbBundle.getMessage(CustomerEditorTopComponent.class, "CustomerEditorTopComponent.emailLabel.text")); // NOI18N

        emailTextField.setText(org.openide.util.NbBundle.getMessage(CustomerEditorTopComponent.class, "CustomerEditorTopComponent.emailTextField.text")); // NOI18N

        homepageLabel.setForeground(se.calrelix.venus.support.gui.LAFProperties.getInstance().getLabelColor());
        org.openide.awt.Mnemonics.setLocalizedText(homepageLabel, org.openide.util.NbBundle.getMessage(CustomerEditorTopComponent.class, "CustomerEditorTopComponent.homepageLabel.text")); // NOI18N

        homepageTextField.setText(org.openide.util.NbBundle.getMessage(CustomerEditorTopComponent.class, "CustomerEditorTopComponent.homepageTextField.text")); // NOI18N

        corporateIdLabel.setForeground(se.calrelix.venus.support.gui.LAFProperties.getInstance().getLabelColor());
        org.openide.awt.Mnemonics.setLocalizedText(corporateIdLabel, org.openide.util.NbBundle.getMessage(CustomerEditorTopComponent.class, "CustomerEditorTopComponent.corporateIdLabel.text")); // NOI18N

        corporateIdTextField.setText(org.openide.util.NbBundle.getMessage(CustomerEditorTopComponent.class, "CustomerEditorTopComponent.corporateIdTextField.text")); // NOI18N

        termsOfPaymentLabel.setForeground(se.calrelix.venus.support.gui.LAFProperties.getInstance().getLabelColor());
        org.openide.awt.Mnemonics.setLocalizedText(termsOfPaymentLabel, org.openide.util.NbBundle.getMessage(CustomerEditorTopComponent.class, "CustomerEditorTopComponent.termsOfPaymentLabel.text")); // NOI18N

        // Right-aligned like the customer number, since both hold numbers, and the layout gives
        // both a width of 60.
        termsOfPaymentTextField.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
        termsOfPaymentTextField.setText(org.openide.util.NbBundle.getMessage(CustomerEditorTopComponent.class, "CustomerEditorTopComponent.termsOfPaymentTextField.text")); // NOI18N

        termsOfPaymentUnitLabel.setForeground(se.calrelix.venus.support.gui.LAFProperties.getInstance().getLabelColor());
        org.openide.awt.Mnemonics.setLocalizedText(termsOfPaymentUnitLabel, org.openide.util.NbBundle.getMessage(CustomerEditorTopComponent.class, "CustomerEditorTopComponent.termsOfPaymentUnitLabel.text")); // NOI18N

        // This listener keeps the address countries in step with the customer country. It is not
        // removed in setEditedEntity, so it also fires when updateFields selects a country.
        countryComboBox.setModel(COUNTRY_COMBO_BOX_MODEL);
        // The only action listener on a country combo box. The invoice and delivery combo boxes
        // have none, so changing them by hand copies nothing anywhere else.
        countryComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                countryComboBoxActionPerformed(evt);
            }
        });

        countryLabel.setForeground(se.calrelix.venus.support.gui.LAFProperties.getInstance().getLabelColor());
        org.openide.awt.Mnemonics.setLocalizedText(countryLabel, org.openide.util.NbBundle.getMessage(CustomerEditorTopComponent.class, "CustomerEditorTopComponent.countryLabel.text")); // NOI18N

        // jLabel1 is placed to the right of the name field in the layout and takes its text from
        // the bundle; no code outside initComponents touches it.
        org.openide.awt.Mnemonics.setLocalizedText(jLabel1, org.openide.util.NbBundle.getMessage(CustomerEditorTopComponent.class, "CustomerEditorTopComponent.jLabel1.text")); // NOI18N

        // Two columns: all labels on the left and the fields on the right, most at a fixed width
        // of 209 and the country combo box at 210, with the number and terms fields at 60. The
        // number row also holds the passive check box after a 48 pixel gap.
        javax.swing.GroupLayout leftPanelLayout = new javax.swing.GroupLayout(leftPanel);
        leftPanel.setLayout(leftPanelLayout);
        leftPanelLayout.setHorizontalGroup(
            leftPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(leftPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(leftPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(customerNameLabel)
                    .addComponent(customerNumberLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 110, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(referenceLabel)
                    .addComponent(phoneLabel)
                    .addComponent(mobileLabel)
                    .addComponent(faxLabel)
                    .addComponent(emailLabel)
                    .addComponent(homepageLabel)
                    .addComponent(corporateIdLabel)
                    .addComponent(termsOfPaymentLabel)
                    .addComponent(countryLabel))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(leftPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(countryComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, 210, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(referenceTextField, javax.swing.GroupLayout.PREFERRED_SIZE, 209, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(phoneTextField, javax.swing.GroupLayout.PREFERRED_SIZE, 209, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(mobileTextField, javax.swing.GroupLayout.PREFERRED_SIZE, 209, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(faxTextField, javax.swing.GroupLayout.PREFERRED_SIZE, 209, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(emailTextField, javax.swing.GroupLayout.PREFERRED_SIZE, 209, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(homepageTextField, javax.swing.GroupLayout.PREFERRED_SIZE, 209, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(corporateIdTextField, javax.swing.GroupLayout.PREFERRED_SIZE, 209, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addGroup(leftPanelLayout.createSequentialGroup()
                        .addComponent(termsOfPaymentTextField, javax.swing.GroupLayout.PREFERRED_SIZE, 60, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(termsOfPaymentUnitLabel))
                    .addGroup(leftPanelLayout.createSequentialGroup()
                        .addGroup(leftPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(leftPanelLayout.createSequentialGroup()
                                .addComponent(customerNumberTextField, javax.swing.GroupLayout.PREFERRED_SIZE, 60, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addGap(48, 48, 48)
                                .addComponent(passiveCheckBox)
                                .addGap(0, 0, Short.MAX_VALUE))
                            .addComponent(customerNameTextField))
                        .addGap(5, 5, 5)
                        .addComponent(jLabel1)))
                .addContainerGap())
        );
        // One baseline-aligned row per label and field, in the same order as the label column,
        // with any spare height left below the country row.
        leftPanelLayout.setVerticalGroup(
            leftPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(leftPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(leftPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(customerNumberLabel)
                    .addComponent(customerNumberTextField, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(passiveCheckBox))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(leftPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(customerNameLabel)
                    .addComponent(customerNameTextField, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(leftPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(referenceLabel)
                    .addComponent(referenceTextField, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(leftPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(phoneTextField, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(phoneLabel))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(leftPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(mobileLabel)
                    .addComponent(mobileTextField, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(leftPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(faxTextField, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(faxLabel))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(leftPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(emailTextField, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(emailLabel))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(leftPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(homepageLabel)
                    .addComponent(homepageTextField, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(leftPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(corporateIdTextField, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(corporateIdLabel))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(leftPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(termsOfPaymentTextField, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(termsOfPaymentLabel)
                    .addComponent(termsOfPaymentUnitLabel))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(leftPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(countryLabel)
                    .addComponent(countryComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Right half of the main tab, holding the invoice address above the delivery address.
        rightPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        rightPanel.setOpaque(false);

        invoiceAddressLabel.setForeground(se.calrelix.venus.support.gui.LAFProperties.getInstance().getLabelColor());
        org.openide.awt.Mnemonics.setLocalizedText(invoiceAddressLabel, org.openide.util.NbBundle.getMessage(CustomerEditorTopComponent.class, "CustomerEditorTopComponent.invoiceAddressLabel.text")); // NOI18N

        invoiceAddressLine1TextField.setText(org.openide.util.NbBundle.getMessage(CustomerEditorTopComponent.class, "CustomerEditorTopComponent.invoiceAddressLine1TextField.text")); // NOI18N

        invoiceAddressLine2TextField.setText(org.openide.util.NbBundle.getMessage(CustomerEditorTopComponent.class, "CustomerEditorTopComponent.invoiceAddressLine2TextField.text")); // NOI18N

        invoiceAddressZipLabel.setForeground(se.calrelix.venus.support.gui.LAFProperties.getInstance().getLabelColor());
        org.openide.awt.Mnemonics.setLocalizedText(invoiceAddressZipLabel, org.openide.util.NbBundle.getMessage(CustomerEditorTopComponent.class, "CustomerEditorTopComponent.invoiceAddressZipLabel.text")); // NOI18N

        // This field and the delivery zip field are the only ones with action and focus listeners
        // besides the key listener added in the constructor.
        invoiceAddressZipTextField.setText(org.openide.util.NbBundle.getMessage(CustomerEditorTopComponent.class, "CustomerEditorTopComponent.invoiceAddressZipTextField.text")); // NOI18N
        // Enter and focus loss on this zip field both run the country, city and zip sequence.
        invoiceAddressZipTextField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                invoiceAddressZipTextFieldActionPerformed(evt);
            }
        });
        invoiceAddressZipTextField.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                invoiceAddressZipTextFieldFocusLost(evt);
            }
        });

        invoiceAddressCityLabel.setForeground(se.calrelix.venus.support.gui.LAFProperties.getInstance().getLabelColor());
        org.openide.awt.Mnemonics.setLocalizedText(invoiceAddressCityLabel, org.openide.util.NbBundle.getMessage(CustomerEditorTopComponent.class, "CustomerEditorTopComponent.invoiceAddressCityLabel.text")); // NOI18N

        invoiceAddressCityTextField.setText(org.openide.util.NbBundle.getMessage(CustomerEditorTopComponent.class, "CustomerEditorTopComponent.invoiceAddressCityTextField.text")); // NOI18N

        invoiceAddressCountryLabel.setForeground(se.calrelix.venus.support.gui.LAFProperties.getInstance().getLabelColor());
        org.openide.awt.Mnemonics.setLocalizedText(invoiceAddressCountryLabel, org.openide.util.NbBundle.getMessage(CustomerEditorTopComponent.class, "CustomerEditorTopComponent.invoiceAddressCountryLabel.text")); // NOI18N

        // Selections in this combo box come only from the user, from
        // countryComboBoxActionPerformed while the invoice zip is empty, from a zip prefix and
        // from updateFields.
        invoiceAddressCountryComboBox.setModel(INVOICE_COUNTRY_COMBO_BOX_MODEL);

        deliveryAddressLabel.setForeground(se.calrelix.venus.support.gui.LAFProperties.getInstance().getLabelColor());
        org.openide.awt.Mnemonics.setLocalizedText(deliveryAddressLabel, org.openide.util.NbBundle.getMessage(CustomerEditorTopComponent.class, "CustomerEditorTopComponent.deliveryAddressLabel.text")); // NOI18N

        deliveryAddressLine1TextField.setText(org.openide.util.NbBundle.getMessage(CustomerEditorTopComponent.class, "CustomerEditorTopComponent.deliveryAddressLine1TextField.text")); // NOI18N

        deliveryAddressLine2TextField.setText(org.openide.util.NbBundle.getMessage(CustomerEditorTopComponent.class, "CustomerEditorTopComponent.deliveryAddressLine2TextField.text")); // NOI18N

        deliveryAddressZipLabel.setForeground(se.calrelix.venus.support.gui.LAFProperties.getInstance().getLabelColor());
        org.openide.awt.Mnemonics.setLocalizedText(deliveryAddressZipLabel, org.openide.util.NbBundle.getMessage(CustomerEditorTopComponent.class, "CustomerEditorTopComponent.deliveryAddressZipLabel.text")); // NOI18N

        deliveryAddressZipTextField.setText(org.openide.util.NbBundle.getMessage(CustomerEditorTopComponent.class, "CustomerEditorTopComponent.deliveryAddressZipTextField.text")); // NOI18N
        // Same as the invoice zip field: Enter and focus loss both run the country, city and zip
        // sequence.
        deliveryAddressZipTextField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deliveryAddressZipTextFieldActionPerformed(evt);
            }
        });
        deliveryAddressZipTextField.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                deliveryAddressZipTextFieldFocusLost(evt);
            }
        });

        deliveryAddressCityLabel.setForeground(se.calrelix.venus.support.gui.LAFProperties.getInstance().getLabelColor());
        org.openide.awt.Mnemonics.setLocalizedText(deliveryAddressCityLabel, org.openide.util.NbBundle.getMessage(CustomerEditorTopComponent.class, "CustomerEditorTopComponent.deliveryAddressCityLabel.text")); // NOI18N

        deliveryAddressCityTextField.setText(org.openide.util.NbBundle.getMessage(CustomerEditorTopComponent.class, "CustomerEditorTopComponent.deliveryAddressCityTextField.text")); // NOI18N

        deliveryAddressCountryLabel.setForeground(se.calrelix.venus.support.gui.LAFProperties.getInstance().getLabelColor());
        org.openide.awt.Mnemonics.setLocalizedText(deliveryAddressCountryLabel, org.openide.util.NbBundle.getMessage(CustomerEditorTopComponent.class, "CustomerEditorTopComponent.deliveryAddressCountryLabel.text")); // NOI18N

        // Same sources of selection as the invoice combo box, with the delivery zip field deciding
        // whether the customer country is copied in.
        deliveryAddressCountryComboBox.setModel(DELIVERY_COUNTRY_COMBO_BOX_MODEL);

        deliveryAddressLine3TextField.setText(org.openide.util.NbBundle.getMessage(CustomerEditorTopComponent.class, "CustomerEditorTopComponent.deliveryAddressLine3TextField.text")); // NOI18N

        invoiceAddressLine3TextField.setText(org.openide.util.NbBundle.getMessage(CustomerEditorTopComponent.class, "CustomerEditorTopComponent.invoiceAddressLine3TextField.text")); // NOI18N

        // Address lines take the full panel width; zip fields are fixed at 66 pixels, the city
        // fields fill the rest of their row, and each country combo box spans the zip and city
        // columns.
        javax.swing.GroupLayout rightPanelLayout = new javax.swing.GroupLayout(rightPanel);
        rightPanel.setLayout(rightPanelLayout);
        rightPanelLayout.setHorizontalGroup(
            rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(rightPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(invoiceAddressLine3TextField)
                    .addComponent(deliveryAddressLine3TextField)
                    .addComponent(invoiceAddressLine2TextField, javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(invoiceAddressLine1TextField, javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(deliveryAddressLine2TextField)
                    .addComponent(deliveryAddressLine1TextField, javax.swing.GroupLayout.Alignment.TRAILING)
                    .addGroup(rightPanelLayout.createSequentialGroup()
                        .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(invoiceAddressZipLabel)
                            .addComponent(invoiceAddressCountryLabel))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(invoiceAddressCountryComboBox, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addGroup(rightPanelLayout.createSequentialGroup()
                                .addComponent(invoiceAddressZipTextField, javax.swing.GroupLayout.PREFERRED_SIZE, 66, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(invoiceAddressCityLabel)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(invoiceAddressCityTextField, javax.swing.GroupLayout.DEFAULT_SIZE, 118, Short.MAX_VALUE))))
                    .addGroup(rightPanelLayout.createSequentialGroup()
                        .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(deliveryAddressZipLabel)
                            .addComponent(deliveryAddressCountryLabel))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(deliveryAddressCountryComboBox, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addGroup(rightPanelLayout.createSequentialGroup()
                                .addComponent(deliveryAddressZipTextField, javax.swing.GroupLayout.PREFERRED_SIZE, 66, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(deliveryAddressCityLabel)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(deliveryAddressCityTextField))))
                    .addGroup(rightPanelLayout.createSequentialGroup()
                        .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(invoiceAddressLabel)
                            .addComponent(deliveryAddressLabel))
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        // Invoice block, an unrelated gap, then the delivery block. The stretchable gap between
        // the second and third delivery lines takes any extra height when the panel grows.
        rightPanelLayout.setVerticalGroup(
            rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(rightPanelLayout.createSequentialGroup()
                .addComponent(invoiceAddressLabel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(invoiceAddressLine1TextField, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(invoiceAddressLine2TextField, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(invoiceAddressLine3TextField, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(invoiceAddressZipLabel)
                    .addComponent(invoiceAddressZipTextField, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(invoiceAddressCityLabel)
                    .addComponent(invoiceAddressCityTextField, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(invoiceAddressCountryLabel)
                    .addComponent(invoiceAddressCountryComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(deliveryAddressLabel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(deliveryAddressLine1TextField, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(deliveryAddressLine2TextField, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(deliveryAddressLine3TextField, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(deliveryAddressZipLabel)
                    .addComponent(deliveryAddressZipTextField, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(deliveryAddressCityLabel)
                    .addComponent(deliveryAddressCityTextField, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(deliveryAddressCountryLabel)
                    .addComponent(deliveryAddressCountryComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // Left and right panels sit side by side at their preferred widths with an 18 pixel gap,
        // and extra width goes to the trailing container gap.
        javax.swing.GroupLayout customerMainInfoPanelLayout = new javax.swing.GroupLayout(customerMainInfoPanel);
        customerMainInfoPanel.setLayout(customerMainInfoPanelLayout);
        customerMainInfoPanelLayout.setHorizontalGroup(
            customerMainInfoPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(customerMainInfoPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(leftPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(rightPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(89, Short.MAX_VALUE))
        );
        // The non-resizable parallel group, with both panels allowed to grow, makes the two panels
        // equally tall, starting 28 pixels from the top.
        customerMainInfoPanelLayout.setVerticalGroup(
            customerMainInfoPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(customerMainInfoPanelLayout.createSequentialGroup()
                .addGap(28, 28, 28)
                .addGroup(customerMainInfoPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addComponent(rightPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(leftPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap(55, Short.MAX_VALUE))
        );

        // Main info tab, with title and tooltip from the bundle and a VenusIcon built from the
        // name vcard.
        mainTabbedPane.addTab(org.openide.util.NbBundle.getMessage(CustomerEditorTopComponent.class, "CustomerEditorTopComponent.customerMainInfoPanel.TabConstraints.tabTitle"), new se.calrelix.venus.support.gui.VenusIcon("vcard"), customerMainInfoPanel, org.openide.util.NbBundle.getMessage(CustomerEditorTopComponent.class, "CustomerEditorTopComponent.customerMainInfoPanel.TabConstraints.tabToolTip")); // NOI18N

        // Style value 3 in the Font call is Font.BOLD plus Font.ITALIC, at size 16; background and
        // foreground are fixed colours rather than the look-and-feel colours used on the other
        // fields.
        notesTextArea.setBackground(new java.awt.Color(255, 255, 153));
        notesTextArea.setColumns(20);
        notesTextArea.setFont(new java.awt.Font("Georgia", 3, 16)); // NOI18N
        notesTextArea.setForeground(new java.awt.Color(70, 65, 190));
        notesTextArea.setRows(5);
        // The text area sits inside the scroll pane, and the key listener from the constructor is
        // on the area itself, so typing notes is tracked like any other field.
        notesScrollPane.setViewportView(notesTextArea);

        // The scroll pane fills the notes panel inside the container gaps, with a preferred size
        // of 796 by 410.
        javax.swing.GroupLayout customerNotesPanelLayout = new javax.swing.GroupLayout(customerNotesPanel);
        customerNotesPanel.setLayout(customerNotesPanelLayout);
        customerNotesPanelLayout.setHorizontalGroup(
            customerNotesPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(customerNotesPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(notesScrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 796, Short.MAX_VALUE)
                .addContainerGap())
        );
        customerNotesPanelLayout.setVerticalGroup(
            customerNotesPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(customerNotesPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(notesScrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 410, Short.MAX_VALUE)
                .addContainerGap())
        );

        // Notes tab, added second, so it appears below the main info tab on the left edge.
        mainTabbedPane.addTab(org.openide.util.NbBundle.getMessage(CustomerEditorTopComponent.class, "CustomerEditorTopComponent.customerNotesPanel.TabConstraints.tabTitle"), new se.calrelix.venus.support.gui.VenusIcon("note"), customerNotesPanel, org.openide.util.NbBundle.getMessage(CustomerEditorTopComponent.class, "CustomerEditorTopComponent.customerNotesPanel.TabConstraints.tabToolTip")); // NOI18N

        add(mainTabbedPane, java.awt.BorderLayout.CENTER);

        clearFieldsCheckBox.setForeground(se.calrelix.venus.support.gui.LAFProperties.getInstance().getLabelColor());
        org.openide.awt.Mnemonics.setLocalizedText(clearFieldsCheckBox, org.openide.util.NbBundle.getMessage(CustomerEditorTopComponent.class, "CustomerEditorTopComponent.clearFieldsCheckBox.text")); // NOI18N
        // Toggling the box only updates clearFieldsAfterSave. Nothing is cleared until the next
        // save.
        clearFieldsCheckBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                clearFieldsCheckBoxActionPerformed(evt);
            }
        });
        add(clearFieldsCheckBox, java.awt.BorderLayout.PAGE_START);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * The address countries follow the customer country only while their zip field is empty. Once
     * a zip has been typed, the address country is left as the user or the zip prefix set it.
     */
    private void countryComboBoxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_countryComboBoxActionPerformed
        // The check reads the zip text on screen at the moment of the event. When updateFields
        // sets the customer country, the zip fields still show the previous customer's zips,
        // because they are filled later in updateFields. Example: changing the customer country to
        // NO with an empty delivery zip and an invoice zip of 123 45 moves only the delivery
        // country to NO.
        if (deliveryAddressZipTextField.getText().isEmpty()) {
            // The selected Country object is copied as is, so both combo boxes then show the same
            // value.
            deliveryAddressCountryComboBox.setSelectedItem(countryComboBox.getSelectedItem());
        }
        if (invoiceAddressZipTextField.getText().isEmpty()) {
            invoiceAddressCountryComboBox.setSelectedItem(countryComboBox.getSelectedItem());
        }
    }//GEN-LAST:event_countryComboBoxActionPerformed

    /**
     * Order matters: the country prefix must be read before standardizeZip strips letters from the
     * text. findCity must also run after the country is set, since it looks up by the selected
     * country. For example, "se12345" first selects SE, then finds the city for "12345", then
     * becomes "123 45".
     */
    private void invoiceAddressZipTextFieldFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_invoiceAddressZipTextFieldFocusLost
        setCountryFromZipField(invoiceAddressZipTextField, invoiceAddressCountryComboBox);
        findCity(invoiceAddressZipTextField, invoiceAddressCityTextField, invoiceAddressCountryComboBox);
        standardizeZip(invoiceAddressZipTextField, invoiceAddressCountryComboBox);
    }//GEN-LAST:event_invoiceAddressZipTextFieldFocusLost

    /**
     * Enter runs the same lookup as focus loss and then moves focus to the city field. That focus
     * move makes the zip field lose focus and runs the sequence again on the already standardized
     * text, which gives the same result: "123 45" stays "123 45".
     */
    private void deliveryAddressZipTextFieldActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_deliveryAddressZipTextFieldActionPerformed
        setCountryFromZipField(deliveryAddressZipTextField, deliveryAddressCountryComboBox);
        findCity(deliveryAddressZipTextField, deliveryAddressCityTextField, deliveryAddressCountryComboBox);
        standardizeZip(deliveryAddressZipTextField, deliveryAddressCountryComboBox);
        deliveryAddressCityTextField.requestFocus();
    }//GEN-LAST:event_deliveryAddressZipTextFieldActionPerformed

    /**
     * Mirrors deliveryAddressZipTextFieldActionPerformed for the invoice fields: after the lookup,
     * focus moves to the invoice city field, which triggers invoiceAddressZipTextFieldFocusLost
     * and repeats the same three steps on the already standardized text.
     */
    private void invoiceAddressZipTextFieldActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_invoiceAddressZipTextFieldActionPerformed
        setCountryFromZipField(invoiceAddressZipTextField, invoiceAddressCountryComboBox);
        findCity(invoiceAddressZipTextField, invoiceAddressCityTextField, invoiceAddressCountryComboBox);
        standardizeZip(invoiceAddressZipTextField, invoiceAddressCountryComboBox);
        invoiceAddressCityTextField.requestFocus();
    }//GEN-LAST:event_invoiceAddressZipTextFieldActionPerformed

    /**
     * Same three steps in the same order as the invoice focus handler. Leaving an empty zip field
     * still runs the city lookup, with an empty digit string, and standardizeZip keeps the field
     * empty.
     */
    private void deliveryAddressZipTextFieldFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_deliveryAddressZipTextFieldFocusLost
        setCountryFromZipField(deliveryAddressZipTextField, deliveryAddressCountryComboBox);
        findCity(deliveryAddressZipTextField, deliveryAddressCityTextField, deliveryAddressCountryComboBox);
        standardizeZip(deliveryAddressZipTextField, deliveryAddressCountryComboBox);
    }//GEN-LAST:event_deliveryAddressZipTextFieldFocusLost

    /**
     * The flag changes only when the user clicks the box. Its value is used by save and by
     * writeProperties.
     */
    private void clearFieldsCheckBoxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_clearFieldsCheckBoxActionPerformed
        clearFieldsAfterSave = clearFieldsCheckBox.isSelected();
    }//GEN-LAST:event_clearFieldsCheckBoxActionPerformed

    /**
     * Only the clear-after-save flag and a fixed version string are written; the customer being
     * edited is not stored with these properties.
     */
    void writeProperties(java.util.Properties properties) {
        // The flag is stored as "true" or "false" under the same key that readProperties reads.
        properties.setProperty(CLEAR_FIELDS_AFTER_SAVE_PROPERTY, String.valueOf(clearFieldsAfterSave));
        properties.setProperty("version", "1.0");
    }

    /**
     * Restores the flag into the field only; the check box is brought in line with it later, in
     * componentOpened.
     */
    void readProperties(java.util.Properties properties) {
        // Boolean.valueOf returns the shared Boolean.TRUE or Boolean.FALSE constants, so the ==
        // comparison holds. A missing property gives null, which reads as false.
        clearFieldsAfterSave = Boolean.valueOf(properties.getProperty(CLEAR_FIELDS_AFTER_SAVE_PROPERTY)) == Boolean.TRUE;
        String version = properties.getProperty("version");
    }

    /**
     * setSelected on a check box fires no ActionEvent, so clearFieldsCheckBoxActionPerformed does
     * not run here; the field and the box simply end up agreeing.
     */
    @Override
    protected void componentOpened() {
        // The checkbox is set from the field restored by readProperties, so it reflects the saved
        // choice when the editor opens.
        clearFieldsCheckBox.setSelected(clearFieldsAfterSave);

        // The focus request is posted as a later event, so it runs after the open has been
        // processed.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                // Focus goes to the name field so the user can start typing as soon as the window
                // is shown.
                customerNameTextField.requestFocus();
            }
        });
    }

    /**
     * Every call replaces both customers and rewrites every field without asking about unsaved
     * edits, so anything typed since the last save is discarded. In this class it runs from the
     * session listener with null and from save with the reloaded customer.
     */
    @Override
    protected void setEditedEntity(Customer entity) {

        // The three item listeners and the change listener are removed while the fields are
        // filled, so the setSelectedItem and setSelected calls in updateFields do not run
        // validateContent and notifyChange once per field. A single notifyChange follows the fill.
        // Key listeners stay attached because setText does not produce key events.
        countryComboBox.removeItemListener(eventListener);
        deliveryAddressCountryComboBox.removeItemListener(eventListener);
        invoiceAddressCountryComboBox.removeItemListener(eventListener);
        passiveCheckBox.removeChangeListener(eventListener);

        // A null entity, such as after a session change, becomes a fresh customer. Because of that
        // the rest of this method and updateFields never see a null customer.
        originalCustomer = entity;
        if (originalCustomer == null) {
            // The factory customer then goes through the same default and address steps as a
            // loaded one.
            originalCustomer = CustomerEntityFactory.createCustomer();
        }

        // Only unsaved customers (id null) get the default terms of payment from the property
        // service. A stored customer keeps its own value.
        if (originalCustomer.getId() == null) {
            // Apply the default
            originalCustomer.setTermsOfPayment(HandlerFactory.getSession().getPropertyService().getProperty(HandlerFactory.getSession().getOrganisation(), InvoicingProperties.TERMS_OF_PAYMENT).getPropValueAsInteger());
        }

        // Both addresses are created when missing, so updateFields and updateCustomer can
        // dereference getDeliveryAddress and getInvoiceAddress without null checks.
        if (originalCustomer.getDeliveryAddress() == null) {
            originalCustomer.setDeliveryAddress(CustomerEntityFactory.createAddress());
        }

        if (originalCustomer.getInvoiceAddress() == null) {
            originalCustomer.setInvoiceAddress(CustomerEntityFactory.createAddress());
        }

        // editedCustomer is a deep copy made by serialization, so edits never reach
        // originalCustomer, and needsSaving can compare the two with equals. Customer and
        // everything it references must be Serializable for the copy to work.
        editedCustomer = SerializationUtils.clone(originalCustomer);
        // updateFields reads only editedCustomer, so the fields show the clone, and
        // originalCustomer is not touched again until the next setEditedEntity.
        updateFields();
        notifyChange();

        // Listeners are attached again only after editedCustomer and the fields agree. If a new
        // listener is added here, it also needs a matching remove at the top of this method.
        countryComboBox.addItemListener(eventListener);
        deliveryAddressCountryComboBox.addItemListener(eventListener);
        invoiceAddressCountryComboBox.addItemListener(eventListener);
        passiveCheckBox.addChangeListener(eventListener);
    }

    /**
     * updateCustomer is called first, so the comparison includes text typed since the last event.
     * As a side effect, editedCustomer is overwritten from the fields.
     */
    @Override
    protected boolean needsSaving() {
        // A null editedCustomer means no customer has been loaded yet, so there is nothing to
        // compare, and updateCustomer, which writes into editedCustomer, must not run.
        if (editedCustomer == null) {
            return false;
        }

        updateCustomer();

        // An entity freshly loaded by setEditedEntity compares equal to its clone, so it needs no
        // saving until a field differs.
        return !editedCustomer.equals(originalCustomer);
    }

    /**
     * After saving, the customer is read back by the returned id, and that stored state becomes
     * the new original, so needsSaving returns false right after a successful save.
     */
    @Override
    public void save() {
        // If getCustomer or the service save throws a RuntimeException, neither customer is
        // replaced, so needsSaving still reports the unsaved edits and the user can correct them
        // and save again.
        try {
            // getCustomer copies the fields into editedCustomer first; the id returned by the
            // service is the only thing this method uses from the save call.
            Long id = HandlerFactory.getSession().getCustomerService().save(getCustomer());
            // Loading the stored customer through setEditedEntity refreshes the fields from what
            // find returns, so any value the service changed or added is shown, and the number
            // field drops its placeholder once the stored customer has a number.
            setEditedEntity(HandlerFactory.getSession().getCustomerService().find(id));
            // Checked only after the reload, so the just-saved customer has already become the
            // original before any blank customer is proposed.
            if (clearFieldsAfterSave) {

                // The blank customer is proposed in a later event, after this save and reload have
                // finished.
                SwingUtilities.invokeLater(new Runnable() {

                    @Override
                    public void run() {
                        proposeEditedEntity(CustomerEntityFactory.createCustomer());
                        // Focus goes to the name field so the next customer can be typed straight
                        // away.
                        customerNameTextField.requestFocus();
                    }
                });
            }
        } catch (RuntimeException ex) {
            // The stack trace goes to the NetBeans exception handler and the same exception is
            // shown to the user in a dialog; nothing is rethrown to the caller.
            Exceptions.printStackTrace(ex);
            VenusDialog.showErrorDialog(ex);
        }
    }

    /**
     * Always refreshes editedCustomer from the fields before returning it, so a save never sends
     * stale values.
     */
    private Customer getCustomer() {
        updateCustomer();
        return editedCustomer;
    }

    /**
     * Copies every editable field into editedCustomer and its two addresses. Terms of payment go
     * through asInteger, so text that does not parse is stored as 0.
     */
    private void updateCustomer() {
        // customerNumberTextField is not read here, so whatever number the entity holds stays as
        // it was loaded.
        editedCustomer.setCorporateIdentityNumber(corporateIdTextField.getText());
        // The combo boxes hold only Country values from their models, so the casts hold, and a
        // null selection is stored as null.
        editedCustomer.setCountry((Country) countryComboBox.getSelectedItem());
        editedCustomer.getDeliveryAddress().setCity(deliveryAddressCityTextField.getText());
        editedCustomer.getDeliveryAddress().setCountry((Country) deliveryAddressCountryComboBox.getSelectedItem());
        editedCustomer.getDeliveryAddress().setLine1(deliveryAddressLine1TextField.getText());
        editedCustomer.getDeliveryAddress().setLine2(deliveryAddressLine2TextField.getText());
        editedCustomer.getDeliveryAddress().setLine3(deliveryAddressLine3TextField.getText());
        // The zip text is stored exactly as shown, so a zip that was typed but never left with
        // focus loss or Enter is saved without standardization.
        editedCustomer.getDeliveryAddress().setZip(deliveryAddressZipTextField.getText());
        editedCustomer.setEmailAddress(emailTextField.getText());
        editedCustomer.setFax(faxTextField.getText());
        editedCustomer.getInvoiceAddress().setCity(invoiceAddressCityTextField.getText());
        editedCustomer.getInvoiceAddress().setCountry((Country) invoiceAddressCountryComboBox.getSelectedItem());
        editedCustomer.getInvoiceAddress().setLine1(invoiceAddressLine1TextField.getText());
        editedCustomer.getInvoiceAddress().setLine2(invoiceAddressLine2TextField.getText());
        editedCustomer.getInvoiceAddress().setLine3(invoiceAddressLine3TextField.getText());
        editedCustomer.getInvoiceAddress().setZip(invoiceAddressZipTextField.getText());
        editedCustomer.setMobile(mobileTextField.getText());
        editedCustomer.setName(customerNameTextField.getText());
        editedCustomer.setNotes(notesTextArea.getText());
        editedCustomer.setPassive(passiveCheckBox.isSelected());
        editedCustomer.setPhone(phoneTextField.getText());
        editedCustomer.setReference(referenceTextField.getText());
        editedCustomer.setTermsOfPayment(asInteger(termsOfPaymentTextField));
        editedCustomer.setHomepage(homepageTextField.getText());
    }

    /**
     * The reverse of updateCustomer: every field gets its value from editedCustomer, plus the
     * read-only customer number that updateCustomer never reads. It relies on setEditedEntity
     * having created both addresses, and in this class it runs only there, while the item and
     * change listeners are detached.
     */
    private void updateFields() {
        // A customer without a number, such as one not yet saved, shows "[ny]" instead of a
        // number.
        customerNumberTextField.setText(editedCustomer.getNumber() != null ? asString(editedCustomer.getNumber()) : "[ny]");
        // setText with null clears a text field, so null strings in the entity show as empty
        // fields, and updateCustomer later reads them back as empty strings.
        corporateIdTextField.setText(editedCustomer.getCorporateIdentityNumber());
        // The customer country is set before the two address countries. The country action
        // listener may copy this country into an address combo box, and the entity's own address
        // countries assigned below then override that copy.
        countryComboBox.setSelectedItem(editedCustomer.getCountry());
        deliveryAddressCityTextField.setText(editedCustomer.getDeliveryAddress().getCity());
        deliveryAddressCountryComboBox.setSelectedItem(editedCustomer.getDeliveryAddress().getCountry());
        deliveryAddressLine1TextField.setText(editedCustomer.getDeliveryAddress().getLine1());
        deliveryAddressLine2TextField.setText(editedCustomer.getDeliveryAddress().getLine2());
        deliveryAddressLine3TextField.setText(editedCustomer.getDeliveryAddress().getLine3());
        deliveryAddressZipTextField.setText(editedCustomer.getDeliveryAddress().getZip());
        emailTextField.setText(editedCustomer.getEmailAddress());
        faxTextField.setText(editedCustomer.getFax());
        invoiceAddressCityTextField.setText(editedCustomer.getInvoiceAddress().getCity());
        invoiceAddressCountryComboBox.setSelectedItem(editedCustomer.getInvoiceAddress().getCountry());
        invoiceAddressLine1TextField.setText(editedCustomer.getInvoiceAddress().getLine1());
        invoiceAddressLine2TextField.setText(editedCustomer.getInvoiceAddress().getLine2());
        invoiceAddressLine3TextField.setText(editedCustomer.getInvoiceAddress().getLine3());
        invoiceAddressZipTextField.setText(editedCustomer.getInvoiceAddress().getZip());
        mobileTextField.setText(editedCustomer.getMobile());
        customerNameTextField.setText(editedCustomer.getName());
        notesTextArea.setText(editedCustomer.getNotes());
        // setSelected on the check box fires a ChangeEvent, which reaches no listener here because
        // setEditedEntity detached eventListener from passiveCheckBox first.
        passiveCheckBox.setSelected(editedCustomer.isPassive());
        phoneTextField.setText(editedCustomer.getPhone());
        referenceTextField.setText(editedCustomer.getReference());
        // A null terms of payment is shown as an empty field through asString.
        termsOfPaymentTextField.setText(asString(editedCustomer.getTermsOfPayment()));
        homepageTextField.setText(editedCustomer.getHomepage());
    }

    /**
     * Returns 0 for any text Integer.valueOf rejects: "30" gives 30, but "", "30 " and "30 dagar"
     * all give 0.
     */
    private Integer asInteger(JTextField textField) {
        // Integer.valueOf accepts an optional sign, so -5 gives -5 and +30 gives 30, while a value
        // beyond the int range such as 3000000000 also throws NumberFormatException and becomes 0.
        try {
            return Integer.valueOf(textField.getText());
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    /**
     * A null number gives an empty string instead of throwing, for example when a customer has no
     * terms of payment.
     */
    private String asString(Number number) {
        // toString gives the plain decimal form, so a terms value of 30 is shown as 30.
        try {
            return number.toString();
        } catch (NullPointerException ex) {
            return "";
        }
    }

    @Override
    public String toString() {
        // customerNameTextField is null until initComponents has run, so toString guards against
        // being called before that.
        String result = customerNameTextField != null ? customerNameTextField.getText() : "";
        // The prefix and the placeholder for an empty name are fixed strings here, not bundle
        // texts. A name of only spaces is not empty, so it is shown as typed.
        return "Kunduppgifter: " + (result.isEmpty() ? "[namnlös]" : result);
    }

    /**
     * getCity is called directly on the result of getByCountryZip, so this code relies on that
     * call returning an object for every country and digit string it is given, including an empty
     * one.
     */
    private void findCity(JTextField zipTextField, JTextField cityTextField, JComboBox<Country> countryComboBox) {
        // Only the digits of the zip are passed, so "123 45" and "12345" look up the same entry.
        // The city field is overwritten with whatever city the lookup returns.
        String city = ZipCodeFactory.getByCountryZip((Country) countryComboBox.getSelectedItem(),
                zipTextField.getText().replaceAll("\\D", "")).getCity();
        cityTextField.setText(city);
    }

    /**
     * All non-digits are removed first. For SE a space is inserted after the third digit and the
     * result is cut to six characters: "12345" becomes "123 45", and "1234567" becomes "123 4567"
     * and then "123 45". For NO and DK at most four digits are kept, so "12345" becomes "1234".
     * Any other country keeps just the digits, without length limits.
     */
    private void standardizeZip(JTextField zipTextField, JComboBox<Country> countryComboBox) {
        // For example, dk-2100 comes out as 2100 here; the country prefix has already been applied
        // by setCountryFromZipField before this runs.
        String zipString = zipTextField.getText().replaceAll("\\D", ""); // Ta bort icke siffror, REGEX
        Country selectedCountry = (Country) countryComboBox.getSelectedItem();
        // The combo box is expected to always hold a selection here. A null selected item would
        // throw on equals.
        if (selectedCountry.equals(Country.SE)) {
            // Three digits or fewer are left alone, so 123 stays 123; from four digits the space
            // goes in, 1234 becoming 123 4.
            if (zipString.length() > 3) {
                zipString = zipString.substring(0, 3) + " " + zipString.substring(3);
            }
            // Counted after the space was added, so six characters means five digits.
            if (zipString.length() > 6) {
                zipString = zipString.substring(0, 6);
            }
        } else if (selectedCountry.equals(Country.NO) || selectedCountry.equals(Country.DK)) {
            // Four digits or fewer pass unchanged, and no space or other formatting is added for
            // these two countries.
            if (zipString.length() > 4) {
                zipString = zipString.substring(0, 4);
            }
        }
        // The text is written back even when unchanged, and an empty zip stays empty for every
        // country.
        zipTextField.setText(zipString);
    }

    /**
     * Selects the country given by a two-letter country code at the start of
     * the zip field, in lowercase or uppercase.
     */
    private void setCountryFromZipField(JTextField zipTextField, JComboBox<Country> countryComboBox) {
        // Reads the field text before any standardization, since the prefix letters are gone once
        // standardizeZip has removed every non-digit.
        String text = zipTextField.getText();
        // Both checks apply to the same first two characters: neither may be a digit or
        // whitespace. se12345 and dk-2100 pass, 12345 fails the first check and s 1234 the second,
        // and the length check keeps substring from throwing on shorter text.
        if (text.length() >= 2 && text.substring(0,2).matches("^\\D{2}") && text.substring(0,2).matches("^\\S{2}")) {
            try {
                // Only the first two characters are upper-cased and used, so "dk-2100" is read as
                // "DK".
                Country selectedCountry = Country.valueOf(zipTextField.getText().toUpperCase().substring(0,2));
                // On an address combo box this fires the item listener once setEditedEntity has
                // attached it, so validateContent and notifyChange run; no action listener sits on
                // these combo boxes, so the country is not copied any further.
                countryComboBox.setSelectedItem(selectedCountry);
            }
            catch (IllegalArgumentException ex) {
                // Not a known country code
            }
        }
    }

    /**
     * The corporate identity number is Luhn-checked only when the customer country is SE. For any
     * other country the field is always shown in the default colour.
     */
    private void validateContent() {
        // Runs only from EventListener, after each key release, item change or check box change,
        // so the colouring is advisory: save and needsSaving never call it, and a flagged value
        // can still be saved. The customer country combo box needs a selection here, as its
        // selected item is dereferenced.
        if (countryComboBox.getSelectedItem().equals(Country.SE)
                && !(new LuhnValidator(corporateIdTextField.getText()).isValid())) {
            corporateIdTextField.setForeground(ERROR_FOREGROUND);
            corporateIdTextField.setToolTipText("Organisationsnumret verkar vara ogiltigt.");
        } else {
            // This branch also undoes earlier marking, so correcting the number, or switching the
            // customer country away from SE, clears the colour and tooltip on the next event.
            corporateIdTextField.setForeground(DEFAULT_FOREGROUND);
            corporateIdTextField.setToolTipText(null);
        }

        // find accepts the text when the pattern occurs anywhere in it. An empty field does not
        // match and is also marked.
        if (emailPattern.matcher(emailTextField.getText()).find()) {
            // Email is OK
            emailTextField.setForeground(DEFAULT_FOREGROUND);
            emailTextField.setToolTipText(null);
        } else {
            // Marks the field in the same colour as an invalid corporate id, and the tooltip gives
            // the reason.
            emailTextField.setForeground(ERROR_FOREGROUND);
            emailTextField.setToolTipText("E-postadressen verkar vara ogiltig.");
        }
    }

    /**
     * One instance serves as key, change and item listener. Every event it receives revalidates
     * the fields and then calls notifyChange.
     */
    private class EventListener extends KeyAdapter implements ChangeListener, ItemListener {

        /**
         * Fired on key release, after the text field has applied the keystroke, so validateContent
         * sees the new text.
         */
        @Override
        public void keyReleased(KeyEvent e) {
            validateContent();
            notifyChange();
        }

        @Override
        public void stateChanged(ChangeEvent e) {
            // Comes from passiveCheckBox, whose button model also fires change events when it is
            // pressed, armed or rolled over, so this can run several times per click, and
            // sometimes without the selection changing.
            validateContent();
            notifyChange();
        }

        @Override
        public void itemStateChanged(ItemEvent e) {
            // A combo box selection change fires one DESELECTED and one SELECTED item event, so
            // each country change runs validateContent and notifyChange twice.
            validateContent();
            notifyChange();
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JCheckBox clearFieldsCheckBox;
    /**
     * All of these fields are null until initComponents assigns them, which is why toString checks
     * the name field before reading it.
     */
    private javax.swing.JLabel corporateIdLabel;
    private javax.swing.JTextField corporateIdTextField;
    /**
     * Declared with the raw JComboBox type, so every getSelectedItem result is cast to Country
     * where it is used.
     */
    private javax.swing.JComboBox countryComboBox;
    private javax.swing.JLabel countryLabel;
    private javax.swing.JPanel customerMainInfoPanel;
    private javax.swing.JLabel customerNameLabel;
    /**
     * Receives focus when the editor opens and after a save with clear-after-save set, and its
     * text also feeds toString.
     */
    private javax.swing.JTextField customerNameTextField;
    private javax.swing.JPanel customerNotesPanel;
    private javax.swing.JLabel customerNumberLabel;
    /**
     * Written only by updateFields and never read back into the entity.
     */
    private javax.swing.JTextField customerNumberTextField;
    private javax.swing.JLabel deliveryAddressCityLabel;
    private javax.swing.JTextField deliveryAddressCityTextField;
    private javax.swing.JComboBox deliveryAddressCountryComboBox;
    private javax.swing.JLabel deliveryAddressCountryLabel;
    private javax.swing.JLabel deliveryAddressLabel;
    private javax.swing.JTextField deliveryAddressLine1TextField;
    private javax.swing.JTextField deliveryAddressLine2TextField;
    private javax.swing.JTextField deliveryAddressLine3TextField;
    private javax.swing.JLabel deliveryAddressZipLabel;
    private javax.swing.JTextField deliveryAddressZipTextField;
    private javax.swing.JLabel emailLabel;
    private javax.swing.JTextField emailTextField;
    private javax.swing.JLabel faxLabel;
    private javax.swing.JTextField faxTextField;
    private javax.swing.JLabel homepageLabel;
    private javax.swing.JTextField homepageTextField;
    private javax.swing.JLabel invoiceAddressCityLabel;
    private javax.swing.JTextField invoiceAddressCityTextField;
    private javax.swing.JComboBox invoiceAddressCountryComboBox;
    private javax.swing.JLabel invoiceAddressCountryLabel;
    private javax.swing.JLabel invoiceAddressLabel;
    private javax.swing.JTextField invoiceAddressLine1TextField;
    private javax.swing.JTextField invoiceAddressLine2TextField;
    private javax.swing.JTextField invoiceAddressLine3TextField;
    private javax.swing.JLabel invoiceAddressZipLabel;
    private javax.swing.JTextField invoiceAddressZipTextField;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel leftPanel;
    private javax.swing.JTabbedPane mainTabbedPane;
    private javax.swing.JLabel mobileLabel;
    private javax.swing.JTextField mobileTextField;
    private javax.swing.JScrollPane notesScrollPane;
    private javax.swing.JTextArea notesTextArea;
    /**
     * Its selection maps to the entity's passive flag, and it is the only component with a change
     * listener.
     */
    private javax.swing.JCheckBox passiveCheckBox;
    private javax.swing.JLabel phoneLabel;
    private javax.swing.JTextField phoneTextField;
    private javax.swing.JLabel referenceLabel;
    private javax.swing.JTextField referenceTextField;
    private javax.swing.JPanel rightPanel;
    private javax.swing.JLabel termsOfPaymentLabel;
    /**
     * Parsed by asInteger in updateCustomer and filled through asString in updateFields.
     */
    private javax.swing.JTextField termsOfPaymentTextField;
    private javax.swing.JLabel termsOfPaymentUnitLabel;
    // End of variables declaration//GEN-END:variables

}
