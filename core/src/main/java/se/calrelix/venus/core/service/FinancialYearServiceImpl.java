/*
 * Implements FinancialYearService by building one command per call and running it through the
 * shared CommandExecutor against the database named by the fingerprint. Deletions, the two save
 * overloads, saveImported, replace and updateStatus go through executeInTransaction. The finders,
 * the voucher number series queries, the first-year check and the two opening-balance checks go
 * through execute. Results are handed back unchanged, so ordering, the outcome for an unknown id
 * and any validation all rest with the commands.
 */
package se.calrelix.venus.core.service;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.domain.VoucherNumberSeries;
import se.calrelix.venus.core.service.command.CommandExecutor;
import se.calrelix.venus.core.service.command.financialyear.DeleteFinancialYearCommand;
import se.calrelix.venus.core.service.command.financialyear.DeleteVoucherNumberSeriesCommand;
import se.calrelix.venus.core.service.command.financialyear.FindAllFinancialYearsCommand;
import se.calrelix.venus.core.service.command.financialyear.FindFinancialYearByIdCommand;
import se.calrelix.venus.core.service.command.financialyear.FindVoucherNumberSeriesByIdCommand;
import se.calrelix.venus.core.service.command.financialyear.GetEmptyVoucherNumberSeriesCommand;
import se.calrelix.venus.core.service.command.financialyear.GetPreviousFinancialYearCommand;
import se.calrelix.venus.core.service.command.financialyear.GetUnusedVoucherNumberSeriesLabelsCommand;
import se.calrelix.venus.core.service.command.financialyear.GetVoucherNumberSeriesCommand;
import se.calrelix.venus.core.service.command.financialyear.IsFirstFinancialYearCommand;
import se.calrelix.venus.core.service.command.financialyear.MayGetOpeningBalanceCommand;
import se.calrelix.venus.core.service.command.financialyear.MaySetOpeningBalanceCommand;
import se.calrelix.venus.core.service.command.financialyear.ReplaceFinancialYearCommand;
import se.calrelix.venus.core.service.command.financialyear.SaveFinancialYearCommand;
import se.calrelix.venus.core.service.command.financialyear.SaveImportedFinancialYearCommand;
import se.calrelix.venus.core.service.command.financialyear.SaveVoucherNumberSeriesCommand;
import se.calrelix.venus.core.service.command.financialyear.UpdateFinancialYearStatusCommand;

@Service("financialYearService")
public class FinancialYearServiceImpl implements FinancialYearService {

	/**
	 * Spring-injected executor and the only field, so calls share no state beyond it.
	 */
	@Autowired
	private CommandExecutor commandExecutor;

	@Override
	public void delete(String fingerprint, Long financialYearId) {
		// Removes the year by id inside a transaction. Nothing here checks whether the year is the
		// first, closed or holds vouchers before the command runs.
		commandExecutor.executeInTransaction(new DeleteFinancialYearCommand(financialYearId), fingerprint);
	}

	@Override
	public void deleteVoucherNumberSeries(String fingerprint, Long voucherNumberSeriesId) {
		// Deletes a single series by its own id, not the year's, within a transaction.
		commandExecutor.executeInTransaction(new DeleteVoucherNumberSeriesCommand(voucherNumberSeriesId), fingerprint);
	}

	@Override
	public FinancialYear find(String fingerprint, Long financialYearId) {
		return commandExecutor.execute(new FindFinancialYearByIdCommand(financialYearId), fingerprint);
	}

	@Override
	public List<FinancialYear> findAll(String fingerprint) {
		return commandExecutor.execute(new FindAllFinancialYearsCommand(), fingerprint);
	}

	@Override
	public VoucherNumberSeries findVoucherNumberSeriesById(String fingerprint, Long voucherNumberSeriesId) {
		return commandExecutor.execute(new FindVoucherNumberSeriesByIdCommand(voucherNumberSeriesId), fingerprint);
	}

	@Override
	public List<VoucherNumberSeries> getVoucherNumberSeries(String fingerprint, Long financialYearId) {
		return commandExecutor.execute(new GetVoucherNumberSeriesCommand(financialYearId), fingerprint);
	}

	/**
	 * One of two save overloads. Java picks this one for a FinancialYear argument and the one
	 * below for a VoucherNumberSeries, so a literal null argument would be ambiguous and needs a
	 * cast.
	 */
	@Override
	public Long save(String fingerprint, FinancialYear financialYear) {
		return commandExecutor.executeInTransaction(new SaveFinancialYearCommand(financialYear), fingerprint);
	}

	@Override
	public Long saveImported(String fingerprint, FinancialYear financialYear) {
		// Uses a separate command from save's, so choosing between save and saveImported decides
		// whether the new-year defaults get added.
		return commandExecutor.executeInTransaction(new SaveImportedFinancialYearCommand(financialYear), fingerprint);
	}

	@Override
	public Long save(String fingerprint, VoucherNumberSeries voucherNumberSeries) {
		return commandExecutor.executeInTransaction(new SaveVoucherNumberSeriesCommand(voucherNumberSeries), fingerprint);
	}

	@Override
	public Long replace(String fingerprint, FinancialYear financialYear) {
		return commandExecutor.executeInTransaction(new ReplaceFinancialYearCommand(financialYear), fingerprint);
	}

	@Override
	public void updateStatus(String fingerprint, Long financialYearId, FinancialYear.Status newStatus) {
		commandExecutor.executeInTransaction(new UpdateFinancialYearStatusCommand(financialYearId, newStatus), fingerprint);
	}

	@Override
	public boolean isFirstFinancialYear(String fingerprint, Long financialYearId) {
		// The command's result is unboxed to the primitive boolean here, so a null result would
		// throw NullPointerException. The other checks return Boolean and pass a null through.
		return commandExecutor.execute(new IsFirstFinancialYearCommand(financialYearId), fingerprint);
	}

	@Override
	public FinancialYear getPreviousFinancialYear(String fingerprint, FinancialYear financialYear) {
		// Takes the whole FinancialYear rather than an id, unlike the other methods, and returns
		// whatever year the command finds.
		return commandExecutor.execute(new GetPreviousFinancialYearCommand(financialYear), fingerprint);
	}

	@Override
	public List<String> getUnusedVoucherNumberSeriesLabels(String fingerprint, Long financialYearId) {
		return commandExecutor.execute(new GetUnusedVoucherNumberSeriesLabelsCommand(financialYearId), fingerprint);
	}

	@Override
	public List<VoucherNumberSeries> getEmptyVoucherNumberSeries(String fingerprint, Long financialYearId) {
		return commandExecutor.execute(new GetEmptyVoucherNumberSeriesCommand(financialYearId), fingerprint);
	}

	@Override
	public Boolean mayGetOpeningBalance(String fingerprint, Long financialYearId) {
		// This check only reads. Acting on a true answer takes a separate AccountService call,
		// which runs in its own transaction.
		return commandExecutor.execute(new MayGetOpeningBalanceCommand(financialYearId), fingerprint);
	}

	@Override
	public Boolean maySetOpeningBalance(String fingerprint, Long financialYearId) {
		return commandExecutor.execute(new MaySetOpeningBalanceCommand(financialYearId), fingerprint);
	}
}
