/*
 * Edits an organisation's invoicing settings in a Swing panel with three tabs: basic settings,
 * reminder texts and bookkeeping accounts. setEntity fetches seventeen Property objects for the
 * organisation from a PropertyProvider and reads its cash-accounting flag, then setup copies those
 * values into the components and marks the panel clean. The check boxes and radio buttons call
 * handleChange, and all fifteen text components share one document listener built with this panel.
 * handleChange recomputes the dirty flag through isChanged, which compares each field with its
 * stored property value. Values leave the panel in two ways: getProperties writes the fields back
 * into the same Property objects and returns them, and updateEntity writes only the accounting
 * method onto the organisation.
 */
package se.calrelix.venus.invoicing.gui.panel;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;

import se.calrelix.venus.base.service.PropertyServiceProxy;
import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.core.domain.Property;
import se.calrelix.venus.core.domain.meta.Organisation;
import se.calrelix.venus.core.domain.support.InvoicingProperties;
import se.calrelix.venus.core.util.StringUtilities;
import se.calrelix.venus.support.crossmodule.ModulePropertyPanel;
import se.calrelix.venus.support.crossmodule.ModuleSpecificOrganisationSettingsPanelProvider;
import se.calrelix.venus.support.gui.LAFProperties;

/**
 * Panel for setting special invoicing properties for an organisation.
 *
 */
public class OrganisationInvoicingSettingsPanel extends ModulePropertyPanel<Organisation> implements 
ModuleSpecificOrganisationSettingsPanelProvider {

    /**
     * The organisation passed to setEntity; updateEntity writes the selected accounting method
     * onto this same object, so setEntity must have run before updateEntity.
     */
    private Organisation editedOrganisation;
    /**
     * Replaced with a new PropertyProvider on every setEntity call, so the property fields always
     * belong to the most recently set organisation.
     */
    private PropertyProvider propertyProvider;
    
    private PropertyServiceProxy proxy = null;
    
    /**
     * Guard for handleChange: false from construction until the first setup completes, and false
     * again while setup refills the components. While it is false, handleChange does not call
     * isChanged, which would otherwise dereference property fields that are still null or compare
     * against half-filled components.
     */
    private boolean initialized = false;

    // Local copies of entity data which may be changed trough the gui.
    private Boolean isCashAccountingMethod; 
    // ... and corresponding properties
    private Property firstInvoiceNumberProperty;
    /**
     * Each Property field stays null until setEntity fetches it. setup reads them, isChanged
     * compares against them, and getProperties overwrites their values in place and returns the
     * same instances, so changes are visible to anyone else holding these objects.
     */
    private Property firstCustomerNumberProperty;
    private Property termsOfPaymentProperty;
    private Property serviceFeeProperty;
    private Property shippingFeeProperty;
    /**
     * The two check box properties are read with getPropValueAsBoolean and written with
     * setPropValueFromBoolean, not compared as text like the other properties.
     */
    private Property showTaxMessageProperty;
    private Property autoBookInvoiceDataProperty;
    
    /**
     * The seven account properties hold text that is normalised the same way as the integer
     * fields: getProperties stores either the helper's integer string or an empty string.
     */
    private Property sellsAccountProperty;
    private Property paymentAccountProperty;
    private Property overdueAccountProperty;
    private Property overpaidAccountProperty;
    private Property vat25AccountProperty;
    private Property vat12AccountProperty;
    private Property vat6AccountProperty;
    
    /**
     * The three reminder texts are the only properties stored and compared verbatim, with no
     * numeric normalisation, so any edit counts as a change, including added whitespace.
     */
    private Property reminderText1Property;
    private Property reminderText2Property;
    private Property reminderText3Property;
    
    /**
     * A single listener instance is shared by every text field and text area registered in the
     * constructor, and it receives this panel so it can call back into it.
     */
    private FieldDocumentListener fieldDocumentListener = new FieldDocumentListener(this);
    
    /**
     * Creates new form OrganisationInvoicingSettingsPanel.
     */
    public OrganisationInvoicingSettingsPanel() {
        // Must run first, because every component field used below is null until initComponents
        // creates it.
        initComponents();
        
        // Makes the panel non-opaque so the background of its container shows through;
        // initComponents also sets this, and the call is repeated here after construction.
        setOpaque(false);
        
        // Enable field change listeners.
        firstInvoiceNumberTextField.getDocument().addDocumentListener(fieldDocumentListener);
        // The listeners are attached only after initComponents, so the resource-bundle texts
        // placed in the fields during construction do not reach the listener.
        firstCustomerNumberTextField.getDocument().addDocumentListener(fieldDocumentListener);
        
        // Payment terms, service fee and shipping fee share the listener with the number fields
        // above; validateContent treats the two fees as decimals and the terms as an integer.
        termsOfPaymentTextField.getDocument().addDocumentListener(fieldDocumentListener);
        serviceFeeTextField. getDocument().addDocumentListener(fieldDocumentListener);
        shippingFeeTextField.getDocument().addDocumentListener(fieldDocumentListener);
        
        // All seven account fields are registered, matching the seven account rows that
        // validateContent checks and getProperties writes.
        sellsAccountTextField.getDocument().addDocumentListener(fieldDocumentListener);
        paymentAccountTextField.getDocument().addDocumentListener(fieldDocumentListener);
        overdueAccountTextField.getDocument().addDocumentListener(fieldDocumentListener);
        overpaidAccountTextField.getDocument().addDocumentListener(fieldDocumentListener);
        vat25AccountTextField.getDocument().addDocumentListener(fieldDocumentListener);
        vat12AccountTextField.getDocument().addDocumentListener(fieldDocumentListener);
        vat6AccountTextField.getDocument().addDocumentListener(fieldDocumentListener);
        
        // The reminder text areas also report edits through the shared listener, although
        // validateContent gives them no warning label and checks no format for them.
        reminder1TextArea.getDocument().addDocumentListener(fieldDocumentListener);
        reminder2TextArea.getDocument().addDocumentListener(fieldDocumentListener);
        reminder3TextArea.getDocument().addDocumentListener(fieldDocumentListener);
    }
    
    
    /**
     * Setup components.
     */
    private void setup() {
        
        // Reset first because a second setEntity call finds this flag still true from the previous
        // setup; without the reset, the setText calls below could lead to dirty checks against
        // partly refilled components.
        initialized = false;
        
        // Set initial values.
        cashMethodRadioButton.setSelected(isCashAccountingMethod);
        // Both radio buttons are set explicitly instead of relying on the button group. Each
        // setSelected call unboxes the Boolean field, so it must be non-null; setEntity guarantees
        // that by falling back to the organisation default.
        invoicingMethodRadioButton.setSelected(!isCashAccountingMethod);
        
        // Every getPropValue call below needs the matching Property already fetched by setEntity;
        // calling setup before setEntity would fail on a null field.
        firstInvoiceNumberTextField.setText(firstInvoiceNumberProperty.getPropValue());

        // Re-evaluated on each setup so the first-invoice-number field reflects whether any
        // invoices exist for the current session at the moment the entity is loaded.
        setSpecialEnableState(firstInvoiceNumberTextField);


        termsOfPaymentTextField.setText(termsOfPaymentProperty.getPropValue());

        firstCustomerNumberTextField.setText(firstCustomerNumberProperty.getPropValue());

        serviceFeeTextField.setText(serviceFeeProperty.getPropValue());

        shippingFeeTextField.setText(shippingFeeProperty.getPropValue());
        
        // Programmatic setSelected on a check box does not fire an ActionEvent, so these lines
        // never reach the action handlers that call handleChange.
        showTaxMessageCheckBox.setSelected(showTaxMessageProperty.getPropValueAsBoolean());
        
        autoBookInvoiceDataCheckBox.setSelected(autoBookInvoiceDataProperty.getPropValueAsBoolean());
        
        sellsAccountTextField.setText(sellsAccountProperty.getPropValue());
        
        paymentAccountTextField.setText(paymentAccountProperty.getPropValue());
        
        overdueAccountTextField.setText(overdueAccountProperty.getPropValue());
        
        overpaidAccountTextField.setText(overpaidAccountProperty.getPropValue());
        
        vat25AccountTextField.setText(vat25AccountProperty.getPropValue());
        
        vat12AccountTextField.setText(vat12AccountProperty.getPropValue());
        
        vat6AccountTextField.setText(vat6AccountProperty.getPropValue());
        
        // The reminder areas are filled with the raw property values, and isChanged later compares
        // against exactly these strings.
        reminder1TextArea.setText(reminderText1Property.getPropValue());
        reminder2TextArea.setText(reminderText2Property.getPropValue());
        reminder3TextArea.setText(reminderText3Property.getPropValue());
        
                
        // Only from this point can handleChange compute the dirty state, since every property
        // field and component now holds the loaded values.
        initialized = true;
        
        // Establishes a clean baseline after loading, so a freshly loaded organisation never
        // starts out marked as modified.
        setDirty(false);
    }
    

    /**
     * Builds the three tabs and their layouts in the order basic settings, reminder texts,
     * accounts, which fixes the tab indices 0, 1 and 2. The texts placed in fields here are
     * resource-bundle placeholders that setup overwrites.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Every component is instantiated before any of them is configured, because the layout
        // groups further down reference many components at once.
        accountingMethodButtonGroup = new ButtonGroup();
        settingsTabbedPanel = new JTabbedPane();
        basicSettingsPanel = new JPanel();
        firstInvoiceNumberLabel = new JLabel();
        firstInvoiceNumberTextField = new JTextField();
        firstInvoiceNumberWarningLabel = new JLabel();
        termsOfPaymentLabel = new JLabel();
        termsOfPaymentTextField = new JTextField();
        termsOfPaymentUnitLabel = new JLabel();
        termsOfPaymentWarningLabel = new JLabel();
        firstCustomerNumberLabel = new JLabel();
        firstCustomerNumberTextField = new JTextField();
        firstCustomerNumberWarningLabel = new JLabel();
        serviceFeeLabel = new JLabel();
        serviceFeeTextField = new JTextField();
        serviceFeeWarningLabel = new JLabel();
        shippingFeeLabel = new JLabel();
        shippingFeeTextField = new JTextField();
        shippingFeeWarningLabel = new JLabel();
        showTaxMessageCheckBox = new JCheckBox();
        autoBookInvoiceDataCheckBox = new JCheckBox();
        cashMethodRadioButton = new JRadioButton();
        accountingMethodLabel = new JLabel();
        invoicingMethodRadioButton = new JRadioButton();
        reminderTextsPanel = new JPanel();
        reminder1Label = new JLabel();
        reminder1ScrollPane = new JScrollPane();
        reminder1TextArea = new JTextArea();
        reminder2Label = new JLabel();
        reminder2ScrollPane = new JScrollPane();
        reminder2TextArea = new JTextArea();
        reminder3Label = new JLabel();
        reminder3ScrollPane = new JScrollPane();
        reminder3TextArea = new JTextArea();
        accountsSettingsPanel = new JPanel();
        accountsInfoLabel = new JLabel();
        sellsAccountLabel = new JLabel();
        sellsAccountTextField = new JTextField();
        sellsAccountWarningLabel = new JLabel();
        paymentAccountLabel = new JLabel();
        paymentAccountTextField = new JTextField();
        paymentAccountWarningLabel = new JLabel();
        overdueAccountLabel = new JLabel();
        overdueAccountTextField = new JTextField();
        overdueAccountWarningLabel = new JLabel();
        overpaidAccountLabel = new JLabel();
        overpaidAccountTextField = new JTextField();
        overpaidAccountWarningLabel = new JLabel();
        vat25AccountLabel = new JLabel();
        vat25AccountTextField = new JTextField();
        vat25AccountWarningLabel = new JLabel();
        vat12AccountLabel = new JLabel();
        vat12AccountTextField = new JTextField();
        vat12AccountWarningLabel = new JLabel();
        vat6AccountLabel = new JLabel();
        vat6AccountTextField = new JTextField();
        vat6AccountWarningLabel = new JLabel();

        setOpaque(false);

        basicSettingsPanel.setOpaque(false);
        // componentShown fires when the basic tab becomes visible, for example when the user
        // switches back to it, so the enable state of the first-invoice-number field is checked
        // again against the current invoice list.
        basicSettingsPanel.addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent evt) {
                basicPanelShown(evt);
            }
        });

        firstInvoiceNumberLabel.setForeground(LAFProperties.getInstance().getLabelColor());
        Mnemonics.setLocalizedText(firstInvoiceNumberLabel, NbBundle.getMessage(OrganisationInvoicingSettingsPanel.class, "OrganisationInvoicingSettingsPanel.firstInvoiceNumberLabel.text")); // NOI18N

        firstInvoiceNumberTextField.setHorizontalAlignment(JTextField.TRAILING);
        // Placeholder text from the bundle; the constructor has not yet attached the document
        // listener, and setup replaces this text with the stored property value.
        firstInvoiceNumberTextField.setText(NbBundle.getMessage(OrganisationInvoicingSettingsPanel.class, "OrganisationInvoicingSettingsPanel.firstInvoiceNumberTextField.text")); // NOI18N

        // Integer-validated fields get the icon from the integer warning handler, matching the
        // handleIntegerValidation call that validateContent makes for the same field and label.
        firstInvoiceNumberWarningLabel.setIcon(getIntegerWarningHandler().getIcon());
        Mnemonics.setLocalizedText(firstInvoiceNumberWarningLabel, NbBundle.getMessage(OrganisationInvoicingSettingsPanel.class, "OrganisationInvoicingSettingsPanel.firstInvoiceNumberWarningLabel.text")); // NOI18N

        termsOfPaymentLabel.setForeground(LAFProperties.getInstance().getLabelColor());
        Mnemonics.setLocalizedText(termsOfPaymentLabel, NbBundle.getMessage(OrganisationInvoicingSettingsPanel.class, "OrganisationInvoicingSettingsPanel.termsOfPaymentLabel.text")); // NOI18N

        termsOfPaymentTextField.setHorizontalAlignment(JTextField.TRAILING);
        termsOfPaymentTextField.setText(NbBundle.getMessage(OrganisationInvoicingSettingsPanel.class, "OrganisationInvoicingSettingsPanel.termsOfPaymentTextField.text")); // NOI18N

        termsOfPaymentUnitLabel.setForeground(LAFProperties.getInstance().getLabelColor());
        Mnemonics.setLocalizedText(termsOfPaymentUnitLabel, NbBundle.getMessage(OrganisationInvoicingSettingsPanel.class, "OrganisationInvoicingSettingsPanel.termsOfPaymentUnitLabel.text")); // NOI18N

        termsOfPaymentWarningLabel.setIcon(getIntegerWarningHandler().getIcon());
        Mnemonics.setLocalizedText(termsOfPaymentWarningLabel, NbBundle.getMessage(OrganisationInvoicingSettingsPanel.class, "OrganisationInvoicingSettingsPanel.termsOfPaymentWarningLabel.text")); // NOI18N

        firstCustomerNumberLabel.setForeground(LAFProperties.getInstance().getLabelColor());
        Mnemonics.setLocalizedText(firstCustomerNumberLabel, NbBundle.getMessage(OrganisationInvoicingSettingsPanel.class, "OrganisationInvoicingSettingsPanel.firstCustomerNumberLabel.text")); // NOI18N

        firstCustomerNumberTextField.setHorizontalAlignment(JTextField.TRAILING);
        firstCustomerNumberTextField.setText(NbBundle.getMessage(OrganisationInvoicingSettingsPanel.class, "OrganisationInvoicingSettingsPanel.firstCustomerNumberTextField.text")); // NOI18N

        firstCustomerNumberWarningLabel.setIcon(getIntegerWarningHandler().getIcon());
        Mnemonics.setLocalizedText(firstCustomerNumberWarningLabel, NbBundle.getMessage(OrganisationInvoicingSettingsPanel.class, "OrganisationInvoicingSettingsPanel.firstCustomerNumberWarningLabel.text")); // NOI18N

        serviceFeeLabel.setForeground(LAFProperties.getInstance().getLabelColor());
        Mnemonics.setLocalizedText(serviceFeeLabel, NbBundle.getMessage(OrganisationInvoicingSettingsPanel.class, "OrganisationInvoicingSettingsPanel.serviceFeeLabel.text")); // NOI18N

        serviceFeeTextField.setHorizontalAlignment(JTextField.TRAILING);
        serviceFeeTextField.setText(NbBundle.getMessage(OrganisationInvoicingSettingsPanel.class, "OrganisationInvoicingSettingsPanel.serviceFeeTextField.text")); // NOI18N

        // The two fee fields get the icon from the double warning handler instead, matching the
        // handleDoubleValidation calls in validateContent.
        serviceFeeWarningLabel.setIcon(getDoubleWarningHanlder().getIcon());
        Mnemonics.setLocalizedText(serviceFeeWarningLabel, NbBundle.getMessage(OrganisationInvoicingSettingsPanel.class, "OrganisationInvoicingSettingsPanel.serviceFeeWarningLabel.text")); // NOI18N

        shippingFeeLabel.setForeground(LAFProperties.getInstance().getLabelColor());
        Mnemonics.setLocalizedText(shippingFeeLabel, NbBundle.getMessage(OrganisationInvoicingSettingsPanel.class, "OrganisationInvoicingSettingsPanel.shippingFeeLabel.text")); // NOI18N

        shippingFeeTextField.setHorizontalAlignment(JTextField.TRAILING);
        shippingFeeTextField.setText(NbBundle.getMessage(OrganisationInvoicingSettingsPanel.class, "OrganisationInvoicingSettingsPanel.shippingFeeTextField.text")); // NOI18N

        shippingFeeWarningLabel.setIcon(getDoubleWarningHanlder().getIcon());
        Mnemonics.setLocalizedText(shippingFeeWarningLabel, NbBundle.getMessage(OrganisationInvoicingSettingsPanel.class, "OrganisationInvoicingSettingsPanel.shippingFeeWarningLabel.text")); // NOI18N

        showTaxMessageCheckBox.setForeground(LAFProperties.getInstance().getLabelColor());
        Mnemonics.setLocalizedText(showTaxMessageCheckBox, NbBundle.getMessage(OrganisationInvoicingSettingsPanel.class, "OrganisationInvoicingSettingsPanel.showTaxMessageCheckBox.text")); // NOI18N
        // Check box clicks go straight to handleChange, so toggling a box back to its stored value
        // clears the dirty flag again.
        showTaxMessageCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                showTaxMessageCheckBoxActionPerformed(evt);
            }
        });

        autoBookInvoiceDataCheckBox.setForeground(LAFProperties.getInstance().getLabelColor());
        Mnemonics.setLocalizedText(autoBookInvoiceDataCheckBox, NbBundle.getMessage(OrganisationInvoicingSettingsPanel.class, "OrganisationInvoicingSettingsPanel.autoBookInvoiceDataCheckBox.text")); // NOI18N
        autoBookInvoiceDataCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                autoBookInvoiceDataCheckBoxActionPerformed(evt);
            }
        });

        // Putting both radio buttons in one group makes the selection exclusive, so
        // cashMethodRadioButton.isSelected() alone determines the accounting method read by
        // isChanged and updateEntity.
        accountingMethodButtonGroup.add(cashMethodRadioButton);
        cashMethodRadioButton.setForeground(LAFProperties.getInstance().getLabelColor());
        Mnemonics.setLocalizedText(cashMethodRadioButton, NbBundle.getMessage(OrganisationInvoicingSettingsPanel.class, "OrganisationInvoicingSettingsPanel.cashMethodRadioButton.text")); // NOI18N
        cashMethodRadioButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cashMethodRadioButtonActionPerformed(evt);
            }
        });

        accountingMethodLabel.setForeground(LAFProperties.getInstance().getLabelColor());
        Mnemonics.setLocalizedText(accountingMethodLabel, NbBundle.getMessage(OrganisationInvoicingSettingsPanel.class, "OrganisationInvoicingSettingsPanel.accountingMethodLabel.text")); // NOI18N

        accountingMethodButtonGroup.add(invoicingMethodRadioButton);
        invoicingMethodRadioButton.setForeground(LAFProperties.getInstance().getLabelColor());
        Mnemonics.setLocalizedText(invoicingMethodRadioButton, NbBundle.getMessage(OrganisationInvoicingSettingsPanel.class, "OrganisationInvoicingSettingsPanel.invoicingMethodRadioButton.text")); // NOI18N
        invoicingMethodRadioButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                invoicingMethodRadioButtonActionPerformed(evt);
            }
        });

        // Three horizontal columns: labels, then controls, then warning icons. The parallel groups
        // created with false are not resizable, so the terms-of-payment and first-customer-number
        // fields fix their group's width at 80 pixels and the other fields in each group match it.
        GroupLayout basicSettingsPanelLayout = new GroupLayout(basicSettingsPanel);
        basicSettingsPanel.setLayout(basicSettingsPanelLayout);
        basicSettingsPanelLayout.setHorizontalGroup(
            basicSettingsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(basicSettingsPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(basicSettingsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(firstInvoiceNumberLabel)
                    .addComponent(termsOfPaymentLabel)
                    .addComponent(firstCustomerNumberLabel)
                    .addComponent(serviceFeeLabel)
                    .addComponent(shippingFeeLabel)
                    .addComponent(accountingMethodLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(basicSettingsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(showTaxMessageCheckBox)
                    .addComponent(invoicingMethodRadioButton)
                    .addComponent(autoBookInvoiceDataCheckBox)
                    .addComponent(cashMethodRadioButton)
                    .addGroup(basicSettingsPanelLayout.createSequentialGroup()
                        .addGroup(basicSettingsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(basicSettingsPanelLayout.createSequentialGroup()
                                .addGroup(basicSettingsPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                    .addComponent(firstInvoiceNumberTextField, GroupLayout.Alignment.LEADING)
                                    .addComponent(termsOfPaymentTextField, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(termsOfPaymentUnitLabel))
                            .addGroup(basicSettingsPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                .addComponent(shippingFeeTextField, GroupLayout.Alignment.LEADING)
                                .addComponent(serviceFeeTextField, GroupLayout.Alignment.LEADING)
                                .addComponent(firstCustomerNumberTextField, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)))
                        .addGap(17, 17, 17)
                        .addGroup(basicSettingsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(termsOfPaymentWarningLabel, GroupLayout.DEFAULT_SIZE, 22, Short.MAX_VALUE)
                            .addComponent(firstInvoiceNumberWarningLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(shippingFeeWarningLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(firstCustomerNumberWarningLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(serviceFeeWarningLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                .addContainerGap(401, Short.MAX_VALUE))
        );
        // Each field row aligns its label, field and warning icon on a common baseline; the check
        // boxes and the two radio buttons follow below with fixed gaps of 18 and 7 pixels.
        basicSettingsPanelLayout.setVerticalGroup(
            basicSettingsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(basicSettingsPanelLayout.createSequentialGroup()
                .addGap(12, 12, 12)
                .addGroup(basicSettingsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(firstInvoiceNumberLabel)
                    .addComponent(firstInvoiceNumberTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(firstInvoiceNumberWarningLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(basicSettingsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(termsOfPaymentLabel)
                    .addComponent(termsOfPaymentTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(termsOfPaymentUnitLabel)
                    .addComponent(termsOfPaymentWarningLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(basicSettingsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(firstCustomerNumberTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(firstCustomerNumberLabel)
                    .addComponent(firstCustomerNumberWarningLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(basicSettingsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(serviceFeeTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(serviceFeeLabel)
                    .addComponent(serviceFeeWarningLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(basicSettingsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(shippingFeeTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(shippingFeeLabel)
                    .addComponent(shippingFeeWarningLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(showTaxMessageCheckBox)
                .addGap(18, 18, 18)
                .addComponent(autoBookInvoiceDataCheckBox)
                .addGap(7, 7, 7)
                .addGroup(basicSettingsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(invoicingMethodRadioButton)
                    .addComponent(accountingMethodLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(cashMethodRadioButton)
                .addContainerGap(85, Short.MAX_VALUE))
        );

        // Added first, so the basic settings tab has index 0 and is the tab shown initially.
        settingsTabbedPanel.addTab(NbBundle.getMessage(OrganisationInvoicingSettingsPanel.class, "OrganisationInvoicingSettingsPanel.basicSettingsPanel.TabConstraints.tabTitle"), basicSettingsPanel); // NOI18N

        reminderTextsPanel.setOpaque(false);

        reminder1Label.setForeground(LAFProperties.getInstance().getLabelColor());
        Mnemonics.setLocalizedText(reminder1Label, NbBundle.getMessage(OrganisationInvoicingSettingsPanel.class, "OrganisationInvoicingSettingsPanel.reminder1Label.text")); // NOI18N

        // The reminder areas show 20 columns by 5 rows and wrap at word boundaries, so long
        // reminder texts wrap inside the scroll pane instead of scrolling sideways.
        reminder1TextArea.setColumns(20);
        reminder1TextArea.setLineWrap(true);
        reminder1TextArea.setRows(5);
        reminder1TextArea.setWrapStyleWord(true);
        reminder1ScrollPane.setViewportView(reminder1TextArea);

        reminder2Label.setForeground(LAFProperties.getInstance().getLabelColor());
        Mnemonics.setLocalizedText(reminder2Label, NbBundle.getMessage(OrganisationInvoicingSettingsPanel.class, "OrganisationInvoicingSettingsPanel.reminder2Label.text")); // NOI18N

        reminder2TextArea.setColumns(20);
        reminder2TextArea.setLineWrap(true);
        reminder2TextArea.setRows(5);
        reminder2TextArea.setWrapStyleWord(true);
        reminder2ScrollPane.setViewportView(reminder2TextArea);

        reminder3Label.setForeground(LAFProperties.getInstance().getLabelColor());
        Mnemonics.setLocalizedText(reminder3Label, NbBundle.getMessage(OrganisationInvoicingSettingsPanel.class, "OrganisationInvoicingSettingsPanel.reminder3Label.text")); // NOI18N

        reminder3TextArea.setColumns(20);
        reminder3TextArea.setLineWrap(true);
        reminder3TextArea.setRows(5);
        reminder3TextArea.setWrapStyleWord(true);
        reminder3ScrollPane.setViewportView(reminder3TextArea);

        // Every scroll pane spans the full width, with a minimum of 704 pixels for the first; the
        // three labels sit in one left-aligned column that is pushed left by a gap that can grow
        // without limit.
        GroupLayout reminderTextsPanelLayout = new GroupLayout(reminderTextsPanel);
        reminderTextsPanel.setLayout(reminderTextsPanelLayout);
        reminderTextsPanelLayout.setHorizontalGroup(
            reminderTextsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(reminderTextsPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(reminderTextsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(reminder1ScrollPane, GroupLayout.DEFAULT_SIZE, 704, Short.MAX_VALUE)
                    .addComponent(reminder2ScrollPane)
                    .addGroup(reminderTextsPanelLayout.createSequentialGroup()
                        .addGroup(reminderTextsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(reminder1Label)
                            .addComponent(reminder2Label)
                            .addComponent(reminder3Label))
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addComponent(reminder3ScrollPane))
                .addContainerGap())
        );
        // Label, scroll pane and an unrelated gap repeat three times from top to bottom, and a
        // trailing gap that can grow without limit absorbs any extra height.
        reminderTextsPanelLayout.setVerticalGroup(
            reminderTextsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(reminderTextsPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(reminder1Label)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(reminder1ScrollPane, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(reminder2Label)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(reminder2ScrollPane, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(reminder3Label)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(reminder3ScrollPane, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Second tab, index 1.
        settingsTabbedPanel.addTab(NbBundle.getMessage(OrganisationInvoicingSettingsPanel.class, "OrganisationInvoicingSettingsPanel.reminderTextsPanel.TabConstraints.tabTitle"), reminderTextsPanel); // NOI18N

        accountsSettingsPanel.setOpaque(false);

        accountsInfoLabel.setForeground(LAFProperties.getInstance().getLabelColor());
        Mnemonics.setLocalizedText(accountsInfoLabel, NbBundle.getMessage(OrganisationInvoicingSettingsPanel.class, "OrganisationInvoicingSettingsPanel.accountsInfoLabel.text")); // NOI18N

        sellsAccountLabel.setForeground(LAFProperties.getInstance().getLabelColor());
        Mnemonics.setLocalizedText(sellsAccountLabel, NbBundle.getMessage(OrganisationInvoicingSettingsPanel.class, "OrganisationInvoicingSettingsPanel.sellsAccountLabel.text")); // NOI18N
        // Minimum, preferred and maximum sizes are all set to 112 by 18, which pins each account
        // label to that size so the account fields line up in one column.
        sellsAccountLabel.setMaximumSize(new Dimension(112, 18));
        sellsAccountLabel.setMinimumSize(new Dimension(112, 18));
        sellsAccountLabel.setPreferredSize(new Dimension(112, 18));

        sellsAccountTextField.setText(NbBundle.getMessage(OrganisationInvoicingSettingsPanel.class, "OrganisationInvoicingSettingsPanel.sellsAccountTextField.text")); // NOI18N
        // The account fields are pinned to 48 by 28 in the same way, except vat6AccountTextField,
        // which is pinned to 40 by 28.
        sellsAccountTextField.setMaximumSize(new Dimension(48, 28));
        sellsAccountTextField.setMinimumSize(new Dimension(48, 28));
        sellsAccountTextField.setPreferredSize(new Dimension(48, 28));

        sellsAccountWarningLabel.setIcon(getIntegerWarningHandler().getIcon());
        Mnemonics.setLocalizedText(sellsAccountWarningLabel, NbBundle.getMessage(OrganisationInvoicingSettingsPanel.class, "OrganisationInvoicingSettingsPanel.sellsAccountWarningLabel.text")); // NOI18N

        paymentAccountLabel.setForeground(LAFProperties.getInstance().getLabelColor());
        Mnemonics.setLocalizedText(paymentAccountLabel, NbBundle.getMessage(OrganisationInvoicingSettingsPanel.class, "OrganisationInvoicingSettingsPanel.paymentAccountLabel.text")); // NOI18N
        paymentAccountLabel.setMaximumSize(new Dimension(112, 18));
        paymentAccountLabel.setMinimumSize(new Dimension(112, 18));
        paymentAccountLabel.setPreferredSize(new Dimension(112, 18));

        paymentAccountTextField.setText(NbBundle.getMessage(OrganisationInvoicingSettingsPanel.class, "OrganisationInvoicingSettingsPanel.paymentAccountTextField.text")); // NOI18N
        paymentAccountTextField.setMaximumSize(new Dimension(48, 28));
        paymentAccountTextField.setMinimumSize(new Dimension(48, 28));
        paymentAccountTextField.setPreferredSize(new Dimension(48, 28));

        paymentAccountWarningLabel.setIcon(getIntegerWarningHandler().getIcon());
        Mnemonics.setLocalizedText(paymentAccountWarningLabel, NbBundle.getMessage(OrganisationInvoicingSettingsPanel.class, "OrganisationInvoicingSettingsPanel.paymentAccountWarningLabel.text")); // NOI18N

        overdueAccountLabel.setForeground(LAFProperties.getInstance().getLabelColor());
        Mnemonics.setLocalizedText(overdueAccountLabel, NbBundle.getMessage(OrganisationInvoicingSettingsPanel.class, "OrganisationInvoicingSettingsPanel.overdueAccountLabel.text")); // NOI18N
        overdueAccountLabel.setMaximumSize(new Dimension(112, 18));
        overdueAccountLabel.setMinimumSize(new Dimension(112, 18));
        overdueAccountLabel.setPreferredSize(new Dimension(112, 18));

        overdueAccountTextField.setText(NbBundle.getMessage(OrganisationInvoicingSettingsPanel.class, "OrganisationInvoicingSettingsPanel.overdueAccountTextField.text")); // NOI18N
        overdueAccountTextField.setMaximumSize(new Dimension(48, 28));
        overdueAccountTextField.setMinimumSize(new Dimension(48, 28));
        overdueAccountTextField.setPreferredSize(new Dimension(48, 28));

        overdueAccountWarningLabel.setIcon(getIntegerWarningHandler().getIcon());
        Mnemonics.setLocalizedText(overdueAccountWarningLabel, NbBundle.getMessage(OrganisationInvoicingSettingsPanel.class, "OrganisationInvoicingSettingsPanel.overdueAccountWarningLabel.text")); // NOI18N

        overpaidAccountLabel.setForeground(LAFProperties.getInstance().getLabelColor());
        Mnemonics.setLocalizedText(overpaidAccountLabel, NbBundle.getMessage(OrganisationInvoicingSettingsPanel.class, "OrganisationInvoicingSettingsPanel.overpaidAccountLabel.text")); // NOI18N
        overpaidAccountLabel.setMaximumSize(new Dimension(112, 18));
        overpaidAccountLabel.setMinimumSize(new Dimension(112, 18));
        overpaidAccountLabel.setPreferredSize(new Dimension(112, 18));

        overpaidAccountTextField.setText(NbBundle.getMessage(OrganisationInvoicingSettingsPanel.class, "OrganisationInvoicingSettingsPanel.overpaidAccountTextField.text")); // NOI18N
        overpaidAccountTextField.setMaximumSize(new Dimension(48, 28));
        overpaidAccountTextField.setMinimumSize(new Dimension(48, 28));
        overpaidAccountTextField.setPreferredSize(new Dimension(48, 28));

        overpaidAccountWarningLabel.setIcon(getIntegerWarningHandler().getIcon());
        Mnemonics.setLocalizedText(overpaidAccountWarningLabel, NbBundle.getMessage(OrganisationInvoicingSettingsPanel.class, "OrganisationInvoicingSettingsPanel.overpaidAccountWarningLabel.text")); // NOI18N

        vat25AccountLabel.setForeground(LAFProperties.getInstance().getLabelColor());
        Mnemonics.setLocalizedText(vat25AccountLabel, NbBundle.getMessage(OrganisationInvoicingSettingsPanel.class, "OrganisationInvoicingSettingsPanel.vat25AccountLabel.text")); // NOI18N
        vat25AccountLabel.setMaximumSize(new Dimension(112, 18));
        vat25AccountLabel.setMinimumSize(new Dimension(112, 18));
        vat25AccountLabel.setPreferredSize(new Dimension(112, 18));

        vat25AccountTextField.setText(NbBundle.getMessage(OrganisationInvoicingSettingsPanel.class, "OrganisationInvoicingSettingsPanel.vat25AccountTextField.text")); // NOI18N
        vat25AccountTextField.setMaximumSize(new Dimension(48, 28));
        vat25AccountTextField.setMinimumSize(new Dimension(48, 28));
        vat25AccountTextField.setPreferredSize(new Dimension(48, 28));

        vat25AccountWarningLabel.setIcon(getIntegerWarningHandler().getIcon());
        Mnemonics.setLocalizedText(vat25AccountWarningLabel, NbBundle.getMessage(OrganisationInvoicingSettingsPanel.class, "OrganisationInvoicingSettingsPanel.vat25AccountWarningLabel.text")); // NOI18N

        vat12AccountLabel.setForeground(LAFProperties.getInstance().getLabelColor());
        Mnemonics.setLocalizedText(vat12AccountLabel, NbBundle.getMessage(OrganisationInvoicingSettingsPanel.class, "OrganisationInvoicingSettingsPanel.vat12AccountLabel.text")); // NOI18N
        vat12AccountLabel.setMaximumSize(new Dimension(112, 18));
        vat12AccountLabel.setMinimumSize(new Dimension(112, 18));
        vat12AccountLabel.setPreferredSize(new Dimension(112, 18));

        vat12AccountTextField.setText(NbBundle.getMessage(OrganisationInvoicingSettingsPanel.class, "OrganisationInvoicingSettingsPanel.vat12AccountTextField.text")); // NOI18N
        vat12AccountTextField.setMaximumSize(new Dimension(48, 28));
        vat12AccountTextField.setMinimumSize(new Dimension(48, 28));
        vat12AccountTextField.setPreferredSize(new Dimension(48, 28));

        vat12AccountWarningLabel.setIcon(getIntegerWarningHandler().getIcon());
        Mnemonics.setLocalizedText(vat12AccountWarningLabel, NbBundle.getMessage(OrganisationInvoicingSettingsPanel.class, "OrganisationInvoicingSettingsPanel.vat12AccountWarningLabel.text")); // NOI18N

        vat6AccountLabel.setForeground(LAFProperties.getInstance().getLabelColor());
        Mnemonics.setLocalizedText(vat6AccountLabel, NbBundle.getMessage(OrganisationInvoicingSettingsPanel.class, "OrganisationInvoicingSettingsPanel.vat6AccountLabel.text")); // NOI18N
        vat6AccountLabel.setMaximumSize(new Dimension(112, 18));
        vat6AccountLabel.setMinimumSize(new Dimension(112, 18));
        vat6AccountLabel.setPreferredSize(new Dimension(112, 18));

        vat6AccountTextField.setText(NbBundle.getMessage(OrganisationInvoicingSettingsPanel.class, "OrganisationInvoicingSettingsPanel.vat6AccountTextField.text")); // NOI18N
        // This field is narrower than the other six account fields: 40 instead of 48 pixels.
        vat6AccountTextField.setMaximumSize(new Dimension(40, 28));
        vat6AccountTextField.setMinimumSize(new Dimension(40, 28));
        vat6AccountTextField.setPreferredSize(new Dimension(40, 28));

        vat6AccountWarningLabel.setIcon(getIntegerWarningHandler().getIcon());
        Mnemonics.setLocalizedText(vat6AccountWarningLabel, NbBundle.getMessage(OrganisationInvoicingSettingsPanel.class, "OrganisationInvoicingSettingsPanel.vat6AccountWarningLabel.text")); // NOI18N

        // Labels and fields are separated by fixed 26-pixel gaps, and warning labels follow with a
        // related gap; a container gap of 513 pixels that can grow without limit keeps the block
        // at the left edge.
        GroupLayout accountsSettingsPanelLayout = new GroupLayout(accountsSettingsPanel);
        accountsSettingsPanel.setLayout(accountsSettingsPanelLayout);
        accountsSettingsPanelLayout.setHorizontalGroup(
            accountsSettingsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(accountsSettingsPanelLayout.createSequentialGroup()
                .addGap(8, 8, 8)
                .addGroup(accountsSettingsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addGroup(accountsSettingsPanelLayout.createSequentialGroup()
                        .addGroup(accountsSettingsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(vat12AccountLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(vat6AccountLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addGap(26, 26, 26)
                        .addGroup(accountsSettingsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(vat12AccountTextField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(vat6AccountTextField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                    .addGroup(GroupLayout.Alignment.TRAILING, accountsSettingsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(accountsInfoLabel)
                        .addGroup(accountsSettingsPanelLayout.createSequentialGroup()
                            .addGroup(accountsSettingsPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                .addComponent(overpaidAccountLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(overdueAccountLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(sellsAccountLabel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(paymentAccountLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addGap(26, 26, 26)
                            .addGroup(accountsSettingsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(GroupLayout.Alignment.TRAILING, accountsSettingsPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                    .addComponent(paymentAccountTextField, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(sellsAccountTextField, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(overdueAccountTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addComponent(overpaidAccountTextField, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
                    .addGroup(GroupLayout.Alignment.TRAILING, accountsSettingsPanelLayout.createSequentialGroup()
                        .addComponent(vat25AccountLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGap(26, 26, 26)
                        .addComponent(vat25AccountTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(accountsSettingsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(accountsSettingsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                        .addComponent(sellsAccountWarningLabel, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE)
                        .addComponent(paymentAccountWarningLabel, GroupLayout.DEFAULT_SIZE, 16, Short.MAX_VALUE)
                        .addComponent(overdueAccountWarningLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addComponent(vat6AccountWarningLabel, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE)
                    .addGroup(accountsSettingsPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                        .addComponent(vat25AccountWarningLabel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 14, Short.MAX_VALUE)
                        .addComponent(vat12AccountWarningLabel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(overpaidAccountWarningLabel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addContainerGap(513, Short.MAX_VALUE))
        );
        // The info label sits at the top, followed by seven baseline-aligned rows in the order
        // sales, payment, overdue, overpaid, VAT 25, VAT 12 and VAT 6, which matches the order of
        // the checks in validateContent.
        accountsSettingsPanelLayout.setVerticalGroup(
            accountsSettingsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(accountsSettingsPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(accountsInfoLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(accountsSettingsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(sellsAccountLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(sellsAccountTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(sellsAccountWarningLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(accountsSettingsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(paymentAccountTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(paymentAccountLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(paymentAccountWarningLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(accountsSettingsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(overdueAccountLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(overdueAccountTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(overdueAccountWarningLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(accountsSettingsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(overpaidAccountLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(overpaidAccountTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(overpaidAccountWarningLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(accountsSettingsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(vat25AccountTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(vat25AccountLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(vat25AccountWarningLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(accountsSettingsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(vat12AccountTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(vat12AccountLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(vat12AccountWarningLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(accountsSettingsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(vat6AccountTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(vat6AccountLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(vat6AccountWarningLabel))
                .addContainerGap(83, Short.MAX_VALUE))
        );

        // Third tab, index 2.
        settingsTabbedPanel.addTab(NbBundle.getMessage(OrganisationInvoicingSettingsPanel.class, "OrganisationInvoicingSettingsPanel.accountsSettingsPanel.TabConstraints.tabTitle"), accountsSettingsPanel); // NOI18N

        // The tabbed pane is fixed at 733 by 393 pixels in both directions, with growable
        // container gaps taking up any remaining space.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(settingsTabbedPanel, GroupLayout.PREFERRED_SIZE, 733, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(settingsTabbedPanel, GroupLayout.PREFERRED_SIZE, 393, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * All four toggle handlers only call handleChange; they differ only in which component fires
     * them.
     */
    private void showTaxMessageCheckBoxActionPerformed(ActionEvent evt) {//GEN-FIRST:event_showTaxMessageCheckBoxActionPerformed
    handleChange();
    }//GEN-LAST:event_showTaxMessageCheckBoxActionPerformed

    private void autoBookInvoiceDataCheckBoxActionPerformed(ActionEvent evt) {//GEN-FIRST:event_autoBookInvoiceDataCheckBoxActionPerformed
        handleChange();
    }//GEN-LAST:event_autoBookInvoiceDataCheckBoxActionPerformed

    private void cashMethodRadioButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cashMethodRadioButtonActionPerformed
        handleChange();
    }//GEN-LAST:event_cashMethodRadioButtonActionPerformed

    private void invoicingMethodRadioButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_invoicingMethodRadioButtonActionPerformed
        handleChange();
    }//GEN-LAST:event_invoicingMethodRadioButtonActionPerformed

    /**
     * Receives the componentShown event wired in initComponents; the field passed is the only
     * component whose enabled state depends on existing invoices.
     */
    private void basicPanelShown(ComponentEvent evt) {//GEN-FIRST:event_basicPanelShown
        setSpecialEnableState(firstInvoiceNumberTextField);
    }//GEN-LAST:event_basicPanelShown
    
    /**
     * Overrides Component.getName, so this fixed Swedish label is returned whatever name is set on
     * the component.
     */
    @Override
    public String getName() {
        return "Fakturering";
    }
    
    /**
     * Overrides JComponent.getToolTipText with a fixed Swedish text, ignoring any value passed to
     * setToolTipText.
     */
    @Override
    public String getToolTipText() {
        return "Basinställnigar för fakturering.";
    }

    /**
     * Returns true at the first field whose normalised value differs from its stored property, in
     * the order invoice number, customer number, accounting method, terms, service fee, shipping
     * fee, tax message, auto-book, seven accounts, three reminders. It assumes setEntity has run,
     * since every property field is dereferenced.
     */
    private boolean isChanged() {
        
        // Check all settings individually.
        
        String firstInvoiceNumberString = getTextAsIntegerString(firstInvoiceNumberTextField);
        // A helper string that fails matchesInteger is compared as an empty string. For example,
        // if the helper returns a string that does not match and the property holds "", the field
        // counts as unchanged; if the property holds "30", it counts as changed.
        if(!(firstInvoiceNumberProperty.getPropValue().equals(!new StringUtilities(firstInvoiceNumberString)
                .matchesInteger() ? "" : firstInvoiceNumberString))) {
            return true;
        }
        
        String firstCustomerNumberString = getTextAsIntegerString(firstCustomerNumberTextField);
        if(!(firstCustomerNumberProperty.getPropValue().equals(!new StringUtilities(firstCustomerNumberString)
                .matchesInteger() ? "" : firstCustomerNumberString))) {
            return true;
        }

        // Boolean.equals autoboxes the radio state; isCashAccountingMethod is non-null after
        // setEntity, so this call cannot fail on null once initialized is true.
        if(!(isCashAccountingMethod.equals(cashMethodRadioButton.isSelected()))) {
            return true;
        }

        String termsOfPaymentString = getTextAsIntegerString(termsOfPaymentTextField);
        if(!(termsOfPaymentProperty.getPropValue().equals(!new StringUtilities(termsOfPaymentString)
                .matchesInteger() ? "" : termsOfPaymentString))) {
            return true;
        }

        // The fees use the same pattern with matchesDouble and the double helper, so text that
        // does not match also normalises to an empty string.
        String serviceFeeString = getTextAsDoubleString(serviceFeeTextField);
        if(!(serviceFeeProperty.getPropValue().equals(!new StringUtilities(serviceFeeString)
                .matchesDouble() ? "" : serviceFeeString))) {
            return true;
        }

        String shippingFeeString = getTextAsDoubleString(shippingFeeTextField);
        if(!(shippingFeeProperty.getPropValue().equals(!new StringUtilities(shippingFeeString)
                .matchesDouble() ? "" : shippingFeeString))) {
            return true;
        }
        
        // The check boxes are compared as booleans through getPropValueAsBoolean, not as strings.
        if(showTaxMessageProperty.getPropValueAsBoolean() != showTaxMessageCheckBox.isSelected()) {
            return true;
        }
        
        if(autoBookInvoiceDataProperty.getPropValueAsBoolean() != autoBookInvoiceDataCheckBox.isSelected()) {
            return true;
        }

        String sellsAccountString = getTextAsIntegerString(sellsAccountTextField);
        if(!(sellsAccountProperty.getPropValue().equals(!new StringUtilities(sellsAccountString)
                .matchesInteger() ? "" : sellsAccountString))) {
            return true;
        }

        String paymentAccountString = getTextAsIntegerString(paymentAccountTextField);
        if(!(paymentAccountProperty.getPropValue().equals(!new StringUtilities(paymentAccountString)
                .matchesInteger() ? "" : paymentAccountString))) {
            return true;
        }
        
        String overdueAccountString = getTextAsIntegerString(overdueAccountTextField);
        if(!(overdueAccountProperty.getPropValue().equals(!new StringUtilities(overdueAccountString)
                .matchesInteger() ? "" : overdueAccountString))) {
            return true;
        }

        String overpaidAccountString = getTextAsIntegerString(overpaidAccountTextField);
        if(!(overpaidAccountProperty.getPropValue().equals(!new StringUtilities(overpaidAccountString)
                .matchesInteger() ? "" : overpaidAccountString))) {
            return true;
        }

        String vat25AccountString = getTextAsIntegerString(vat25AccountTextField);
        if(!(vat25AccountProperty.getPropValue().equals(!new StringUtilities(vat25AccountString)
                .matchesInteger() ? "" : vat25AccountString))) {
            return true;
        }

        String vat12AccountString = getTextAsIntegerString(vat12AccountTextField);
        if(!(vat12AccountProperty.getPropValue().equals(!new StringUtilities(vat12AccountString)
                .matchesInteger() ? "" : vat12AccountString))) {
            return true;
        }

        String vat6AccountString = getTextAsIntegerString(vat6AccountTextField);
        if(!(vat6AccountProperty.getPropValue().equals(!new StringUtilities(vat6AccountString)
                .matchesInteger() ? "" : vat6AccountString))) {
            return true;
        }
        
        // The reminder texts compare raw component text against the stored values, so even a
        // trailing space makes the panel dirty.
        if(!(reminderText1Property.getPropValue().equals(reminder1TextArea.getText()))) {
            return true;
        }
        
        if(!(reminderText2Property.getPropValue().equals(reminder2TextArea.getText()))) {
            return true;
        }
        
        if(!(reminderText3Property.getPropValue().equals(reminder3TextArea.getText()))) {
            return true;
        }
        
        
        // Reached only when every field matches its stored value, which lets handleChange clear
        // the dirty flag after the user reverts an edit.
        return false;

    }
    
    /**
     * Writes every field's normalised value into the Property objects held by this panel and
     * returns all seventeen in a new list. Because the same instances are mutated, a later
     * isChanged compares against these new values, so the text-backed fields read as unchanged
     * until they are edited again. It neither calls setDirty nor touches the accounting method.
     */
    public List<Property> getProperties() {
        
        List<Property> result = new ArrayList<Property>();
        
        String firstInvoiceNumberString = getTextAsIntegerString(firstInvoiceNumberTextField);
        // The two number fields store the helper string only when it matches an integer, otherwise
        // an empty string.
        firstInvoiceNumberProperty.setPropValue(!new StringUtilities(firstInvoiceNumberString)
                .matchesInteger() ? "" : firstInvoiceNumberString);
        result.add(firstInvoiceNumberProperty);

        String firstCustomerNumberString = getTextAsIntegerString(firstCustomerNumberTextField);
        firstCustomerNumberProperty.setPropValue(!new StringUtilities(firstCustomerNumberString)
                .matchesInteger() ? "" : firstCustomerNumberString);
        result.add(firstCustomerNumberProperty);

        // The remaining fields also test for an empty string explicitly before matching; either
        // way, empty or non-matching text stores "". Note the order here: shipping fee comes
        // before service fee, the reverse of isChanged.
        String shippingFeeString = getTextAsDoubleString(shippingFeeTextField);
        shippingFeeProperty.setPropValue(shippingFeeString.equals("") ||
                !new StringUtilities(shippingFeeString)
                .matchesDouble() ? "" : shippingFeeString);
        result.add(shippingFeeProperty);

        String serviceFeeString = getTextAsDoubleString(serviceFeeTextField);
        serviceFeeProperty.setPropValue(serviceFeeString.equals("") ||
                !new StringUtilities(serviceFeeString)
                .matchesDouble() ? "" : serviceFeeString);
        result.add(serviceFeeProperty);

        String termsOfPaymentString = getTextAsIntegerString(termsOfPaymentTextField);
        // Payment terms are stored with the integer rule, for example a matching helper string is
        // stored unchanged and a non-matching one becomes "".
        termsOfPaymentProperty.setPropValue(termsOfPaymentString.equals("") ||
                !new StringUtilities(termsOfPaymentString)
                .matchesInteger() ? "" : termsOfPaymentString);
        result.add(termsOfPaymentProperty);

        // The check box states are converted with setPropValueFromBoolean, the counterpart of the
        // getPropValueAsBoolean calls in setup and isChanged.
        autoBookInvoiceDataProperty.setPropValueFromBoolean(autoBookInvoiceDataCheckBox.isSelected());
        result.add(autoBookInvoiceDataProperty);

        showTaxMessageProperty.setPropValueFromBoolean(showTaxMessageCheckBox.isSelected()); 
        result.add(showTaxMessageProperty);

        // All seven account properties follow the same rule: empty or non-integer text is stored
        // as "".
        String sellsAccountString = getTextAsIntegerString(sellsAccountTextField);
        sellsAccountProperty.setPropValue(sellsAccountString.equals("") ||
                !new StringUtilities(sellsAccountString)
                .matchesInteger() ? "" : sellsAccountString);
        result.add(sellsAccountProperty);

        String paymentAccountString = getTextAsIntegerString(paymentAccountTextField);
        paymentAccountProperty.setPropValue(paymentAccountString.equals("") ||
                !new StringUtilities(paymentAccountString)
                .matchesInteger() ? "" : paymentAccountString);
        result.add(paymentAccountProperty);

        String overdueAccountString = getTextAsIntegerString(overdueAccountTextField);
        overdueAccountProperty.setPropValue(overdueAccountString.equals("") ||
                !new StringUtilities(overdueAccountString)
                .matchesInteger() ? "" : overdueAccountString);
        result.add(overdueAccountProperty);

        String overpaidAccountString = getTextAsIntegerString(overpaidAccountTextField);
        overpaidAccountProperty.setPropValue(overpaidAccountString.equals("") ||
                !new StringUtilities(overpaidAccountString)
                .matchesInteger() ? "" : overpaidAccountString);
        result.add(overpaidAccountProperty);

        String vat25AccountString = getTextAsIntegerString(vat25AccountTextField);
        vat25AccountProperty.setPropValue(vat25AccountString.equals("") ||
                !new StringUtilities(vat25AccountString)
                .matchesInteger() ? "" : vat25AccountString);
        result.add(vat25AccountProperty);

        String vat12AccountString = getTextAsIntegerString(vat12AccountTextField);
        vat12AccountProperty.setPropValue(vat12AccountString.equals("") ||
                !new StringUtilities(vat12AccountString)
                .matchesInteger() ? "" : vat12AccountString);
        result.add(vat12AccountProperty);

        String vat6AccountString = getTextAsIntegerString(vat6AccountTextField);
        vat6AccountProperty.setPropValue(vat6AccountString.equals("") ||
                !new StringUtilities(vat6AccountString)
                .matchesInteger() ? "" : vat6AccountString);
        result.add(vat6AccountProperty);
        
        // The reminder texts are stored verbatim, with no trimming or validation.
        reminderText1Property.setPropValue(reminder1TextArea.getText());
        result.add(reminderText1Property);
        
        reminderText2Property.setPropValue(reminder2TextArea.getText());
        result.add(reminderText2Property);
        
        reminderText3Property.setPropValue(reminder3TextArea.getText());
        result.add(reminderText3Property);
        
        // The list order follows the statements above, not the order of the fields; callers get a
        // new list each call, but the Property objects in it are the panel's own instances.
        return result;
        
    }
    
    /**
     * The panel acts as its own provider for the organisation settings interface, returning
     * itself.
     */
    public ModulePropertyPanel<Organisation> getPanel() {
        return this;
    }
    
    /**
     * Copies only the radio selection into the local flag and onto the edited organisation, then
     * clears the dirty flag. Updating the local flag keeps isChanged's accounting-method
     * comparison in step with the organisation; the invoicing properties are written separately
     * through getProperties.
     */
    public void updateEntity() {
        isCashAccountingMethod = cashMethodRadioButton.isSelected();
        editedOrganisation.setCashAccountingMethod(isCashAccountingMethod);
        setDirty(false);
    }

    /**
     * Loads an organisation: fetches its seventeen invoicing properties by key, resolves the
     * accounting method, then calls setup to fill the components. Each call replaces the previous
     * entity, provider and property objects completely.
     */
    @Override
    public void setEntity(Organisation entity) {
        editedOrganisation = entity;
        // A new provider for each entity, so properties fetched for a previously loaded
        // organisation are not reused.
        propertyProvider = new PropertyProvider(entity);
        if(propertyProvider != null) {
            // Get the properties we need.
            firstInvoiceNumberProperty = propertyProvider.getProperty(InvoicingProperties.
                    NEXT_INVOICE_NUMBER);
            firstCustomerNumberProperty = propertyProvider.getProperty(InvoicingProperties.
                    NEXT_CUSTOMER_NUMBER);
            termsOfPaymentProperty = propertyProvider.getProperty(InvoicingProperties.
                    TERMS_OF_PAYMENT);
            serviceFeeProperty = propertyProvider.getProperty(InvoicingProperties.
                    SERVICE_FEE);
            shippingFeeProperty = propertyProvider.getProperty(InvoicingProperties.
                    SHIPPING_FEE);
            showTaxMessageProperty = propertyProvider.getProperty(InvoicingProperties.
                    SHOW_TAX_MESSAGE);
            autoBookInvoiceDataProperty = propertyProvider.getProperty(InvoicingProperties.
                    AUTO_BOOK_INVOICE_DATA);
            sellsAccountProperty = propertyProvider.getProperty(InvoicingProperties.
                    SELLS_ACCOUNT);
            paymentAccountProperty = propertyProvider.getProperty(InvoicingProperties.
                    PAYMENT_ACCOUNT);
            overdueAccountProperty = propertyProvider.getProperty(InvoicingProperties.
                    OVERDUE_ACCOUNT);
            overpaidAccountProperty = propertyProvider.getProperty(InvoicingProperties.
                    OVERPAID_ACCOUNT);
            vat25AccountProperty = propertyProvider.getProperty(InvoicingProperties.
                    VAT_25_ACCOUNT);
            vat12AccountProperty = propertyProvider.getProperty(InvoicingProperties.
                    VAT_12_ACCOUNT);
            vat6AccountProperty = propertyProvider.getProperty(InvoicingProperties.
                    VAT_6_ACCOUNT);
            reminderText1Property = propertyProvider.getProperty(InvoicingProperties.
                    REMINDER_TEXT_1);
            reminderText2Property = propertyProvider.getProperty(InvoicingProperties.
                    REMINDER_TEXT_2);
            reminderText3Property = propertyProvider.getProperty(InvoicingProperties.
                    REMINDER_TEXT_3);
        }
        // A null flag on the organisation falls back to
        // Organisation.DEFAULT_USE_CASH_ACCOUNTING_METHOD, so the local Boolean is never null when
        // setup unboxes it.
        isCashAccountingMethod = entity.isCashAccountingMethod() != null ?
            entity.isCashAccountingMethod() : Organisation.DEFAULT_USE_CASH_ACCOUNTING_METHOD;
        // Must come last, after every property field and the accounting method are assigned,
        // because setup reads all of them.
        setup();
    }
    
    
    /**
     * Recomputes the dirty flag only after setup has finished; while initialized is false, changes
     * such as the bundle placeholders or setup's own setText calls are ignored instead of
     * dereferencing unloaded properties.
     */
    protected void handleChange() {
        if(initialized) {
            setDirty(isChanged());
        }
    }

    /**
     * Hands each validated field to handleIntegerValidation or handleDoubleValidation together
     * with its own warning label: three integer fields on the basic tab, the two fees as decimals,
     * and all seven account fields as integers. The reminder areas are not passed.
     */
    protected void validateContent() {
        handleIntegerValidation(firstInvoiceNumberTextField, firstInvoiceNumberWarningLabel);
        handleIntegerValidation(termsOfPaymentTextField, termsOfPaymentWarningLabel);
        handleIntegerValidation(firstCustomerNumberTextField, firstCustomerNumberWarningLabel);
        
        handleDoubleValidation(serviceFeeTextField, serviceFeeWarningLabel);
        handleDoubleValidation(shippingFeeTextField, shippingFeeWarningLabel);
        
        handleIntegerValidation(sellsAccountTextField, sellsAccountWarningLabel);
        handleIntegerValidation(paymentAccountTextField, paymentAccountWarningLabel);
        handleIntegerValidation(overdueAccountTextField, overdueAccountWarningLabel);
        handleIntegerValidation(overpaidAccountTextField, overpaidAccountWarningLabel);
        handleIntegerValidation(vat25AccountTextField, vat25AccountWarningLabel);
        handleIntegerValidation(vat12AccountTextField, vat12AccountWarningLabel);
        handleIntegerValidation(vat6AccountTextField, vat6AccountWarningLabel);
    }

    
    // <editor-fold defaultstate="collapsed" desc="Enable only if it was no orders ">

    /**
     * Enables the field only when no invoices exist yet, or when there is no session.
     * 
     * @param firstInvoiceNumberTextField the field to enable or disable.
     */
    private void setSpecialEnableState(JTextField firstInvoiceNumberTextField) {
        // Without a session the field is simply enabled, because no order service can be reached
        // to check for invoices.
        if (HandlerFactory.getSession() == null) {
            firstInvoiceNumberTextField.setEnabled(true);
            return;
        }
        // Enabled only when findAllInvoices returns an empty collection; as soon as the session
        // reports any invoice, the starting invoice number can no longer be edited in this panel.
        // The query runs again on every setup and every time the basic tab is shown.
        Boolean enabled = HandlerFactory.getSession().getOrderService().findAllInvoices().isEmpty();
        firstInvoiceNumberTextField.setEnabled(enabled);
    }
    // </editor-fold>

    // Declare GUI variables
    private ButtonGroup accountingMethodButtonGroup;
    /**
     * Text taken from the bundle; it labels the two radio buttons and sits on their row in the
     * basic layout.
     */
    private JLabel accountingMethodLabel;
    private JLabel accountsInfoLabel;
    private JPanel accountsSettingsPanel;
    private JCheckBox autoBookInvoiceDataCheckBox;
    private JPanel basicSettingsPanel;
    /**
     * Its selection is the only source for the accounting method: isChanged and updateEntity both
     * read cashMethodRadioButton.isSelected().
     */
    private JRadioButton cashMethodRadioButton;
    private JLabel firstCustomerNumberLabel;
    private JTextField firstCustomerNumberTextField;
    private JLabel firstCustomerNumberWarningLabel;
    private JLabel firstInvoiceNumberLabel;
    /**
     * The one component whose enabled state is driven by setSpecialEnableState rather than fixed
     * at construction.
     */
    private JTextField firstInvoiceNumberTextField;
    private JLabel firstInvoiceNumberWarningLabel;
    private JRadioButton invoicingMethodRadioButton;
    private JLabel overdueAccountLabel;
    private JTextField overdueAccountTextField;
    private JLabel overdueAccountWarningLabel;
    private JLabel overpaidAccountLabel;
    private JTextField overpaidAccountTextField;
    private JLabel overpaidAccountWarningLabel;
    private JLabel paymentAccountLabel;
    private JTextField paymentAccountTextField;
    private JLabel paymentAccountWarningLabel;
    private JLabel reminder1Label;
    private JScrollPane reminder1ScrollPane;
    /**
     * Each reminder text area lives inside its own scroll pane and maps to one reminder text
     * property, numbered in the same order.
     */
    private JTextArea reminder1TextArea;
    private JLabel reminder2Label;
    private JScrollPane reminder2ScrollPane;
    private JTextArea reminder2TextArea;
    private JLabel reminder3Label;
    private JScrollPane reminder3ScrollPane;
    private JTextArea reminder3TextArea;
    private JPanel reminderTextsPanel;
    private JLabel sellsAccountLabel;
    private JTextField sellsAccountTextField;
    private JLabel sellsAccountWarningLabel;
    private JLabel serviceFeeLabel;
    private JTextField serviceFeeTextField;
    private JLabel serviceFeeWarningLabel;
    /**
     * Holds the three tab panels in the order they are added in initComponents.
     */
    private JTabbedPane settingsTabbedPanel;
    private JLabel shippingFeeLabel;
    private JTextField shippingFeeTextField;
    private JLabel shippingFeeWarningLabel;
    private JCheckBox showTaxMessageCheckBox;
    private JLabel termsOfPaymentLabel;
    private JTextField termsOfPaymentTextField;
    private JLabel termsOfPaymentUnitLabel;
    private JLabel termsOfPaymentWarningLabel;
    private JLabel vat12AccountLabel;
    private JTextField vat12AccountTextField;
    private JLabel vat12AccountWarningLabel;
    private JLabel vat25AccountLabel;
    private JTextField vat25AccountTextField;
    private JLabel vat25AccountWarningLabel;
    private JLabel vat6AccountLabel;
    private JTextField vat6AccountTextField;
    /**
     * Like the other warning labels, it shows the integer warning icon and is paired with its
     * field in validateContent.
     */
    private JLabel vat6AccountWarningLabel;

}
