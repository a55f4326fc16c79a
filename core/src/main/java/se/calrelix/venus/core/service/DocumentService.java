/*
 * Declares three report queries that each return a String. Each takes the organisation itself
 * rather than a fingerprint, plus the financial year and begin and end dates of the period.
 */
package se.calrelix.venus.core.service;

import java.util.Date;
import java.util.List;

import se.calrelix.venus.core.domain.Account;
import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.domain.meta.Organisation;

/**
 * Reports as XML. The organisation's database name selects the database.
 */
public interface DocumentService {

	/**
	 * Unlike the other two, this narrows the ledger to a given list of accounts and also takes
	 * showHistory and vnsStr.
	 */
	String getGeneralLedger(Organisation organisation, FinancialYear financialYear, Date periodBegin, Date periodEnd, List<Account> accounts, boolean showHistory, String vnsStr);

	String getIncomeStatement(Organisation organisation, FinancialYear financialYear, Date periodBegin, Date periodEnd, boolean flipSign);

	String getBalanceSheetReport(Organisation organisation, FinancialYear financialYear, Date periodBegin, Date periodEnd);

}
