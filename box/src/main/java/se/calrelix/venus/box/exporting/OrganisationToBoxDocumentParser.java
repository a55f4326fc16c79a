/*
 * Produces the complete box XML document for an organisation. process first loads the
 * organisation's financial years through its session and rebuilds each one as a new FinancialYear
 * with its plan and voucher series. It then hands them to BoxRootNodeExporter and sets the
 * document's encoding and version. An optional financial year limits which years are included.
 */
package se.calrelix.venus.box.exporting;

import java.util.ArrayList;
import java.util.List;

import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.base.session.Session;
import se.calrelix.venus.core.domain.AccountingPlan;
import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.domain.Voucher;
import se.calrelix.venus.core.domain.VoucherNumberSeries;
import se.calrelix.venus.core.domain.meta.Organisation;
import se.digitman.lightxml.XmlDocument;
import se.digitman.lightxml.XmlNode;

public class OrganisationToBoxDocumentParser {
	private final Organisation organisation;
	private FinancialYear financialYear;
	
	public OrganisationToBoxDocumentParser(Organisation organisation) {
		this(organisation, null);
	}
	
	public OrganisationToBoxDocumentParser(Organisation organisation, FinancialYear financialYear) {
		this.organisation = organisation;
		this.financialYear = financialYear;
	}
	
	public XmlDocument process() {
		XmlNode box = new BoxRootNodeExporter(
				organisation, createDetachedFinancialYears()).getXmlNode();
		XmlDocument result = new XmlDocument(box);
		result.getHead().addAttribute("encoding", "UTF-8");
		result.getRoot().addAttribute("version", "1.0");
		return result;
	}

	/**
	 * Services are reached through the session for the organisation's database name, so that
	 * session must be obtainable when process runs.
	 */
	private List<FinancialYear> createDetachedFinancialYears() {
		Session session = HandlerFactory.getSessionHandler().getSession(organisation.getDatabaseName());
		List<FinancialYear> financialYears = session.getFinancialYearService().findAll();
		List<FinancialYear> detachedFinancialYears = new ArrayList<FinancialYear>();
		for (FinancialYear year : financialYears) {
			// Without a limit every year is kept. With one, a year is kept only if it starts
			// strictly before the limit year's stop date. So the limit year itself and earlier
			// years stay, while a year starting on or after that stop date is dropped.
			if (financialYear == null || year.getStartDate().before(financialYear.getStopDate())) {
				FinancialYear detachedFinancialYear = new FinancialYear(year.getStartDate(), year.getStopDate());
				detachedFinancialYear.setStatus(year.getStatus());
				AccountingPlan detachedAccountingPlan = new AccountingPlan();
				detachedAccountingPlan.setType(year.getAccountingPlan().getType());
				detachedAccountingPlan.setAccounts(
						session.getAccountService().findAccountsByAccountingPlanId(
								year.getAccountingPlan().getId()));
				detachedFinancialYear.setAccountingPlan(detachedAccountingPlan);
				for (VoucherNumberSeries series : year.getVoucherNumberSeriesList()) {
					VoucherNumberSeries detachedVoucherNumberSeries = 
							new VoucherNumberSeries(series.getLabel(), series.getName());
					for (Voucher voucher : session.getVoucherService().getVouchers(
							year.getId(), series.getLabel())) {
						// Substituted vouchers are left out of the exported series.
						if (!voucher.isSubstituted()) {
							detachedVoucherNumberSeries.addVoucher(voucher);
						}
					}
					detachedFinancialYear.addVoucherNumberSeries(detachedVoucherNumberSeries);
				}
				detachedFinancialYears.add(detachedFinancialYear);
			}
		}
		return detachedFinancialYears;
	}
}
