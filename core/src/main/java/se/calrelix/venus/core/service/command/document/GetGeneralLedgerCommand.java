package se.calrelix.venus.core.service.command.document;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Element;

import se.calrelix.venus.core.domain.Account;
import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.domain.TransactionRecord;
import se.calrelix.venus.core.domain.Voucher;
import se.calrelix.venus.core.domain.meta.Organisation;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;
import se.calrelix.venus.core.service.command.account.BalanceCalculator;
import se.calrelix.venus.core.service.command.account.TransferBalancesFromPreviousFinancialYearCommand;
import se.calrelix.venus.core.service.exception.ServiceException;

/**
 * The general ledger (Huvudbok) of the period: one report/account element per account with
 * number, name, opening-balance (before the period, the year's opening balances included), debit
 * and credit (sums within the period, credit as a positive amount), closing-balance and
 * number-of-transactions. It holds a transaction element per row within the period, in date
 * order, with voucher (e.g. "A12"), date, text (the row's text, else the voucher's), debit,
 * credit (one of them 0.00), balance (after the row) and signature. With history, a row of a voucher that replaced
 * older versions holds a history element per row of those versions on the account, with voucher,
 * date, created, text, debit, credit and signature. Accounts with neither an opening balance nor
 * rows are left out. vnsStr limits the rows to the series whose labels it lists, e.g. "A, B";
 * empty means all series.
 */
public class GetGeneralLedgerCommand extends AbstractServiceCommand<String> {

	private final Organisation organisation;
	private final FinancialYear financialYear;
	private final Date periodBegin;
	private final Date periodEnd;
	private final List<Account> accounts;
	private final boolean showHistory;
	private final String vnsStr;

	public GetGeneralLedgerCommand(Organisation organisation, FinancialYear financialYear, Date periodBegin, Date periodEnd,
			List<Account> accounts, boolean showHistory, String vnsStr) {
		this.organisation = organisation;
		this.financialYear = financialYear;
		this.periodBegin = periodBegin;
		this.periodEnd = periodEnd;
		this.accounts = accounts;
		this.showHistory = showHistory;
		this.vnsStr = vnsStr;
	}

	@Override
	public String execute() {
		FinancialYear year = getDaoFactory().getFinancialYearDao().findByPrimaryKey(financialYear.getId());
		if (year == null) {
			throw new ServiceException("Räkenskapsåret finns inte", null);
		}
		List<Voucher> vouchers = new ArrayList<Voucher>(BalanceCalculator.getCurrentVouchers(getDaoFactory(), year.getId()));
		Collections.sort(vouchers, BalanceCalculator.DATE_ORDER);
		Voucher openingBalanceVoucher = TransferBalancesFromPreviousFinancialYearCommand.findOpeningBalanceVoucher(vouchers, year);
		Set<String> series = getSeriesLabels();
		List<Account> sortedAccounts = new ArrayList<Account>(accounts);
		Collections.sort(sortedAccounts);

		ReportDocument document = new ReportDocument(organisation, year, periodBegin, periodEnd);
		for (Account account : sortedAccounts) {
			double opening = 0;
			List<TransactionRecord> rows = new ArrayList<TransactionRecord>();
			for (Voucher voucher : vouchers) {
				boolean before = voucher.equals(openingBalanceVoucher) || BalanceCalculator.isWithin(voucher.getDate(), null,
						new Date(BalanceCalculator.truncate(periodBegin).getTime() - 1));
				boolean within = !before && BalanceCalculator.isWithin(voucher.getDate(), periodBegin, periodEnd)
						&& (series.isEmpty() || series.contains(voucher.getVoucherNumberSeries().getLabel()));
				for (TransactionRecord record : voucher.getTransactionRecords()) {
					if (record.getAccount() != null && account.getNumber().equals(record.getAccount().getNumber())) {
						if (before) {
							opening += record.getAmount();
						} else if (within) {
							rows.add(record);
						}
					}
				}
			}
			if (rows.isEmpty() && BalanceCalculator.round(opening) == 0) {
				continue;
			}
			Element accountElement = document.addChild(document.getRoot(), "account");
			double balance = opening;
			double debit = 0;
			double credit = 0;
			for (TransactionRecord record : rows) {
				balance += record.getAmount();
				debit += record.isDebit() ? record.getAmount() : 0;
				credit -= record.isDebit() ? 0 : record.getAmount();
				Element transaction = addRow(document, accountElement, "transaction", record);
				transaction.setAttribute("balance", ReportDocument.format(balance));
				if (showHistory) {
					for (Voucher older = record.getVoucher().getSubstitutedVoucher(); older != null; older = older.getSubstitutedVoucher()) {
						for (TransactionRecord olderRecord : older.getTransactionRecords()) {
							if (olderRecord.getAccount() != null && account.getNumber().equals(olderRecord.getAccount().getNumber())) {
								addRow(document, transaction, "history", olderRecord).setAttribute("created", ReportDocument.format(older.getCreated()));
							}
						}
					}
				}
			}
			accountElement.setAttribute("number", account.getNumber());
			accountElement.setAttribute("name", account.getName() != null ? account.getName() : "");
			accountElement.setAttribute("opening-balance", ReportDocument.format(opening));
			accountElement.setAttribute("debit", ReportDocument.format(debit));
			accountElement.setAttribute("credit", ReportDocument.format(credit));
			accountElement.setAttribute("closing-balance", ReportDocument.format(balance));
			accountElement.setAttribute("number-of-transactions", String.valueOf(rows.size()));
		}
		return document.toString();
	}

	private static Element addRow(ReportDocument document, Element parent, String name, TransactionRecord record) {
		Voucher voucher = record.getVoucher();
		Element row = document.addChild(parent, name);
		row.setAttribute("voucher", voucher.getName());
		row.setAttribute("date", ReportDocument.format(voucher.getDate()));
		row.setAttribute("text", record.getText() != null && !record.getText().isEmpty() ? record.getText()
				: voucher.getText() != null ? voucher.getText() : "");
		row.setAttribute("debit", ReportDocument.format(record.isDebit() ? record.getAmount() : 0));
		row.setAttribute("credit", ReportDocument.format(record.isDebit() ? 0 : -record.getAmount()));
		row.setAttribute("signature", voucher.getSignature() != null ? voucher.getSignature() : "");
		return row;
	}

	private Set<String> getSeriesLabels() {
		Set<String> result = new HashSet<String>();
		if (vnsStr != null) {
			for (String label : vnsStr.split(",")) {
				if (!label.trim().isEmpty()) {
					result.add(label.trim());
				}
			}
		}
		return result;
	}
}
