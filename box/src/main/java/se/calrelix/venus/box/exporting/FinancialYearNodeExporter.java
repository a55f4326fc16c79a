/*
 * Turns one financial year into a year element: its begin and end dates and its status as
 * attributes, an accounts element for the year's accounting plan, then one element per voucher
 * number series holding that series' vouchers. Each voucher's element comes from
 * VoucherNodeExporter, so this class only fixes the nesting and order. Series and vouchers keep
 * the order their lists give.
 */
package se.calrelix.venus.box.exporting;

import se.calrelix.venus.box.BoxDocumentNode;
import se.calrelix.venus.core.domain.Account;
import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.domain.Voucher;
import se.calrelix.venus.core.domain.VoucherNumberSeries;
import se.digitman.lightxml.XmlNode;
import se.digitman.util.DateUtilities;

/**
 * One financial year: dates, status and plan, the plan's accounts and each voucher number series
 * with its vouchers.
 */
class FinancialYearNodeExporter extends DefaultXmlNodeExporter {
	private final FinancialYear financialYear;

	FinancialYearNodeExporter(FinancialYear financialYear) {
		this.financialYear = financialYear;
	}

	@Override
	public XmlNode getXmlNode() {
		XmlNode result = BoxDocumentNode.YEAR.createNode();
		// The accounting-plan report finds the year by this attribute, in DateUtilities form.
		result.addAttribute("begins", new DateUtilities(financialYear.getStartDate()).toString());
		result.addAttribute("ends", new DateUtilities(financialYear.getStopDate()).toString());
		if (financialYear.getStatus() != null) {
			result.addAttribute("status", financialYear.getStatus().name());
		}
		// The accounts element is added even when the year has no plan, and then stays empty.
		XmlNode accountsNode = BoxDocumentNode.ACCOUNTS.createNode();
		if (financialYear.getAccountingPlan() != null) {
			if (financialYear.getAccountingPlan().getType() != null) {
				accountsNode.addAttribute("type", financialYear.getAccountingPlan().getType());
			}
			for (Account account : financialYear.getAccountingPlan().getAccounts()) {
				XmlNode accountNode = BoxDocumentNode.ACCOUNT.createNode();
				accountNode.addAttribute("number", account.getNumber());
				// A missing name gives an empty attribute, while blocked is written only when
				// true, so its absence means not blocked.
				accountNode.addAttribute("name", account.getName() != null ? account.getName() : "");
				if (account.isBlocked()) {
					accountNode.addAttribute("blocked", "true");
				}
				accountsNode.addChild(accountNode);
			}
		}
		result.addChild(accountsNode);
		for (VoucherNumberSeries series : financialYear.getVoucherNumberSeriesList()) {
			XmlNode seriesNode = BoxDocumentNode.VOUCHER_NUMBER_SERIES.createNode();
			// The label is written as given; the name is left out when null.
			seriesNode.addAttribute("label", series.getLabel());
			if (series.getName() != null) {
				seriesNode.addAttribute("name", series.getName());
			}
			for (Voucher voucher : series.getVouchers()) {
				seriesNode.addChild(new VoucherNodeExporter(voucher).getXmlNode());
			}
			result.addChild(seriesNode);
		}
		return result;
	}
}
