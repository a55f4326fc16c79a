/*
 * Collects the parts drawn from the tax account (VAT, employer's contributions, deducted tax and
 * preliminary tax) plus the total, and returns each under its own key. Key listeners on the four
 * part fields rewrite the total with their sum until the user types into the total field itself.
 * guideChanged clears all five fields and that flag. Unlike the other cards, getData passes
 * normalize's result straight on, so an empty field arrives as an empty string rather than "0".
 */
package se.calrelix.venus.accounting.wizard.panel;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JTextField;

import se.calrelix.venus.support.util.Currency;

/**
 * Card for the tax account guide (G950): the VAT, employer's contributions, deducted tax and
 * preliminary tax drawn from the tax account, and the total drawn (summed from the others until
 * the user types one). Empty fields book nothing.
 */
public class TaxReturnRegistrationGuidePanel extends RegistrationGuidePanel {

    private final JLabel infoLabel = new JLabel();
    private final JTextField amountField = new JTextField(12);
    private final JTextField vatField = new JTextField(12);
    private final JTextField socField = new JTextField(12);
    private final JTextField deductedTaxField = new JTextField(12);
    private final JTextField taxField = new JTextField(12);
    /**
     * Set once the total field holds text the user typed; emptying it lets the computed sum take
     * over again.
     */
    private boolean amountTyped = false;

    public TaxReturnRegistrationGuidePanel() {
        super("G950");
        addText(infoLabel);
        addField("Moms", vatField);
        addField("Arbetsgivaravgifter", socField);
        addField("Avdragen skatt", deductedTaxField);
        addField("Preliminärskatt", taxField);
        addField("Totalt från skattekontot", amountField);
        addFiller();
        KeyAdapter sumListener = new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                suggestAmount();
            }
        };
        vatField.addKeyListener(sumListener);
        socField.addKeyListener(sumListener);
        deductedTaxField.addKeyListener(sumListener);
        taxField.addKeyListener(sumListener);
        amountField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                amountTyped = !amountField.getText().trim().isEmpty();
            }
        });
    }

    @Override
    protected void guideChanged() {
        infoLabel.setText(guide.getDescription());
        for (JTextField field : new JTextField[]{amountField, vatField, socField, deductedTaxField, taxField}) {
            field.setText("");
        }
        amountTyped = false;
    }

    private void suggestAmount() {
        if (!amountTyped) {
            double sum = 0;
            // Parts that are empty, unreadable or zero are skipped. For example, VAT "5 000" plus
            // deducted tax "2000" gives a total of 7000.
            for (JTextField field : new JTextField[]{vatField, socField, deductedTaxField, taxField}) {
                if (isAmount(field.getText())) {
                    sum += Double.parseDouble(normalize(field.getText()));
                }
            }
            // A zero sum clears the total instead of showing 0, which leaves the card invalid
            // until some part has a value.
            amountField.setText(sum != 0 ? Currency.format(sum) : "");
        }
    }

    @Override
    protected boolean isDataValid() {
        // Every field must be empty or readable; one unreadable part rejects the card even though
        // the sum skips it.
        for (JTextField field : new JTextField[]{amountField, vatField, socField, deductedTaxField, taxField}) {
            if (!isOptionalAmount(field.getText())) {
                return false;
            }
        }
        return isAmount(amountField.getText());
    }

    @Override
    public Map<String, String> getData() {
        Map<String, String> result = new HashMap<String, String>();
        // Once isDataValid has passed, none of these is null; empty parts stay "" so the engine
        // books nothing for them.
        result.put("AMOUNT", normalize(amountField.getText()));
        result.put("VAT", normalize(vatField.getText()));
        result.put("SOC", normalize(socField.getText()));
        result.put("DEDUCTED_TAX", normalize(deductedTaxField.getText()));
        result.put("TAX", normalize(taxField.getText()));
        return result;
    }
}
