/*
 * Collects the paying account, the net salary paid out and the deducted tax for a salary guide,
 * and returns them as ACCOUNT, AMOUNT and TAX. The base class provides the layout and the amount
 * parsing, and setRegistrationGuide must run before guideChanged can fill the account combo.
 */
package se.calrelix.venus.accounting.wizard.panel;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Card for the salary guides (G700, G701): the account paid from, the salary paid out and the
 * tax deducted from it.
 */
public class EmployeeSalaryRegistrationGuidePanel extends RegistrationGuidePanel {

    private final JLabel infoLabel = new JLabel();
    private final JComboBox accountCombo = new JComboBox();
    private final JTextField amountField = new JTextField(12);
    private final JTextField taxField = new JTextField(12);

    public EmployeeSalaryRegistrationGuidePanel(String name) {
        super(name);
        accountCombo.setEditable(true);
        addText(infoLabel);
        addField("Betalas från konto", accountCombo);
        addField("Utbetald lön (netto)", amountField);
        addField("Avdragen skatt", taxField);
        addFiller();
    }

    @Override
    protected void guideChanged() {
        infoLabel.setText(guide.getDescription());
        // Preselects the guide's paying row, or the base class's fallback account when the guide
        // has none.
        setupAccountCombo(accountCombo, getPaymentAccountNumber());
        amountField.setText("");
        taxField.setText("");
    }

    @Override
    protected boolean isDataValid() {
        // The net amount must be a non-zero number, but the tax may stay empty, in which case
        // getData sends it as "0".
        return isAmount(amountField.getText()) && isOptionalAmount(taxField.getText())
                && !getAccountText(accountCombo).isEmpty();
    }

    @Override
    public Map<String, String> getData() {
        Map<String, String> result = new HashMap<String, String>();
        result.put("ACCOUNT", getAccountText(accountCombo));
        result.put("AMOUNT", amountOrZero(amountField.getText()));
        result.put("TAX", amountOrZero(taxField.getText()));
        return result;
    }
}
