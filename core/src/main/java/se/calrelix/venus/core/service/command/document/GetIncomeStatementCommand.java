package se.calrelix.venus.core.service.command.document;

import java.util.Date;

import org.w3c.dom.Element;

import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.domain.meta.Organisation;

/**
 * The income statement (Resultatrapport) of the period. Amounts are signed as booked, so income
 * is negative; flipSign turns every sign, showing income as positive and costs as negative. The
 * closing balance is the amount accumulated from the start of the year. The result booking on 8999
 * is left out.
 */
public class GetIncomeStatementCommand extends AbstractStatementCommand {

	private final int sign;

	public GetIncomeStatementCommand(Organisation organisation, FinancialYear financialYear, Date periodBegin, Date periodEnd, boolean flipSign) {
		super(organisation, financialYear, periodBegin, periodEnd);
		this.sign = flipSign ? -1 : 1;
	}

	@Override
	protected void addMainNodes() {
		Element income = addGroup("Rörelsens intäkter", "3000-3999", sign);
		addNode(income, "Nettoomsättning", "3000-3499", sign);
		addNode(income, "Övriga rörelseintäkter", "3500-3999", sign);
		Element costs = addGroup("Rörelsens kostnader", "4000-7999", sign);
		addNode(costs, "Material och varor", "4000-4999", sign);
		addNode(costs, "Övriga externa kostnader", "5000-6999", sign);
		addNode(costs, "Personalkostnader", "7000-7699", sign);
		addNode(costs, "Av- och nedskrivningar", "7700-7899", sign);
		addNode(costs, "Övriga rörelsekostnader", "7900-7999", sign);
		addSum("Rörelseresultat", "3000-7999", sign);
		Element financial = addGroup("Finansiella poster", "8000-8699", sign);
		addNode(financial, "Finansiella intäkter och kostnader", "8000-8699", sign);
		addSum("Resultat efter finansiella poster", "3000-8699", sign);
		Element closing = addGroup("Bokslutsdispositioner och skatt", "8700-8989", sign);
		addNode(closing, "Bokslutsdispositioner", "8700-8899", sign);
		addNode(closing, "Skatt", "8900-8989", sign);
		addSum("Årets resultat", "3000-8989", sign);
	}
}
