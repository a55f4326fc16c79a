/*
 * Tests for financial years, voucher numbering and history, and the reports and opening balances
 * built from vouchers, run against real services on a temporary data directory. The class setup
 * stores a one-day licence, creates one organisation under it and wires each service to the same
 * CommandExecutor by setting its private field. Most tests then address that organisation's books
 * through the shared fingerprint. The first test creates a second organisation, and the licence
 * allows two. Each test books into calendar years no other test uses, so their voucher numbers and
 * balances do not mix, although a new year may copy series from a neighbouring one.
 */
package se.calrelix.venus.core.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathFactory;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Document;

import se.calrelix.venus.core.domain.Account;
import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.domain.VenusEntityException;
import se.calrelix.venus.core.domain.Voucher;
import se.calrelix.venus.core.domain.VoucherNumberSeries;
import se.calrelix.venus.core.domain.licence.LicenceKey;
import se.calrelix.venus.core.domain.meta.Organisation;
import se.calrelix.venus.core.resource.accountingplan.AccountingPlanProvider;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;
import se.calrelix.venus.core.service.command.CommandExecutor;
import se.calrelix.venus.core.service.command.voucher.VoucherCreator;
import se.calrelix.venus.core.service.exception.ServiceException;

/**
 * Financial years, vouchers and the reports built from them, through the services on a temporary
 * data directory. Each test works in its own years.
 */
public class AccountingServicesTest {

	/**
	 * Key under which the licence is stored and under which organisations are created and looked
	 * up.
	 */
	private static final String LICENCE_KEY = "ACCOUNTING-TEST";

	private static File dataDirectory;
	private static CommandExecutor executor;
	/**
	 * Database name of the shared organisation; every accounting service call passes it to select
	 * that organisation's books.
	 */
	private static String fingerprint;
	private static Organisation organisation;
	private static FinancialYearService financialYearService;
	private static VoucherService voucherService;
	private static AccountService accountService;
	private static DocumentService documentService;
	private static OrganisationService organisationService;

	/**
	 * Runs once, and the order matters: the licence must exist before an organisation can be
	 * saved, and the organisation must exist before its fingerprint can be read.
	 */
	@BeforeClass
	public static void setUp() throws Exception {
		dataDirectory = Files.createTempDirectory("venus-accounting").toFile();
		executor = new CommandExecutor(dataDirectory);
		// The command runs with no fingerprint, and the services later find the licence it stores
		// when they are given the licence key.
		executor.executeInTransaction(new AbstractServiceCommand<Void>() {
			@Override
			public Void execute() {
				LicenceKey licence = new LicenceKey(LICENCE_KEY);
				// One day ahead in milliseconds (24 × 60 × 60 × 1000 = 86,400,000), so the licence
				// is valid for the whole run.
				licence.setExpires(new Date(System.currentTimeMillis() + 24L * 60 * 60 * 1000));
				licence.setConfirmed(true);
				// Two organisations: the shared one below and the one
				// financialYearGetsPlanAndDefaultSeries creates for itself.
				licence.setMaxNbrOfOrganisations(2);
				getDaoFactory().getLicenceKeyDao().save(licence);
				return null;
			}
		}, null);
		// The organisation service is injected first because createOrganisation on the next line
		// uses it.
		organisationService = inject(new OrganisationServiceImpl());
		organisation = createOrganisation("Testbolaget AB");
		fingerprint = organisation.getDatabaseName();
		financialYearService = inject(new FinancialYearServiceImpl());
		voucherService = inject(new VoucherServiceImpl());
		accountService = inject(new AccountServiceImpl());
		documentService = inject(new DocumentServiceImpl());
	}

	/**
	 * Closes the executor before deleting the directory, since its databases live under that
	 * directory.
	 */
	@AfterClass
	public static void tearDown() {
		executor.close();
		delete(dataDirectory);
	}

	@Test
	public void financialYearGetsPlanAndDefaultSeries() throws Exception {
		// An organisation of its own, so no year of the other tests lends it its series
		String fingerprint = createOrganisation("Nystartat AB").getDatabaseName();
		FinancialYear first = new FinancialYear(date(2030, 1, 1), date(2030, 12, 31));
		// A first year with an explicit plan; saving it creates the plan's accounts and a single
		// series labelled "A".
		first.setAccountingPlan(new AccountingPlanProvider().getAccountingPlan("BAS-kontoplan"));
		// save returns the new id, and the year is re-read so that the series and plan created on
		// save are visible.
		first = financialYearService.find(fingerprint, financialYearService.save(fingerprint, first));
		assertEquals(fingerprint, first.getFingerprint());
		assertEquals(1, first.getVoucherNumberSeriesList().size());
		assertEquals("A", first.getVoucherNumberSeriesList().get(0).getLabel());
		int accounts = accountService.findAccountsByAccountingPlanId(fingerprint, first.getAccountingPlan().getId()).size();
		assertTrue(accounts > 0);

		// A following year without a plan gets a copy of the previous year's plan and series
		VoucherNumberSeries series = new VoucherNumberSeries("B", "Kundfakturor");
		series.setFinancialYear(first);
		// Series B is added to the first year only, so the count of 2 on the second year shows
		// that the series were copied from it.
		financialYearService.save(fingerprint, series);
		FinancialYear second = financialYearService.find(fingerprint,
				financialYearService.save(fingerprint, new FinancialYear(date(2031, 1, 1), date(2031, 12, 31))));
		assertEquals(accounts, accountService.findAccountsByAccountingPlanId(fingerprint, second.getAccountingPlan().getId()).size());
		assertEquals(2, second.getVoucherNumberSeriesList().size());
		assertEquals(first, financialYearService.getPreviousFinancialYear(fingerprint, second));
		assertFalse(financialYearService.isFirstFinancialYear(fingerprint, second.getId()));
		assertTrue(financialYearService.mayGetOpeningBalance(fingerprint, second.getId()));

		try {
			// The year from 1 June 2031 to 31 May 2032 overlaps the stored 2031 year, so saving it
			// is refused.
			financialYearService.save(fingerprint, new FinancialYear(date(2031, 6, 1), date(2032, 5, 31)));
			fail("Overlapping years");
		} catch (ServiceException ex) {
			assertTrue(ex.getMessage().contains("överlappar"));
		}

		// Removing a year removes its vouchers with their history
		Voucher toRemove = new VoucherCreator(date(2031, 5, 1), "Tas bort").addTransaction("1930", 10.0).addTransaction("3001", -10.0).getResult();
		toRemove.setVoucherNumberSeries(second.getVoucherNumberSeries("A"));
		Long voucher = voucherService.save(fingerprint, toRemove);
		// Saving a voucher unchanged still stores a new version, which gives the year a voucher
		// with history for the delete to remove.
		voucherService.save(fingerprint, voucherService.find(fingerprint, voucher));
		financialYearService.delete(fingerprint, second.getId());
		// Both the year and the voucher id are gone, so deleting the year cascaded to its
		// vouchers.
		assertEquals(null, financialYearService.find(fingerprint, second.getId()));
		assertEquals(null, voucherService.find(fingerprint, voucher));
	}

	@Test
	public void importedYearKeepsItsNumbersAndHistory() {
		FinancialYear imported = new FinancialYear(date(2018, 1, 1), date(2018, 12, 31));
		imported.setAccountingPlan(new AccountingPlanProvider().getAccountingPlan("BAS-kontoplan"));
		VoucherNumberSeries series = new VoucherNumberSeries("A", "Huvudserie");
		Voucher older = new VoucherCreator(date(2018, 4, 1), "Första").addTransaction("1930", 5.0).addTransaction("3001", -5.0).getResult();
		// Both versions carry number 7 and are linked both ways, as history links are stored. Only
		// the newer one is added to the series, and the older one is reached through it.
		older.setNumber(7);
		Voucher newer = new VoucherCreator(date(2018, 4, 1), "Andra").addTransaction("1930", 6.0).addTransaction("3001", -6.0).getResult();
		newer.setNumber(7);
		newer.setSubstitutedVoucher(older);
		older.setNewerVoucher(newer);
		series.addVoucher(newer);
		imported.addVoucherNumberSeries(series);
		Long id = financialYearService.saveImported(fingerprint, imported);

		List<Voucher> vouchers = voucherService.findByFinancialYearId(fingerprint, id);
		// The substituted version is not listed, so the year shows one voucher, which keeps the
		// imported number 7 and links back to "Första".
		assertEquals(1, vouchers.size());
		assertEquals(Integer.valueOf(7), vouchers.get(0).getNumber());
		assertEquals("Första", vouchers.get(0).getSubstitutedVoucher().getText());
		// A voucher saved after the import takes 8, one above the highest imported number, instead
		// of starting again at 1.
		assertEquals(Integer.valueOf(8), voucherService.find(fingerprint,
				saveVoucher(financialYearService.find(fingerprint, id), "A", date(2018, 5, 1), 1.0, "1930", "3001")).getNumber());
	}

	@Test
	public void vouchersAreNumberedPerSeriesAndEditsKeepTheirNumber() {
		// 2020 is used only by this test, so its numbers start at 1.
		FinancialYear year = financialYearService.find(fingerprint, createYear(2020, true));
		if (year.getVoucherNumberSeries("B") == null) { // not copied from a neighbouring year
			VoucherNumberSeries seriesB = new VoucherNumberSeries("B", "Kundfakturor");
			seriesB.setFinancialYear(year);
			financialYearService.save(fingerprint, seriesB);
			year = financialYearService.find(fingerprint, year.getId());
		}

		// Numbering is per series: A gets 1 and 2, while B starts again at 1.
		Long a1 = saveVoucher(year, "A", date(2020, 2, 1), 100.0, "1930", "3001");
		Long a2 = saveVoucher(year, "A", date(2020, 2, 2), 200.0, "1930", "3001");
		Long b1 = saveVoucher(year, "B", date(2020, 2, 3), 300.0, "1510", "3001");
		assertEquals(Integer.valueOf(1), voucherService.find(fingerprint, a1).getNumber());
		assertEquals(Integer.valueOf(2), voucherService.find(fingerprint, a2).getNumber());
		assertEquals(Integer.valueOf(1), voucherService.find(fingerprint, b1).getNumber());
		// The transaction rows are stored with references to the plan's account entities, not just
		// account numbers.
		assertNotNull(voucherService.find(fingerprint, b1).getTransactionRecords().get(0).getAccount().getId());

		// An edit is stored as a new version with the same number; the old one becomes history
		Voucher edited = voucherService.find(fingerprint, a1);
		edited.setText("Ändrad");
		// Saving a loaded voucher returns the id of a new version; a1 still resolves to the old
		// version.
		Long a1Edited = voucherService.save(fingerprint, edited);
		Voucher current = voucherService.find(fingerprint, a1Edited);
		assertEquals(Integer.valueOf(1), current.getNumber());
		assertTrue(current.isSubstitute());
		assertTrue(voucherService.find(fingerprint, a1).isSubstituted());
		// There are four stored versions. The year query's 3 are the current versions of both
		// series (a1Edited, a2, b1), while series A's 3 include the replaced a1 along with
		// a1Edited and a2.
		assertEquals(3, voucherService.findByFinancialYearId(fingerprint, year.getId()).size());
		assertEquals(3, voucherService.getVouchers(fingerprint, year.getId(), "A").size());
		// The quick search sends its text as a LIKE pattern; only current versions are searched
		assertEquals(1, voucherService.findTopNByFinancialYearIdAndTextContains(fingerprint, 10, year.getId(), "%NDRA%").size());
		try {
			// edited still describes the version that a1 now refers to, which is history.
			voucherService.save(fingerprint, edited);
			fail("A substituted version cannot be edited again");
		} catch (ServiceException ex) {
			// expected
		}
	}

	@Test
	public void unbalancedVouchersAreRefusedAndOnlyTheLastOfASeriesIsDeleted() {
		FinancialYear year = financialYearService.find(fingerprint, createYear(2022, true));
		Voucher unbalanced = new VoucherCreator(date(2022, 3, 1), "Obalanserad").addTransaction("1930", 100.0)
				.addTransaction("3001", -90.0).getResult();
		// Any series of the year will do here; a new year gets at least the default one.
		unbalanced.setVoucherNumberSeries(year.getVoucherNumberSeriesList().get(0));
		try {
			voucherService.save(fingerprint, unbalanced);
			fail("Unbalanced voucher");
		} catch (VenusEntityException ex) {
			// Balance is checked at save: 100 debited against 90 credited leaves 10 over, and the
			// voucher is refused with this message.
			assertEquals("Verifikationen balanserar inte", ex.getMessage());
		}
		Voucher outside = new VoucherCreator(date(2023, 3, 1), "Fel år").addTransaction("1930", 100.0)
				.addTransaction("3001", -100.0).getResult();
		// Booked into a 2022 series but dated 2023, outside that year.
		outside.setVoucherNumberSeries(year.getVoucherNumberSeriesList().get(0));
		try {
			voucherService.save(fingerprint, outside);
			fail("Date outside the year");
		} catch (VenusEntityException ex) {
			// expected
		}

		Long first = saveVoucher(year, "A", date(2022, 3, 1), 100.0, "1930", "3001");
		Long second = saveVoucher(year, "A", date(2022, 3, 2), 100.0, "1930", "3001");
		try {
			// first (number 1) is not the last of series A while second (number 2) exists, so it
			// is refused and stays stored.
			voucherService.delete(fingerprint, first);
			fail("Only the last voucher of a series may be deleted");
		} catch (ServiceException ex) {
			assertNotNull(voucherService.find(fingerprint, first));
		}
		voucherService.delete(fingerprint, second);
		assertEquals(null, voucherService.find(fingerprint, second));
		// The number is free again, and the first voucher is now the last one
		Long third = saveVoucher(year, "A", date(2022, 3, 3), 100.0, "1930", "3001");
		// Deleting number 2 freed it, so the next voucher takes 2 again.
		assertEquals(Integer.valueOf(2), voucherService.find(fingerprint, third).getNumber());
		voucherService.delete(fingerprint, third);
		// Deleting third and then first, each the last of the series at that point, empties the
		// year.
		voucherService.delete(fingerprint, first);
		assertTrue(voucherService.findByFinancialYearId(fingerprint, year.getId()).isEmpty());
	}

	@Test
	public void reportsAndOpeningBalancesSumTheVouchers() throws Exception {
		// Two vouchers: a sale debiting 1930 with 1250 against 1000 on 3001 and 250 on 2611, then
		// 200 moved from 1930 to 5010.
		FinancialYear year = financialYearService.find(fingerprint, createYear(2024, true));
		Voucher sale = new VoucherCreator(date(2024, 1, 10), "Försäljning").addTransaction("1930", 1250.0)
				.addTransaction("3001", -1000.0).addTransaction("2611", -250.0).getResult();
		sale.setVoucherNumberSeries(year.getVoucherNumberSeriesList().get(0));
		voucherService.save(fingerprint, sale);
		saveVoucher(year, "A", date(2024, 2, 10), 200.0, "5010", "1930");

		// The period starts 1 February, so the January sale shows as the opening balance of
		// revenue (1000), and February's 200 cost as the period balance with the negative sign.
		// The result is 1000 − 200 = 800.
		Document income = parse(documentService.getIncomeStatement(organisation, year, date(2024, 2, 1), date(2024, 12, 31), true));
		assertEquals("1000.00", xpath(income, "/report/main-node[@label='Rörelsens intäkter']/@opening-balance"));
		assertEquals("-200.00", xpath(income, "/report/main-node[@label='Rörelsens kostnader']/@period-balance"));
		assertEquals("800.00", xpath(income, "/report/main-node[@label='Årets resultat']/@closing-balance"));

		Document balance = parse(documentService.getBalanceSheetReport(organisation, year, year.getStartDate(), year.getStopDate()));
		// Assets are 1250 − 200 = 1050 on 1930, liabilities are the 250 on 2611, and the unbooked
		// result of 800 makes up the difference: 1050 = 250 + 800.
		assertEquals("1050.00", xpath(balance, "/report/main-node[@label='Tillgångar']/@closing-balance"));
		assertEquals("250.00", xpath(balance, "/report/main-node[@label='Eget kapital och skulder']/@closing-balance"));
		assertEquals("800.00", xpath(balance, "/report/main-node[@label='Beräknat resultat']/@closing-balance"));

		List<Account> accounts = accountService.findAccountsByAccountingPlanId(fingerprint, year.getAccountingPlan().getId());
		Document ledger = parse(documentService.getGeneralLedger(organisation, year, year.getStartDate(), year.getStopDate(), accounts, false, ""));
		// 1930 has the sale and the cost. transaction[2] is the second in XPath's one-based order,
		// where the running balance reaches 1250 − 200 = 1050.
		assertEquals("2", xpath(ledger, "//account[@number='1930']/@number-of-transactions"));
		assertEquals("1050.00", xpath(ledger, "//account[@number='1930']/transaction[2]/@balance"));

		// The next year opens with the balances; the unbooked result evens them out on 2099
		FinancialYear next = financialYearService.find(fingerprint, createYear(2025, false));
		accountService.transferBalancesFromPreviousFinancialYear(fingerprint, next.getId());
		// The transfer runs twice, and the single voucher counted below shows that the second run
		// leaves one opening-balance voucher, not two.
		accountService.transferBalancesFromPreviousFinancialYear(fingerprint, next.getId());
		assertEquals(1, voucherService.findByFinancialYearId(fingerprint, next.getId()).size());
		assertEquals(Double.valueOf(1050.0), balanceOf(next, "1930"));
		assertEquals(Double.valueOf(-800.0), balanceOf(next, "2099"));
		// The balance-sheet range sums to zero: 1050 on 1930, −250 on 2611 and −800 on 2099 give
		// 1050 − 250 − 800 = 0.
		assertEquals(Double.valueOf(0.0), accountService.getBalanceBetweenDates(fingerprint, "1000-2999", next.getStartDate(), next.getStopDate()));
	}

	/**
	 * Saved under the licence key; the stored organisation is re-read because its database name,
	 * the fingerprint, is assigned on save.
	 */
	private static Organisation createOrganisation(String name) {
		Organisation newOrganisation = new Organisation();
		newOrganisation.setName(name);
		return organisationService.find(LICENCE_KEY, organisationService.save(LICENCE_KEY, newOrganisation));
	}

	/**
	 * Returns the id of a calendar-year financial year. With withPlan, the first plan label
	 * offered for the shared organisation is used; without it, the year is left to copy its plan
	 * from a previous year.
	 */
	private static Long createYear(int year, boolean withPlan) {
		FinancialYear financialYear = new FinancialYear(date(year, 1, 1), date(year, 12, 31));
		if (withPlan) {
			AccountingPlanProvider provider = new AccountingPlanProvider();
			financialYear.setAccountingPlan(provider.getAccountingPlan(provider.getLabels(organisation).iterator().next()));
		}
		return financialYearService.save(fingerprint, financialYear);
	}

	/**
	 * Books a two-row balanced voucher: amount is debited to the debit account and credited,
	 * negated, to the credit account. A series label that the year lacks gives a null series.
	 */
	private static Long saveVoucher(FinancialYear year, String series, Date date, Double amount, String debit, String credit) {
		Voucher voucher = new VoucherCreator(date, "Verifikation").addTransaction(debit, amount).addTransaction(credit, -amount).getResult();
		voucher.setVoucherNumberSeries(year.getVoucherNumberSeries(series));
		return voucherService.save(fingerprint, voucher);
	}

	/**
	 * Returns null when the year has no account with that number, which makes the caller's
	 * assertEquals fail.
	 */
	private static Double balanceOf(FinancialYear year, String number) {
		for (Account account : accountService.findAccountsByFinancialYearId(fingerprint, year.getId())) {
			if (account.getNumber().equals(number)) {
				return account.getAccumulatedBalance();
			}
		}
		return null;
	}

	private static Date date(int year, int month, int day) {
		Calendar calendar = Calendar.getInstance();
		// clear() zeroes the time fields, so dates built here fall on midnight and compare equal
		// to each other. The month is reduced by one because Calendar months start at 0.
		calendar.clear();
		calendar.set(year, month - 1, day);
		return calendar.getTime();
	}

	private static Document parse(String xml) throws Exception {
		// The report XML is encoded as UTF-8 bytes, since labels such as "Rörelsens intäkter"
		// contain non-ASCII letters.
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
	}

	private static String xpath(Document document, String expression) throws Exception {
		// The string form of the match, or an empty string when nothing matches, so a wrong path
		// fails the assertEquals instead of throwing.
		return XPathFactory.newInstance().newXPath().evaluate(expression, document);
	}

	/**
	 * Sets each service's private commandExecutor field to the test executor, so every service
	 * works on the temporary data directory. It throws if the class declares no such field itself.
	 */
	private static <T> T inject(T service) throws Exception {
		Field field = service.getClass().getDeclaredField("commandExecutor");
		field.setAccessible(true);
		field.set(service, executor);
		return service;
	}

	private static void delete(File file) {
		// listFiles returns null for a plain file, so the recursion stops there and the file is
		// deleted directly.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}
}
