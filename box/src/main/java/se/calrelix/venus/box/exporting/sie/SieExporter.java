package se.calrelix.venus.box.exporting.sie;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.base.session.Session;
import se.calrelix.venus.box.BoxException;
import se.calrelix.venus.core.domain.Account;
import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.domain.TransactionRecord;
import se.calrelix.venus.core.domain.Voucher;
import se.calrelix.venus.core.domain.meta.Address;
import se.calrelix.venus.core.domain.meta.Organisation;
import se.calrelix.venus.core.service.command.account.TransferBalancesFromPreviousFinancialYearCommand;

/**
 * Writes an organisation's accounting as an SIE file of a given type. The current year (the
 * session's year) is year 0 and the year before it, when there is one, year -1.
 * <p>
 * Balances are read off the vouchers as the program itself keeps them: a year opens (#IB) with the
 * rows of its opening balance voucher, a balance account (class 1 and 2) closes the year (#UB) at
 * its opening balance plus the year's other rows, and a result account (class 3 to 8) gets the sum
 * of the year's rows (#RES). The opening balance voucher is given by #IB alone, so it is not among
 * the period balances (#PSALDO) and vouchers (#VER). Substituted vouchers are left out. Amounts are
 * debit positive, credit negative.
 */
public class SieExporter {

	/** The SIE format's PC8 character set, IBM PC code page 437. */
	public static final String SIE_ENCODING = "Cp437";
	public static final String PROGRAM = "Venus";
	public static final String PROGRAM_VERSION = "1.0";

	private static final String LINE_END = "\r\n";

	private final Organisation organisation;
	private final SieType type;
	private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
	private final SimpleDateFormat periodFormat = new SimpleDateFormat("yyyyMM");

	public SieExporter(Organisation organisation, SieType type) {
		this.organisation = organisation;
		this.type = type;
	}

	/**
	 * Writes the file in the PC8 character set.
	 */
	public void write(File file) {
		try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), SIE_ENCODING)) {
			for (String line : getLines()) {
				writer.write(line);
				writer.write(LINE_END);
			}
		} catch (IOException ex) {
			throw new BoxException("SIE-filen kunde inte sparas: " + file.getAbsolutePath(), ex);
		}
	}

	/**
	 * Gets the records of the file, one a line.
	 */
	public List<String> getLines() {
		Session session = HandlerFactory.getSessionHandler().getSession(organisation.getDatabaseName());
		List<FinancialYear> years = new ArrayList<FinancialYear>(session.getFinancialYearService().findAll());
		Collections.sort(years, new Comparator<FinancialYear>() {
			@Override
			public int compare(FinancialYear a, FinancialYear b) {
				return a.getStartDate().compareTo(b.getStartDate());
			}
		});
		if (years.isEmpty()) {
			throw new BoxException("Organisationen har inget r\u00e4kenskaps\u00e5r.", null);
		}
		FinancialYear currentYear = years.get(years.size() - 1);
		if (session.getFinancialYear() != null) {
			for (FinancialYear year : years) {
				if (year.getId().equals(session.getFinancialYear().getId())) {
					currentYear = year;
				}
			}
		}
		int currentIndex = years.indexOf(currentYear);
		FinancialYear previousYear = currentIndex > 0 ? years.get(currentIndex - 1) : null;

		List<Voucher> currentVouchers = getVouchers(session, currentYear);
		Voucher currentOpeningVoucher = TransferBalancesFromPreviousFinancialYearCommand.findOpeningBalanceVoucher(currentVouchers, currentYear);
		List<Voucher> currentMovements = new ArrayList<Voucher>(currentVouchers);
		currentMovements.remove(currentOpeningVoucher);

		List<String> lines = new ArrayList<String>();
		lines.add("#FLAGGA 0");
		lines.add("#PROGRAM " + quote(PROGRAM) + " " + PROGRAM_VERSION);
		lines.add("#FORMAT PC8");
		lines.add("#GEN " + dateFormat.format(new Date()));
		lines.add("#SIETYP " + type.getSieType());
		lines.add("#FNAMN " + quote(organisation.getName()));
		if (organisation.getCorporateIdentityNumber() != null && !organisation.getCorporateIdentityNumber().equals("")) {
			lines.add("#ORGNR " + formatCorporateIdentityNumber(organisation.getCorporateIdentityNumber()));
		}
		Address address = organisation.getInvoiceAddress();
		if (address != null) {
			String postalAddress = ((address.getZip() != null ? address.getZip() : "") + " " + (address.getCity() != null ? address.getCity() : "")).trim();
			lines.add("#ADRESS " + quote("") + " " + quote(address.getLine1()) + " " + quote(postalAddress) + " " + quote(organisation.getPhone()));
		}
		lines.add("#RAR 0 " + dateFormat.format(currentYear.getStartDate()) + " " + dateFormat.format(currentYear.getStopDate()));
		if (type.hasBalances() && previousYear != null) {
			lines.add("#RAR -1 " + dateFormat.format(previousYear.getStartDate()) + " " + dateFormat.format(previousYear.getStopDate()));
		}
		if (type.hasBalances() && !type.hasVouchers()) {
			Date today = new Date();
			lines.add("#OMFATTN " + dateFormat.format(today.before(currentYear.getStopDate()) ? today : currentYear.getStopDate()));
		}

		if (type.hasBalances()) {
			Map<String, String> accounts = new TreeMap<String, String>();
			for (Account account : session.getAccountService().findAccountsByAccountingPlanId(currentYear.getAccountingPlan().getId())) {
				accounts.put(account.getNumber(), account.getName());
			}
			// Accounts used by the vouchers are listed too, even if the plan lacks them.
			for (Voucher voucher : currentVouchers) {
				for (TransactionRecord record : voucher.getTransactionRecords()) {
					if (!accounts.containsKey(record.getAccount().getNumber())) {
						accounts.put(record.getAccount().getNumber(), record.getAccount().getName());
					}
				}
			}
			for (Map.Entry<String, String> account : accounts.entrySet()) {
				lines.add("#KONTO " + account.getKey() + " " + quote(account.getValue()));
			}

			addBalanceLines(lines, "0", currentYear, currentVouchers);
			if (previousYear != null) {
				addBalanceLines(lines, "-1", previousYear, getVouchers(session, previousYear));
			}
		}

		if (type.hasPeriodBalances()) {
			Map<String, Double> periodBalances = new TreeMap<String, Double>();
			for (Voucher voucher : currentMovements) {
				for (TransactionRecord record : voucher.getTransactionRecords()) {
					String key = periodFormat.format(voucher.getDate()) + " " + record.getAccount().getNumber();
					periodBalances.put(key, (periodBalances.containsKey(key) ? periodBalances.get(key) : 0d) + amount(record));
				}
			}
			for (Map.Entry<String, Double> balance : periodBalances.entrySet()) {
				String[] periodAndAccount = balance.getKey().split(" ");
				lines.add("#PSALDO 0 " + periodAndAccount[0] + " " + periodAndAccount[1] + " {} " + formatAmount(balance.getValue()));
			}
		}

		if (type.hasVouchers()) {
			for (Voucher voucher : currentMovements) {
				String series = voucher.getVoucherNumberSeries() != null ? voucher.getVoucherNumberSeries().getLabel() : "";
				lines.add("#VER " + quote(series) + " " + voucher.getNumber() + " " + dateFormat.format(voucher.getDate()) + " "
						+ quote(voucher.getText()) + " " + (voucher.getCreated() != null ? dateFormat.format(voucher.getCreated()) : quote(""))
						+ (voucher.getSignature() != null && !voucher.getSignature().equals("") ? " " + quote(voucher.getSignature()) : ""));
				lines.add("{");
				for (TransactionRecord record : voucher.getTransactionRecords()) {
					lines.add("#TRANS " + record.getAccount().getNumber() + " {} " + formatAmount(amount(record))
							+ (record.getText() != null && !record.getText().equals("") ? " " + quote("") + " " + quote(record.getText()) : ""));
				}
				lines.add("}");
			}
		}
		return lines;
	}

	/**
	 * The year's vouchers that are in force, by series and number.
	 */
	private List<Voucher> getVouchers(Session session, FinancialYear year) {
		List<Voucher> result = new ArrayList<Voucher>();
		for (Voucher voucher : session.getVoucherService().findByFinancialYearId(year.getId())) {
			if (!voucher.isSubstituted()) {
				result.add(voucher);
			}
		}
		Collections.sort(result, new Comparator<Voucher>() {
			@Override
			public int compare(Voucher a, Voucher b) {
				String seriesA = a.getVoucherNumberSeries() != null ? a.getVoucherNumberSeries().getLabel() : "";
				String seriesB = b.getVoucherNumberSeries() != null ? b.getVoucherNumberSeries().getLabel() : "";
				int result = seriesA.compareTo(seriesB);
				return result != 0 ? result : a.getNumber().compareTo(b.getNumber());
			}
		});
		return result;
	}

	/**
	 * #IB, #UB and #RES of one year, for the accounts whose amount is not zero.
	 */
	private void addBalanceLines(List<String> lines, String yearIndex, FinancialYear year, List<Voucher> vouchers) {
		Voucher openingVoucher = TransferBalancesFromPreviousFinancialYearCommand.findOpeningBalanceVoucher(vouchers, year);
		Map<String, Double> opening = getClosingBalances(openingVoucher != null
				? Collections.singletonList(openingVoucher) : Collections.<Voucher>emptyList(), new TreeMap<String, Double>());
		Map<String, Double> closing = getClosingBalances(vouchers, new TreeMap<String, Double>());
		Map<String, Double> results = getResults(vouchers);
		TreeSet<String> balanceAccounts = new TreeSet<String>(opening.keySet());
		balanceAccounts.addAll(closing.keySet());
		for (String account : balanceAccounts) {
			if (opening.containsKey(account) && !isZero(opening.get(account))) {
				lines.add("#IB " + yearIndex + " " + account + " " + formatAmount(opening.get(account)));
			}
		}
		for (String account : balanceAccounts) {
			if (closing.containsKey(account) && !isZero(closing.get(account))) {
				lines.add("#UB " + yearIndex + " " + account + " " + formatAmount(closing.get(account)));
			}
		}
		for (Map.Entry<String, Double> result : results.entrySet()) {
			if (!isZero(result.getValue())) {
				lines.add("#RES " + yearIndex + " " + result.getKey() + " " + formatAmount(result.getValue()));
			}
		}
	}

	/**
	 * Balances of the balance accounts: the given balances plus the vouchers' rows.
	 */
	private static Map<String, Double> getClosingBalances(List<Voucher> vouchers, Map<String, Double> opening) {
		Map<String, Double> result = new TreeMap<String, Double>(opening);
		for (Voucher voucher : vouchers) {
			for (TransactionRecord record : voucher.getTransactionRecords()) {
				String number = record.getAccount().getNumber();
				if (isBalanceAccount(number)) {
					result.put(number, (result.containsKey(number) ? result.get(number) : 0d) + amount(record));
				}
			}
		}
		return result;
	}

	/**
	 * The year's sum of the rows of each result account.
	 */
	private static Map<String, Double> getResults(List<Voucher> vouchers) {
		Map<String, Double> result = new TreeMap<String, Double>();
		for (Voucher voucher : vouchers) {
			for (TransactionRecord record : voucher.getTransactionRecords()) {
				String number = record.getAccount().getNumber();
				if (!isBalanceAccount(number)) {
					result.put(number, (result.containsKey(number) ? result.get(number) : 0d) + amount(record));
				}
			}
		}
		return result;
	}

	/**
	 * Accounts of class 1 (assets) and 2 (equity and liabilities) carry their balance over the
	 * year end.
	 */
	static boolean isBalanceAccount(String accountNumber) {
		return accountNumber.startsWith("1") || accountNumber.startsWith("2");
	}

	private static double amount(TransactionRecord record) {
		return record.getAmount() != null ? record.getAmount() : 0d;
	}

	private static boolean isZero(Double amount) {
		return Math.abs(amount) < 0.005;
	}

	/**
	 * Two decimals, a point as decimal sign, no thousands separator; -0.00 is written 0.00.
	 */
	static String formatAmount(double amount) {
		String result = String.format(Locale.ROOT, "%.2f", amount);
		return result.equals("-0.00") ? "0.00" : result;
	}

	/**
	 * A text field within quotes, with any quote inside escaped by a backslash.
	 */
	static String quote(String text) {
		return "\"" + (text != null ? text.replace("\\", "\\\\").replace("\"", "\\\"") : "") + "\"";
	}

	/**
	 * Ten digits are written as 556677-8899; anything else as it is.
	 */
	static String formatCorporateIdentityNumber(String number) {
		String digits = number.replaceAll("[^0-9]", "");
		return digits.length() == 10 ? digits.substring(0, 6) + "-" + digits.substring(6) : number.trim();
	}
}
