/*
 * Turns each AccountService call into one command object built from the call's arguments and hands
 * it, with the fingerprint, to the shared CommandExecutor. It then returns whatever the command
 * yields. No method inspects or changes that result, so what happens on empty lists, unknown
 * accounts or bad ids is left to the command classes. The only choice made here is whether a
 * command goes through execute or executeInTransaction, and the fingerprint is always the
 * executor's second argument.
 */
package se.calrelix.venus.core.service;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import se.calrelix.venus.core.domain.Account;
import se.calrelix.venus.core.domain.AccountingPlan;
import se.calrelix.venus.core.service.command.CommandExecutor;
import se.calrelix.venus.core.service.command.account.DeleteAccountCommand;
import se.calrelix.venus.core.service.command.account.FindAccountByNumberAndAccountingPlanCommand;
import se.calrelix.venus.core.service.command.account.FindAccountsByAccountingPlanIdAndBlockedStatusCommand;
import se.calrelix.venus.core.service.command.account.FindAccountsByAccountingPlanIdCommand;
import se.calrelix.venus.core.service.command.account.FindAccountsByFinancialYearIdCommand;
import se.calrelix.venus.core.service.command.account.GetBalanceBetweenDatesCommand;
import se.calrelix.venus.core.service.command.account.GetBalancesByPeriodCommand;
import se.calrelix.venus.core.service.command.account.GetBalancesUpToPeriodCommand;
import se.calrelix.venus.core.service.command.account.GetRegistrationGuideAccountsByAccountingPlanCommand;
import se.calrelix.venus.core.service.command.account.IsAccountRemovableCommand;
import se.calrelix.venus.core.service.command.account.IsEuBasCompatibleCommand;
import se.calrelix.venus.core.service.command.account.SaveAccountCommand;
import se.calrelix.venus.core.service.command.account.TransferBalancesFromPreviousFinancialYearCommand;

/**
 * Reads run through execute, writes through executeInTransaction. The account lookup may add the
 * account, so it runs in a transaction.
 */
@Service("accountService")
public class AccountServiceImpl implements AccountService {

	/**
	 * Spring injects the single executor by type. It is the only field, so the bean keeps no
	 * per-organisation state between calls and the fingerprint travels with every request.
	 */
	@Autowired
	private CommandExecutor commandExecutor;

	@Override
	public List<Account> findAccountsByAccountingPlanId(String fingerprint, Long accountingPlanId) {
		return commandExecutor.execute(new FindAccountsByAccountingPlanIdCommand(accountingPlanId), fingerprint);
	}

	@Override
	public List<Account> findAccountsByAccountingPlanIdAndBlockedStatus(String fingerprint, Long accountingPlanId, Boolean blocked) {
		return commandExecutor.execute(new FindAccountsByAccountingPlanIdAndBlockedStatusCommand(accountingPlanId, blocked), fingerprint);
	}

	@Override
	public List<Account> findAccountsByFinancialYearId(String fingerprint, Long financialYearId) {
		return commandExecutor.execute(new FindAccountsByFinancialYearIdCommand(financialYearId), fingerprint);
	}

	@Override
	public List<Account> findAccountsByFinancialYearIdAndAccountNumberInterval(String fingerprint, Long financialYearId, String lowValue, String highValue) {
		// Reuses FindAccountsByFinancialYearIdCommand through its three-argument constructor, so
		// the interval search and the plain year search above share one command class. lowValue
		// and highValue are handed over unchanged as strings, and how they compare is left to the
		// command.
		return commandExecutor.execute(new FindAccountsByFinancialYearIdCommand(financialYearId, lowValue, highValue), fingerprint);
	}

	@Override
	public Account findByNumberAndAccountingPlan(String fingerprint, String number, AccountingPlan accountingPlan, boolean create) {
		// The create flag is passed into the command, so one command serves both cases. Even with
		// create false this lookup still runs in a transaction.
		return commandExecutor.executeInTransaction(new FindAccountByNumberAndAccountingPlanCommand(number, accountingPlan, create), fingerprint);
	}

	@Override
	public Boolean isEuBasCompatible(String fingerprint, Long accountingPlanId) {
		return commandExecutor.execute(new IsEuBasCompatibleCommand(accountingPlanId), fingerprint);
	}

	@Override
	public List<Account> getRegistrationGuideAccountsByAccountingPlan(String fingerprint, AccountingPlan accountingPlan) {
		return commandExecutor.execute(new GetRegistrationGuideAccountsByAccountingPlanCommand(accountingPlan), fingerprint);
	}

	@Override
	public Long saveAccount(String fingerprint, Account account) {
		return commandExecutor.executeInTransaction(new SaveAccountCommand(account), fingerprint);
	}

	@Override
	public Boolean isRemovable(String fingerprint, Account account) {
		return commandExecutor.execute(new IsAccountRemovableCommand(account), fingerprint);
	}

	@Override
	public void deleteAccount(String fingerprint, Account account) {
		// Removal goes straight to the command without calling isRemovable first, so callers that
		// need that guard must check it themselves.
		commandExecutor.executeInTransaction(new DeleteAccountCommand(account), fingerprint);
	}

	@Override
	public List<Double> getBalancesByPeriod(String fingerprint, String accountNumbers, Long financialYearId) {
		return commandExecutor.execute(new GetBalancesByPeriodCommand(accountNumbers, financialYearId), fingerprint);
	}

	@Override
	public Map<String, Double> getBalancesUpToPeriod(String fingerprint, List<String> accountSpans, Long financialYearId, int toPeriod) {
		return commandExecutor.execute(new GetBalancesUpToPeriodCommand(accountSpans, financialYearId, toPeriod), fingerprint);
	}

	@Override
	public Double getBalanceBetweenDates(String fingerprint, String accountsSpan, Date lowerDate, Date upperDate) {
		return commandExecutor.execute(new GetBalanceBetweenDatesCommand(accountsSpan, lowerDate, upperDate), fingerprint);
	}

	@Override
	public void transferBalancesFromPreviousFinancialYear(String fingerprint, Long financialYearId) {
		// Runs in a transaction because the command writes the year's opening balances.
		// FinancialYearService.mayGetOpeningBalance is the matching query callers can ask first.
		commandExecutor.executeInTransaction(new TransferBalancesFromPreviousFinancialYearCommand(financialYearId), fingerprint);
	}
}
