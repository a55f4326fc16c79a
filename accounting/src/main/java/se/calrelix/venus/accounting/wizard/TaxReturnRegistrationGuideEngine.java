/*
 * Builds a voucher from the values entered in a tax return guide. getVoucher takes the records
 * from getTaxReturnVoucher, then sets the guide description as text and the inherited date as both
 * voucher date and creation date. An AMOUNT value becomes a negative (credit) record on the
 * guide's account with sort order 1. Each non-empty VAT, SOC, DEDUCTED_TAX or TAX value becomes a
 * positive record on the account tagged SD1, SD2, SD3 or SD4. Account numbers are resolved against
 * the active financial year's accounting plan.
 */
package se.calrelix.venus.accounting.wizard;

import java.util.ArrayList;
import java.util.List;

import org.openide.WizardDescriptor;

import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.core.domain.Account;
import se.calrelix.venus.core.domain.AccountingPlan;
import se.calrelix.venus.core.domain.TransactionRecord;
import se.calrelix.venus.core.domain.Voucher;

public class TaxReturnRegistrationGuideEngine extends RegistrationGuideEngine {

    public TaxReturnRegistrationGuideEngine(WizardDescriptor wizardDescriptor) {
        super(wizardDescriptor);
    }

    /**
     * Returns a newly created Voucher object with TransactionRecord objects set.
     */
    @Override
    public Voucher getVoucher() {

        // The same date is used as registration date and creation date.
        Voucher voucher = getTaxReturnVoucher();
        voucher.setText(guide.getDescription());
        voucher.setDate(date);
        voucher.setCreated(date);

        return voucher;
    }

    private Voucher getTaxReturnVoucher() {

        // A new voucher is built on every call, so repeated calls do not share records.
        Voucher voucher = new Voucher();
        AccountingPlan plan = HandlerFactory.getSessionHandler().getActiveSession().getFinancialYear().getAccountingPlan();
        // voucher records
        List<TransactionRecord> transactions = new ArrayList<>();
        // record for credit account

        TransactionRecord transaction = new TransactionRecord();
        // credit account
        if (data.get("AMOUNT").length() != 0) {
            // A key with an empty string adds no record. The amount is negated to make it a
            // credit, so "1000" is stored as -1000.0. Double.valueOf throws NumberFormatException
            // for non-numeric text.
            transaction.setAccount(getCreditAccount(plan));
            transaction.setAmount(-Double.valueOf(data.get("AMOUNT")));
            transactions.add(transaction);
        }

        // record for VAT account if present
        if (data.get("VAT").length() != 0) {

            // VAT account
            transaction = new TransactionRecord();
            // VAT is added as entered. With AMOUNT "1000", VAT "200" and TAX "800" the records are
            // -1000.0, 200.0 and 800.0, in that order.
            transaction.setAccount(getVatAccount(plan));
            transaction.setAmount(Double.valueOf(data.get("VAT")));
            transactions.add(transaction);
        }

        // record for SOC account if present
        if (data.get("SOC").length() != 0) {

            // SOC account
            transaction = new TransactionRecord();
            // A new record object is created for each optional value, so the records added earlier
            // are not overwritten.
            transaction.setAccount(getSocAccount(plan));
            transaction.setAmount(Double.valueOf(data.get("SOC")));
            transactions.add(transaction);
        }

        // record for DEDUCTED_TAX account if present
        if (data.get("DEDUCTED_TAX").length() != 0) {

            // DEDUCTED_TAX account
            transaction = new TransactionRecord();
            transaction.setAccount(getDeductedTaxAccount(plan));
            transaction.setAmount(Double.valueOf(data.get("DEDUCTED_TAX")));
            transactions.add(transaction);
        }

        // record for TAX account if present
        if (data.get("TAX").length() != 0) {

            // TAX account
            transaction = new TransactionRecord();
            transaction.setAccount(getTaxAccount(plan));
            transaction.setAmount(Double.valueOf(data.get("TAX")));
            transactions.add(transaction);
        }

        // the TransactionRecord(s)
        voucher.setTransactionRecords(transactions);

        return voucher;
    }

    // returns the account with sort order 1 of the registration guide
    private Account getCreditAccount(AccountingPlan plan) {
        Account result;
        // Takes the guide account with sort order 1 and resolves its number in the plan through
        // the inherited getAccount.
        result = getAccount(getAccountBySortOrder(1).getAccountNumber(), plan);
        return result;
    }

    private Account getVatAccount(AccountingPlan plan) {
        Account result;
        // The remaining accounts are found by info tag rather than sort order, then resolved in
        // the plan the same way.
        result = getAccount(getAccountByInfoTag("SD1").getAccountNumber(), plan);
        return result;
    }

    private Account getSocAccount(AccountingPlan plan) {
        Account result;
        result = getAccount(getAccountByInfoTag("SD2").getAccountNumber(), plan);
        return result;
    }

    private Account getDeductedTaxAccount(AccountingPlan plan) {
        Account result;
        result = getAccount(getAccountByInfoTag("SD3").getAccountNumber(), plan);
        return result;
    }

    private Account getTaxAccount(AccountingPlan plan) {
        Account result;
        result = getAccount(getAccountByInfoTag("SD4").getAccountNumber(), plan);
        return result;
    }
}
