/*
 * Offers an organisation's vouchers, transaction counts, balances and VAT data by wrapping each
 * call in a command that CommandExecutor runs on the database the fingerprint names, after
 * checking that the fingerprint's licence is valid and the organisation is registered. Lookups,
 * counts and the two builders that return a voucher run without a transaction. Delete, both saves
 * and createAndSaveVoucherByInvoice each run in one transaction that is rolled back when the
 * command throws. Every call opens and closes its own EntityManager, so results are detached and a
 * changed voucher is stored only through save. Unless a command class overrides
 * getSynchronizationObject, calls of that class run one at a time, even for different
 * organisations.
 */
package se.calrelix.venus.core.service;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import se.calrelix.venus.core.domain.TransactionRecord;
import se.calrelix.venus.core.domain.Voucher;
import se.calrelix.venus.core.domain.order.Invoice;
import se.calrelix.venus.core.service.command.CommandExecutor;
import se.calrelix.venus.core.service.command.voucher.CreateAndSaveVoucherByInvoiceCommand;
import se.calrelix.venus.core.service.command.voucher.CreateTransientRevertingVoucherCommand;
import se.calrelix.venus.core.service.command.voucher.DeleteVoucherCommand;
import se.calrelix.venus.core.service.command.voucher.FindAllVouchersCommand;
import se.calrelix.venus.core.service.command.voucher.FindTopNVouchersByFinancialYearIdAndTextContainsCommand;
import se.calrelix.venus.core.service.command.voucher.FindTopNVouchersByFinancialYearIdAndTransactionAmountCommand;
import se.calrelix.venus.core.service.command.voucher.FindTopNVouchersByFinancialYearIdAndTransactionTextContainsCommand;
import se.calrelix.venus.core.service.command.voucher.FindVoucherByIdCommand;
import se.calrelix.venus.core.service.command.voucher.FindVouchersByAccountNumberAndFinancialYearIdCommand;
import se.calrelix.venus.core.service.command.voucher.FindVouchersByFinancialYearIdCommand;
import se.calrelix.venus.core.service.command.voucher.GetLastRegistrationDateCommand;
import se.calrelix.venus.core.service.command.voucher.GetNumberOfTransactionsCommand;
import se.calrelix.venus.core.service.command.voucher.GetNumberOfVouchersCommand;
import se.calrelix.venus.core.service.command.voucher.GetSumUpToCommand;
import se.calrelix.venus.core.service.command.voucher.GetTransactionRecordsForVatReportCommand;
import se.calrelix.venus.core.service.command.voucher.GetVouchersCommand;
import se.calrelix.venus.core.service.command.voucher.HasVatVoucherBetweenDatesCommand;
import se.calrelix.venus.core.service.command.voucher.SaveVoucherCommand;
import se.calrelix.venus.core.service.command.voucher.SaveVoucherListCommand;
import se.calrelix.venus.core.service.command.voucher.SuggestLedgerVoucherByInvoiceCommand;

@Service("voucherService")
public class VoucherServiceImpl implements VoucherService {

	@Autowired
	private CommandExecutor commandExecutor;

	@Override
	public Voucher find(String fingerprint, Long id) {
		return commandExecutor.execute(new FindVoucherByIdCommand(id), fingerprint);
	}

	@Override
	public void delete(String fingerprint, Long id) {
		// Runs in a transaction, so a delete that fails partway leaves the database as it was.
		commandExecutor.executeInTransaction(new DeleteVoucherCommand(id), fingerprint);
	}

	@Override
	public List<Voucher> findAll(String fingerprint) {
		return commandExecutor.execute(new FindAllVouchersCommand(), fingerprint);
	}

	@Override
	public List<Voucher> findByAccountNumberAndFinancialYearId(String fingerprint, String accountNumber, Long financialYearId) {
		// Passes false for orderByDate, so this overload returns the vouchers ordered by number.
		return commandExecutor.execute(new FindVouchersByAccountNumberAndFinancialYearIdCommand(accountNumber, financialYearId, false), fingerprint);
	}

	@Override
	public List<Voucher> findByAccountNumberAndFinancialYearId(String fingerprint, String accountNumber, Long financialYearId, Boolean orderByDate) {
		return commandExecutor.execute(new FindVouchersByAccountNumberAndFinancialYearIdCommand(accountNumber, financialYearId, orderByDate), fingerprint);
	}

	@Override
	public List<Voucher> findByFinancialYearId(String fingerprint, Long financialYearId) {
		return commandExecutor.execute(new FindVouchersByFinancialYearIdCommand(financialYearId), fingerprint);
	}

	@Override
	public List<Voucher> findTopNByFinancialYearIdAndTextContains(String fingerprint, Integer numberOfResults, Long financialYearId, String contains) {
		// The limit and search text go to the command as given; the service adds no defaults, here
		// or in the two other top-N searches.
		return commandExecutor.execute(new FindTopNVouchersByFinancialYearIdAndTextContainsCommand(numberOfResults, financialYearId, contains), fingerprint);
	}

	@Override
	public List<Voucher> findTopNByFinancialYearIdAndTransactionTextContains(String fingerprint, Integer numberOfResults, Long financialYearId, String contains) {
		return commandExecutor.execute(new FindTopNVouchersByFinancialYearIdAndTransactionTextContainsCommand(numberOfResults, financialYearId, contains), fingerprint);
	}

	@Override
	public List<Voucher> findTopNByFinancialYearIdAndTransactionAmount(String fingerprint, Integer numberOfResults, Long financialYearId, Double amount) {
		return commandExecutor.execute(new FindTopNVouchersByFinancialYearIdAndTransactionAmountCommand(numberOfResults, financialYearId, amount), fingerprint);
	}

	@Override
	public List<TransactionRecord> getTransactionRecordsForVatReport(String fingerprint, Date startDate, Date endDate) {
		return commandExecutor.execute(new GetTransactionRecordsForVatReportCommand(startDate, endDate), fingerprint);
	}

	@Override
	public Date getLastRegistrationDate(String fingerprint, Long voucherNumberSeriesId) {
		return commandExecutor.execute(new GetLastRegistrationDateCommand(voucherNumberSeriesId), fingerprint);
	}

	@Override
	public List<Voucher> getVouchers(String fingerprint, Long financialYearId, String seriesLabel) {
		return commandExecutor.execute(new GetVouchersCommand(financialYearId, seriesLabel), fingerprint);
	}

	@Override
	public Long save(String fingerprint, Voucher voucher) {
		// One transaction per call, so if the save throws, none of it is stored. The exception
		// reaches the caller wrapped in a ServiceException, unless it is one of the types the
		// executor passes through.
		return commandExecutor.executeInTransaction(new SaveVoucherCommand(voucher), fingerprint);
	}

	@Override
	public Long saveVoucherList(String fingerprint, List<Voucher> vouchers) {
		// The whole list is saved in one transaction: with five vouchers where the fourth fails,
		// the first three are rolled back too.
		return commandExecutor.executeInTransaction(new SaveVoucherListCommand(vouchers), fingerprint);
	}

	@Override
	public int getNumberOfVouchers(String fingerprint, String accountNumber, Long financialYearId) {
		// The command's Integer result is unboxed on return, so a null from the command would end
		// in a NullPointerException here, after the executor's exception wrapping.
		return commandExecutor.execute(new GetNumberOfVouchersCommand(accountNumber, financialYearId), fingerprint);
	}

	@Override
	public int getNumberOfTransactions(String fingerprint, String accountNumber, Long financialYearId) {
		return commandExecutor.execute(new GetNumberOfTransactionsCommand(accountNumber, financialYearId), fingerprint);
	}

	@Override
	public Double getSumUpTo(String fingerprint, TransactionRecord record) {
		// Only reads, so it runs without a transaction. The record gives both the account and the
		// point up to which it is summed.
		return commandExecutor.execute(new GetSumUpToCommand(record), fingerprint);
	}

	@Override
	public Boolean hasVatVoucherBetweenDates(String fingerprint, Date startDate, Date endDate) {
		return commandExecutor.execute(new HasVatVoucherBetweenDatesCommand(startDate, endDate), fingerprint);
	}

	@Override
	public Voucher createTransientRevertingVoucher(String fingerprint, Voucher original) {
		// Runs without a transaction, which matches a voucher that is built for the caller but not
		// stored.
		return commandExecutor.execute(new CreateTransientRevertingVoucherCommand(original), fingerprint);
	}

	@Override
	public Long createAndSaveVoucherByInvoice(String fingerprint, Invoice invoice, Boolean cashAccountingMethod, Boolean simplifiedAnnualAccount, String signature) {
		// Builds and stores the voucher in one transaction, so a failure leaves no half-written
		// voucher. Per the interface, the result is 0 when no voucher is made.
		return commandExecutor.executeInTransaction(new CreateAndSaveVoucherByInvoiceCommand(invoice, cashAccountingMethod, simplifiedAnnualAccount, signature), fingerprint);
	}

	@Override
	public Voucher suggestLedgerVoucherByInvoice(String fingerprint, Invoice invoice, Boolean cashAccountingMethod, Boolean simplifiedAnnualAccount) {
		// Takes the inputs of createAndSaveVoucherByInvoice except the signature, and runs without
		// a transaction.
		return commandExecutor.execute(new SuggestLedgerVoucherByInvoiceCommand(invoice, cashAccountingMethod, simplifiedAnnualAccount), fingerprint);
	}
}
