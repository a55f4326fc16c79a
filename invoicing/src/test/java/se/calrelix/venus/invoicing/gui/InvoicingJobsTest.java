/*
 * Drives the invoicing jobs end to end and checks the stored invoices, the open editors and the
 * printed texts. The tests run in method-name order and share state through statics. job01 saves
 * the invoice whose id every later invoice() call reads, and edits it to a total of 400. job04
 * sends and reminds that invoice, job05 deletes an unsent one, and job06 credits the saved one.
 * Setup opens an organisation with an address, then saves one customer (number 101) and a price
 * list with one article priced 80 at 25 % VAT. Helpers find the open editors by title, type into
 * row cells through node properties, fill the report templates from the assembled XML, and run
 * article completion as the editor would.
 */
package se.calrelix.venus.invoicing.gui;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JEditorPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintFrame;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.data.JRXmlDataSource;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.netbeans.api.editor.mimelookup.MimePath;
import org.netbeans.modules.editor.completion.CompletionImpl;
import org.netbeans.modules.editor.completion.CompletionResultSetImpl;
import org.netbeans.modules.editor.plain.PlainKit;
import org.netbeans.spi.editor.completion.CompletionItem;
import org.netbeans.spi.editor.completion.CompletionProvider;
import org.netbeans.spi.editor.completion.CompletionTask;
import org.netbeans.spi.editor.mimelookup.MimeDataProvider;
import org.openide.nodes.Node;
import org.openide.util.ContextGlobalProvider;
import org.openide.util.Lookup;
import org.openide.util.lookup.AbstractLookup;
import org.openide.util.lookup.InstanceContent;
import org.openide.util.lookup.Lookups;
import org.openide.windows.TopComponent;

import se.calrelix.venus.base.action.AttachUserToOrganisationAction;
import se.calrelix.venus.base.action.OpenOrganisationAction;
import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.base.session.Session;
import se.calrelix.venus.base.test.Dialogs;
import se.calrelix.venus.base.test.LocalServer;
import se.calrelix.venus.completion.provider.CompletionCellItem;
import se.calrelix.venus.core.domain.Property;
import se.calrelix.venus.core.domain.VatRate;
import se.calrelix.venus.core.domain.article.Article;
import se.calrelix.venus.core.domain.article.ArticleData;
import se.calrelix.venus.core.domain.article.ArticleEntityFactory;
import se.calrelix.venus.core.domain.article.ArticleList;
import se.calrelix.venus.core.domain.customer.Customer;
import se.calrelix.venus.core.domain.customer.CustomerAddress;
import se.calrelix.venus.core.domain.customer.CustomerEntityFactory;
import se.calrelix.venus.core.domain.ledger.InvoicingEvent;
import se.calrelix.venus.core.domain.meta.Address;
import se.calrelix.venus.core.domain.meta.EntityFactory;
import se.calrelix.venus.core.domain.meta.Organisation;
import se.calrelix.venus.core.domain.meta.OrganisationType;
import se.calrelix.venus.core.domain.order.BusinessDocument;
import se.calrelix.venus.core.domain.order.Invoice;
import se.calrelix.venus.core.domain.support.Country;
import se.calrelix.venus.invoicing.action.CreateCustomerInvoiceAction;
import se.calrelix.venus.invoicing.action.InvoicingContextActionProvider;
import se.calrelix.venus.invoicing.action.SaveInvoiceAction;
import se.calrelix.venus.invoicing.action.SetInvoiceToCreditedAction;
import se.calrelix.venus.invoicing.document.DocumentResourceStreamFactory;
import se.calrelix.venus.invoicing.document.assembler.InvoiceAssembler;
import se.calrelix.venus.invoicing.gui.panel.OrganisationDetailsSettingsPanel;
import se.calrelix.venus.invoicing.gui.panel.OrganisationInvoicingSettingsPanel;
import se.calrelix.venus.invoicing.gui.support.ArticleNumberCompletionCellEditor;
import se.calrelix.venus.support.action.ActionFactory;
import se.calrelix.venus.support.crossmodule.ModuleSpecificOrganisationSettingsPanelProvider;
import se.calrelix.venus.support.crossmodule.impl.OrganisationSettingsPanelDistributor;
import se.digitman.lightxml.XmlDocument;
import se.digitman.util.DateUtilities;

/**
 * The invoicing jobs through the module's own classes, against the real server on temporary
 * data, with an organisation open: an invoice is made and saved in the editor, printed as every
 * document type, reminded, copied, deleted and credited from the ledger's menu, and the two
 * organisation settings tabs are edited. Dialogs are answered as a user would.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class InvoicingJobsTest {

    /**
     * Filled only in job06, so that the credit action finds the invoice, and emptied again right
     * after it.
     */
    private static final InstanceContent SELECTION = new InstanceContent();
    /**
     * Expected amounts use the default locale's decimal separator with two decimals: for example,
     * 320.0 becomes 320.00 or 320,00.
     */
    private static final DecimalFormat TWO_DECIMALS = new DecimalFormat("0.00");
    private static LocalServer local;
    private static Organisation organisation;
    private static Customer customer;
    /**
     * Set by job01. Every later test that calls invoice() needs job01 to have run.
     */
    private static Long invoiceId;

    /** The global selection, as the window system would give it. */
    public static class GlobalContext implements ContextGlobalProvider {

        /**
         * Built once over SELECTION, so a later SELECTION.set changes what this same lookup
         * returns.
         */
        private static final Lookup LOOKUP = new AbstractLookup(SELECTION);

        @Override
        public Lookup createGlobalContext() {
            return LOOKUP;
        }
    }

    /**
     * The plain text editor kit, with its styled documents, which the application gets from the
     * plain editor module's layer.
     */
    public static class PlainTextKit implements MimeDataProvider {

        /**
         * One shared kit, returned only for the text/plain path. Every other MIME path gets
         * Lookup.EMPTY.
         */
        private static final Lookup LOOKUP = Lookups.singleton(new PlainKit());

        @Override
        public Lookup getLookup(MimePath mimePath) {
            return mimePath.getPath().equals("text/plain") ? LOOKUP : Lookup.EMPTY;
        }
    }

    /**
     * The organisation is saved with an invoice address. The user is attached before the
     * organisation is opened, and the organisation is re-read by the id that save returned before
     * it is opened.
     */
    @BeforeClass
    public static void startServerAndOpenOrganisation() throws Exception {
        local = LocalServer.start("Fakturabolaget AB");
        organisation = new Organisation();
        organisation.setName("Fakturabolaget AB");
        organisation.setCorporateIdentityNumber("556036-0793");
        organisation.setOrganisationType(OrganisationType.LIMITED_COMPANY);
        Address organisationAddress = EntityFactory.createAddress();
        organisationAddress.setLine1("F\u00f6retagsv\u00e4gen 1");
        organisationAddress.setZip("111 22");
        organisationAddress.setCity("Staden");
        organisationAddress.setCountry(Country.SE);
        organisation.setInvoiceAddress(organisationAddress);
        Long id = HandlerFactory.getLicenceHandler().getOrganisationService().save(organisation);
        new AttachUserToOrganisationAction().performTask(id);
        organisation = HandlerFactory.getLicenceHandler().getOrganisationService().find(id);
        new OpenOrganisationAction(organisation).performTask();
        waitFor(() -> HandlerFactory.getSession() != null);
        Session session = HandlerFactory.getSession();

        customer = CustomerEntityFactory.createCustomer();
        customer.setNumber(101L);
        customer.setName("Kunden HB");
        CustomerAddress address = CustomerEntityFactory.createAddress("invoice");
        address.setLine1("Kundgatan 7");
        address.setZip("123 45");
        address.setCity("Kundstad");
        customer.setInvoiceAddress(address);
        // The customer is re-read by its number, so the static customer field holds the stored
        // entity with its id.
        session.getCustomerService().save(customer);
        customer = session.getCustomerService().findByNumber(101L);

        ArticleList priceList = ArticleEntityFactory.createArticleList("Prislista");
        Article article = ArticleEntityFactory.createArticle();
        article.setNumber("A-1");
        article.setName("Skruvdragare");
        article.setPrice(80.0);
        article.setVatRate(VatRate.TWENTYFIVE);
        // The article and its list point at each other, and saving the list stores the article.
        // The list's name later appears in the completion text in job10.
        article.setArticleList(priceList);
        priceList.setArticles(new ArrayList<Article>(Arrays.asList(article)));
        session.getArticleService().saveArticleList(priceList);
    }

    @AfterClass
    public static void stopServer() {
        local.stop();
    }


    /**
     * Tries up to 200 rounds. Each round drains the event thread with an empty invokeAndWait and
     * then sleeps 50 ms, giving about 10 s in all before the final assertTrue fails. Because
     * invokeAndWait throws an Error on the event dispatch thread, this must not run there.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            EventQueue.invokeAndWait(() -> { });
            Thread.sleep(50);
        }
        assertTrue(condition.call());
    }

    /**
     * Reads the invoice afresh from the order service on every call, so assertions see the stored
     * state rather than an editor's copy.
     */
    private static Invoice invoice() {
        return HandlerFactory.getSession().getOrderService().findInvoiceById(invoiceId);
    }

    /** Presses the button with the given text in the next dialog shown that has one. */
    private static void answerNextDialog(final String buttonText) {
        // Returns null for a dialog without that button text, and otherwise an action that clicks
        // the button.
        Dialogs.answerNext(dialog -> {
            AbstractButton button = find(dialog, AbstractButton.class, buttonText);
            return button == null ? null : button::doClick;
        });
    }

    /**
     * The depth-first, pre-order search returns the first match. When buttonText is not null, the
     * matching component is cast to AbstractButton, so a text may be passed only with a button
     * type.
     */
    private static <T extends Component> T find(Container container, Class<T> type, String buttonText) {
        for (Component component : container.getComponents()) {
            if (type.isInstance(component) && (buttonText == null || buttonText.equals(((AbstractButton) component).getText()))) {
                return type.cast(component);
            }
            if (component instanceof Container) {
                T result = find((Container) component, type, buttonText);
                if (result != null) {
                    return result;
                }
            }
        }
        return null;
    }

    /** The editors open now, newest last. */
    private static List<InvoiceEditorTopComponent> editors() {
        // Collects only invoice editors from the window system's opened components.
        List<InvoiceEditorTopComponent> result = new ArrayList<>();
        for (TopComponent opened : TopComponent.getRegistry().getOpened()) {
            if (opened instanceof InvoiceEditorTopComponent) {
                result.add((InvoiceEditorTopComponent) opened);
            }
        }
        return result;
    }

    /**
     * An editor's title is its toString, for example "Ny faktura" before saving and "Faktura 1"
     * after. The method first waits until such an editor is open; waitFor fails the test if none
     * appears, so the final null is reached only if the editor closes between the two scans.
     */
    private static InvoiceEditorTopComponent editorOf(String title) throws Exception {
        waitFor(() -> {
            for (InvoiceEditorTopComponent tc : editors()) {
                if (tc.toString().equals(title)) {
                    return true;
                }
            }
            return false;
        });
        for (InvoiceEditorTopComponent tc : editors()) {
            if (tc.toString().equals(title)) {
                return tc;
            }
        }
        return null;
    }

    /** Types a value into a cell of the editor's row table, as the table's cell editors do. */
    private static void setCell(InvoiceEditorTopComponent tc, int row, String column, String value) throws Exception {
        // Takes the row node at that index in the editor's explorer root and sets the property
        // with the matching name in its first property set. An unknown column changes nothing. The
        // cast assumes that the property takes a String.
        Node node = tc.getExplorerManager().getRootContext().getChildren().getNodes(true)[row];
        for (Node.Property<?> property : node.getPropertySets()[0].getProperties()) {
            if (property.getName().equals(column)) {
                ((Node.Property<String>) property).setValue(value);
            }
        }
    }

    /** Every text the document prints, rows included. */
    /** A free-text row of one item at the given price. */
    private static ArticleData oneOf(int rowIndex, String name, double price, VatRate vatRate) {
        // With an amount of 1, the row's total equals its price.
        ArticleData row = ArticleEntityFactory.createArticleData();
        row.setRowIndex(rowIndex);
        row.setName(name);
        row.setAmount(1d);
        row.setPrice(price);
        row.setVatRate(vatRate);
        return row;
    }

    private static List<String> printedTexts(String template, Invoice invoice) throws Exception {
        // The assembler turns the invoice into XML. The organisation name is added to its root so
        // that templates can print it, and job02 expects it on every document.
        XmlDocument doc = new InvoiceAssembler(HandlerFactory.getSession().getOrganisation(), invoice).process();
        doc.getRoot().addAttribute("organisation-name", HandlerFactory.getSession().getOrganisation().getName());
        // The template is taken as a compiled report stream and filled from the XML with /root as
        // the record path. Texts from every page are collected in page order.
        JasperPrint print = JasperFillManager.fillReport(new DocumentResourceStreamFactory().getStream(template), null,
                new JRXmlDataSource(doc.asInputStream("UTF-8"), "/root"));
        List<String> result = new ArrayList<>();
        for (JRPrintPage page : print.getPages()) {
            collectTexts(page.getElements(), result);
        }
        return result;
    }

    /**
     * Descends into frames, so texts nested in them are kept. Other element kinds are skipped.
     */
    private static void collectTexts(List<JRPrintElement> elements, List<String> result) {
        for (JRPrintElement element : elements) {
            if (element instanceof JRPrintText) {
                result.add(((JRPrintText) element).getFullText());
            } else if (element instanceof JRPrintFrame) {
                collectTexts(((JRPrintFrame) element).getElements(), result);
            }
        }
    }

    /**
     * What the row's article number cell offers for a query of the given type after the text is
     * typed, read from a result set as the completion infrastructure would hand one out.
     */
    private static List<String> completions(int queryType, String typed) throws Exception {
        final ArticleNumberCompletionCellEditor cellEditor = new ArticleNumberCompletionCellEditor();
        final JEditorPane pane = (JEditorPane) cellEditor.getEditorComponent();
        final CompletionTask[] task = new CompletionTask[1];
        // The task is created on the event thread. A null task fails the test with the query type
        // in the message.
        EventQueue.invokeAndWait(() -> task[0] = cellEditor.createTask(queryType, pane));
        assertNotNull("No task for query type " + queryType, task[0]);
        // The result-set constructor is not public, so it is opened by reflection. A fresh Object
        // serves as its token, and the task and query type are tied to it.
        Constructor<CompletionResultSetImpl> constructor = CompletionResultSetImpl.class.getDeclaredConstructor(
                CompletionImpl.class, Object.class, CompletionTask.class, int.class);
        constructor.setAccessible(true);
        final CompletionResultSetImpl resultSet = constructor.newInstance(CompletionImpl.get(), new Object(), task[0], queryType);
        EventQueue.invokeAndWait(() -> {
            // The caret is put after the typed text before the query runs, so the task reads the
            // whole typed text. The query then fills the result set later, and waitFor polls until
            // it is finished.
            pane.setText(typed);
            pane.setCaretPosition(typed.length());
            task[0].query(resultSet.getResultSet());
        });
        waitFor(resultSet::isFinished);
        List<String> result = new ArrayList<>();
        for (CompletionItem item : resultSet.getItems()) {
            // Every item must be a CompletionCellItem; only its text is kept.
            result.add(((CompletionCellItem) item).getText());
        }
        return result;
    }

    private static JTextField textField(Object panel, String name) throws Exception {
        Field field = panel.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (JTextField) field.get(panel);
    }

    @Test
    public void job01NewInvoiceIsEditedAndSavedWithItsNumber() throws Exception {
        // A new editor is titled "Ny faktura" until it is saved.
        EventQueue.invokeAndWait(() -> InvoiceEditorRegistry.openNew());
        final InvoiceEditorTopComponent tc = editorOf("Ny faktura");
        EventQueue.invokeAndWait(() -> tc.setCustomer(customer));
        EventQueue.invokeAndWait(() -> {
            try {
                setCell(tc, 0, "number", "A-1");
                setCell(tc, 0, "name", "Skruvdragare");
                setCell(tc, 0, "amount", "2");
                setCell(tc, 0, "price", "80");
                setCell(tc, 0, "vatRate", VatRate.TWENTYFIVE.toString());
                // The dirty handler tells the editor only later, through invokeLater. Calling
                // notifyChange here makes the editor take in the typed cells within this same
                // task, before needsSaving is checked.
                tc.notifyChange();
            } catch (Exception ex) {
                throw new IllegalStateException(ex);
            }
        });
        assertTrue(tc.needsSaving());
        EventQueue.invokeAndWait(tc::save);
        // After saving, the same editor takes the invoice's number in its title.
        InvoiceEditorTopComponent saved = editorOf("Faktura 1");
        assertSame(tc, saved);
        assertFalse(tc.needsSaving());
        // The editor publishes what it edits, and the rows it shows belong to it.
        assertSame(tc.getInvoice(), InvoiceEditorRegistry.getEditorLookup().lookup(Invoice.class));
        invoiceId = tc.getInvoice().getId();
        assertEquals("Godk\u00e4nd f\u00f6r F-skatt", invoice().getTaxMessage());
        assertEquals("Kunden HB", invoice().getOrder().getCustomerData().getName());
        // 2 × 80 = 160 excluding VAT, plus 25 % VAT of 40, gives 200.
        assertEquals(200.0, invoice().getRoundedTotalIncludingVat(), 0.001);

        // A row edited after saving goes to the invoice now in the editor, and is saved.
        EventQueue.invokeAndWait(() -> {
            try {
                // 4 × 80 = 320 plus 80 VAT gives the 400 that the save action must store. That
                // total is awaited because the save lands later.
                setCell(tc, 0, "amount", "4");
            } catch (Exception ex) {
                throw new IllegalStateException(ex);
            }
        });
        assertTrue(tc.needsSaving());
        // The registered save action saves the invoice published now, not the first one it saw.
        new SaveInvoiceAction().actionPerformed(null);
        waitFor(() -> invoice().getRoundedTotalIncludingVat() == 400.0);
        // After a fresh invoice is published, the same action saves that invoice instead, so two
        // invoices exist.
        InvoiceEditorRegistry.publish(HandlerFactory.getSession().getOrderService().createInvoiceWithDefaultSettings());
        new SaveInvoiceAction().actionPerformed(null);
        assertEquals(2, HandlerFactory.getSession().getOrderService().findAllInvoices().size());
    }

    @Test
    public void job02EveryDocumentPrintsRowsTotalsAndCustomer() throws Exception {
        String total = TWO_DECIMALS.format(400.0);
        // Each document type maps to its template name. Every template must print the customer,
        // the address, the article, the row total of 320 (4 × 80 excluding VAT), the total of 400
        // and the organisation name.
        for (Map.Entry<BusinessDocument.Type, String> document : InvoiceEditorTopComponent.INVOICE_TYPE_MAP.entrySet()) {
            List<String> texts = printedTexts(document.getValue(), invoice());
            assertTrue(document.getValue() + texts, texts.contains("Kunden HB"));
            assertTrue(texts.contains("Kundgatan 7"));
            assertTrue(texts.contains("Skruvdragare"));
            assertTrue(texts.contains(TWO_DECIMALS.format(320.0)));
            assertTrue(texts.contains(total));
            assertTrue(texts.contains("Fakturabolaget AB"));
        }
    }

    @Test
    public void job03VatAndRoundingPerRate() throws Exception {
        // Worked numbers: the rows come to 10.10 + 5.05 = 15.15, and with the fee of 10 the net is
        // 25.15. The fee splits as 6.67 at 25 % and 3.33 at 12 %. VAT is then (10.10 + 6.67) ×
        // 0.25 = 4.19 and (5.05 + 3.33) × 0.12 = 1.01, together 5.20. The gross of 30.35 is
        // rounded by -0.35 to 30.00.
        Invoice invoice = HandlerFactory.getSession().getOrderService().createInvoiceWithDefaultSettings();
        invoice.getOrder().addArticleData(oneOf(0, "Bok", 10.10, VatRate.TWENTYFIVE));
        invoice.getOrder().addArticleData(oneOf(1, "Mat", 5.05, VatRate.TWELVE));
        // The fee carries VAT shared as the rows are: two thirds at 25 %, one third at 12 %.
        invoice.setServiceFee(10.0);
        List<String> texts = printedTexts("faktura.jasper", invoice);
        assertTrue(texts.toString(), texts.contains(TWO_DECIMALS.format(25.15)));
        assertTrue(texts.contains(TWO_DECIMALS.format(5.20)));
        assertTrue(texts.contains(TWO_DECIMALS.format(-0.35)));
        assertTrue(texts.contains(TWO_DECIMALS.format(30.0)));
        XmlDocument doc = new InvoiceAssembler(HandlerFactory.getSession().getOrganisation(), invoice).process();
        assertEquals(TWO_DECIMALS.format(4.19), doc.getRoot().getAttribute("invoice-vat-25"));
        assertEquals(TWO_DECIMALS.format(1.01), doc.getRoot().getAttribute("invoice-vat-12"));
    }

    @Test
    public void job04EachReminderGetsItsTab() throws Exception {
        // A sent event and then a reminder with the message "1" are stored before the editor is
        // built. The reminder tab's title is that message followed by a space.
        HandlerFactory.getSession().getLedgerService().save(new InvoicingEvent(invoice(), InvoicingEvent.Type.SENT, null));
        InvoicingEvent reminder = new InvoicingEvent(invoice(), InvoicingEvent.Type.REMINDER, null);
        reminder.setMessage("1");
        HandlerFactory.getSession().getLedgerService().save(reminder);
        final InvoiceEditorTopComponent[] tc = new InvoiceEditorTopComponent[1];
        Observable orders = HandlerFactory.getSession().getOrderService();
        // The observer count is taken before the editor exists. Opening and closing the editor
        // must bring the order service back to that same count.
        int observers = orders.countObservers();
        EventQueue.invokeAndWait(() -> tc[0] = new InvoiceEditorTopComponent(invoice()));
        final JTabbedPane tabs = find(tc[0], JTabbedPane.class, null);
        // A sent invoice is not edited: the preview tab and the reminder's tab.
        waitFor(() -> tabs.getTabCount() == 2);
        assertEquals("1 ", tabs.getTitleAt(1));
        // Once closed, the editor no longer follows the order service.
        EventQueue.invokeAndWait(() -> {
            tc[0].open();
            tc[0].close();
        });
        assertEquals(observers, orders.countObservers());
        assertTrue(printedTexts("paminnelse.jasper", invoice()).contains("P\u00e5minnelse"));
    }

    @Test
    public void job05CopyDeleteAndCustomerFromTheLedgerMenu() throws Exception {
        // Keeps the last invoice in UNSENT state in findAll order. This is the one the delete
        // action later removes.
        Invoice unsent = null;
        for (Invoice found : HandlerFactory.getSession().getOrderService().findAllInvoices()) {
            unsent = found.getState() == Invoice.State.UNSENT ? found : unsent;
        }
        List<Action> actions = new InvoicingContextActionProvider().getActionsFor(unsent);
        List<String> names = new ArrayList<>();
        for (Action action : actions) {
            names.add((String) action.getValue(Action.NAME));
        }
        assertEquals(Arrays.asList("\u00d6ppna faktura", "Visa kund", "Kopiera faktura", "Ta bort faktura", "Kreditera"), names);
        // For the saved invoice, the action at index 1 must be enabled.
        assertTrue(new InvoicingContextActionProvider().getActionsFor(invoice()).get(1).isEnabled());

        // The copy of the saved invoice opens unsaved, with its rows.
        final Action copy = new InvoicingContextActionProvider().getActionsFor(invoice()).get(2);
        EventQueue.invokeAndWait(() -> copy.actionPerformed(null));
        // Index 2 copies the invoice. The copy opens unsaved, with no number, and carries the
        // original rows totalling 400.
        Invoice copied = editorOf("Ny faktura").getInvoice();
        assertNull(copied.getNumber());
        assertEquals(400.0, copied.getRoundedTotalIncludingVat(), 0.001);

        // The confirmation answer is registered before index 3, the delete action, shows its
        // dialog. Afterwards exactly one invoice is left, which also shows the unsaved copy was
        // never stored.
        answerNextDialog("Ja");
        EventQueue.invokeAndWait(() -> actions.get(3).actionPerformed(null));
        assertEquals(1, HandlerFactory.getSession().getOrderService().findAllInvoices().size());
    }

    @Test
    public void job06CreditingMakesANegativeCreditInvoice() throws Exception {
        // The selection is set before the action runs, so the action finds the invoice there, and
        // it is cleared afterwards for later tests.
        SELECTION.set(Collections.singleton(invoice()), null);
        answerNextDialog("Ja");
        EventQueue.invokeAndWait(() -> ActionFactory.get(SetInvoiceToCreditedAction.class).actionPerformed(null));
        SELECTION.set(Collections.emptySet(), null);
        assertEquals(Invoice.State.CREDITED, invoice().getState());
        Invoice credit = null;
        // Keeps the last invoice of type CREDIT in findAll order. Its total must be the negative
        // of the credited 400.
        for (Invoice found : HandlerFactory.getSession().getOrderService().findAllInvoices()) {
            credit = found.getType() == BusinessDocument.Type.CREDIT ? found : credit;
        }
        assertEquals(-400.0, credit.getRoundedTotalIncludingVat(), 0.001);
        // The credited invoice's last event names the credit invoice's number, and an editor for
        // the credit opens with that number in its title.
        assertEquals("Krediterad genom faktura " + credit.getNumber(), invoice().getLastEvent().getMessage());
        assertNotNull(editorOf("Kreditfaktura " + credit.getNumber()));
        assertTrue(printedTexts("kreditfaktura.jasper", credit).contains(TWO_DECIMALS.format(-400.0)));
    }

    @Test
    public void job07InvoicingSettingsSaveNormalisedValues() throws Exception {
        List<Class<?>> providers = new ArrayList<>();
        // Both settings panels must be among the providers the distributor hands out.
        for (ModuleSpecificOrganisationSettingsPanelProvider provider : new OrganisationSettingsPanelDistributor().getPanels()) {
            providers.add(provider.getClass());
        }
        assertTrue(providers.containsAll(Arrays.asList(OrganisationDetailsSettingsPanel.class, OrganisationInvoicingSettingsPanel.class)));

        final OrganisationInvoicingSettingsPanel panel = new OrganisationInvoicingSettingsPanel();
        // A freshly loaded panel is not dirty.
        panel.setEntity(HandlerFactory.getSession().getOrganisation());
        assertFalse(panel.isDirty());
        EventQueue.invokeAndWait(() -> {
            try {
                textField(panel, "firstCustomerNumberTextField").setText("1 000");
                textField(panel, "sellsAccountTextField").setText("");
            } catch (Exception ex) {
                throw new IllegalStateException(ex);
            }
        });
        assertTrue(panel.isDirty());
        // The number is stored without its spaces, so "1 000" becomes "1000", and a blank account
        // stays empty. Each property is saved before updateEntity takes the panel's new values as
        // the base.
        for (Property property : panel.getProperties()) {
            if (property.getPropKey().equals("NEXT_CUSTOMER_NUMBER")) {
                assertEquals("1000", property.getPropValue());
            }
            if (property.getPropKey().equals("SELLS_ACCOUNT")) {
                assertEquals("", property.getPropValue());
            }
            HandlerFactory.getSession().getPropertyService().save(property);
        }
        panel.updateEntity();
        // Typing the same again is no change, whether or not the text has spaces.
        EventQueue.invokeAndWait(() -> {
            try {
                // The same texts again, the spaced number included, compare equal to the saved
                // values, so the panel stays clean.
                textField(panel, "firstCustomerNumberTextField").setText("1 000");
                textField(panel, "sellsAccountTextField").setText("");
            } catch (Exception ex) {
                throw new IllegalStateException(ex);
            }
        });
        assertFalse(panel.isDirty());
        assertEquals("1000", HandlerFactory.getSession().getPropertyService().findByKey(HandlerFactory.getSession().getOrganisation(), "NEXT_CUSTOMER_NUMBER").getPropValue());
    }

    @Test
    public void job08AddressSettingsGoToTheOrganisation() throws Exception {
        // The panel edits this same Organisation object, so updateEntity writes the address line
        // and the phone into it and the panel is no longer dirty.
        final Organisation edited = HandlerFactory.getSession().getOrganisation();
        final OrganisationDetailsSettingsPanel panel = new OrganisationDetailsSettingsPanel();
        panel.setEntity(edited);
        EventQueue.invokeAndWait(() -> {
            try {
                textField(panel, "addressLine1TextField").setText("Storgatan 1");
                textField(panel, "phoneTextField").setText("08-123 45");
            } catch (Exception ex) {
                throw new IllegalStateException(ex);
            }
        });
        assertTrue(panel.isDirty());
        panel.updateEntity();
        assertFalse(panel.isDirty());
        assertEquals("Storgatan 1", edited.getInvoiceAddress().getLine1());
        assertEquals("08-123 45", edited.getPhone());
    }

    @Test
    public void job09InvoiceForACustomerTakesItsTerms() throws Exception {
        // Changes only the customer object in memory; the invoice action reads its terms from it.
        customer.setTermsOfPayment(10);
        EventQueue.invokeAndWait(() -> new CreateCustomerInvoiceAction(customer).performTask());
        waitFor(() -> {
            for (InvoiceEditorTopComponent tc : editors()) {
                Invoice edited = tc.getInvoice();
                // The customer's terms, not the organisation's 30 days.
                if (edited.getNumber() == null && Integer.valueOf(10).equals(edited.getOrder().getCustomerData().getTermsOfPayment())) {
                    // With 10 days of terms, the due date falls 10 days after the invoice date.
                    assertEquals(10, new DateUtilities(edited.getDueDate()).getDiffInDays(edited.getInvoiceDate()));
                    assertEquals("Test Testsson", edited.getReference());
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void job10CtrlSpaceInARowListsTheMatchingArticles() throws Exception {
        // Typing asks the plain query; a repeated Ctrl+Space asks for all items and gets the same.
        for (int queryType : new int[]{CompletionProvider.COMPLETION_QUERY_TYPE, CompletionProvider.COMPLETION_ALL_QUERY_TYPE}) {
            // The lowercase "a-" still finds article A-1, and each item shows its list's name in
            // parentheses after the number.
            assertEquals(Arrays.asList("A-1 (Prislista)"), completions(queryType, "a-"));
        }
    }

    @Test
    public void job11FreeTextRowNamedLikeAListPrintsWhole() throws Exception {
        // A row without a number whose name holds a list's name, but no " (", prints as typed.
        Invoice invoice = HandlerFactory.getSession().getOrderService().createInvoiceWithDefaultSettings();
        // A row with no number and a negative price of 10 is named with the price list's name. The
        // printed texts must still contain that name whole.
        invoice.getOrder().addArticleData(oneOf(0, "Rabatt Prislista", -10.0, VatRate.TWENTYFIVE));
        List<String> texts = printedTexts("faktura.jasper", invoice);
        assertTrue(texts.toString(), texts.contains("Rabatt Prislista"));
    }
}
