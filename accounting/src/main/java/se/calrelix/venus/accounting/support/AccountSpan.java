/*
 * Names fixed account-number ranges, each stored as a "low-high" text such as "8900-8989", with a
 * flag telling whether the range is marked signed. The constants in the first group carry the flag
 * and those in the balance group do not.
 */
package se.calrelix.venus.accounting.support;

public enum AccountSpan {

	// Will be used when calculating the result
	TAX("8900-8989", true), 
	WRITEOFFS("7700-7899", true),
	FINANCIAL_INCOMES_AND_EXPENSES("8000-8699", true), 
	CURRENT_LIABILITIES("2400-2999"), 
	LONG_TERM_LIABILITIES("2300-2399"),
	COST_OF_MATERIAL_AND_GOODS("4000-4999", true), 
	NET_TURNOVER("3000-3499", true), 
	UNTAXED_RESERVES_AND_PROVISIONS("2100-2299"), 
	OTHER_ENTRIES("8700-8899", true),
	OTHER_OPERATING_INCOME("3500-3999", true), 
	OTHER_OPERATING_EXPENSES_1("5000-6999", true),
	OTHER_OPERATING_EXPENSES_2("7900-7999", true), 
	COSTS_OF_PERSONNEL("7000-7699", true), 
	RESULT("1000-2999", true), 
	
	// For balance
	EQUITY("2000-2099"), 
	FIXED_ASSETS("1000-1399"), 
	STOCK_AND_WORK_IN_PROGRESS("1400-1499"), 
	ACCOUNTS_RECEIVABLES("1500-1599"), 
	OTHER_SHORT_TERM_RECEIVABLES("1600-1899"), 
	LIQUID_RESOURCES("1900-1999"), 
	/**
	 * Ranges overlap: TOTAL_ASSETS spans all five asset ranges above it, so one account number can
	 * fall in several constants.
	 */
	TOTAL_ASSETS("1000-1999"), 
	
	/**
	 * Both totals cover ranges already split above: 3000-7899 joins every range from NET_TURNOVER
	 * through WRITEOFFS, and 8700-8989 joins OTHER_ENTRIES and TAX.
	 */
	OPERATING_PROFIT_OR_LOSS_AFTER_WRITEOFFS("3000-7899", true), 
	NET_PROFIT_OR_LOSS_FOR_THE_YEAR("8700-8989", true);

	private String span;
	private boolean signed;

	/**
	 * Constants built with only a span get signed = false.
	 */
	AccountSpan(String span) {
		this(span, false);
	}

	AccountSpan(String span, boolean signed) {
		this.span = span;
		this.signed = signed;
	}

	/**
	 * @return the span
	 */
	public String getSpan() {
		return span;
	}

	/**
	 * @return the signed
	 */
	public boolean isSigned() {
		return signed;
	}

}
