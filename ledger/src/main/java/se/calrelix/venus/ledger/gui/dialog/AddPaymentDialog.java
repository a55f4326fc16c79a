/*
 * Modal dialog that collects a payment or a crediting against one invoice: amount, payment date
 * and account. A caller runs setInvoice, which fills the fields from the invoice and shows the
 * dialog. Because the dialog is modal, that call blocks until OK or Cancel hides it. The
 * overridden setVisible resets the ok flag and the error text and reloads the organisation's
 * payment account each time the dialog opens. Afterwards the caller checks isOk and reads
 * getAmount, getDate and getAccountNumber, which take their values straight from the widgets.
 */
package se.calrelix.venus.ledger.gui.dialog;

import java.util.Date;

import org.openide.windows.WindowManager;

import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.core.domain.Property;
import se.calrelix.venus.core.domain.order.BusinessDocument;
import se.calrelix.venus.core.domain.order.Invoice;
import se.calrelix.venus.core.domain.support.InvoicingProperties;
import se.calrelix.venus.support.gui.DatePickerEnhancer;
import se.calrelix.venus.support.gui.LAFProperties;
import se.calrelix.venus.support.gui.VenusIcon;
import se.calrelix.venus.support.util.DateFormatFactory;

@SuppressWarnings("serial")
public class AddPaymentDialog extends javax.swing.JDialog {

	/**
	 * True only after OK was pressed with an amount that parses. It is reset to false every time
	 * the dialog is shown, so Cancel or closing the window leaves it false.
	 */
	private boolean ok = false;
	private DatePickerEnhancer datePickerEnhancer = null;
	
    private static final String DEFAULT_INVOICE_PAYMENT_ACCOUNT = "default.invoice.payment.account";
	
    public AddPaymentDialog() {
    	// Owned by the application main window and modal, so showing it blocks the calling code
    	// until the dialog is hidden.
    	super(WindowManager.getDefault().getMainWindow(), true);
        initComponents();

        datePickerEnhancer = new DatePickerEnhancer(paymentDatePicker, new Date(), new Date());
        // Lets the picker accept typed dates in any of the formats from DateFormatFactory, not
        // only its default one.
        paymentDatePicker.setFormats(DateFormatFactory.getAllValidFormats());        
    }

    public void setInvoice(Invoice invoice) {
    	// Credit documents get a crediting heading and every other type gets a payment heading;
    	// both end with the invoice number.
    	invoiceIdentificationLabel.setText(invoice.getType().equals(BusinessDocument.Type.CREDIT) ? 
    			"Kreditering av faktura " + invoice.getNumber() : "Inbetalt belopp för Faktura " + invoice.getNumber());
    	// Prefills the amount with what is still unpaid, so a remaining payment of 1250.0 shows as
    	// "1250.0". For a credit the field is hidden below but still holds this text, so getAmount
    	// returns it.
    	amountTextField.setText(String.valueOf(invoice.getRemainingPayment()));
    	paymentDatePicker.setDate(new Date());
    	
    	// The amount field and its label are hidden for credits, so the user cannot change the
    	// prefilled amount there.
    	amountTextField.setVisible(!invoice.getType().equals(BusinessDocument.Type.CREDIT));
    	jLabel1.setVisible(!invoice.getType().equals(BusinessDocument.Type.CREDIT));

    	// Repacks because the heading text and the hidden row change the preferred size. The
    	// setVisible(true) that follows blocks until the dialog closes.
    	pack();
        setVisible(true);
    }
    
    public double getAmount() {
    	// Accepts a comma as decimal separator, so "1234,50" becomes "1234.50" and parses to
    	// 1234.5. Empty or non-numeric text throws NumberFormatException, which
    	// okButtonActionPerformed uses as its validation.
    	return Double.parseDouble(amountTextField.getText().replace(',', '.'));
    }

    public Date getDate() {
    	return paymentDatePicker.getDate();
    }
    
    @Override
    public void setVisible(boolean visible) {
    	
    	// Each opening clears the previous error and ok result and reloads the account, so a
    	// reused dialog does not carry old state.
    	if(visible) {
    		errorMessageLabel.setText("");
    		ok = false;
    		
    		// Looks up the payment account property for the session's current organisation. When
    		// none exists, the account field keeps whatever text it already had.
    		Property paymentAccountProperty = HandlerFactory.getSession().getPropertyService().
    				getProperty(HandlerFactory.getSession().getOrganisation(), InvoicingProperties.PAYMENT_ACCOUNT);
            if (paymentAccountProperty != null) {
            	accountTextField.setText(paymentAccountProperty.getPropValue());
            }    		    		
	        // Centres the dialog over the main window on every opening.
	        setLocationRelativeTo(WindowManager.getDefault().getMainWindow());
    	}
    	super.setVisible(visible);
    }

    private void initComponents() {
        invoiceIdentificationLabel = new javax.swing.JLabel();
        okButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();
        jLabel1 = new javax.swing.JLabel();
        amountTextField = new javax.swing.JTextField();
        paymentDatePicker = new org.jdesktop.swingx.JXDatePicker();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        accountTextField = new javax.swing.JTextField();
        errorMessageLabel = new javax.swing.JLabel();

        // Closing through the window frame disposes the dialog without setting ok, so the caller
        // sees the same result as Cancel.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setResizable(false);

        invoiceIdentificationLabel.setFont(new java.awt.Font("DejaVu Sans", 1, 13));
        invoiceIdentificationLabel.setForeground(LAFProperties.getInstance().getLabelColor());
        // Placeholder heading from the bundle; setInvoice replaces it.
        org.openide.awt.Mnemonics.setLocalizedText(invoiceIdentificationLabel, org.openide.util.NbBundle.getMessage(AddPaymentDialog.class, "AddPaymentDialog.invoiceIdentificationLabel.text")); // NOI18N

        okButton.setIcon(VenusIcon.getIcon("accept"));
        org.openide.awt.Mnemonics.setLocalizedText(okButton, org.openide.util.NbBundle.getMessage(AddPaymentDialog.class, "AddPaymentDialog.okButton.text")); // NOI18N
        okButton.setPreferredSize(new java.awt.Dimension(90, 27));
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });

        cancelButton.setIcon(VenusIcon.getIcon("cancel"));
        org.openide.awt.Mnemonics.setLocalizedText(cancelButton, org.openide.util.NbBundle.getMessage(AddPaymentDialog.class, "AddPaymentDialog.cancelButton.text")); // NOI18N
        cancelButton.setPreferredSize(new java.awt.Dimension(90, 27));
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        jLabel1.setForeground(LAFProperties.getInstance().getLabelColor());
        org.openide.awt.Mnemonics.setLocalizedText(jLabel1, org.openide.util.NbBundle.getMessage(AddPaymentDialog.class, "AddPaymentDialog.jLabel1.text")); // NOI18N

        // Initial amount text from the bundle; setInvoice overwrites it with the remaining
        // payment.
        amountTextField.setText(org.openide.util.NbBundle.getMessage(AddPaymentDialog.class, "AddPaymentDialog.amountTextField.text")); // NOI18N

        jLabel2.setForeground(LAFProperties.getInstance().getLabelColor());
        org.openide.awt.Mnemonics.setLocalizedText(jLabel2, org.openide.util.NbBundle.getMessage(AddPaymentDialog.class, "AddPaymentDialog.jLabel2.text")); // NOI18N

        jLabel3.setForeground(LAFProperties.getInstance().getLabelColor());
        org.openide.awt.Mnemonics.setLocalizedText(jLabel3, org.openide.util.NbBundle.getMessage(AddPaymentDialog.class, "AddPaymentDialog.jLabel3.text")); // NOI18N

        // Default account text from the bundle, kept when setVisible finds no payment account
        // property.
        accountTextField.setText(org.openide.util.NbBundle.getMessage(AddPaymentDialog.class, "AddPaymentDialog.accountTextField.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(errorMessageLabel, org.openide.util.NbBundle.getMessage(AddPaymentDialog.class, "AddPaymentDialog.errorMessageLabel.text")); // NOI18N

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Horizontal layout: a column of the three labels sits beside a column with the amount,
        // date, account and error fields. The heading is above them, and the OK and Cancel buttons
        // are pushed to the right edge.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(invoiceIdentificationLabel)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel2)
                            .addComponent(jLabel1)
                            .addComponent(jLabel3))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(accountTextField, javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(amountTextField, javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(paymentDatePicker, javax.swing.GroupLayout.DEFAULT_SIZE, 238, Short.MAX_VALUE)
                            .addComponent(errorMessageLabel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addContainerGap())))
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(okButton, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(cancelButton, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        // Vertical order is the heading, the amount row, the date row, the account row, the error
        // message line and then the button row.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(invoiceIdentificationLabel)
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(amountTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(paymentDatePicker, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2))
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(accountTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(errorMessageLabel, javax.swing.GroupLayout.DEFAULT_SIZE, 17, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(okButton, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(cancelButton, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        pack();
    }

    private void okButtonActionPerformed(java.awt.event.ActionEvent evt) {
    	// Clears the message from an earlier failed attempt before validating again.
    	errorMessageLabel.setText("");
    	try {
    		// Called only to check that the amount parses; the caller reads the value later
    		// through getAmount.
    		getAmount();
    		ok = true;
    		setVisible(false);
    	} catch (NumberFormatException ex) {
    		// The dialog stays open with ok still false, so the user can correct the amount.
    		errorMessageLabel.setText("Det angivna beloppet innehåller ogiltiga tecken");
    	}
    }

    private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // Only hides the dialog; ok was already reset to false when it was shown.
        setVisible(false);
    }
    
    public boolean isOk() {
		return ok;
	}
    
    /**
     * @return the account number entered in the dialog
     */
    public String getAccountNumber() {
    	// Raw text of the account field, with no validation.
    	return accountTextField.getText();
    }
    
    private javax.swing.JTextField accountTextField;
    private javax.swing.JTextField amountTextField;
    private javax.swing.JButton cancelButton;
    private javax.swing.JLabel errorMessageLabel;
    private javax.swing.JLabel invoiceIdentificationLabel;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JButton okButton;
    private org.jdesktop.swingx.JXDatePicker paymentDatePicker;
	
}
