/*
 * Checks vouchers for mismatches between sales reconstructed from output VAT and the sales booked
 * on tax-box accounts. getVouchersWithDifference first calls init, which resolves the account
 * lists from the tax-account map and clears every per-voucher map. It then fills those maps for
 * each non-substituted voucher in the date range. The public getters only read the maps, so they
 * return 0.0 for any voucher a run has not covered and reflect only the latest run.
 * getTotalDifference performs a fresh run and sums the signed differences of the flagged vouchers.
 */
package se.calrelix.venus.accounting.gui.support;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.core.domain.Account;
import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.domain.TransactionRecord;
import se.calrelix.venus.core.domain.Voucher;
import se.calrelix.venus.core.support.AccountSequencer;
import se.digitman.util.DateUtilities;

class VatTransactionControlProcessor {
	
	/**
	 * Rate selectors passed to getCalculatedSaleInAccountList; setVat uses them to route amounts
	 * to vat25map, vat12map or vat6map.
	 */
	private static final int VAT25 = 0;
	private static final int VAT12 = 1;
	private static final int VAT6 = 2;
	private List<Voucher> vouchers;
	List<Voucher> vouchersWithDifference;
	/**
	 * init fills each of these lists from the tax-account entry whose key matches the digits in
	 * the field name. The A and C lists are summed as booked sales, and the B and D lists are
	 * scaled from VAT into calculated sales.
	 */
	private List<Account> A05;
	private List<Account> A06;
	private List<Account> A07;
	private List<Account> A08;
	private List<Account> B10; // Utgående moms 25 %
	private List<Account> B11; // Utgående moms 12 %
	private List<Account> B12; // Utgående moms 6 %
	private List<Account> C20;
	private List<Account> C21;
	private List<Account> C22;
	private List<Account> C23;
	private List<Account> C24;
	private List<Account> D30; // Utgående moms omvänd skattskyldighet 25
	// procent
	private List<Account> D31; // Utgående moms omvänd skattskyldighet 12
	// procent
	private List<Account> D32; // Utgående moms omvänd skattskyldighet 6
	// procent
	private Map<Long, Double> vat25map = new HashMap<Long, Double>();
	/**
	 * The vat maps hold, per voucher id, the sum of absolute amounts on output VAT accounts of one
	 * rate. calcMap and bookedMap hold the signed sums from the last run.
	 */
	private Map<Long, Double> vat12map = new HashMap<Long, Double>();
	private Map<Long, Double> vat6map = new HashMap<Long, Double>();
	private Map<Long, Double> calcMap = new HashMap<Long, Double>();
	private Map<Long, Double> bookedMap = new HashMap<Long, Double>();

	public VatTransactionControlProcessor() {
		super();
	}

	public List<Voucher> getVouchersWithDifference(FinancialYear financialYear, Date start, Date end){
		init(financialYear);
		
		vouchersWithDifference = new ArrayList<Voucher>();
		vouchers = HandlerFactory.getSessionHandler()
				.getActiveSession().getVoucherService().findAll();
		for (Voucher voucher : vouchers) {
			// Substituted vouchers are skipped and get no map entries, so the getters return 0.0
			// for them.
			if(!voucher.isSubstituted()){
				if(isInDateInterval(start, end, voucher.getDate())){
					// Dividing VAT by its rate gives the sale, so the multiples are 4 for 25% and
					// 100/12 and 100/6 for the lower rates; for example, 250 of 25% VAT implies a
					// sale of 1000. The reverse-charge D lists use the same multiples and feed the
					// same rate maps.
					Double calculatedSale = getCalculatedSaleInAccountList(voucher, B10, 4.0, VAT25) + 
					getCalculatedSaleInAccountList(voucher, B11, 100/12.0, VAT12) +
					getCalculatedSaleInAccountList(voucher, B12, 100/6.0, VAT6) +
					getCalculatedSaleInAccountList(voucher, D30, 4.0, VAT25) + 
					getCalculatedSaleInAccountList(voucher, D31, 100/12.0, VAT12) +
					getCalculatedSaleInAccountList(voucher, D32, 100/6.0, VAT6);	
					calcMap.put(voucher.getId(), calculatedSale);
					Double bookedSale = getBookedSaleInAccountList(voucher, A05) +
					getBookedSaleInAccountList(voucher, A06) +
					getBookedSaleInAccountList(voucher, A07) +
					getBookedSaleInAccountList(voucher, A08) +
					getBookedSaleInAccountList(voucher, C20) +
					getBookedSaleInAccountList(voucher, C21) +
					getBookedSaleInAccountList(voucher, C22) +
					getBookedSaleInAccountList(voucher, C23) +
					getBookedSaleInAccountList(voucher, C24);
					bookedMap.put(voucher.getId(), bookedSale);
					// Signs are dropped before comparing, so a calculated 1000 against a booked
					// -1000 passes, while a booked -990 differs by 10 and is flagged. A difference
					// of 1 or less is not flagged.
					if(Math.abs(Math.abs(calculatedSale) - Math.abs(bookedSale)) > 1){
						vouchersWithDifference.add(voucher);
					}
				}
			}
		}	
		return vouchersWithDifference;
	}
	
	/**
	 * Must run before any voucher is processed. It replaces the account lists and all five maps,
	 * so the results of an earlier run are discarded.
	 */
	private void init(FinancialYear financialYear) {
		List<Account> acountingPlanAccounts = HandlerFactory.getSessionHandler().getActiveSession().getAccountService().findAccountsByFinancialYearId(financialYear.getId());
		Map<String, String> allTaxAccountsAsMap = HandlerFactory.getSessionHandler().getActiveSession().getTaxAccountService().getAllTaxAccountsAsMap();
		AccountSequencer sequencer = new AccountSequencer(acountingPlanAccounts);
		
		A05 = sequencer.getAccounts(new String[]{allTaxAccountsAsMap.get("05")});
		A06 = sequencer.getAccounts(new String[]{allTaxAccountsAsMap.get("06")});
		A07 = sequencer.getAccounts(new String[]{allTaxAccountsAsMap.get("07")});
		A08 = sequencer.getAccounts(new String[]{allTaxAccountsAsMap.get("08")});
		B10 = sequencer.getAccounts(new String[]{allTaxAccountsAsMap.get("10")});
		B11 = sequencer.getAccounts(new String[]{allTaxAccountsAsMap.get("11")});
		B12 = sequencer.getAccounts(new String[]{allTaxAccountsAsMap.get("12")});
		C20 = sequencer.getAccounts(new String[]{allTaxAccountsAsMap.get("20")});
		C21 = sequencer.getAccounts(new String[]{allTaxAccountsAsMap.get("21")});
		C22 = sequencer.getAccounts(new String[]{allTaxAccountsAsMap.get("22")});
		C23 = sequencer.getAccounts(new String[]{allTaxAccountsAsMap.get("23")});
		C24 = sequencer.getAccounts(new String[]{allTaxAccountsAsMap.get("24")});
		D30 = sequencer.getAccounts(new String[]{allTaxAccountsAsMap.get("30")});
		D31 = sequencer.getAccounts(new String[]{allTaxAccountsAsMap.get("31")});
		D32 = sequencer.getAccounts(new String[]{allTaxAccountsAsMap.get("32")});
		vat25map = new HashMap<Long, Double>();
		vat12map = new HashMap<Long, Double>();
		vat6map = new HashMap<Long, Double>();
		calcMap = new HashMap<Long, Double>();
		bookedMap = new HashMap<Long, Double>();
	}

	/**
	 * Adds the signed amounts of every record in the voucher whose account is in the list. An
	 * empty list, or no matching records, gives 0.0.
	 */
	private Double getBookedSaleInAccountList(Voucher v, List<Account> accountList) {
		Double bookedSale = 0.0;
		for (Account acc : accountList) {
			if (getTransactionRecordWithAccountInVoucher(acc, v) != null) {
				List<TransactionRecord> foundTransactions = getTransactionRecordWithAccountInVoucher(
				acc, v);
				for (TransactionRecord tr : foundTransactions) {
					bookedSale += tr.getAmount();
				}
			}
		}
		return bookedSale;
	}

	/**
	 * Works like the booked sum but scales each amount by multiple. As a side effect, it adds each
	 * record's absolute amount to the rate map chosen by vatType.
	 */
	private Double getCalculatedSaleInAccountList(Voucher v, List<Account> accountList, Double multiple, int vatType) {
		Double calculatedSale = 0.0;
		for (Account acc : accountList) {
			if (getTransactionRecordWithAccountInVoucher(acc, v) != null) {
				List<TransactionRecord> foundTransactions = getTransactionRecordWithAccountInVoucher(
				acc, v);
				for (TransactionRecord tr : foundTransactions) {
					calculatedSale += tr.getAmount() * multiple;
					setVat(vatType, v, tr);
				}
			}
		}
		return calculatedSale;
	}

	/**
	 * Any vatType other than the three constants adds nothing to any map.
	 */
	private void setVat(int vatType, Voucher v, TransactionRecord tr) {
		if(vatType == VAT25){
			addAmountToVatType(vat25map, v, tr);
		} else if(vatType == VAT12){
			addAmountToVatType(vat12map, v, tr);
		} else if(vatType == VAT6){
			addAmountToVatType(vat6map, v, tr);
		}
	}

	private void addAmountToVatType(Map<Long, Double> vatMap, Voucher v,
			TransactionRecord tr) {
		// Starts from 0.0 the first time a voucher id is seen for this rate.
		Double currentAmount = vatMap.get(v.getId()) != null?vatMap.get(v.getId()):0.0;
		vatMap.put(v.getId(), currentAmount + Math.abs(tr.getAmount()));
	}

	public Double getVat25(Voucher v) {
		return vat25map.containsKey(v.getId()) ? vat25map.get(v
		.getId()) : 0.0;
	}

	public Double getVat12(Voucher v) {
		return vat12map.containsKey(v.getId()) ? vat12map.get(v
		.getId()) : 0.0;
	}

	public Double getVat6(Voucher v) {
		return vat6map.containsKey(v.getId()) ? vat6map.get(v
		.getId()) : 0.0;
	}

	public Double getCalculatedSale(Voucher v){
		return calcMap.containsKey(v.getId()) ? calcMap.get(v
		.getId()) : 0.0;
	}
	
	public Double getBookedSale(Voucher v){
		return bookedMap.containsKey(v.getId()) ? bookedMap.get(v
		.getId()) : 0.0;
	}
	
	/**
	 * Uses the signed stored sums, unlike the filter in getVouchersWithDifference, so a calculated
	 * 1000 against a booked -1000 gives 2000.
	 */
	public Double getDifference(Voucher v){
		return getCalculatedSale(v) - getBookedSale(v);
	}
	
	/**
	 * Re-runs the whole check, resetting every map, and sums getDifference over the flagged
	 * vouchers only.
	 */
	public Double getTotalDifference(FinancialYear financialYear, Date startDate, Date endDate){
		Double result = 0.0;
		List<Voucher> vouchersToAdd = getVouchersWithDifference(financialYear, startDate, endDate);
		for (Voucher v : vouchersToAdd) {
			result += getDifference(v);
		}
		return result;
	}

	private List<TransactionRecord> getTransactionRecordWithAccountInVoucher(
			Account accountInVoucher, Voucher v) {
		// Matches records by Account.equals and returns an empty list, not null, when nothing
		// matches.
		List<TransactionRecord> trs = v.getTransactionRecords();
		List<TransactionRecord> foundTrs = new ArrayList<TransactionRecord>();
		for (TransactionRecord tr : trs) {
			if (tr.getAccount().equals(accountInVoucher))
				foundTrs.add(tr);
		}
		return foundTrs;
	}

	/**
	 * Treats both ends as inclusive by calendar day. A voucher with the same year and day-of-year
	 * as start or end, in the default Calendar, counts whatever its time of day. Any other date
	 * must pass DateUtilities after(start) and before(end).
	 */
	private boolean isInDateInterval(Date start, Date end, Date voucherDate){
		DateUtilities d = new DateUtilities(voucherDate);
		Calendar cal = Calendar.getInstance();
		cal.setTime(start);
		int startDay = cal.get(Calendar.DAY_OF_YEAR);
		int startYear = cal.get(Calendar.YEAR);
		cal.setTime(end);
		int endDay = cal.get(Calendar.DAY_OF_YEAR);
		int endYear = cal.get(Calendar.YEAR);
		cal.setTime(voucherDate);
		int voucherDay = cal.get(Calendar.DAY_OF_YEAR);
		int voucherYear = cal.get(Calendar.YEAR);
		
		boolean startsOnStartDate = voucherYear == startYear && voucherDay == startDay;
		boolean startsOnEndDate = voucherYear == endYear && voucherDay == endDay;
		boolean insideDateInterval = d.after(start) && d.before(end);
				
		return (startsOnStartDate || startsOnEndDate || insideDateInterval);
	}
	
}
