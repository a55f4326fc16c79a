package se.calrelix.venus.core.service.command.document;

import java.util.Date;

import org.w3c.dom.Element;

import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.domain.meta.Organisation;

/**
 * The balance sheet (Balansrapport) of the period: assets as booked, equity and liabilities and
 * the calculated result with the sign turned, so both sides show positive amounts.
 */
public class GetBalanceSheetReportCommand extends AbstractStatementCommand {

	public GetBalanceSheetReportCommand(Organisation organisation, FinancialYear financialYear, Date periodBegin, Date periodEnd) {
		super(organisation, financialYear, periodBegin, periodEnd);
	}

	@Override
	protected void addMainNodes() {
		Element assets = addGroup("Tillgångar", "1000-1999", 1);
		addNode(assets, "Anläggningstillgångar", "1000-1399", 1);
		addNode(assets, "Varulager m.m.", "1400-1499", 1);
		addNode(assets, "Kundfordringar", "1500-1599", 1);
		addNode(assets, "Övriga kortfristiga fordringar", "1600-1899", 1);
		addNode(assets, "Kassa och bank", "1900-1999", 1);
		Element liabilities = addGroup("Eget kapital och skulder", "2000-2999", -1);
		addNode(liabilities, "Eget kapital", "2000-2099", -1);
		addNode(liabilities, "Obeskattade reserver och avsättningar", "2100-2299", -1);
		addNode(liabilities, "Långfristiga skulder", "2300-2399", -1);
		addNode(liabilities, "Kortfristiga skulder", "2400-2999", -1);
		addSum("Beräknat resultat", "1000-2999", 1);
	}
}
