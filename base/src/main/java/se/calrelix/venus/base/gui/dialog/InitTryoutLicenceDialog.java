/*
 * A single shared form of labelled text fields, laid out in two columns with a label and its field
 * on each row. getInstance creates it once. createValidLicence shows it in a modal platform dialog
 * and repeats until validateInput finds no problem or the user gives up. The trimmed getters then
 * read the fields. Because the instance is kept, a later showing starts from what was entered
 * before.
 */
package se.calrelix.venus.base.gui.dialog;

import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.util.NbBundle;

import se.calrelix.venus.support.gui.dialog.VenusDialog;

/**
 * Asks for the customer data a tryout licence is created with. The entered values stay available
 * through the getters after the dialog has closed.
 */
public final class InitTryoutLicenceDialog extends JPanel {

    /**
     * Created on the first call of getInstance and kept from then on, so field contents carry over
     * from one showing to the next.
     */
    private static InitTryoutLicenceDialog instance;
    /**
     * GridLayout gives every cell the largest preferred size, so the 25 columns of this field set
     * the width of all cells, labels included.
     */
    private final JTextField nameField = new JTextField(25);
    private final JTextField referenceField = new JTextField();
    private final JTextField streetAddressField = new JTextField();
    private final JTextField zipField = new JTextField();
    private final JTextField cityField = new JTextField();
    /**
     * The country is prefilled from the bundle; like reference and phone, it is never checked by
     * validateInput.
     */
    private final JTextField countryField = new JTextField(NbBundle.getMessage(InitTryoutLicenceDialog.class, "InitTryoutLicenceDialog.countryField.text"));
    private final JTextField emailField = new JTextField();
    private final JTextField phoneField = new JTextField();

    public static synchronized InitTryoutLicenceDialog getInstance() {
        if (instance == null) {
            instance = new InitTryoutLicenceDialog();
        }
        return instance;
    }

    private InitTryoutLicenceDialog() {
        // Zero rows lets the grid grow by one row for each label and field pair that addField
        // adds.
        super(new GridLayout(0, 2, 5, 5));
        addField("nameLabel", nameField);
        addField("referenceLabel", referenceField);
        addField("streetAddressLabel", streetAddressField);
        addField("zipLabel", zipField);
        addField("cityLabel", cityField);
        addField("countryLabel", countryField);
        addField("emailLabel", emailField);
        addField("phoneLabel", phoneField);
    }

    private void addField(String labelKey, JTextField field) {
        add(new JLabel(NbBundle.getMessage(InitTryoutLicenceDialog.class, "InitTryoutLicenceDialog." + labelKey + ".text")));
        add(field);
    }

    /**
     * Shows the form until it is filled in validly or cancelled.
     *
     * @return true when the user confirmed valid data, false on cancel
     */
    public boolean createValidLicence() {
        DialogDescriptor descriptor = new DialogDescriptor(this, NbBundle.getMessage(InitTryoutLicenceDialog.class, "InitTryoutLicenceDialog.title"));
        // The same descriptor is shown again after an error, so the entered text stays; any way of
        // closing other than OK, such as cancel, ends the loop with false.
        while (DialogDisplayer.getDefault().notify(descriptor) == DialogDescriptor.OK_OPTION) {
            String error = validateInput();
            if (error == null) {
                return true;
            }
            VenusDialog.showMessageDialog(error);
        }
        return false;
    }

    /**
     * Returns the message for the first rule broken, checking name and address before the email
     * address, or null when the data is acceptable.
     */
    private String validateInput() {
        if (getNameField().isEmpty() || getStreetAddress().isEmpty() || getZip().isEmpty() || getCity().isEmpty()) {
            return "Namn och adress måste anges";
        }
        if (!getEmailField().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return "Ange en giltig epostadress, licensnyckeln bekräftas via epost";
        }
        return null;
    }

    public String getNameField() {
        return nameField.getText().trim();
    }

    public String getRefenceField() {
        return referenceField.getText().trim();
    }

    public String getStreetAddress() {
        return streetAddressField.getText().trim();
    }

    public String getZip() {
        return zipField.getText().trim();
    }

    public String getCity() {
        return cityField.getText().trim();
    }

    public String getCountry() {
        return countryField.getText().trim();
    }

    public String getEmailField() {
        return emailField.getText().trim();
    }

    public String getPhoneField() {
        return phoneField.getText().trim();
    }
}
