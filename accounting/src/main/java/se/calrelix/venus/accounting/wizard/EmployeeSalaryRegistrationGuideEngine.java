/*
 * Builds the salary voucher by walking the guide's accounts in order and choosing each row's
 * amount from its account-number prefix. Accounts starting with "27" take the TAX entry, and those
 * starting with "19" are replaced by the account chosen in the wizard and take AMOUNT. All others
 * take their balance percentage of AMOUNT plus the signed TAX. Each row's sign comes from the sign
 * of its balance percentage, and rows are added even when their amount is zero.
 */
package se.calrelix.venus.accounting.wizard;

import java.util.ArrayList;
import java.util.List;

import org.openide.WizardDescriptor;

import se.calrelix.venus.accounting.wizard.xml.RegistrationGuideAccount;
import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.core.domain.Account;
import se.calrelix.venus.core.domain.AccountingPlan;
import se.calrelix.venus.core.domain.TransactionRecord;
import se.calrelix.venus.core.domain.Voucher;

public class EmployeeSalaryRegistrationGuideEngine extends RegistrationGuideEngine {
	
	public EmployeeSalaryRegistrationGuideEngine(WizardDescriptor wizardDescriptor) {
		super(wizardDescriptor);
	}
	
	/**
	 * Stamps the guide's description and uses the wizard date as both voucher date and creation
	 * date.
	 */
	@Override
	public Voucher getVoucher() {
		Voucher voucher = getEmployeeSalaryVoucher();
		voucher.setText(guide.getDescription());
		voucher.setDate(date);
		voucher.setCreated(date);
		return voucher;
	}
	
	/*
	 * Employee salary voucher
	 */
	private Voucher getEmployeeSalaryVoucher() {
		Voucher voucher = new Voucher();
		List<TransactionRecord> transactions = new ArrayList<TransactionRecord>();
		AccountingPlan plan = HandlerFactory.getSessionHandler().getActiveSession()
				.getFinancialYear().getAccountingPlan();
		// Create the rows
		for(RegistrationGuideAccount guideAccount : guide.getAccounts()){
			TransactionRecord transaction = new TransactionRecord();
			Account account;
			if(isVatAccount(guideAccount)){
				account = getAccount(guideAccount.getAccountNumber(), plan);
				// Only the sign of the percentage is used here, so -50 and -100 both give -TAX.
				transaction.setAmount(getSign(guideAccount) * Double.valueOf(data.get("TAX")));
			} else if(is19Account(guideAccount)) {
				// Keeps the text before the first space of the chosen entry, e.g. "4010 Text"
				// gives "4010".
				String accountNumber = data.get("ACCOUNT").substring(0, data.get("ACCOUNT").indexOf(" ") == -1 ? 
						data.get("ACCOUNT").length() : data.get("ACCOUNT").indexOf(" "));
				account = getAccount(accountNumber, plan);
				transaction.setAmount(getSign(guideAccount) *  Double.valueOf(data.get("AMOUNT")));
			} else {
				account = getAccount(guideAccount.getAccountNumber(), plan);
				// Example: percentage -100, AMOUNT 30000 and TAX 9000 give -30000 - 9000 = -39000,
				// while percentage 100 gives 39000; the doubled plus is a unary plus and changes
				// nothing.
				transaction.setAmount(guideAccount.getBalancePercentage() / 100d * Double.valueOf(data.get("AMOUNT")) + 
						+ getSign(guideAccount) * Double.valueOf(data.get("TAX")));
			}
			transaction.setAccount(account);
			transactions.add(transaction);
		}
		voucher.setTransactionRecords(transactions);
		return voucher;
	}
	
	private boolean isVatAccount(RegistrationGuideAccount guideAccount){
		return guideAccount.getAccountNumber().toString().startsWith("27");
	}
	
	/**
	 * A zero percentage counts as positive.
	 */
	private double getSign(RegistrationGuideAccount guideAccount){
		return guideAccount.getBalancePercentage() >= 0d ? 1d : -1d; 
	}
	
	private boolean is19Account(RegistrationGuideAccount guideAccount){
		return guideAccount.getAccountNumber().toString().startsWith("19");
	}
		
}
