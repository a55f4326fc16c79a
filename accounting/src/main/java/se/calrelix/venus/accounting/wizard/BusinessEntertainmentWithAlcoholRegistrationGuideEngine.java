/*
 * Builds the voucher for the entertainment guide with alcohol in the same layout as the plain
 * entertainment engine. The chosen account gets the negated AMOUNT, followed by rows for VAT (tag
 * M1), the deductible part (tag R1) and, if positive, a non-deductible remainder (tag R2). Here
 * VAT does not depend on the amount and is a flat 14 per person. The cap test only chooses how the
 * deductible part is found. Because the helpers call each other, changing one shifts the amounts
 * of the others.
 */
package se.calrelix.venus.accounting.wizard;

import java.util.ArrayList;
import java.util.List;

import org.openide.WizardDescriptor;

import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.core.domain.Account;
import se.calrelix.venus.core.domain.AccountingPlan;
import se.calrelix.venus.core.domain.TransactionRecord;
import se.calrelix.venus.core.domain.VatRate;
import se.calrelix.venus.core.domain.Voucher;

public class BusinessEntertainmentWithAlcoholRegistrationGuideEngine extends RegistrationGuideEngine {
	
	/**
	 * Per-person cap, giving the deductible part when moreThanDeductible is true.
	 */
	private final static Double BUSINESS_ENTERTAINMENT_MAX_DEDUCTABLE = 90d;
	/**
	 * Flat VAT per person, independent of AMOUNT; 3 people give 42.
	 */
	private final static Double ALCOHOL_VAT = 14d;
	
	BusinessEntertainmentWithAlcoholRegistrationGuideEngine(WizardDescriptor wizardDescriptor) {
		super(wizardDescriptor);
	}

	/**
	 * Stamps the guide's description and uses the wizard date as both voucher date and creation
	 * date.
	 */
	@Override
	public Voucher getVoucher() {
		Voucher voucher = getBusinessEntertainmentVoucher();
		voucher.setText(guide.getDescription());
		voucher.setDate(date);
		voucher.setCreated(date);
		return voucher;
	}
	
	/*
	 * This guide regarding business entertainment do not share the same scheme as the 
	 * others since several rows on the affected ledgers might be triggered for each
	 * case.
	 */
	private Voucher getBusinessEntertainmentVoucher() {
		Voucher voucher = new Voucher();
		List<TransactionRecord> transactions = new ArrayList<TransactionRecord>();
		TransactionRecord transaction = new TransactionRecord();
		
		// Set the chargeable account
		AccountingPlan plan = HandlerFactory.getSessionHandler().getActiveSession()
				.getFinancialYear().getAccountingPlan();
		// Keeps the text before the first space, so "4010 Text" yields "4010"; without a space the
		// whole entry is used.
		String accountNumber = data.get("ACCOUNT").substring(0, data.get("ACCOUNT").indexOf(" ") == -1 ? 
				data.get("ACCOUNT").length() : data.get("ACCOUNT").indexOf(" "));
		
		// A failed lookup leaves this row with a null account.
		Account chargeAccount = getAccount(accountNumber, plan);
		transaction.setAccount(chargeAccount);
		// The chosen account receives the full amount negated, while the later rows hold its
		// positive parts.
		transaction.setAmount(-Double.valueOf(data.get("AMOUNT")));
		transactions.add(transaction);
		// Set the vat part
		Account vatAccount = getAccount(getAccountByInfoTag("M1").getAccountNumber(), plan);
		transaction = new TransactionRecord();
		transaction.setAccount(vatAccount);
		transaction.setAmount(getBusinessEntertainmentVAT());
		transactions.add(transaction);
		// Set the deductable part
		Account deductableEntertainment = getAccount(getDeductableAccountNumber(), plan);
		transaction = new TransactionRecord();
		transaction.setAccount(deductableEntertainment);
		transaction.setAmount(getBusinessEntertainmentDeductableAmount());
		transactions.add(transaction);
		// Set the none deductable part  if needed
		if(getBusinessEntertainmentNonDeductableAmount() > 0d){
			Account nonDeductableEntertainment = getAccount(getNonDeductableAccountNumber(), plan);
			transaction = new TransactionRecord();
			transaction.setAccount(nonDeductableEntertainment);
			transaction.setAmount(getBusinessEntertainmentNonDeductableAmount());
			transactions.add(transaction);
		}
		
		voucher.setTransactionRecords(transactions);
		return voucher;
	}
	
	private double getBusinessEntertainmentVAT(){
		// PEOPLE * 14, e.g. 2 people give 28, whatever the amount.
		return Double.valueOf(data.get("PEOPLE")) * ALCOHOL_VAT;
	}
	
	private double getBusinessEntertainmentDeductableAmount(){
		// When the per-person cap is exceeded, the deductible part is PEOPLE * 90. Otherwise it is
		// AMOUNT minus the per-person VAT.
		if(moreThanDeductible())
			return Double.valueOf(data.get("PEOPLE")) * BUSINESS_ENTERTAINMENT_MAX_DEDUCTABLE;
		else
			return Double.valueOf(data.get("AMOUNT")) - getBusinessEntertainmentVAT();
	}
	
	/**
	 * Under the cap this is AMOUNT - (AMOUNT - VAT) - VAT, which is zero up to floating-point
	 * rounding, so only over-cap cases give a positive remainder.
	 */
	private double getBusinessEntertainmentNonDeductableAmount(){
		return ((Double.valueOf(data.get("AMOUNT")) - getBusinessEntertainmentDeductableAmount() - 
				getBusinessEntertainmentVAT()) < 0d ? 0d : Double.valueOf(data.get("AMOUNT")) - 
						getBusinessEntertainmentDeductableAmount() - getBusinessEntertainmentVAT());
	}
	
	/**
	 * AMOUNT / PEOPLE is compared with 90 times the VatRate.TWELVE gross factor; zero PEOPLE with
	 * a positive amount gives Infinity and counts as over the cap.
	 */
	private boolean moreThanDeductible() throws NumberFormatException{
		return Double.valueOf(data.get("AMOUNT")) / Double.valueOf(data.get("PEOPLE")) > 
				BUSINESS_ENTERTAINMENT_MAX_DEDUCTABLE * VatRate.TWELVE.getGrossCalculationFactor();

	}
	
	/**
	 * The R1 and R2 lookups throw NullPointerException when the tag is missing from the guide.
	 */
	private String getDeductableAccountNumber(){
		return getAccountByInfoTag("R1").getAccountNumber();
	}
	
	private String getNonDeductableAccountNumber(){
		return getAccountByInfoTag("R2").getAccountNumber();
	}
}
