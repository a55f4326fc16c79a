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

/**
 * This default engine fires when the registration guide  
 * does not have any special rules to be applied.
 */
public class DefaultRegistrationGuideEngine extends RegistrationGuideEngine{

	public DefaultRegistrationGuideEngine(WizardDescriptor wizardDescriptor) {
		super(wizardDescriptor);
	}
	
	@Override
	public Voucher getVoucher() {
		Voucher voucher = getDefaultVoucher();
		voucher.setText(guide.getDescription());
		voucher.setDate(date);
		voucher.setCreated(date);
		return voucher;
	}
	
	/*
	 * Default voucher
	 */
	private Voucher getDefaultVoucher() {
		Voucher voucher = new Voucher();
		List<TransactionRecord> transactions = new ArrayList<TransactionRecord>();
		List<RegistrationGuideAccount> guideAccounts = guide.getAccounts();
		AccountingPlan plan = HandlerFactory.getSessionHandler().getActiveSession()
				.getFinancialYear().getAccountingPlan();
		// Create the rows
		for(RegistrationGuideAccount guideAccount : guideAccounts){
			TransactionRecord transaction = new TransactionRecord();
			Account account;
			// If the guide is an in guide (+100%) or an out guide (-100%) and the row is not a vat account, the chargeable account is used.
			// If it is an vat representing row the vat account is used.
			if(isVatAccount(guideAccount)){
				// VAT rows use the entered VAT value with only the sign of their percentage.
				account = getAccount(guideAccount.getAccountNumber(), plan); // VAT account always contains the vat amount, hence it does not use the (global) amount
				transaction.setAmount(getSign(guideAccount) * Double.valueOf(data.get("VAT")));
			} else {
				// The entered ACCOUNT replaces the guide's account only on a +100% row of an IN
				// guide or a -100% row of an OUT guide. The check is an exact float comparison.
				if(((guideAccount.getBalancePercentage() == 100f) && isInGuide()) ||
						((guideAccount.getBalancePercentage() == -100f) && isOutGuide())){
					// The chargeable account should always end up here
					String accountNumber = data.get("ACCOUNT").substring(0, data.get("ACCOUNT").indexOf(" ") == -1 ? 
							data.get("ACCOUNT").length() : data.get("ACCOUNT").indexOf(" "));
					account = getAccount(accountNumber, plan);
				} else {
					account = getAccount(guideAccount.getAccountNumber(), plan);
				}
				// Rows at exactly ±100% get the full AMOUNT with that sign. Any other row gets
				// AMOUNT - VAT and keeps only its sign, not its magnitude. For example, AMOUNT 125
				// with VAT 25 gives -125 on a -100% row and +100 on an 80% row.
				if(Math.abs(getCalculatedBalancePercentage(guideAccount)) == 1d){
					transaction.setAmount(getCalculatedBalancePercentage(guideAccount) * Double.valueOf(data.get("AMOUNT")));
				} else {
					transaction.setAmount(getSign(guideAccount) * getResultingAmount());
				}
			}
			transaction.setAccount(account);
			// Rows that come out as 0, such as a VAT row when VAT is "0", are left off the
			// voucher.
			if(transaction.getAmount() != 0d) {
				transactions.add(transaction);
			}
		}		
		voucher.setTransactionRecords(transactions);
		return voucher;
	}

	private Double getResultingAmount() {
		Double amount = Double.valueOf(data.get("AMOUNT"));
		Double vat = Double.valueOf(data.get("VAT"));
		return amount - vat;
	}

	private double getCalculatedBalancePercentage(RegistrationGuideAccount account){
		return account.getBalancePercentage() / 100d;
	}

	/**
	 * Accounts whose numbers start with 25 or 26 count as VAT rows.
	 */
	private boolean isVatAccount(RegistrationGuideAccount guideAccount){
		return guideAccount.getAccountNumber().toString().startsWith("25") || 
		guideAccount.getAccountNumber().toString().startsWith("26");
	}

	/**
	 * A percentage of 0 counts as positive.
	 */
	private double getSign(RegistrationGuideAccount guideAccount){
		return guideAccount.getBalancePercentage() >= 0d ? 1d : -1d; 
	}

}
