/*
 * Collects the inputs of a representation guide: the paying account, the amount including VAT and
 * the head count. They are returned as the ACCOUNT, AMOUNT and PEOPLE strings the engine reads.
 * The base class lays out the rows and parses the amounts. setRegistrationGuide must come first,
 * because guideChanged reads the guide's description and paying row to fill the label and the
 * account list.
 */
package se.calrelix.venus.accounting.wizard.panel;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Card for the representation guides (G607, G608, G763): the account paid from, the amount
 * including VAT and the number of people, which caps the deductible part.
 */
public class BusinessEntertainmentRegistrationGuidePanel extends RegistrationGuidePanel {

    private final JLabel infoLabel = new JLabel();
    private final JComboBox accountCombo = new JComboBox();
    private final JTextField amountField = new JTextField(12);
    private final JTextField peopleField = new JTextField(6);

    public BusinessEntertainmentRegistrationGuidePanel(String name) {
        super(name);
        accountCombo.setEditable(true);
        addText(infoLabel);
        addField("Betalas från konto", accountCombo);
        addField("Belopp inklusive moms", amountField);
        addField("Antal personer", peopleField);
        addFiller();
    }

    @Override
    protected void guideChanged() {
        infoLabel.setText(guide.getDescription());
        // Preselects the guide's paying row, or the base class's fallback account when the guide
        // has none.
        setupAccountCombo(accountCombo, getPaymentAccountNumber());
        amountField.setText("");
        peopleField.setText("");
    }

    @Override
    protected boolean isDataValid() {
        // The head count must be a whole positive number with no sign or leading zero: "2" passes,
        // while "0", "02" and "1,5" fail. A blank account text also makes the card invalid.
        return isAmount(amountField.getText()) && peopleField.getText().trim().matches("[1-9][0-9]*")
                && !getAccountText(accountCombo).isEmpty();
    }

    @Override
    public Map<String, String> getData() {
        Map<String, String> result = new HashMap<String, String>();
        result.put("ACCOUNT", getAccountText(accountCombo));
        result.put("AMOUNT", amountOrZero(amountField.getText()));
        result.put("PEOPLE", peopleField.getText().trim());
        return result;
    }
}
