/*
 * Moves the accumulated balances of accounts 2011 to 2019 from the previous financial year into
 * account 2010 of the given year. The work runs inside a VenusWorker: executeWorker builds one
 * voucher dated on the year's start date, with one negating record per non-zero balance and a
 * single counter-record on 2010 carrying their sum. The voucher is saved only when that sum is
 * non-zero and no earlier reposting voucher is found for the year; otherwise updateGui shows a
 * message. Without an accounting module nothing is built and no message appears.
 */
package se.calrelix.venus.base.action;

import java.util.List;
import java.util.Set;

import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.core.domain.Account;
import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.domain.TransactionRecord;
import se.calrelix.venus.core.domain.Voucher;
import se.calrelix.venus.core.domain.VoucherNumberSeries;
import se.calrelix.venus.support.action.VenusAction;
import se.calrelix.venus.support.gui.VenusWorker;
import se.calrelix.venus.support.gui.dialog.VenusDialog;
import se.digitman.util.DateUtilities;

/**
 * Handle reposting of balance within equity when yearly period ends.
 * 
 */
public class RepostingEquityAction extends VenusAction {
    
    private final FinancialYear financialYear;
    private final FinancialYear previousFinancialYear;
    
    public RepostingEquityAction(FinancialYear financialYear) {
        this.financialYear = financialYear;
        // The previous year is looked up once, at construction, and reused by each later run.
        previousFinancialYear = HandlerFactory.getSession().getFinancialYearService().getPreviousFinancialYear(this.financialYear);
    }

    @Override
    public void performTask(Object... params) {
        new VenusWorker<Object>() {
            // Set in executeWorker and read afterwards by updateGui to decide whether to show the
            // notice.
            boolean showMessage = false;
            @Override
            protected Object executeWorker() {
                if (hasAccountingModule()) {
                    Voucher voucher = new Voucher();
                    voucher.setDate(financialYear.getStartDate());
                    voucher.setText("Omföring eget kapital");
                    // TODO: Voucher series selection (empty choice, no automatic)?
                    voucher.setVoucherNumberSeries((VoucherNumberSeries) financialYear.getVoucherNumberSeriesList().get(0));
                    // TODO: User selection?
                    voucher.setSignature(HandlerFactory.getUserHandler().getCurrentUser().getSignature());
                    // The interval bounds are account numbers passed as strings, and the accounts
                    // come from the previous year.
                    List<Account> accounts = HandlerFactory.getSession().getAccountService().findAccountsByFinancialYearIdAndAccountNumberInterval(previousFinancialYear.getId(), "2011", "2019");
                    Double amountToClearOn2010 = 0.00;
                    for (Account account : accounts) {
                        // Each balance is posted to the account with the same number in the
                        // current year's accounting plan.
                        Account destinationAccount = HandlerFactory.getSession().getAccountService().findByNumberAndAccountingPlan(account.getNumber(), financialYear.getAccountingPlan(), true);
                        TransactionRecord transactionRecord = new TransactionRecord();
                        transactionRecord.setAccount(destinationAccount);
                        // Example: a balance of 500 gives a record of -500 here and adds 500 to
                        // the sum, so the 2010 record below gets +500 and the voucher balances to
                        // zero.
                        transactionRecord.setAmount(-account.getAccumulatedBalance());
                        amountToClearOn2010 += account.getAccumulatedBalance();
                        // Zero balances add nothing to the sum and get no record.
                        if (account.getAccumulatedBalance() != 0) {
                            voucher.addTransactionRecord(transactionRecord);
                        }
                    }
                    Account account2010 = HandlerFactory.getSession().getAccountService().findByNumberAndAccountingPlan("2010", financialYear.getAccountingPlan(), true);
                    TransactionRecord transactionRecord = new TransactionRecord();
                    transactionRecord.setAccount(account2010);
                    transactionRecord.setAmount(amountToClearOn2010);
                    // The 2010 record is added even when the sum is zero; such a voucher is then
                    // not saved.
                    voucher.addTransactionRecord(transactionRecord);
                    // The message path is taken both when the sum is zero and when a reposting
                    // voucher already exists for the year.
                    if (amountToClearOn2010 != 0 && needRepostingEquity()) {
                        HandlerFactory.getSession().getVoucherService().save(voucher);
                    } else {
                        showMessage = true;
                    }
                }
                return null;
            }

            @Override
            protected void updateGui() {
                if (showMessage) {
                    VenusDialog.showMessageDialog("Saldon för konton 2011-2019 saknas, ingen omföring behövs");
                }
            }

            @Override
            protected String getProgressMessage() {
                return "Omför eget kapital";
            }
        }.execute();
    }

    private boolean hasAccountingModule() {
        // True if any licensed module id contains the substring "accounting", anywhere in the id.
        Set<String> licencedModules = HandlerFactory.getLicenceHandler().getLicenceService().getLicensedModuleIds(HandlerFactory.getLicenceHandler().getLicenceKey());
        for (String moduleId : licencedModules) {
            if (moduleId.indexOf("accounting") != -1) {
                return true;
            }
        }

        return false;
    }

    private boolean needRepostingEquity() {
        List<Voucher> vouchersWith2010 = HandlerFactory.getSession().getVoucherService().findByAccountNumberAndFinancialYearId("2010", financialYear.getId());
        for (Voucher voucher : vouchersWith2010) {
            // A voucher on account 2010 dated on the year's start date and whose text contains the
            // reposting text marks the year as done, which keeps repeated runs from saving a
            // second voucher.
            if (new DateUtilities(voucher.getDate()).equalsDate(financialYear.getStartDate()) && voucher.getText().indexOf("Omföring eget kapital") != -1) {
                return false;
            }
        }
        return true;
    }
}
