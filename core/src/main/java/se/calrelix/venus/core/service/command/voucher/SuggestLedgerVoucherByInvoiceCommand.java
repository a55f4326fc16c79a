package se.calrelix.venus.core.service.command.voucher;

import se.calrelix.venus.core.domain.Account;
import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.domain.TransactionRecord;
import se.calrelix.venus.core.domain.Voucher;
import se.calrelix.venus.core.domain.order.Invoice;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

/*
 * Creates a "suggestion" of a Voucher for an invoice without saving it.
 */
public class SuggestLedgerVoucherByInvoiceCommand extends AbstractServiceCommand<Voucher> {

	private final Invoice invoice;
	private final Boolean cashAccountingMethod;
	private final Boolean simplifiedAnnualAccount;

	public SuggestLedgerVoucherByInvoiceCommand(Invoice invoice, Boolean cashAccountingMethod, Boolean simplifiedAnnualAccount) {
		this.invoice = invoice;
		this.cashAccountingMethod = cashAccountingMethod;
		this.simplifiedAnnualAccount = simplifiedAnnualAccount;
	}

	@Override
	public Voucher execute() {
		// The signature is empty because the suggestion is never saved.
		CreateAndSaveVoucherByInvoiceCommand createAndSaveVoucherByInvoiceCommand = new CreateAndSaveVoucherByInvoiceCommand(
				invoice, cashAccountingMethod, simplifiedAnnualAccount, "");
		Voucher voucher = createAndSaveVoucherByInvoiceCommand.createVoucher(getDaoFactory());
		if (voucher != null) {
			FinancialYear year = getDaoFactory().getFinancialYearDao().findByDate(voucher.getDate());
			// A date in no financial year keeps the rows' bare account numbers.
			if (year == null) {
				return voucher;
			}

			// find account by account number, and put this "found-account" 
			// in the transactionrecord-object
			for(TransactionRecord transaction : voucher.getTransactionRecords()) {
				// Each row's account is replaced by the Account with that number in the accounting
				// plan of the financial year of the voucher date.
				Account account = getDaoFactory().getAccountDao().findByNumberAndAccountingPlanId(
						transaction.getAccount().getNumber(), year.getAccountingPlan().getId());
				transaction.setAccount(account);
			}
		}
		
		// Null when the invoice's events give no voucher.
		return voucher;
	}

}
