/*
 * Runs the box jobs end to end against a local server that a class-level setup starts once and a
 * class-level teardown stops. The setup builds one organisation with two financial years,
 * vouchers, a customer, an article list, a sent invoice and settings, and it leaves that
 * organisation open. The tests run in name order and share that state. Job 1 imports a renamed
 * copy, job 2 opens a third organisation and reopens the original at its end, and jobs 3 and 4
 * read the original's session and accounting plan.
 */
package se.calrelix.venus.box.importing;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.EventQueue;
import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JOptionPane;


import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.openide.awt.StatusDisplayer;
import org.openide.nodes.Node;
import org.openide.windows.TopComponent;


import se.calrelix.venus.base.action.AttachUserToOrganisationAction;
import se.calrelix.venus.base.action.OpenOrganisationAction;
import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.base.session.Session;
import se.calrelix.venus.base.test.Dialogs;
import se.calrelix.venus.base.test.LocalServer;
import se.calrelix.venus.box.BoxDocumentNode;
import se.calrelix.venus.box.BoxException;
import se.calrelix.venus.box.action.BackupAction;
import se.calrelix.venus.box.exporting.OrganisationToBoxDocumentParser;
import se.calrelix.venus.box.exporting.sie.SieExporter;
import se.calrelix.venus.box.exporting.sie.SieType;
import se.calrelix.venus.box.file.BoxFile;
import se.calrelix.venus.box.gui.BoxPreviewTopComponent;
import se.calrelix.venus.box.node.BoxRootNode;
import se.calrelix.venus.box.node.OrganisationNode;
import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.domain.TransactionRecord;
import se.calrelix.venus.core.domain.Voucher;
import se.calrelix.venus.core.domain.article.Article;
import se.calrelix.venus.core.domain.article.ArticleData;
import se.calrelix.venus.core.domain.article.ArticleEntityFactory;
import se.calrelix.venus.core.domain.article.ArticleList;
import se.calrelix.venus.core.domain.article.DiscountUnit;
import se.calrelix.venus.core.domain.customer.Customer;
import se.calrelix.venus.core.domain.customer.CustomerAddress;
import se.calrelix.venus.core.domain.customer.CustomerEntityFactory;
import se.calrelix.venus.core.domain.ledger.InvoicingEvent;
import se.calrelix.venus.core.domain.meta.Address;
import se.calrelix.venus.core.domain.meta.EntityFactory;
import se.calrelix.venus.core.domain.meta.Organisation;
import se.calrelix.venus.core.domain.meta.OrganisationType;
import se.calrelix.venus.core.domain.meta.OrganisationVatPeriod;
import se.calrelix.venus.core.domain.order.Invoice;
import se.calrelix.venus.core.domain.support.Country;
import se.calrelix.venus.core.resource.accountingplan.AccountingPlanProvider;
import se.digitman.lightxml.NodeFactory;
import se.digitman.lightxml.XmlNode;
import se.digitman.util.DateUtilities;

/**
 * The box jobs against the real server on temporary data: an organisation with two years,
 * vouchers (one of them replaced), customers, articles, an invoice and settings is backed up to a
 * box file, previewed, renamed and imported as a new organisation that exports the same again;
 * its customers are imported into another organisation; and an SIE 4E file is checked line by line.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BoxJobsTest {

    /**
     * Shared by every test and stopped only after the last one has run.
     */
    private static LocalServer local;
    /**
     * The source of every export, and the organisation that must be open again when each test
     * ends.
     */
    private static Organisation organisation;
    /**
     * Kept so accountName can look up account names in the 2025 accounting plan.
     */
    private static FinancialYear year2025;

    @BeforeClass
    public static void startServerAndCreateOrganisation() throws Exception {
        // Setting the licence to three organisations is what job 2 later depends on: a fourth
        // organisation under a new name is refused.
        local = LocalServer.start("Boxbolaget AB");
        // Room for the original, its imported copy and the customers' target organisation.
        local.getLicenceService().setNbrOfOrganisations(local.getLicenceKey(), 3);

        organisation = createOrganisation();
        Session session = HandlerFactory.getSession();
        AccountingPlanProvider plans = new AccountingPlanProvider();
        // Both years take the first available plan label, so they share account numbers and the
        // 2024 balances can carry into 2025.
        String planLabel = plans.getLabels(organisation).iterator().next();

        FinancialYear year2024 = new FinancialYear(new DateUtilities(2024, 1, 1).get(), new DateUtilities(2024, 12, 31).get());
        year2024.setAccountingPlan(plans.getAccountingPlan(planLabel));
        // save returns an id, and find reloads the stored year, which is the object saveVoucher
        // takes its first voucher number series from.
        year2024 = session.getFinancialYearService().find(session.getFinancialYearService().save(year2024));
        saveVoucher(year2024, new DateUtilities(2024, 3, 1).get(), "Aktiekapital", null, "1930", 50000.0, "2081", -50000.0);

        year2025 = new FinancialYear(new DateUtilities(2025, 1, 1).get(), new DateUtilities(2025, 12, 31).get());
        year2025.setAccountingPlan(plans.getAccountingPlan(planLabel));
        year2025 = session.getFinancialYearService().find(session.getFinancialYearService().save(year2025));
        // Carries the 2024 closing balances into 2025, which gives the SIE lines #IB 0 1930
        // 50000.00 and #IB 0 2081 -50000.00.
        session.getAccountService().transferBalancesFromPreviousFinancialYear(year2025.getId());
        session.setFinancialYearId(year2025.getId());
        // The quotes in the text test escaping in the SIE output, and the row text lands only on
        // the first row, 1930.
        saveVoucher(year2025, new DateUtilities(2025, 2, 10).get(), "Försäljning \"kontant\"", "Kund Å", "1930", 1250.0, "3001", -1000.0, "2611", -250.0);
        // The rows balance: 400 + 100 on the debit side against -500 on 1930.
        Long replacedId = saveVoucher(year2025, new DateUtilities(2025, 3, 5).get(), "Kontorsmaterial", null, "6110", 400.0, "2641", 100.0, "1930", -500.0);
        // Replacing a voucher keeps the older version as its substituted voucher.
        Voucher replaced = session.getVoucherService().find(replacedId);
        // The text change is what job 3 expects in the exported voucher, "Kontorsmaterial,
        // rättad", under number 3.
        replaced.setText("Kontorsmaterial, rättad");
        session.getVoucherService().save(replaced);

        session.getPropertyService().save(null, "TERMS_OF_PAYMENT", "20");
        session.getTaxAccountService().populateTaxAccounts();

        // The customer fields are chosen so that they can be checked after import: a third address
        // line, a country other than Sweden, notes with a line break, and a separate phone and
        // mobile.
        Customer customer = CustomerEntityFactory.createCustomer();
        customer.setNumber(101L);
        customer.setName("Kunden HB");
        customer.setCountry(Country.NO);
        customer.setPhone("08-123");
        customer.setMobile("070-123");
        customer.setNotes("Rad ett\nRad två");
        customer.setTermsOfPayment(30);
        CustomerAddress address = CustomerEntityFactory.createAddress("invoice");
        address.setLine1("Box 1");
        address.setLine2("Gatan 2");
        address.setLine3("Port 3");
        address.setZip("0150");
        address.setCity("Oslo");
        address.setCountry(Country.NO);
        customer.setInvoiceAddress(address);
        session.getCustomerService().save(customer);

        // The article has a newline in its description and no shipping rate; job 1 checks that the
        // shipping flag survives the import.
        ArticleList articleList = ArticleEntityFactory.createArticleList("Prislista");
        Article article = ArticleEntityFactory.createArticle();
        article.setNumber("A-1");
        article.setName("Skruv");
        article.setPrice(2.5);
        article.setShippingRate(false);
        article.setUnit("st");
        article.setDescription("Rostfri\nM6");
        article.setArticleList(articleList);
        articleList.setArticles(new ArrayList<Article>(Arrays.asList(article)));
        session.getArticleService().saveArticleList(articleList);

        // The invoice row for 100 units with a 10 percent discount is compared field by field in
        // the imported copy.
        Invoice invoice = session.getOrderService().createInvoiceWithDefaultSettings();
        invoice.setInvoiceDate(new DateUtilities(2025, 2, 10).get());
        invoice.setDueDate(new DateUtilities(2025, 3, 12).get());
        invoice.setReference("Ref 1");
        invoice.getOrder().getCustomerData().setName("Kunden HB");
        invoice.getOrder().getCustomerData().setNumber(101L);
        invoice.getOrder().getCustomerData().setCountry(Country.NO);
        ArticleData row = ArticleEntityFactory.createArticleData(session.getArticleService().findByNumber("A-1"));
        row.setRowIndex(0);
        row.setAmount(100d);
        row.setDiscount(10d);
        row.setDiscountUnit(DiscountUnit.PERCENTAGE);
        invoice.getOrder().addArticleData(row);
        invoice = session.getOrderService().saveInvoice(invoice);
        // Recording a SENT event puts the invoice into the ledger as sent.
        session.getLedgerService().save(new InvoicingEvent(invoice, InvoicingEvent.Type.SENT, null));
    }

    private static Organisation createOrganisation() {
        Organisation result = new Organisation();
        result.setName("Exportbolaget AB");
        result.setCorporateIdentityNumber("556036-0793");
        result.setOrganisationType(OrganisationType.LIMITED_COMPANY);
        // If no period is found for "MONTHLY", the first constant of the enum is used instead.
        result.setOrganisationVatPeriod(OrganisationVatPeriod.getByString("MONTHLY") != null ? OrganisationVatPeriod.getByString("MONTHLY") : OrganisationVatPeriod.values()[0]);
        result.setVatRegistered(true);
        result.setSimplifiedClosing(true);
        result.setCashAccountingMethod(false);
        result.setBankgiro("123-4567");
        result.setPhone("08-555");
        result.setFax("08-556");
        result.setEmail("info@example.com");
        result.setSeat("Staden");
        Address address = EntityFactory.createAddress();
        address.setLine1("c/o Test");
        address.setLine2("Gatan 1");
        address.setLine3("Port 2");
        address.setZip("123 45");
        address.setCity("Staden");
        address.setCountry(Country.SE);
        result.setInvoiceAddress(address);
        // The five-byte logotype is compared byte for byte after import.
        result.setLogotypeFromByteArray(new byte[] { 1, 2, 3, 4, 5 });
        Long id = HandlerFactory.getLicenceHandler().getOrganisationService().save(result);
        // The user is attached before the organisation is opened; opening it makes
        // HandlerFactory.getSession() in the setup return this organisation's session.
        new AttachUserToOrganisationAction().performTask(id);
        Organisation saved = HandlerFactory.getLicenceHandler().getOrganisationService().find(id);
        new OpenOrganisationAction(saved).performTask();
        return saved;
    }

    /**
     * Saves a voucher in the year's first number series and returns its id. The rows come in pairs
     * of account number and Double amount, so the call with "1930", 1250.0, "3001", -1000.0 makes
     * two records. An int literal as an amount would fail the cast.
     */
    private static Long saveVoucher(FinancialYear year, Date date, String text, String rowText, Object... rows) {
        Voucher voucher = new Voucher();
        voucher.setDate(date);
        voucher.setText(text);
        voucher.setSignature("TT");
        voucher.setVoucherNumberSeries(year.getVoucherNumberSeriesList().get(0));
        for (int i = 0; i < rows.length; i += 2) {
            TransactionRecord record = new TransactionRecord((String) rows[i], (Double) rows[i + 1]);
            // Only the first record gets the row text; the others get null, which is why only the
            // 1930 line in the SIE file carries a text.
            record.setText(i == 0 ? rowText : null);
            voucher.addTransactionRecord(record);
        }
        return HandlerFactory.getSession().getVoucherService().save(voucher);
    }

    @AfterClass
    public static void stopServer() {
        local.stop();
    }


    /**
     * The organisation element of an export, named as the original, so two exports compare.
     */
    private static String exportOrganisation(Organisation exported) {
        // Builds the box document for the organisation and takes only its organisation element.
        XmlNode organisationNode = new OrganisationToBoxDocumentParser(exported).process().getRoot()
                .getChild(BoxDocumentNode.ORGANISATION.getNodeName());
        // The name is overwritten with the original's, so an imported copy that was renamed can
        // still compare equal as a string.
        organisationNode.addAttribute("name", organisation.getName());
        return organisationNode.toString();
    }

    @Test
    public void job1BackupPreviewRenameAndImportGiveTheSameOrganisation() throws Exception {
        // The backup is written into the user's home directory with the .box extension, as the two
        // checks below require.
        File backup = new BackupAction(organisation).backup();
        assertTrue(backup.getPath().startsWith(System.getProperty("user.home")));
        assertTrue(backup.getName().endsWith(".box"));

        // The preview shows the file's organisation; renaming it there lets it be imported beside
        // the original.
        XmlNode boxRoot = new BoxFile(backup).read();
        // Reading the file records its absolute path in the source-file attribute of the root.
        assertEquals(backup.getAbsolutePath(), boxRoot.getAttribute("source-file"));
        final XmlNode shownRoot = boxRoot;
        // The preview is a Swing component, so it is opened on the event thread, and the test
        // waits for it to finish.
        EventQueue.invokeAndWait(new Runnable() {
            @Override
            public void run() {
                BoxPreviewTopComponent.showBox(shownRoot);
            }
        });
        BoxPreviewTopComponent preview = null;
        // Keeps the last opened preview found; the assertion below fails with a null pointer if
        // none was opened.
        for (TopComponent opened : TopComponent.getRegistry().getOpened()) {
            preview = opened instanceof BoxPreviewTopComponent ? (BoxPreviewTopComponent) opened : preview;
        }
        assertEquals(backup.getName(), preview.getExplorerManager().getRootContext().getName());
        // A separate node tree over the same XmlNode, so renaming a node here changes the document
        // that gets imported.
        BoxRootNode rootNode = new BoxRootNode(boxRoot);
        Node[] children = rootNode.getChildren().getNodes(true);
        OrganisationNode organisationNode = null;
        for (Node child : children) {
            if (child instanceof OrganisationNode) {
                organisationNode = (OrganisationNode) child;
            }
        }
        assertEquals("Exportbolaget AB", organisationNode.getName());
        // OrganisationNode.setName writes the name attribute first, which the next assertion reads
        // back from the XML.
        organisationNode.setName("Importbolaget AB");
        XmlNode organisationXml = boxRoot.getChild(BoxDocumentNode.ORGANISATION.getNodeName());
        assertEquals("Importbolaget AB", organisationXml.getAttribute("name"));

        OrganisationImportInvoker invoker = new OrganisationImportInvoker(organisationXml);
        assertTrue(invoker.mayImport());
        // Called directly on the test thread, so the import has finished before the checks below
        // run.
        invoker.doInBackground();

        // Exactly one organisation with the new name must exist, which shows the import did not
        // merge into the original.
        List<Organisation> imported = HandlerFactory.getLicenceHandler().getOrganisationService().findByName("Importbolaget AB");
        assertEquals(1, imported.size());
        Organisation copy = imported.get(0);
        assertEquals("556036-0793", copy.getCorporateIdentityNumber());
        assertEquals("Port 2", copy.getInvoiceAddress().getLine3());
        assertArrayEquals(new byte[] { 1, 2, 3, 4, 5 }, copy.getLogotypeAsByteArray());
        // The copy has its own database, and its session is looked up by that database name.
        Session copySession = HandlerFactory.getSessionHandler().getSession(copy.getDatabaseName());
        assertEquals(2, copySession.getFinancialYears().size());
        Customer customer = copySession.getCustomerService().findByNumber(101L);
        assertEquals("Port 3", customer.getInvoiceAddress().getLine3());
        assertEquals(Country.NO, customer.getCountry());
        assertEquals(Boolean.FALSE, copySession.getArticleService().findByNumber("A-1").hasShippingRate());
        ArticleData row = null;
        // Keeps the last A-1 row of the first invoice; a missing row fails the amount check below
        // with a null pointer.
        for (ArticleData articleData : copySession.getOrderService().findAllInvoices().get(0).getOrder().getArticleDataSet()) {
            row = "A-1".equals(articleData.getNumber()) ? articleData : row;
        }
        assertEquals(100d, row.getAmount(), 0.001);
        assertEquals(10d, row.getDiscount(), 0.001);
        assertEquals(DiscountUnit.PERCENTAGE, row.getDiscountUnit());

        // Everything the box holds comes back: the copy exports as the original does.
        assertEquals(exportOrganisation(organisation), exportOrganisation(copy));
    }

    @Test
    public void job2CustomersImportIntoTheOpenOrganisation() throws Exception {
        // The third and last organisation the licence allows; opening it makes it the current
        // session for the customer import.
        Organisation target = new Organisation();
        target.setName("Kundbolaget AB");
        Long id = HandlerFactory.getLicenceHandler().getOrganisationService().save(target);
        new AttachUserToOrganisationAction().performTask(id);
        new OpenOrganisationAction(HandlerFactory.getLicenceHandler().getOrganisationService().find(id)).performTask();

        // The customers element comes from a fresh export of the original, so it carries customer
        // 101.
        XmlNode customers = new OrganisationToBoxDocumentParser(organisation).process().getRoot()
                .getChild(BoxDocumentNode.ORGANISATION.getNodeName()).getChild(BoxDocumentNode.CUSTOMERS.getNodeName());
        // A property with key VIP and value "Ja" is added to the first customer, and read back
        // below through the property service.
        XmlNode property = NodeFactory.createNode(BoxDocumentNode.PROPERTY.getNodeName(), "Ja");
        property.addAttribute("key", "VIP");
        customers.getChild(BoxDocumentNode.CUSTOMER.getNodeName()).addChild(property);
        // A phone without a label is taken as the main phone.
        customers.getChild(BoxDocumentNode.CUSTOMER.getNodeName()).addChild(BoxDocumentNode.PHONE.createNode("08-999"));
        // Imports into the organisation that is open at this point, not into the one that was
        // exported.
        CustomersImportInvoker invoker = new CustomersImportInvoker(customers);
        assertTrue(invoker.mayImport());
        invoker.doInBackground();

        Session session = HandlerFactory.getSession();
        assertEquals("Kundbolaget AB", session.getOrganisation().getName());
        Customer customer = session.getCustomerService().findByNumber(101L);
        assertEquals("Kunden HB", customer.getName());
        assertEquals("Rad ett\nRad två", customer.getNotes());
        assertEquals("070-123", customer.getMobile());
        // The label-less phone from the box ends up as the phone, in place of the exported 08-123,
        // while the mobile stays as it was.
        assertEquals("08-999", customer.getPhone());
        assertEquals("Ja", session.getPropertyService().findByKey(customer, "VIP").getPropValue());

        // The licence has no room for a fourth organisation; replacing one of the same name is
        // still allowed.
        XmlNode organisationXml = new OrganisationToBoxDocumentParser(organisation).process().getRoot()
                .getChild(BoxDocumentNode.ORGANISATION.getNodeName());
        // An import under the name of an existing organisation is allowed even though the licence
        // is full.
        assertTrue(new OrganisationImportInvoker(organisationXml).mayImport());
        organisationXml.addAttribute("name", "Fjärde bolaget AB");
        // Under a new name it would be a fourth organisation, so mayImport refuses.
        assertFalse(new OrganisationImportInvoker(organisationXml).mayImport());
        // Reopens the original so the later tests read its session and plan.
        new OpenOrganisationAction(organisation).performTask();
    }

    @Test
    public void job3Sie4eFileHoldsTheYearLineByLine() throws Exception {
        File file = new File(System.getProperty("user.home"), "export.se");
        new SieExporter(organisation, SieType.TYPE_4E).write(file);
        // Read as Cp437, the character set that goes with the #FORMAT PC8 header line.
        List<String> lines = Files.readAllLines(file.toPath(), Charset.forName("Cp437"));
        // Both the generation date and the voucher creation date are expected to be the current
        // date, formatted as yyyyMMdd.
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        String created = new SimpleDateFormat("yyyyMMdd").format(new Date());

        List<String> expected = new ArrayList<String>(Arrays.asList(
                "#FLAGGA 0",
                "#PROGRAM \"Venus\" 1.0",
                "#FORMAT PC8",
                "#GEN " + today,
                "#SIETYP 4",
                "#FNAMN \"Exportbolaget AB\"",
                "#ORGNR 556036-0793",
                "#ADRESS \"\" \"c/o Test\" \"123 45 Staden\" \"08-555\"",
                "#RAR 0 20250101 20251231",
                "#RAR -1 20240101 20241231"));
        // Finds the first expected account line by its exact text; if accountName returns null, no
        // line matches, indexOf gives -1 and the check below fails.
        int konto = lines.indexOf("#KONTO 1930 \"" + accountName("1930") + "\"");
        assertTrue(konto > 0);
        // The header lines must come first and in exactly this order.
        assertEquals(expected, lines.subList(0, expected.size()));
        // Everything between the header and account 1930 must be an account line too, so no other
        // record comes before the accounts.
        for (String line : lines.subList(expected.size(), konto)) {
            assertTrue(line, line.startsWith("#KONTO "));
        }
        int balances = konto;
        // Moves past the rest of the account lines to the first balance line; every line from
        // there to the end is compared as one list.
        while (lines.get(balances).startsWith("#KONTO ")) {
            balances++;
        }
        // 1930 closes at 50750.00 = 50000 opening + 1250 from the sale - 500 from the office
        // supplies. Accounts 3001 and 6110 appear as #RES, not #UB. Quotes inside a voucher text
        // are escaped with a backslash, and the row text follows an empty quoted field.
        assertEquals(Arrays.asList(
                // The 2024 capital opens 2025 through its opening balance voucher.
                "#IB 0 1930 50000.00",
                "#IB 0 2081 -50000.00",
                "#UB 0 1930 50750.00",
                "#UB 0 2081 -50000.00",
                "#UB 0 2611 -250.00",
                "#UB 0 2641 100.00",
                "#RES 0 3001 -1000.00",
                "#RES 0 6110 400.00",
                "#UB -1 1930 50000.00",
                "#UB -1 2081 -50000.00",
                "#PSALDO 0 202502 1930 {} 1250.00",
                "#PSALDO 0 202502 2611 {} -250.00",
                "#PSALDO 0 202502 3001 {} -1000.00",
                "#PSALDO 0 202503 1930 {} -500.00",
                "#PSALDO 0 202503 2641 {} 100.00",
                "#PSALDO 0 202503 6110 {} 400.00",
                "#VER \"A\" 2 20250210 \"Försäljning \\\"kontant\\\"\" " + created + " \"TT\"",
                "{",
                "#TRANS 1930 {} 1250.00 \"\" \"Kund Å\"",
                "#TRANS 3001 {} -1000.00",
                "#TRANS 2611 {} -250.00",
                "}",
                "#VER \"A\" 3 20250305 \"Kontorsmaterial, rättad\" " + created + " \"TT\"",
                "{",
                "#TRANS 6110 {} 400.00",
                "#TRANS 2641 {} 100.00",
                "#TRANS 1930 {} -500.00",
                "}"), lines.subList(balances, lines.size()));

        // The import type holds the vouchers alone; type 1 the balances alone.
        List<String> sie4i = new SieExporter(organisation, SieType.TYPE_4I).getLines();
        // The corrected voucher appears in the 4I export, but none of the account, opening balance
        // or period balance lines do.
        assertTrue(sie4i.contains("#VER \"A\" 3 20250305 \"Kontorsmaterial, rättad\" " + created + " \"TT\""));
        for (String line : sie4i) {
            assertFalse(line, line.startsWith("#IB") || line.startsWith("#KONTO") || line.startsWith("#PSALDO"));
        }
        // Type 1 has closing balances but no vouchers and no period balances.
        List<String> sie1 = new SieExporter(organisation, SieType.TYPE_1).getLines();
        assertTrue(sie1.contains("#SIETYP 1"));
        assertTrue(sie1.contains("#UB 0 1930 50750.00"));
        for (String line : sie1) {
            assertFalse(line, line.startsWith("#VER") || line.startsWith("#PSALDO"));
        }
    }

    private static String accountName(String number) {
        // Returns the name of the account with the given number in the 2025 plan, or null when
        // there is none.
        for (se.calrelix.venus.core.domain.Account account : HandlerFactory.getSession().getAccountService().findAccountsByAccountingPlanId(year2025.getAccountingPlan().getId())) {
            if (account.getNumber().equals(number)) {
                return account.getName();
            }
        }
        return null;
    }

    @Test
    public void job4UnreadableBoxIsRefused() throws Exception {
        // An element with an unknown VAT period has to make the importer throw with exactly this
        // message.
        XmlNode organisationNode = BoxDocumentNode.ORGANISATION.createNode();
        organisationNode.addAttribute("name", "Felbolaget AB");
        organisationNode.addAttribute("vat-period", "varannan vecka");
        try {
            new OrganisationImporter(organisationNode).getDomainObject();
            fail();
        } catch (BoxException ex) {
            assertEquals("Ogiltig momsperiod.", ex.getMessage());
        }

        // A country written by name is read too; a document that is no invoice is left out.
        XmlNode address = BoxDocumentNode.ADDRESS.createNode();
        address.addChild(BoxDocumentNode.COUNTRY.createNode("Norge"));
        // The country "Norge" is written by name rather than by code, and it still reads as
        // Country.NO.
        assertEquals(Country.NO, new AddressImporter(address).getDomainObject().getCountry());
        XmlNode order = BoxDocumentNode.ORDER.createNode();
        XmlNode offer = BoxDocumentNode.BUSINESS_DOCUMENT.createNode();
        offer.addAttribute("type", "Offert");
        order.addChild(offer);
        // A business document of type "Offert" is left out, so the order comes back with none.
        assertTrue(new OrderImporter(order).getDomainObject().getBusinessDocuments().isEmpty());

        // A customer that can't be imported is shown as an error, and the import is not said to
        // be finished.
        XmlNode customers = BoxDocumentNode.CUSTOMERS.createNode();
        XmlNode customer = BoxDocumentNode.CUSTOMER.createNode();
        // The customer number "K-1" is not numeric, which is what makes this customer fail to
        // import.
        customer.addAttribute("number", "K-1");
        customers.addChild(customer);
        AtomicReference<Object> shown = new AtomicReference<Object>();
        // Waits for the next dialog whose option pane message starts with the error text, stores
        // the message and closes the dialog.
        Dialogs.answerNext(dialog -> {
            Component pane = dialog.getContentPane().getComponentCount() > 0 ? dialog.getContentPane().getComponent(0) : null;
            Object message = pane instanceof JOptionPane ? ((JOptionPane) pane).getMessage() : null;
            return String.valueOf(message).startsWith("Ett fel har uppst") ? () -> {
                shown.set(message);
                dialog.dispose();
            } : null;
        });
        // Cleared first, so the empty status checked below shows that no finish message was set.
        StatusDisplayer.getDefault().setStatusText("");
        // start is invoked on the event thread; the import then runs on its own, so the test polls
        // for the dialog.
        EventQueue.invokeAndWait(new CustomersImportInvoker(customers)::start);
        // Polls up to 200 times at 100 ms, about 20 seconds, for the error dialog.
        for (int i = 0; i < 200 && shown.get() == null; i++) {
            Thread.sleep(100);
        }
        assertNotNull(shown.get());
        assertEquals("", StatusDisplayer.getDefault().getStatusText());

        File broken = new File(System.getProperty("user.home"), "trasig.boxf");
        // A truncated document that stops inside a start tag, which must make reading fail with a
        // BoxException.
        Files.write(broken.toPath(), "<box><organisation".getBytes("UTF-8"));
        try {
            new BoxFile(broken).read();
            fail();
        } catch (BoxException ex) {
            assertTrue(ex.getMessage().startsWith("Filen kunde inte l"));
        }
    }
}
