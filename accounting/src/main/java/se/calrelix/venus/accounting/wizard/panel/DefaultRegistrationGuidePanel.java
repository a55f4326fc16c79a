/*
 * Serves every guide that has no card of its own, collecting the paying account, the gross amount
 * and the VAT as ACCOUNT, AMOUNT and VAT. Each key released in the amount field fills the VAT
 * field with the amount times the summed percentages of the guide's 25xx/26xx rows. The suggestion
 * stops once the user types into the VAT field, which sets vatTyped. guideChanged clears both
 * fields and the flag for each new guide, so values typed for one guide never carry over to the
 * next.
 */
package se.calrelix.venus.accounting.wizard.panel;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import se.calrelix.venus.accounting.wizard.xml.RegistrationGuide;
import se.calrelix.venus.accounting.wizard.xml.RegistrationGuideAccount;
import se.calrelix.venus.support.util.Currency;

/**
 * Card for guides without rules of their own: the account paid to or from, the amount including
 * VAT and the VAT (suggested from the guide's VAT share until the user types one).
 */
public class DefaultRegistrationGuidePanel extends RegistrationGuidePanel {

    private final JLabel infoLabel = new JLabel();
    private final JComboBox accountCombo = new JComboBox();
    private final JTextField amountField = new JTextField(12);
    private final JTextField vatField = new JTextField(12);
    /**
     * Set while the VAT field holds text the user typed; emptying the field turns the suggestion
     * back on.
     */
    private boolean vatTyped = false;

    public DefaultRegistrationGuidePanel() {
        super("default_panel");
        accountCombo.setEditable(true);
        addText(infoLabel);
        addField("Betalas till/från konto", accountCombo);
        addField("Belopp inklusive moms", amountField);
        addField("Varav moms", vatField);
        addFiller();
        amountField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                suggestVat();
            }
        });
        vatField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                vatTyped = !vatField.getText().trim().isEmpty();
            }
        });
    }

    @Override
    protected void guideChanged() {
        infoLabel.setText(guide.getDescription());
        // A MISCELLANOUS guide has no paying side, so its account combo is disabled, and
        // isDataValid then accepts a blank account.
        boolean paying = guide.getType() != RegistrationGuide.Type.MISCELLANOUS;
        accountCombo.setEnabled(paying);
        setupAccountCombo(accountCombo, getPaymentAccountNumber());
        // Without any 25xx or 26xx rows the share is 0, so VAT cannot be entered; the field stays
        // empty and getData sends VAT as "0".
        vatField.setEnabled(getVatShare() != 0);
        amountField.setText("");
        vatField.setText("");
        vatTyped = false;
    }

    /**
     * The VAT share of the amount, from the guide's VAT rows (accounts 25xx and 26xx).
     */
    private double getVatShare() {
        double result = 0;
        if (guide != null) {
            for (RegistrationGuideAccount account : guide.getAccounts()) {
                if (account.getAccountNumber().startsWith("25") || account.getAccountNumber().startsWith("26")) {
                    // Signs are dropped, so a credit row of -20 and a debit row of 20 each add
                    // 0.2; several VAT rows add up.
                    result += Math.abs(account.getBalancePercentage()) / 100d;
                }
            }
        }
        return result;
    }

    private void suggestVat() {
        if (!vatTyped && getVatShare() != 0) {
            // Example: "1 250,00" normalizes to 1250.0, and times a share of 0.2 gives 250.0,
            // rounded to whole cents before Currency.format. An unreadable or zero amount blanks
            // the suggestion instead.
            vatField.setText(isAmount(amountField.getText())
                    ? Currency.format(Math.round(Double.parseDouble(normalize(amountField.getText())) * getVatShare() * 100) / 100d) : "");
        }
    }

    @Override
    protected boolean isDataValid() {
        return isAmount(amountField.getText()) && isOptionalAmount(vatField.getText())
                && (!accountCombo.isEnabled() || !getAccountText(accountCombo).isEmpty());
    }

    @Override
    public Map<String, String> getData() {
        Map<String, String> result = new HashMap<String, String>();
        result.put("ACCOUNT", getAccountText(accountCombo));
        result.put("AMOUNT", amountOrZero(amountField.getText()));
        result.put("VAT", amountOrZero(vatField.getText()));
        return result;
    }
}
