package se.calrelix.venus.core.service.command.document;

import java.util.Date;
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
 * The balance sheet and income statement: report/main-node elements, one per group of the
 * statement or sum line, each holding node elements per account span, each holding an account
 * element per account with amounts. Every element carries label, span and three amounts:
 * opening-balance (before the period, the opening balances of the year included),
 * period-balance (booked within the period) and closing-balance (the two together, i.e. the
 * accumulated amount at the end of the period). A main-node has type "group" (with nodes) or
 * "sum" (a result line without nodes). Amounts are signed as booked (debit positive), times the
 * sign of the main-node.
 */
abstract class AbstractStatementCommand extends AbstractServiceCommand<String> {

	private final Organisation organisation;
	private final FinancialYear financialYear;
	private final Date periodBegin;
	private final Date periodEnd;

	private ReportDocument document;
	private List<Voucher> vouchers;
	private Voucher openingBalanceVoucher;
	private List<Account> accounts;

	AbstractStatementCommand(Organisation organisation, FinancialYear financialYear, Date periodBegin, Date periodEnd) {
		this.organisation = organisation;
		this.financialYear = financialYear;
		this.periodBegin = periodBegin;
		this.periodEnd = periodEnd;
	}

	/**
	 * Adds the main-nodes through addGroup, addNode and addSum.
	 */
	protected abstract void addMainNodes();

	@Override
	public String execute() {
		FinancialYear year = getDaoFactory().getFinancialYearDao().findByPrimaryKey(financialYear.getId());
		if (year == null) {
			throw new ServiceException("Räkenskapsåret finns inte", null);
		}
		vouchers = BalanceCalculator.getCurrentVouchers(getDaoFactory(), year.getId());
		openingBalanceVoucher = TransferBalancesFromPreviousFinancialYearCommand.findOpeningBalanceVoucher(vouchers, year);
		accounts = getDaoFactory().getAccountDao().findByAccountingPlanId(year.getAccountingPlan().getId());
		document = new ReportDocument(organisation, year, periodBegin, periodEnd);
		addMainNodes();
		return document.toString();
	}

	protected Element addGroup(String label, String span, int sign) {
		Element mainNode = addAmounts(document.addChild(document.getRoot(), "main-node"), label, span, sign);
		mainNode.setAttribute("type", "group");
		return mainNode;
	}

	protected void addSum(String label, String span, int sign) {
		addAmounts(document.addChild(document.getRoot(), "main-node"), label, span, sign).setAttribute("type", "sum");
	}

	/**
	 * A node of the group with an account element for each account of the span that has an
	 * amount.
	 */
	protected void addNode(Element group, String label, String span, int sign) {
		Element node = addAmounts(document.addChild(group, "node"), label, span, sign);
		Set<String> numbers = BalanceCalculator.getAccountNumbers(span);
		for (Account account : accounts) {
			if (numbers.contains(account.getNumber())) {
				double[] amounts = getAmounts(BalanceCalculator.getAccountNumbers(account.getNumber()));
				if (amounts[0] != 0 || amounts[1] != 0) {
					Element accountElement = document.addChild(node, "account");
					accountElement.setAttribute("number", account.getNumber());
					accountElement.setAttribute("name", account.getName() != null ? account.getName() : "");
					setAmounts(accountElement, amounts, sign);
				}
			}
		}
	}

	private Element addAmounts(Element element, String label, String span, int sign) {
		element.setAttribute("label", label);
		element.setAttribute("span", span);
		setAmounts(element, getAmounts(BalanceCalculator.getAccountNumbers(span)), sign);
		return element;
	}

	private static void setAmounts(Element element, double[] amounts, int sign) {
		element.setAttribute("opening-balance", ReportDocument.format(sign * amounts[0]));
		element.setAttribute("period-balance", ReportDocument.format(sign * amounts[1]));
		element.setAttribute("closing-balance", ReportDocument.format(sign * (amounts[0] + amounts[1])));
	}

	/**
	 * The amounts on the accounts before and within the period.
	 */
	private double[] getAmounts(Set<String> accountNumbers) {
		double[] result = new double[2];
		for (Voucher voucher : vouchers) {
			boolean opening = voucher.equals(openingBalanceVoucher) || BalanceCalculator.isWithin(voucher.getDate(), null, dayBefore(periodBegin));
			boolean period = !opening && BalanceCalculator.isWithin(voucher.getDate(), periodBegin, periodEnd);
			if (opening || period) {
				for (TransactionRecord record : voucher.getTransactionRecords()) {
					if (BalanceCalculator.isOnAccounts(record, accountNumbers)) {
						result[opening ? 0 : 1] += record.getAmount();
					}
				}
			}
		}
		result[0] = BalanceCalculator.round(result[0]);
		result[1] = BalanceCalculator.round(result[1]);
		return result;
	}

	private static Date dayBefore(Date date) {
		return new Date(BalanceCalculator.truncate(date).getTime() - 1);
	}
}
