/*
 * Tests the organisation, customer, article, order, ledger and voucher services as a Spring
 * context wires them, on databases in a temporary data directory, plus the vCard converters and
 * the AccountSequencer. The class setup starts the context, stores a one-organisation licence,
 * creates that organisation and gives its books a 2024 financial year. The tests share the
 * organisation through its fingerprint. The booking tests delete their invoices so that the
 * numbering test sees none. The vCard and sequencer tests need no stored data except a scratch
 * file in the data directory.
 */
package se.calrelix.venus.core.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.stream.Stream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

import se.calrelix.venus.core.domain.Account;
import se.calrelix.venus.core.domain.EntityFactory;
import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.domain.VatRate;
import se.calrelix.venus.core.domain.Voucher;
import se.calrelix.venus.core.domain.article.ArticleData;
import se.calrelix.venus.core.domain.article.ArticleEntityFactory;
import se.calrelix.venus.core.domain.customer.Customer;
import se.calrelix.venus.core.domain.customer.CustomerEntityFactory;
import se.calrelix.venus.core.domain.ledger.InvoicingEvent;
import se.calrelix.venus.core.domain.licence.LicenceKey;
import se.calrelix.venus.core.domain.meta.Organisation;
import se.calrelix.venus.core.domain.order.BusinessDocument;
import se.calrelix.venus.core.domain.order.Invoice;
import se.calrelix.venus.core.domain.support.Country;
import se.calrelix.venus.core.domain.support.InvoicingProperties;
import se.calrelix.venus.core.io.vcard.ConverterFactory;
import se.calrelix.venus.core.io.vcard.CustomerProducer;
import se.calrelix.venus.core.io.vcard.VcardToXmlConverter;
import se.calrelix.venus.core.io.vcard.XcardToVcardConverter;
import se.calrelix.venus.core.resource.accountingplan.AccountingPlanProvider;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;
import se.calrelix.venus.core.service.command.CommandExecutor;
import se.calrelix.venus.core.service.exception.LicenceException;
import se.calrelix.venus.core.service.exception.ServiceException;
import se.calrelix.venus.core.service.ledger.LedgerService;
import se.calrelix.venus.core.service.ledger.LedgerServiceImpl;
import se.calrelix.venus.core.support.AccountSequencer;
import se.digitman.lightxml.XmlNode;
import se.digitman.util.DateUtilities;

/**
 * The organisation, customer and order services as the server's Spring context joins them, on
 * databases in a temporary data directory; plus the vCard converters and the account sequencer.
 */
public class SalesServicesTest {

	/**
	 * Key under which the single allowed organisation is created; the fingerprint starts with it.
	 */
	private static final String LICENCE_KEY = "SALES-TEST-1";

	private static File dataDirectory;
	private static AnnotationConfigApplicationContext context;
	private static OrganisationService organisationService;
	private static CustomerService customerService;
	private static OrderService orderService;
	private static PropertyService propertyService;
	private static ArticleService articleService;
	private static LedgerService ledgerService;
	private static VoucherService voucherService;
	/**
	 * The organisation created at setup; it carries its id for later lookups.
	 */
	private static Organisation organisation;
	private static String fingerprint;

	@BeforeClass
	public static void startServices() throws Exception {
		dataDirectory = Files.createTempDirectory("venus-sales").toFile();
		// Set before the context is built, since the CommandExecutor bean reads its data directory
		// from this property when it is created.
		System.setProperty(CommandExecutor.DATA_DIR_PROPERTY, dataDirectory.getPath());
		// Only these classes are registered, so the context holds these services and the executor
		// they share, with no others.
		context = new AnnotationConfigApplicationContext(CommandExecutor.class, OrganisationServiceImpl.class,
				CustomerServiceImpl.class, OrderServiceImpl.class, PropertyServiceImpl.class, ArticleServiceImpl.class,
				LedgerServiceImpl.class, VoucherServiceImpl.class, FinancialYearServiceImpl.class);
		organisationService = context.getBean(OrganisationService.class);
		customerService = context.getBean(CustomerService.class);
		orderService = context.getBean(OrderService.class);
		propertyService = context.getBean(PropertyService.class);
		articleService = context.getBean(ArticleService.class);
		ledgerService = context.getBean(LedgerService.class);
		voucherService = context.getBean(VoucherService.class);

		// A licence for one organisation, valid for a month.
		context.getBean(CommandExecutor.class).executeInTransaction(new AbstractServiceCommand<Void>() {
			@Override
			public Void execute() {
				LicenceKey licence = new LicenceKey(LICENCE_KEY);
				// Thirty days in milliseconds: 30 × 24 × 3600 × 1000 = 2,592,000,000, which is
				// more than int can hold, so the long literal 30L keeps the product from
				// overflowing.
				licence.setExpires(new java.util.Date(System.currentTimeMillis() + 30L * 24 * 3600 * 1000));
				licence.setMaxNbrOfOrganisations(1);
				getDaoFactory().getLicenceKeyDao().save(licence);
				return null;
			}
		}, null);

		organisation = newOrganisation("Testbolaget AB");
		// The id is put back on the object because later tests compare against
		// organisation.getId().
		organisation.setId(organisationService.save(LICENCE_KEY, organisation));
		fingerprint = organisationService.find(LICENCE_KEY, organisation.getId()).getDatabaseName();

		// The books of 2024, where the invoices that are booked fall.
		FinancialYear year = new FinancialYear(date(2024, 1, 1), date(2024, 12, 31));
		year.setAccountingPlan(new AccountingPlanProvider().getAccountingPlan("BAS-kontoplan"));
		context.getBean(FinancialYearService.class).save(fingerprint, year);
	}

	@AfterClass
	public static void stopServices() throws Exception {
		// Closes the context first so that the databases are released before their files are
		// deleted.
		context.close();
		System.clearProperty(CommandExecutor.DATA_DIR_PROPERTY);
		try (Stream<Path> files = Files.walk(dataDirectory.toPath())) {
			// Reverse order of the walk puts every child before its directory, so each directory
			// is empty by the time it is deleted.
			files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
		}
	}

	@SuppressWarnings("deprecation")
	private static Organisation newOrganisation(String name) {
		Organisation result = new Organisation();
		result.setName(name);
		return result;
	}

	@Test
	public void organisationSaveCreatesItsBooksWithinTheLicence() {
		// Fingerprint is the licence key followed by the executor's separator, and the fingerprint
		// itself is the failure message.
		assertTrue(fingerprint, fingerprint.startsWith(LICENCE_KEY + CommandExecutor.FINGERPRINT_SEPARATOR));
		// The books answer under the fingerprint and hold the default article list.
		assertEquals(1, articleService.findAllArticleLists(fingerprint).size());
		assertEquals(organisation.getId(), organisationService.findByFingerprintAndUserId(LICENCE_KEY, fingerprint, 1L).getId());
		assertTrue(organisationService.fingerprintExistsForUser(LICENCE_KEY, fingerprint, 1L));
		assertFalse(organisationService.fingerprintExistsForUser(LICENCE_KEY, LICENCE_KEY + "_UNKNOWN", 1L));

		// An edited organisation keeps its fingerprint; a second one is beyond the licence.
		Organisation edited = organisationService.find(LICENCE_KEY, organisation.getId());
		// Clearing the database name before saving still keeps the stored fingerprint, so an edit
		// cannot move the organisation to other books.
		edited.setDatabaseName(null);
		organisationService.save(LICENCE_KEY, edited);
		assertEquals(fingerprint, organisationService.find(LICENCE_KEY, organisation.getId()).getDatabaseName());
		try {
			// The licence allows one organisation, so a second is refused and the count stays at
			// 1.
			organisationService.save(LICENCE_KEY, newOrganisation("Andra bolaget AB"));
			fail("The licence allows one organisation");
		} catch (LicenceException expected) {
			assertEquals(1, organisationService.findAll(LICENCE_KEY).size());
		}
	}

	@Test
	public void articleListNamesAreUnique() {
		// Counted first because the books start with a default list and other runs may leave
		// lists.
		int lists = articleService.findAllArticleLists(fingerprint).size();
		se.calrelix.venus.core.domain.article.ArticleList first = articleService.saveArticleList(fingerprint, ArticleEntityFactory.createArticleList("Leverantör A"));
		try {
			articleService.saveArticleList(fingerprint, ArticleEntityFactory.createArticleList("Leverantör A"));
			fail("A second list of the same name");
		} catch (ServiceException expected) {
			// The duplicate was refused before storing, so only one new list was added.
			assertEquals(lists + 1, articleService.findAllArticleLists(fingerprint).size());
		}
		// The list itself may be saved again, and renamed to a free name.
		first.setName("Leverantör B");
		first = articleService.saveArticleList(fingerprint, first);
		se.calrelix.venus.core.domain.article.ArticleList second = articleService.saveArticleList(fingerprint, ArticleEntityFactory.createArticleList("Leverantör A"));
		assertEquals(lists + 2, articleService.findAllArticleLists(fingerprint).size());
		// Both lists are deleted to bring the count back to what it was.
		articleService.deleteArticleList(first, fingerprint);
		articleService.deleteArticleList(second, fingerprint);
	}

	@Test
	public void invoicesAreNumberedFromTheSettingAndMayNotChangeOnceSent() {
		// The next-number setting 1001 gives 1001 and 1002 to the two invoices, and 1003 to the
		// credit.
		propertyService.save(fingerprint, new EntityFactory().createProperty(null, InvoicingProperties.NEXT_INVOICE_NUMBER.getKey(), "1001"));

		Invoice first = orderService.saveInvoice(fingerprint, newInvoice("Konsulttimme"));
		Invoice second = orderService.saveInvoice(fingerprint, newInvoice("Resa"));
		assertEquals(Integer.valueOf(1001), first.getNumber());
		assertEquals(Integer.valueOf(1002), second.getNumber());

		// Credited in the same order, with the next number and the amounts negated.
		Long creditId = orderService.createAndSaveCreditInvoice(fingerprint, orderService.findInvoiceById(fingerprint, first.getId()), organisation);
		Invoice credit = orderService.findInvoiceById(fingerprint, creditId);
		assertEquals(BusinessDocument.Type.CREDIT, credit.getType());
		assertEquals(Integer.valueOf(1003), credit.getNumber());
		// The credit belongs to the same order as the invoice it credits.
		assertEquals(first.getOrder().getId(), credit.getOrder().getId());
		// One row of 2 × 100 gives 200 on the invoice and −200 on the credit.
		assertEquals(200.0, orderService.findInvoiceById(fingerprint, first.getId()).getTotal(), 0.001);
		assertEquals(-200.0, credit.getTotal(), 0.001);

		// An invoice saved as sent may not be saved again.
		Invoice sent = newInvoice("Licens");
		// The SENT event is attached before the first save, so the stored invoice is already sent.
		sent.addEvent(new InvoicingEvent(sent, InvoicingEvent.Type.SENT, null));
		sent = orderService.saveInvoice(fingerprint, sent);
		Invoice stored = orderService.findInvoiceById(fingerprint, sent.getId());
		stored.setReference("Ändrad");
		try {
			orderService.saveInvoice(fingerprint, stored);
			fail("A sent invoice was changed");
		} catch (ServiceException expected) {
			assertTrue(expected.getMessage().contains("skickad"));
		}
		// The refused save stored nothing, so the reference is still unset.
		assertNull(orderService.findInvoiceById(fingerprint, sent.getId()).getReference());
	}

	/**
	 * One row of 2 at 100 with 25 % VAT: 200 before VAT and 250 with it, which is the 250 the
	 * booking tests find on 1510.
	 */
	private Invoice newInvoice(String text) {
		Invoice invoice = orderService.createInvoiceWithDefaultSettingsAndEmptyArticleData(fingerprint);
		ArticleData row = ArticleEntityFactory.createArticleData();
		row.setName(text);
		row.setAmount(2.0);
		row.setPrice(100.0);
		row.setVatRate(VatRate.TWENTYFIVE);
		// The row is placed at index 0 of the order, and the back-link from row to order is set as
		// well.
		invoice.getOrder().addOrReplaceArticleData(row, 0);
		row.setOrder(invoice.getOrder());
		return invoice;
	}

	/**
	 * Registers an invoice event on the given date in the ledger. Only payments name an account,
	 * 1930; other events get an empty account number.
	 */
	private void register(Invoice invoice, InvoicingEvent.Type type, Double amount, Date date) {
		InvoicingEvent event = new InvoicingEvent(invoice, type, amount);
		event.setDate(date);
		event.setAccountNumber(type == InvoicingEvent.Type.PAYMENT ? "1930" : "");
		ledgerService.save(fingerprint, event);
	}

	private static Date date(int year, int month, int day) {
		return new DateUtilities(year, month, day).get();
	}

	// The booking tests delete their invoices, so the numbering test still finds none stored.
	@Test
	public void creditRefundedBeyondItsTotalBooksTheSurplusAsOverpaid() {
		Invoice invoice = newInvoice("Konsulttimme");
		invoice.setInvoiceDate(date(2024, 2, 1));
		invoice = orderService.saveInvoice(fingerprint, invoice);
		// Without an explicit date, the credit would not fall in 2024, and it is re-dated below
		// before booking.
		Invoice credit = orderService.findInvoiceById(fingerprint, orderService.createAndSaveCreditInvoice(fingerprint, invoice, organisation));
		try {
			credit.setInvoiceDate(date(2024, 2, 10));
			credit = orderService.saveInvoice(fingerprint, credit);
			// 250 kr credited, 300 kr paid back: 50 kr too much.
			register(credit, InvoicingEvent.Type.PAYMENT, -300.0, date(2024, 2, 20));

			Voucher voucher = voucherService.find(fingerprint, voucherService.createAndSaveVoucherByInvoice(fingerprint, credit, false, false, "AB"));
			// The voucher books 300 out of 1930 and 250 against 1510. The 50 that was paid back
			// beyond the credit goes to 2420.
			assertEquals(300.0, voucher.getAccumulatedCredit(new Account("1930", null)), 0.001);
			assertEquals(250.0, voucher.getAccumulatedDebit(new Account("1510", null)), 0.001);
			assertEquals(50.0, voucher.getAccumulatedDebit(new Account("2420", null)), 0.001);
		} finally {
			// Deleted in the finally block, credit first and then the invoice it credits, so the
			// numbering test finds no invoices even when an assertion fails.
			orderService.deleteInvoice(fingerprint, credit);
			orderService.deleteInvoice(fingerprint, invoice);
		}
	}

	@Test
	public void invoiceRemindedBeforeItsPaymentIsBookedAndSigned() {
		Invoice invoice = newInvoice("Konsulttimme");
		invoice.setInvoiceDate(date(2024, 3, 1));
		invoice = orderService.saveInvoice(fingerprint, invoice);
		try {
			register(invoice, InvoicingEvent.Type.SENT, null, date(2024, 3, 1));
			register(invoice, InvoicingEvent.Type.REMINDER, null, date(2024, 4, 15));
			// Without a payment the sale is booked.
			Voucher sale = voucherService.find(fingerprint, voucherService.createAndSaveVoucherByInvoice(fingerprint, invoice, false, false, "AB"));
			assertEquals(250.0, sale.getAccumulatedDebit(new Account("1510", null)), 0.001);
			assertEquals("AB", sale.getSignature());

			// The payment of 10 April is registered after the reminder.
			register(invoice, InvoicingEvent.Type.PAYMENT, 250.0, date(2024, 4, 10));
			// The second call on the same invoice books the payment, dated by its event on 10
			// April even though the reminder is dated later.
			Voucher payment = voucherService.find(fingerprint, voucherService.createAndSaveVoucherByInvoice(fingerprint, invoice, false, false, "AB"));
			assertNotNull("No payment voucher", payment);
			assertEquals(date(2024, 4, 10), payment.getDate());
			assertEquals(250.0, payment.getAccumulatedDebit(new Account("1930", null)), 0.001);
			assertEquals(250.0, payment.getAccumulatedCredit(new Account("1510", null)), 0.001);
			assertEquals("AB", payment.getSignature());
		} finally {
			orderService.deleteInvoice(fingerprint, invoice);
		}
	}

	@Test
	public void invoiceSentOutsideTheFinancialYearsIsStillSuggested() {
		// Dated today, which no financial year of the books covers.
		Invoice invoice = orderService.saveInvoice(fingerprint, newInvoice("Licens"));
		try {
			register(invoice, InvoicingEvent.Type.SENT, null, invoice.getInvoiceDate());
			Voucher suggestion = voucherService.suggestLedgerVoucherByInvoice(fingerprint, invoice, false, false);
			// The suggestion is built even without a covering year, with the receivable, the
			// output VAT and the revenue accounts, in this order.
			assertEquals(Arrays.asList("1510", "2611", "3001"), new ArrayList<String>(suggestion.getAccountNumbers()));
		} finally {
			orderService.deleteInvoice(fingerprint, invoice);
		}
	}

	@Test
	public void customersAreNumberedFromTheSetting() {
		// An empty setting is ignored, so numbering goes on from the highest number in use.
		propertyService.save(fingerprint, new EntityFactory().createProperty(null, InvoicingProperties.NEXT_CUSTOMER_NUMBER.getKey(), ""));
		Long firstNumber = customerService.find(fingerprint, customerService.save(fingerprint, newCustomer("Första kunden"))).getNumber();
		assertNotNull(firstNumber);

		propertyService.save(fingerprint, new EntityFactory().createProperty(null, InvoicingProperties.NEXT_CUSTOMER_NUMBER.getKey(), "500"));
		// Setting 500 gives 500 and then 501 to the next customers, which come with no number of
		// their own.
		assertEquals(Long.valueOf(500), customerService.find(fingerprint, customerService.save(fingerprint, newCustomer("Andra kunden"))).getNumber());
		assertEquals(Long.valueOf(501), customerService.find(fingerprint, customerService.save(fingerprint, newCustomer("Tredje kunden"))).getNumber());
		Customer numbered = newCustomer("Egen nummer");
		numbered.setNumber(42L);
		// A number set on the customer is kept as given.
		assertEquals(Long.valueOf(42), customerService.find(fingerprint, customerService.save(fingerprint, numbered)).getNumber());
		assertEquals(Long.valueOf(500), customerService.findByNumber(fingerprint, 500L).getNumber());
	}

	/**
	 * An unsaved customer with only a name; numbering is left to the service.
	 */
	private static Customer newCustomer(String name) {
		Customer customer = CustomerEntityFactory.createCustomer();
		customer.setName(name);
		return customer;
	}

	@Test
	public void customerSurvivesVcardRoundTrip() throws Exception {
		// The name contains a semicolon and a comma, which vCard escapes as \; and \, on the FN
		// line.
		Customer customer = newCustomer("Kaffe; Kakor, och Bröd AB");
		customer.setReference("Anna Andersson");
		customer.setPhone("08-123 45");
		customer.setMobile("070-123 45 67");
		customer.setFax("08-123 46");
		customer.setEmailAddress("anna@example.com");
		customer.setHomepage("http://example.com");
		// The second note line is long, so the card must fold it to stay within 75 characters per
		// line.
		customer.setNotes("Rad ett\nRad två med en lång text som måste delas på flera rader i vCard-filen, eftersom raden annars blir för lång");
		customer.setInvoiceAddress(CustomerEntityFactory.createAddress(Customer.INVOICE_ADDRESS_LABEL));
		customer.getInvoiceAddress().setLine1("Storgatan 1");
		customer.getInvoiceAddress().setLine2("Box 12");
		customer.getInvoiceAddress().setZip("111 22");
		customer.getInvoiceAddress().setCity("Stockholm");
		customer.getInvoiceAddress().setCountry(Country.SE);
		customer.setDeliveryAddress(CustomerEntityFactory.createAddress(Customer.DELIVERY_ADDRESS_LABEL));
		customer.getDeliveryAddress().setLine1("Lagervägen 5");
		customer.getDeliveryAddress().setCity("Göteborg");

		// Builds an xCard tree from the customer and turns its vcard node into vCard 3.0 text with
		// CRLF line ends.
		XmlNode xcard = new ConverterFactory().getCustomerConverter(customer).parse().getRoot().getChild("vcard");
		String vcf = new XcardToVcardConverter(xcard).parse();
		assertTrue(vcf, vcf.startsWith("BEGIN:VCARD\r\nVERSION:3.0\r\n"));
		assertTrue(vcf, vcf.contains("FN:Kaffe\\; Kakor\\, och Bröd AB\r\n"));
		for (String line : vcf.split("\r\n")) {
			assertTrue(line, line.length() <= 75);
		}

		File file = new File(dataDirectory, "kunder.vcf");
		// Two copies of the card in one file, so the reader must split them; the second is parsed
		// to show that the split is correct.
		Files.write(file.toPath(), (vcf + "\n" + vcf).getBytes(StandardCharsets.UTF_8));
		List<XmlNode> cards = new VcardToXmlConverter(file).parse().getRoot().getChildren("vcard");
		assertEquals(2, cards.size());
		Customer read = new CustomerProducer(cards.get(1)).parse();
		assertEquals(customer.getName(), read.getName());
		assertEquals(customer.getReference(), read.getReference());
		assertEquals(customer.getPhone(), read.getPhone());
		assertEquals(customer.getMobile(), read.getMobile());
		assertEquals(customer.getFax(), read.getFax());
		assertEquals(customer.getEmailAddress(), read.getEmailAddress());
		assertEquals(customer.getHomepage(), read.getHomepage());
		assertEquals(customer.getNotes(), read.getNotes());
		assertEquals("Storgatan 1", read.getInvoiceAddress().getLine1());
		assertEquals("Box 12", read.getInvoiceAddress().getLine2());
		assertEquals("111 22", read.getInvoiceAddress().getZip());
		assertEquals("Stockholm", read.getInvoiceAddress().getCity());
		assertEquals(Country.SE, read.getInvoiceAddress().getCountry());
		assertEquals("Lagervägen 5", read.getDeliveryAddress().getLine1());
		assertEquals("Göteborg", read.getDeliveryAddress().getCity());

		// A vCard 2.1 card from another program: bare types, a group prefix and folded lines.
		Files.write(file.toPath(), ("BEGIN:VCARD\nVERSION:2.1\nN:Berg;Per\nFN:Per Berg\nitem1.TEL;CELL:0701\n"
				+ "ADR;WORK:;;Gatan 2;Ort;;123 45;Sverige\nNOTE:lång\n  text\nEND:VCARD\n").getBytes(StandardCharsets.UTF_8));
		Customer person = new CustomerProducer(new VcardToXmlConverter(file).parse().getRoot().getChild("vcard")).parse();
		assertEquals("Per Berg", person.getName());
		// The group prefix is ignored and the bare CELL type still maps the number to mobile.
		assertEquals("0701", person.getMobile());
		assertEquals("Gatan 2", person.getInvoiceAddress().getLine1());
		// Unfolding drops the line break and the first space, so "lång" and "  text" join to "lång
		// text".
		assertEquals("lång text", person.getNotes());
	}

	@Test
	public void accountSequencerExpandsSpans() {
		// A span expands to every number in it and a comma separates entries; the null and empty
		// entries add nothing.
		assertEquals(Arrays.asList("3000", "3001", "3002", "3100"),
				AccountSequencer.getAccountNumbers(new String[]{"3000-3002, 3100", null, ""}));
		// A reversed span is still expanded from low to high, and the repeated 2611 after the
		// semicolon appears only once.
		assertEquals(Arrays.asList("2610", "2611"), AccountSequencer.getAccountNumbers(new String[]{"2611-2610;2611"}));

		List<Account> accounts = new ArrayList<Account>();
		for (String number : new String[]{"1910", "1930", "2610", "3001"}) {
			accounts.add(new Account(number, "Konto " + number));
		}
		AccountSequencer sequencer = new AccountSequencer(accounts);
		// A span selects the stored accounts in it, 1910 and 1930, in list order; numbers with no
		// account are skipped.
		assertEquals(accounts.subList(0, 2), sequencer.getAccounts(new String[]{"1900-1999"}));
		assertEquals(Arrays.asList(accounts.get(0), accounts.get(3)), sequencer.getAccounts(new String[]{"1910", "3001"}));
		// An empty spec selects nothing, while with the flag set to true a blank spec returns all
		// four accounts.
		assertTrue(sequencer.getAccounts(new String[]{""}).isEmpty());
		assertEquals(accounts, sequencer.getAccounts(true, new String[]{" "}));
	}
}
