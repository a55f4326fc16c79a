/*
 * Builds the voucher for the entertainment guides from the wizard's AMOUNT, PEOPLE and ACCOUNT
 * entries. The chosen account gets the negated amount, and the amount is then split into a VAT row
 * (tag M1), a deductible row (tag R1) and, when something is left, a non-deductible row (tag R2).
 * The split depends on moreThanDeductible, which compares AMOUNT / PEOPLE with 90 times the
 * VatRate.TWELVE gross factor. Every helper re-parses the strings in data, so a non-numeric entry
 * throws NumberFormatException from whichever step reads it first.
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

public class BusinessEntertainmentRegistrationGuideEngine extends RegistrationGuideEngine {
	
	/**
	 * Per-person cap, used by moreThanDeductible and by the over-cap branches of the VAT and
	 * deductible helpers.
	 */
	private final static Double BUSINESS_ENTERTAINMENT_MAX_DEDUCTABLE = 90d;
	
	BusinessEntertainmentRegistrationGuideEngine(WizardDescriptor wizardDescriptor) {
		super(wizardDescriptor);
	}

	/**
	 * Takes the rows from getBusinessEntertainmentVoucher, then stamps the guide's description and
	 * uses the wizard date as both voucher date and creation date.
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
		// Keeps the text before the first space, so "4010 Text" yields "4010"; with no space the
		// whole string is used, and a null ACCOUNT entry throws NullPointerException.
		String accountNumber = data.get("ACCOUNT").substring(0, data.get("ACCOUNT").indexOf(" ") == -1 ? 
				data.get("ACCOUNT").length() : data.get("ACCOUNT").indexOf(" "));
		
		// getAccount returns null if the lookup fails, and the row is then kept with no account.
		Account chargeAccount = getAccount(accountNumber, plan);
		transaction.setAccount(chargeAccount);
		// The chosen account receives the full amount negated, while the following rows carry the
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

	/**
	 * Under the cap, VAT is AMOUNT times the reverse VAT value; over it, VAT is counted only on
	 * the capped part, e.g. 3 people give 270 times the VatRate.TWELVE value.
	 */
	private double getBusinessEntertainmentVAT(){
		if(!moreThanDeductible())
			return Double.valueOf(data.get("AMOUNT")) * VatRate.TWELVE.getReverseValue();
		else
			return Double.valueOf(data.get("PEOPLE")) * BUSINESS_ENTERTAINMENT_MAX_DEDUCTABLE * VatRate.TWELVE.getValue();
	}
	
	/**
	 * Mirrors getBusinessEntertainmentVAT: under the cap it is AMOUNT divided by the gross factor,
	 * and over it PEOPLE * 90, e.g. 180 for 2 people.
	 */
	private double getBusinessEntertainmentDeductableAmount(){
		if(!moreThanDeductible())
			return Double.valueOf(data.get("AMOUNT")) / VatRate.TWELVE.getGrossCalculationFactor();
		else
			return Double.valueOf(data.get("PEOPLE")) * BUSINESS_ENTERTAINMENT_MAX_DEDUCTABLE;
	}
	
	/**
	 * What is left of AMOUNT after the deductible part and VAT, clamped to zero; each call re-runs
	 * both helpers and moreThanDeductible.
	 */
	private double getBusinessEntertainmentNonDeductableAmount(){
		return ((Double.valueOf(data.get("AMOUNT")) - getBusinessEntertainmentDeductableAmount() - 
				getBusinessEntertainmentVAT()) < 0d ? 0d : Double.valueOf(data.get("AMOUNT")) - 
						getBusinessEntertainmentDeductableAmount() - getBusinessEntertainmentVAT());
	}
	
	/**
	 * With PEOPLE "0" and a positive amount the division gives Infinity, so the over-cap branch is
	 * taken; zero amount with zero people gives NaN, which compares false.
	 */
	private boolean moreThanDeductible() throws NumberFormatException{
		return Double.valueOf(data.get("AMOUNT")) / Double.valueOf(data.get("PEOPLE")) > 
					BUSINESS_ENTERTAINMENT_MAX_DEDUCTABLE * 
						VatRate.TWELVE.getGrossCalculationFactor();

	}
	
	/**
	 * The R1 and R2 lookups throw NullPointerException if the guide has no row with that tag.
	 */
	private String getDeductableAccountNumber(){
		return getAccountByInfoTag("R1").getAccountNumber();
	}
	
	private String getNonDeductableAccountNumber(){
		return getAccountByInfoTag("R2").getAccountNumber();
	}
}
