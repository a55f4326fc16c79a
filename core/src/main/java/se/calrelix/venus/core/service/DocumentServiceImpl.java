/*
 * Builds each report by handing a document command and the organisation's database name to the
 * CommandExecutor's execute, returning the command's String unchanged. All three reports use
 * execute; none uses executeInTransaction.
 */
package se.calrelix.venus.core.service;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import se.calrelix.venus.core.domain.Account;
import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.domain.meta.Organisation;
import se.calrelix.venus.core.service.command.CommandExecutor;
import se.calrelix.venus.core.service.command.document.GetBalanceSheetReportCommand;
import se.calrelix.venus.core.service.command.document.GetGeneralLedgerCommand;
import se.calrelix.venus.core.service.command.document.GetIncomeStatementCommand;

/**
 * The organisation's database name is the fingerprint the reports are read from.
 */
@Service("documentService")
public class DocumentServiceImpl implements DocumentService {

	/**
	 * The injected executor is the only state; the fingerprint comes from each call's
	 * organisation, not from a field.
	 */
	@Autowired
	private CommandExecutor commandExecutor;

	@Override
	public String getGeneralLedger(Organisation organisation, FinancialYear financialYear, Date periodBegin, Date periodEnd, List<Account> accounts, boolean showHistory, String vnsStr) {
		// Arguments are evaluated before execute is entered, so a null organisation throws
		// NullPointerException at getDatabaseName and the command never runs.
		return commandExecutor.execute(new GetGeneralLedgerCommand(organisation, financialYear, periodBegin, periodEnd, accounts, showHistory, vnsStr),
				organisation.getDatabaseName());
	}

	@Override
	public String getIncomeStatement(Organisation organisation, FinancialYear financialYear, Date periodBegin, Date periodEnd, boolean flipSign) {
		// The organisation is passed twice: into the command, and through its database name as the
		// fingerprint that chooses the database.
		return commandExecutor.execute(new GetIncomeStatementCommand(organisation, financialYear, periodBegin, periodEnd, flipSign),
				organisation.getDatabaseName());
	}

	@Override
	public String getBalanceSheetReport(Organisation organisation, FinancialYear financialYear, Date periodBegin, Date periodEnd) {
		return commandExecutor.execute(new GetBalanceSheetReportCommand(organisation, financialYear, periodBegin, periodEnd),
				organisation.getDatabaseName());
	}
}
