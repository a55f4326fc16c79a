/*
 * Runs the accounting workflow end to end against a locally started server. Name-ascending method
 * order makes each job build on the data left by the jobs before it: vouchers saved in job01 are
 * edited in job03, printed in job05 and job06, and checked for VAT in job07 and job08. Saving and
 * deleting go through the VoucherContexts queues, handled by one shared VoucherNodeFactory, so the
 * helpers poll the voucher service with waitFor and flush the Swing event queue between checks.
 * The guide tests build a wizard descriptor holding the properties the engine reads. Swing panels
 * are driven on the event dispatch thread, using reflection where members are private.
 */
package se.calrelix.venus.accounting;

import static org.junit.Assert.*;

import java.awt.EventQueue;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.ChangeListener;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRXmlDataSource;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.openide.WizardDescriptor;
import org.openide.util.HelpCtx;


import se.calrelix.venus.accounting.action.PrintVoucherAction;
import se.calrelix.venus.accounting.document.DocumentResourceStreamFactory;
import se.calrelix.venus.accounting.document.assembler.AccountingSchemeAssembler;
import se.calrelix.venus.accounting.document.assembler.JournalAssembler;
import se.calrelix.venus.accounting.document.assembler.VatReportAssembler;
import se.calrelix.venus.accounting.document.resource.ReportResourceProvider;
import se.calrelix.venus.accounting.gui.AccountsTopComponent;
import se.calrelix.venus.accounting.gui.BalanceAndIncomeTopComponent;
import se.calrelix.venus.accounting.gui.TaxAccountsTopComponent;
import se.calrelix.venus.accounting.gui.VoucherListTopComponent;
import se.calrelix.venus.accounting.gui.component.TaxAccountPanel;
import se.calrelix.venus.accounting.gui.VoucherEditorTopComponent;
import se.calrelix.venus.accounting.gui.support.VatCancelingVoucherManager;
import se.calrelix.venus.accounting.gui.support.VatTransactionControlProvider;
import se.calrelix.venus.accounting.gui.voucher.VoucherNodeFactory;
import se.calrelix.venus.accounting.lookup.AccountNumberContexts;
import se.calrelix.venus.accounting.lookup.VoucherContexts;
import se.calrelix.venus.accounting.model.table.BalanceAndIncomeContentHandler;
import se.calrelix.venus.accounting.wizard.RegistrationGuideEngineFactory;
import se.calrelix.venus.accounting.wizard.RegistrationGuideVisualPanel3;
import se.calrelix.venus.accounting.wizard.panel.RegistrationGuidePanel;
import se.calrelix.venus.accounting.wizard.xml.RegistrationGuide;
import se.calrelix.venus.accounting.wizard.xml.RegistrationGuideFactory;
import se.calrelix.venus.base.action.AttachUserToOrganisationAction;
import se.calrelix.venus.box.exporting.OrganisationToBoxDocumentParser;
import se.calrelix.venus.base.action.OpenOrganisationAction;
import se.calrelix.venus.base.model.LabeledAmount;
import se.calrelix.venus.base.session.FinancialYearEvent;
import se.calrelix.venus.base.session.FinancialYearOperation;
import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.base.session.Session;
import se.calrelix.venus.base.test.LocalServer;
import se.calrelix.venus.core.domain.Account;
import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.domain.TransactionRecord;
import se.calrelix.venus.core.domain.Voucher;
import se.calrelix.venus.core.domain.VoucherNumberSeries;
import se.calrelix.venus.core.domain.meta.Organisation;
import se.calrelix.venus.core.resource.accountingplan.AccountingPlanProvider;
import se.digitman.lightxml.NodeFactory;
import se.digitman.lightxml.XmlDocument;
import se.digitman.lightxml.XmlNode;
import se.digitman.lightxml.transform.XmlTransformer;
import se.digitman.util.DateUtilities;

/**
 * The accounting jobs in their order against the real server on temporary data: an organisation
 * with an open financial year 2025, vouchers registered, changed and deleted through the voucher
 * contexts, the registration guide engines, and the reports filled from the vouchers entered.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AccountingJobsTest {

    /**
     * Started once for the class and stopped in stopServer; every job shares its data.
     */
    private static LocalServer local;
    /**
     * Registered with VoucherContexts so that its save and delete handling processes what the
     * helpers queue.
     */
    private static VoucherNodeFactory nodeFactory;

    /**
     * The order of steps matters. The organisation is saved, attached to the user and opened
     * before the session can list its accounting plans. The year is saved before its id is set on
     * the session.
     */
    @BeforeClass
    public static void openOrganisationWithFinancialYear() throws Exception {
        local = LocalServer.start("Bokföraren AB");
        Organisation organisation = new Organisation();
        organisation.setName("Bokföraren AB");
        organisation.setCorporateIdentityNumber("556036-0793");
        Long id = HandlerFactory.getLicenceHandler().getOrganisationService().save(organisation);
        new AttachUserToOrganisationAction().performTask(id);
        new OpenOrganisationAction(HandlerFactory.getLicenceHandler().getOrganisationService().find(id)).performTask();
        Session session = HandlerFactory.getSession();
        FinancialYear year = new FinancialYear(new DateUtilities(2025, 1, 1).get(), new DateUtilities(2025, 12, 31).get());
        AccountingPlanProvider plans = new AccountingPlanProvider();
        // Takes the first plan label offered for the organisation; that plan becomes the one every
        // account lookup in the jobs uses.
        year.setAccountingPlan(plans.getAccountingPlan(plans.getLabels(session.getOrganisation()).iterator().next()));
        Long yearId = session.getFinancialYearService().save(year);
        // Lets the event dispatch thread finish the events queued so far before the year is set on
        // the session.
        EventQueue.invokeAndWait(() -> { });
        session.setFinancialYearId(yearId);
        // The voucher list's node factory handles the save and delete queues.
        nodeFactory = new VoucherNodeFactory();
        VoucherContexts.getInstance().setVoucherNodeFactory(nodeFactory);
        // Builds the factory's child nodes for the selected year before any job saves a voucher.
        nodeFactory.setupChildNodes();
    }

    @AfterClass
    public static void stopServer() {
        local.stop();
    }


    private static Session session() {
        return HandlerFactory.getSession();
    }

    private static Date date(int month, int day) {
        return new DateUtilities(2025, month, day).get();
    }

    /**
     * Returns the year's series with this label, creating and saving it when absent. After saving,
     * the recursive call reads the series back, so the caller always gets the stored object.
     */
    private static VoucherNumberSeries series(String label) {
        for (VoucherNumberSeries series : session().getFinancialYearService().getVoucherNumberSeries(session().getFinancialYearId())) {
            if (series.getLabel().equals(label)) {
                return series;
            }
        }
        VoucherNumberSeries series = new VoucherNumberSeries(label, "Serie " + label);
        series.setFinancialYear(session().getFinancialYear());
        session().getFinancialYearService().save(series);
        return series(label);
    }

    private static Account account(String number) {
        // Accounts are looked up in the accounting plan of the session's current year, the one
        // chosen in openOrganisationWithFinancialYear.
        return session().getAccountService().findByNumberAndAccountingPlan(number, session().getFinancialYear().getAccountingPlan(), true);
    }

    /**
     * A voucher as the editor composes it; rows are account number and amount pairs.
     */
    private static Voucher voucher(String series, Date date, String text, Object... rows) {
        Voucher voucher = new Voucher();
        voucher.setVoucherNumberSeries(series(series));
        voucher.setDate(date);
        voucher.setText(text);
        voucher.setSignature("TT");
        // Rows come in pairs: voucher("A", d, "x", "1930", 100.0, "3001", -100.0) gives two
        // records. An odd count throws ArrayIndexOutOfBoundsException on the last pair, and an
        // amount may be any Number.
        for (int i = 0; i < rows.length; i += 2) {
            TransactionRecord record = new TransactionRecord();
            record.setAccount(account((String) rows[i]));
            record.setAmount(((Number) rows[i + 1]).doubleValue());
            voucher.addTransactionRecord(record);
        }
        return voucher;
    }

    private static List<Voucher> vouchers() {
        return session().getVoucherService().findByFinancialYearId(session().getFinancialYearId());
    }

    /**
     * Polls for up to 15 seconds. Each round waits for all pending event-dispatch work, tests the
     * condition, then sleeps 50 ms; a condition that never holds fails the test with "Timed out".
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            EventQueue.invokeAndWait(() -> { });
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("Timed out");
    }

    /**
     * Saves as the editor and save action do: the saveable voucher is queued and the node
     * factory's handler saves it.
     */
    private static Voucher save(Voucher voucher) throws Exception {
        // The count taken before queueing shows when a new voucher has arrived.
        final int before = vouchers().size();
        // A voucher with an id replaces a stored one, so the wait looks for a substitute voucher
        // with the same text instead of a higher count.
        final boolean replacing = voucher.getId() != null;
        VoucherContexts.getInstance().setSaveableVoucher(voucher);
        VoucherContexts.getInstance().queueForSaving();
        waitFor(() -> replacing ? vouchers().stream().anyMatch(v -> v.isSubstitute() && voucher.getText().equals(v.getText()))
                : vouchers().size() == before + 1);
        List<Voucher> all = vouchers();
        Voucher result = null;
        // When several stored vouchers share the text, the last one in the service's list is
        // returned, so the texts used across jobs must stay distinct.
        for (Voucher v : all) {
            if (voucher.getText().equals(v.getText())) {
                result = v;
            }
        }
        final Voucher saved = result;
        // Flushes the event queue and rebuilds the node factory's children before returning the
        // stored voucher.
        waitFor(() -> { nodeFactory.setupChildNodes(); return nodeFactory.isDeleteable(saved) || !nodeFactory.isDeleteable(saved); });
        return saved;
    }

    private static JasperPrint fill(String template, JRXmlDataSource data) throws Exception {
        // The template is read from the document resources; a missing one fails with its name as
        // the message, and try-with-resources closes the stream after filling.
        try (InputStream report = new DocumentResourceStreamFactory().getStream(template)) {
            assertNotNull(template, report);
            // No report parameters are passed; the XML data source is the only input given to the
            // template.
            return JasperFillManager.fillReport(report, new HashMap<String, Object>(), data);
        }
    }

    /**
     * Flattens every text element on every page, including those inside frames, into one string
     * with a | after each text. Assertions can therefore match a whole row such as "|48|Ingående
     * moms att dra av|150|". Non-breaking spaces become plain spaces so that "1 250,00" matches.
     */
    private static String text(JasperPrint print) {
        StringBuilder result = new StringBuilder();
        print.getPages().forEach(page -> page.getElements().forEach(element -> collect(element, result)));
        return result.toString().replace('\u00a0', ' ');
    }

    /**
     * Recurses into frames; elements that are neither text nor frame, such as lines or images, add
     * nothing.
     */
    private static void collect(net.sf.jasperreports.engine.JRPrintElement element, StringBuilder result) {
        if (element instanceof net.sf.jasperreports.engine.JRPrintText) {
            result.append(((net.sf.jasperreports.engine.JRPrintText) element).getFullText()).append('|');
        } else if (element instanceof net.sf.jasperreports.engine.JRPrintFrame) {
            ((net.sf.jasperreports.engine.JRPrintFrame) element).getElements().forEach(e -> collect(e, result));
        }
    }

    @Test
    public void job01RegisterVouchersNumberedPerSeriesOnlyLastDeletable() throws Exception {
        // Series A gets two vouchers and series B one, so per-series numbering gives A1, A2 and
        // B1. Each voucher balances, for example 1250 = 1000 + 250.
        Voucher a1 = save(voucher("A", date(2, 1), "Kontantförsäljning", "1910", 1250.0, "3001", -1000.0, "2611", -250.0));
        Voucher a2 = save(voucher("A", date(2, 3), "Inköp varor", "1930", -625.0, "4010", 500.0, "2641", 125.0));
        Voucher b1 = save(voucher("B", date(2, 5), "Kundfaktura", "1510", 2500.0, "3001", -2000.0, "2611", -500.0));
        assertEquals(Integer.valueOf(1), a1.getNumber());
        assertEquals(Integer.valueOf(2), a2.getNumber());
        assertEquals(Integer.valueOf(1), b1.getNumber());
        // Only the highest number of each series may be deleted.
        assertFalse(VoucherContexts.getInstance().isDeleteable(a1));
        assertTrue(VoucherContexts.getInstance().isDeleteable(a2));
        assertTrue(VoucherContexts.getInstance().isDeleteable(b1));
    }

    @Test
    public void job02UnbalancedVoucherIsNotSaved() throws Exception {
        // The rows sum to 10 rather than 0, so validate must throw. The voucher is never queued,
        // so later jobs' counts are unaffected.
        Voucher unbalanced = voucher("A", date(2, 6), "Obalanserad", "1930", 100.0, "3001", -90.0);
        try {
            unbalanced.validate();
            fail("An unbalanced voucher must not validate");
        } catch (RuntimeException expected) {
            assertTrue(expected.getMessage().contains("balanserar"));
        }
    }

    @Test
    public void job03EditKeepsHistoryAndDeleteRemovesLast() throws Exception {
        // Finds job01's purchase by its text, so this job needs job01 to have run first.
        Voucher a2 = vouchers().stream().filter(v -> "Inköp varor".equals(v.getText())).findFirst().get();
        Voucher edited = a2.copy(false);
        // The new rows -750, 600 and 150 still balance; job07 later expects input VAT of 150 from
        // this changed purchase.
        edited.getTransactionRecords().get(0).setAmount(-750.0);
        edited.getTransactionRecords().get(1).setAmount(600.0);
        edited.getTransactionRecords().get(2).setAmount(150.0);
        Voucher current = save(edited);
        assertTrue(current.isSubstitute());
        // The substitute keeps a link to the voucher it replaced, whose first row still holds the
        // original -625.
        assertEquals(Double.valueOf(-625.0), current.getSubstitutedVoucher().getTransactionRecords().get(0).getAmount());

        // Saved as the newest voucher of series A, so it is the one the per-series rule lets be
        // deleted. The wait below ends when the count drops by one.
        Voucher extra = save(voucher("A", date(2, 7), "Felregistrering", "1930", 10.0, "3001", -10.0));
        final int before = vouchers().size();
        VoucherContexts.getInstance().addVoucherToDelete(extra);
        waitFor(() -> vouchers().size() == before - 1);
    }

    @Test
    public void job04RegistrationGuideEngines() throws Exception {
        // Guides are keyed by name; a repeated name would keep the last guide read.
        Map<String, RegistrationGuide> guides = new HashMap<String, RegistrationGuide>();
        // Asking for every enum value and asserting each guide's type checks that getGuidesOfType
        // returns only guides of the type asked for.
        for (RegistrationGuide.Type type : RegistrationGuide.Type.values()) {
            for (RegistrationGuide guide : new RegistrationGuideFactory().getGuidesOfType(type)) {
                assertEquals(type, guide.getType());
                guides.put(guide.getName(), guide);
            }
        }
        // Default engine, OUT guide: the chosen account pays, VAT and net split.
        assertAmounts(guide(guides, "G201", "ACCOUNT", "1930 Företagskonto", "AMOUNT", "125", "VAT", "25"),
                "1930", -125.0, "4010", 100.0, "2641", 25.0);
        // Representation above the cap: 2 people, 90 kr each deductible, VAT on that part only.
        assertAmounts(guide(guides, "G607", "ACCOUNT", "1930", "AMOUNT", "1000", "PEOPLE", "2"),
                "1930", -1000.0, "2641", 21.6, "6071", 180.0, "6072", 798.4);
        // With alcohol below the cap: 14 kr VAT per person, the rest of the amount is deductible.
        assertAmounts(guide(guides, "G608", "ACCOUNT", "1930", "AMOUNT", "150", "PEOPLE", "2"),
                "1930", -150.0, "2641", 28.0, "6071", 122.0);
        // Salary: net paid, tax withheld, gross cost.
        assertAmounts(guide(guides, "G700", "ACCOUNT", "1930", "AMOUNT", "20000", "TAX", "6000"),
                "1930", -20000.0, "2710", -6000.0, "7210", 26000.0);
        // Tax account: empty fields book nothing.
        assertAmounts(guide(guides, "G950", "AMOUNT", "7000", "VAT", "5000", "SOC", "", "DEDUCTED_TAX", "2000", "TAX", ""),
                "1630", -7000.0, "2650", 5000.0, "2710", 2000.0);
    }

    /**
     * Runs a guide engine without the wizard UI. An always-valid one-panel descriptor carries the
     * three properties the engine factory reads: the guide itself under "registrationGuideName",
     * the card data map and the date. The data arguments alternate keys and values as a card's
     * getData would give them. Each engine result must carry the fixed date of 1 March and the
     * guide's description as its text.
     */
    private static Voucher guide(Map<String, RegistrationGuide> guides, String name, String... data) {
        WizardDescriptor wizard = new WizardDescriptor(new WizardDescriptor.Panel[]{new WizardDescriptor.Panel<WizardDescriptor>() {
            public java.awt.Component getComponent() { return new JPanel(); }
            public HelpCtx getHelp() { return HelpCtx.DEFAULT_HELP; }
            public void readSettings(WizardDescriptor settings) { }
            public void storeSettings(WizardDescriptor settings) { }
            public boolean isValid() { return true; }
            public void addChangeListener(ChangeListener l) { }
            public void removeChangeListener(ChangeListener l) { }
        }});
        Map<String, String> values = new HashMap<String, String>();
        for (int i = 0; i < data.length; i += 2) {
            values.put(data[i], data[i + 1]);
        }
        wizard.putProperty("registrationGuideName", guides.get(name));
        wizard.putProperty("registrationGuideData", values);
        wizard.putProperty("registrationDate", date(3, 1));
        Voucher voucher = RegistrationGuideEngineFactory.getEngine(wizard).getVoucher();
        assertEquals(date(3, 1), voucher.getDate());
        assertEquals(guides.get(name).getDescription(), voucher.getText());
        return voucher;
    }

    /**
     * Records must match in count, order, account number and amount within 0.001 (for example 21.6
     * for the representation VAT), and the voucher must then balance.
     */
    private static void assertAmounts(Voucher voucher, Object... rows) {
        assertEquals(rows.length / 2, voucher.getTransactionRecords().size());
        for (int i = 0; i < rows.length; i += 2) {
            TransactionRecord record = voucher.getTransactionRecords().get(i / 2);
            assertEquals(rows[i], record.getAccount().getNumber());
            assertEquals((Double) rows[i + 1], record.getAmount(), 0.001);
        }
        assertTrue(voucher.isBalanced());
    }

    @Test
    public void job05JournalBySeriesListAndPrintedReport() throws Exception {
        // Two series chosen in the dialog are joined with ", ".
        XmlDocument journal = new JournalAssembler(session().getOrganisation(), date(1, 1), date(12, 31),
                new ArrayList<Account>(), true, "A, B", 0, 0).process();
        // Vouchers are read from the first period element. A number may be printed with a space
        // between series and digit, so spaces are removed before comparing.
        List<XmlNode> vouchers = journal.getRoot().getChild("period").getChildren("voucher");
        assertEquals(3, vouchers.size());
        assertEquals("A1", vouchers.get(0).getAttribute("number").replace(" ", ""));
        XmlDocument onlyB = new JournalAssembler(session().getOrganisation(), date(1, 1), date(12, 31),
                new ArrayList<Account>(), false, "B", 0, 0).process();
        // Choosing only series B leaves just the customer invoice from job01.
        assertEquals(1, onlyB.getRoot().getChild("period").getChildren("voucher").size());
        // The printed journal is filled from the same XML, with one record per voucher node.
        String printed = text(fill("journal.jasper", new JRXmlDataSource(journal.asInputStream("UTF-8"), "//voucher")));
        assertTrue(printed, printed.contains("Kundfaktura"));
        assertTrue(printed, printed.contains("4010"));
    }

    @Test
    public void job06ServerReportsFilled() throws Exception {
        FinancialYear year = session().getFinancialYear();
        // The server returns the balance sheet as XML text, which is fed to the template as UTF-8
        // bytes with /report/main-node as the record path.
        String balance = session().getDocumentService().getBalanceSheetReport(session().getOrganisation(), year, date(1, 1), date(12, 31));
        String printed = text(fill("balance-sheet.jasper", new JRXmlDataSource(new java.io.ByteArrayInputStream(balance.getBytes(StandardCharsets.UTF_8)), "/report/main-node")));
        // Matches the 1250 booked on 1910 in job01, printed with a space as the thousands
        // separator.
        assertTrue(printed, printed.contains("1 250,00"));
        String income = session().getDocumentService().getIncomeStatement(session().getOrganisation(), year, date(1, 1), date(12, 31), true);
        printed = text(fill("income-statement.jasper", new JRXmlDataSource(new java.io.ByteArrayInputStream(income.getBytes(StandardCharsets.UTF_8)), "/report/main-node")));
        // Matches the sales of 1000 and 2000 booked on 3001 in job01.
        assertTrue(printed, printed.contains("3 000,00"));
        String ledger = session().getDocumentService().getGeneralLedger(session().getOrganisation(), year, date(1, 1), date(12, 31),
                session().getAccountService().findAccountsByFinancialYearId(year.getId()), false, "");
        printed = text(fill("general-ledger.jasper", new JRXmlDataSource(new java.io.ByteArrayInputStream(ledger.getBytes(StandardCharsets.UTF_8)), "//account")));
        assertTrue(printed, printed.contains("Kontantförsäljning"));
    }

    @Test
    public void job07VatReportSumsTaxSheetAndEskd() throws Exception {
        // Covers the first quarter, which holds every voucher saved so far.
        XmlDocument report = new VatReportAssembler(date(1, 1), date(3, 31)).process();
        XmlNode root = report.getRoot();
        // Sales 1000 + 2000 excluding VAT, output VAT 750, input VAT 150 (the changed purchase).
        assertEquals("3000", root.getChild("field05").getAttribute("balance"));
        assertEquals("750", root.getChild("field10").getAttribute("balance"));
        // Boxes 48 and 49 are compared without their sign, since their balances may be written
        // negative; box 49 is output VAT 750 minus input VAT 150.
        assertEquals("150", root.getChild("field48").getAttribute("balance").replace("-", ""));
        assertEquals("600", root.getChild("field49").getAttribute("balance").replace("-", ""));
        String printed = text(fill("vat-report.jasper", new JRXmlDataSource(report.asInputStream("UTF-8"), "//report")));
        assertTrue(printed, printed.contains("750"));
        // Both forms print box 48 as the positive deductible input VAT, and 49 = 10 - 48.
        assertTrue(printed, printed.contains("|48|Ingående moms att dra av|150|"));
        assertTrue(printed, printed.contains("|49|Moms att betala eller få tillbaka (49 = 10+11+12+30+31+32-48)|600|"));
        printed = text(fill("tax-sheet.jasper", new JRXmlDataSource(report.asInputStream("UTF-8"), "//report")));
        assertTrue(printed, printed.contains("3000"));
        assertTrue(printed, printed.contains("|48|Ingående moms att dra av|150|"));
        assertTrue(printed, printed.contains("|49|Moms att betala eller få tillbaka (49 = 10+11+12+30+31+32-48)|600|"));

        // The eSKD stylesheet with the input the eSKD action gives it.
        XmlNode source = NodeFactory.createNode("report");
        // Rebuilds the input the eSKD action hands the stylesheet: the report's two attributes,
        // plus one node per two-digit field box.
        source.addAttribute("organisation-number", root.getAttribute("organisation-number"));
        source.addAttribute("last-period", root.getAttribute("last-period"));
        for (XmlNode field : root.getChildren()) {
            if (field.getName().matches("field[0-9]{2}")) {
                XmlNode node = NodeFactory.createNode(field.getName());
                // The action writes box 48 without its minus sign.
                String balance = field.getAttribute("balance").replaceAll("[^-\\d]", "");
                node.addAttribute("balance", field.getName().equals("field48") ? balance.replace("-", "") : balance);
                source.addChild(node);
            }
        }
        XmlNode eskd = new XmlTransformer(source, ReportResourceProvider.ELECTRONIC_VAT_RETURN.getResourceAsStream()).process();
        assertEquals("eSKDUpload", eskd.getName());
        assertEquals("556036-0793", eskd.getChild("OrgNr").getText());
        XmlNode moms = eskd.getChild("Moms");
        // The period is the year and month of last-period, which for this quarter ends in March.
        assertEquals("202503", moms.getChild("Period").getText());
        assertEquals("3000", moms.getChild("ForsMomsEjAnnan").getText());
        assertEquals("750", moms.getChild("MomsUtgHog").getText());
        assertEquals("150", moms.getChild("MomsIngAvdr").getText());
        // No withdrawal VAT was booked, so that element is absent rather than written as zero.
        assertNull(moms.getChild("UttagMoms"));
    }

    @Test
    public void job08VatTransferVoucherBalancesAndVatControl() throws Exception {
        // Builds the voucher that clears the quarter's VAT accounts onto 2650; the net to pay, 750
        // - 150 = 600, appears there as a 600 credit labelled "Att betala".
        Voucher transfer = new VatCancelingVoucherManager(date(1, 1), date(3, 31)).execute();
        assertTrue(transfer.isBalanced());
        boolean settlement = false;
        for (TransactionRecord record : transfer.getTransactionRecords()) {
            if ("2650".equals(record.getAccount().getNumber())) {
                settlement = true;
                assertEquals(-600.0, record.getAmount(), 0.001);
                assertEquals("Att betala", record.getText());
            }
        }
        assertTrue(settlement);
        // VAT that does not match the booked sale is found by the control.
        save(voucher("A", date(3, 2), "Fel moms", "1930", 1100.0, "3001", -1000.0, "2611", -100.0));
        List<Voucher> differing = VatTransactionControlProvider.getInstance().publishVouchersWithDifference(
                session().getFinancialYear(), date(1, 1), date(3, 31));
        assertEquals(1, differing.size());
        assertEquals("Fel moms", differing.get(0).getText());
        assertEquals(600.0, VatTransactionControlProvider.getInstance().getDifference(differing.get(0)), 0.001);
    }

    @Test
    public void job09OverviewAndSchemeAndVoucherSheet() throws Exception {
        BalanceAndIncomeContentHandler overview = new BalanceAndIncomeContentHandler(session(), 13);
        Map<String, String> amounts = new HashMap<String, String>();
        for (LabeledAmount row : overview.getBalanceData()) {
            amounts.put(row.getLabel(), row.getAmount());
        }
        for (LabeledAmount row : overview.getIncomeData()) {
            amounts.put(row.getLabel(), row.getAmount());
        }
        assertEquals("", amounts.get("Tillgångar"));
        // By now net turnover is 1000 + 2000 from job01 plus 1000 from job08, giving 4000. The 600
        // in materials is the edited purchase, so the result is 4000 - 600 = 3400.
        assertEquals("4000,00", amounts.get("Nettoomsättning"));
        assertEquals("-600,00", amounts.get("Material och varor"));
        assertEquals("3400,00", amounts.get("Årets resultat"));
        // Income accounts hold credits, so the period values over 3000-8989 sum to -3400 and are
        // negated.
        assertEquals(3400.0, -sum(overview.getTransactionValuesByPeriod("3000-8989")), 0.001);

        XmlDocument scheme = new AccountingSchemeAssembler(session()).parse();
        boolean turnover = false;
        for (XmlNode node : scheme.getRoot().getChildren("report-node")) {
            // Field 3.1 of the accounting scheme carries the same 4000 of turnover.
            if ("3.1".equals(node.getAttribute("field"))) {
                turnover = true;
                assertEquals("4000", node.getAttribute("amount"));
            }
        }
        assertTrue(turnover);
        assertTrue(text(fill("accounting-scheme.jasper", new JRXmlDataSource(scheme.asInputStream("UTF-8"), "/report/report-node"))).contains("Nettoomsättning"));

        // The accounting plan report reads the accounts of the year from the organisation's box XML.
        XmlDocument box = new OrganisationToBoxDocumentParser(session().getOrganisation(), session().getFinancialYear()).process();
        // The record path picks the accounts of the year whose begins attribute equals the year's
        // start date as DateUtilities prints it.
        String plan = text(fill("accounting-plan.jasper", new JRXmlDataSource(box.asInputStream("UTF-8"),
                "//year[@begins='" + new DateUtilities(session().getFinancialYear().getStartDate()) + "']/accounts/account")));
        assertTrue(plan, plan.contains("1930|"));

        // The first voucher in the service's list is expected to be job01's cash sale.
        Voucher voucher = vouchers().get(0);
        // getVoucherAsXml is private, so reflection is used to get the data the print action fills
        // the voucher sheet with.
        Method xml = PrintVoucherAction.class.getDeclaredMethod("getVoucherAsXml", Voucher.class);
        xml.setAccessible(true);
        XmlDocument sheet = (XmlDocument) xml.invoke(new PrintVoucherAction(), voucher);
        String printed = text(fill("voucher-sheet.jasper", new JRXmlDataSource(sheet.asInputStream("UTF-8"), "/result")));
        assertTrue(printed, printed.contains("Kontantförsäljning"));
        assertTrue(printed, printed.contains("1 250,00"));
    }

    private static double sum(List<Double> values) {
        double result = 0;
        for (Double value : values) {
            result += value;
        }
        return result;
    }

    @Test
    public void job10GuideWizardPanelsGiveEngineData() throws Exception {
        // The cards are built and driven on the event dispatch thread.
        EventQueue.invokeAndWait(() -> {
            RegistrationGuideVisualPanel3Access panels = new RegistrationGuideVisualPanel3Access();
            Map<String, RegistrationGuide> guides = new HashMap<String, RegistrationGuide>();
            for (RegistrationGuide guide : new RegistrationGuideFactory().getGuides()) {
                guides.put(guide.getName(), guide);
            }
            RegistrationGuidePanel panel = panels.select(guides.get("G201"));
            assertEquals("default_panel", panel.getPanelName());
            assertFalse(panel.isGuideValid());
            // Component 4 is the amount field. The default card adds the info label, then a label
            // and a field per row, so indexes 0 to 4 are info, account label, combo, amount label
            // and amount.
            JTextField amount = (JTextField) panel.getComponent(4);
            amount.setText("1 250,00");
            // The VAT share of the guide is suggested when the amount is typed.
            amount.getKeyListeners()[0].keyReleased(null);
            assertTrue(panel.isGuideValid());
            Map<String, String> data = panel.getData();
            // getData writes amounts with a decimal point, so "1 250,00" arrives as "1250.00".
            assertEquals("1250.00", data.get("AMOUNT"));
            assertEquals("250.00", data.get("VAT"));
            // The combo is preselected from the guide's paying row, or 1930 when the guide has
            // none, and its text is "number name".
            assertTrue(data.get("ACCOUNT").startsWith("1930"));
            assertEquals("G950", panels.select(guides.get("G950")).getPanelName());
            assertEquals("G608", panels.select(guides.get("G608")).getPanelName());
        });
    }

    @Test
    public void job11VoucherEditorSavesGuideVoucher() throws Exception {
        // A one-element array lets the lambda on the event thread hand the editor back to the test
        // thread.
        final VoucherEditorTopComponent[] editor = new VoucherEditorTopComponent[1];
        EventQueue.invokeAndWait(() -> {
            editor[0] = new VoucherEditorTopComponent();
            new BalanceAndIncomeTopComponent().componentOpened();
            // The year is published again, as when it is chosen; the editor starts a new voucher.
            HandlerFactory.getSessionHandler().fireFinancialYearChange(new FinancialYearEvent(session().getFinancialYear(), FinancialYearOperation.CHANGE));
        });
        Map<String, RegistrationGuide> guides = new HashMap<String, RegistrationGuide>();
        for (RegistrationGuide guide : new RegistrationGuideFactory().getGuides()) {
            guides.put(guide.getName(), guide);
        }
        final Voucher fromGuide = guide(guides, "G205", "ACCOUNT", "1930", "AMOUNT", "45", "VAT", "0");
        fromGuide.setNumber(0);
        final int before = vouchers().size();
        EventQueue.invokeAndWait(() -> VoucherContexts.getInstance().setVoucherToEdit(fromGuide));
        // Waits until the editor has published a saveable voucher for the one handed to it.
        waitFor(() -> VoucherContexts.getInstance().getSaveableVoucherLookup().lookup(Voucher.class) != null);
        EventQueue.invokeAndWait(() -> editor[0].queueForSaving());
        waitFor(() -> vouchers().size() == before + 1);
        // guide() has checked that the description becomes the voucher text, so the saved voucher
        // is found by that text.
        Voucher saved = vouchers().stream().filter(v -> "Bankavgifter".equals(v.getText())).findFirst().get();
        assertEquals("A", saved.getVoucherNumberSeries().getLabel());
        assertEquals(date(3, 1), saved.getDate());
        assertEquals("TT", saved.getSignature());
        assertEquals(2, saved.getTransactionRecords().size());
    }

    @Test
    public void job12VatToolSavesBoxSpans() throws Exception {
        EventQueue.invokeAndWait(() -> {
            new VoucherListTopComponent().componentOpened();
            // A row of the overview inspects the accounts of its span; choosing one filters the list.
            AccountsTopComponent accounts = AccountsTopComponent.getDefault();
            accounts.componentOpened();
            // Publishing the label makes the accounts view show the span behind it, and every
            // listed row must be a 19xx account.
            AccountNumberContexts.getInstance().publishInspectedAccountsByLabel("Kassa och bank");
            org.jdesktop.swingx.JXTable table = find(accounts, org.jdesktop.swingx.JXTable.class);
            assertTrue(table.getRowCount() > 0);
            for (int row = 0; row < table.getRowCount(); row++) {
                assertTrue(table.getValueAt(row, 0).toString().startsWith("19"));
            }
            TaxAccountsTopComponent tool = TaxAccountsTopComponent.getDefault();
            tool.componentOpened();
            TaxAccountPanel panel = find(tool, TaxAccountPanel.class);
            // The panel starts with the stored span for box 05. The new span is saved by clicking
            // the button labelled "Spara", then read back from the service once the event-thread
            // work has finished.
            assertEquals(session().getTaxAccountService().getAllTaxAccountsAsMap().get("05"), panel.textField05.getText());
            panel.textField05.setText("3000-3003, 3010-3099, 3510");
            for (JButton button : findAll(tool, JButton.class)) {
                if ("Spara".equals(button.getText())) {
                    button.doClick();
                }
            }
        });
        assertEquals("3000-3003, 3010-3099, 3510", session().getTaxAccountService().getAllTaxAccountsAsMap().get("05"));
    }

    @Test
    public void job13VatReportKeepsBalancesOfTenMillionsWhole() throws Exception {
        // A quarter of its own with one large sale; its balances are written as 5.0E7 and 1.25E7.
        save(voucher("A", date(5, 2), "Stor försäljning", "1930", 62500000.0, "3001", -50000000.0, "2611", -12500000.0));
        // The second quarter holds only this sale, so boxes 05, 10 and 49 equal its net, its VAT
        // and the VAT to pay. The assertions require whole digits rather than exponent notation.
        XmlNode root = new VatReportAssembler(date(4, 1), date(6, 30)).process().getRoot();
        assertEquals("50000000", root.getChild("field05").getAttribute("balance"));
        assertEquals("12500000", root.getChild("field10").getAttribute("balance"));
        assertEquals("12500000", root.getChild("field49").getAttribute("balance"));
    }

    /**
     * Fails, naming the type, when the tree holds no match; otherwise returns the first match in
     * findAll's order.
     */
    private static <T> T find(java.awt.Container container, Class<T> type) {
        List<T> all = findAll(container, type);
        assertFalse(type.getName(), all.isEmpty());
        return all.get(0);
    }

    /**
     * Depth-first search of the component tree in which a match is listed before its descendants.
     */
    private static <T> List<T> findAll(java.awt.Container container, Class<T> type) {
        List<T> result = new ArrayList<T>();
        for (java.awt.Component component : container.getComponents()) {
            if (type.isInstance(component)) {
                result.add(type.cast(component));
            }
            if (component instanceof java.awt.Container) {
                result.addAll(findAll((java.awt.Container) component, type));
            }
        }
        return result;
    }

    /**
     * Reaches the package-private card selection of the guide's third step.
     */
    private static class RegistrationGuideVisualPanel3Access {

        private final RegistrationGuideVisualPanel3 panel = new RegistrationGuideVisualPanel3();

        /**
         * Calls the private selectPanel to switch to the guide's card, then the private
         * getRegistrationGuide, which returns the card now selected; reflection failures surface
         * as IllegalStateException.
         */
        RegistrationGuidePanel select(RegistrationGuide guide) {
            try {
                Method select = RegistrationGuideVisualPanel3.class.getDeclaredMethod("selectPanel", RegistrationGuide.class);
                select.setAccessible(true);
                select.invoke(panel, guide);
                Method selected = RegistrationGuideVisualPanel3.class.getDeclaredMethod("getRegistrationGuide");
                selected.setAccessible(true);
                return (RegistrationGuidePanel) selected.invoke(panel);
            } catch (ReflectiveOperationException ex) {
                throw new IllegalStateException(ex);
            }
        }
    }
}
