/*
 * Every test works through HandlerFactory's session on one server and leaves its changes there for
 * the next, so the tests rely on running in name order, job1 to job7, after the single setup in
 * startServerAndOpenOrganisation. The static fields carry the ids the setup creates, and every
 * check reloads the invoice by invoiceId instead of keeping a copy. Actions find the invoice
 * through SELECTION, which GlobalContext offers as the global lookup. A dialog is answered by a
 * handler queued before the action that opens it. Reports are checked by filling their compiled
 * templates and collecting every printed text.
 */
package se.calrelix.venus.ledger;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.beans.PropertyVetoException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.UIManager;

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
import org.openide.nodes.Node;
import org.openide.util.ContextGlobalProvider;
import org.openide.util.Lookup;
import org.openide.util.lookup.AbstractLookup;
import org.openide.util.lookup.InstanceContent;
import org.openide.windows.TopComponent;

import se.calrelix.venus.base.action.AttachUserToOrganisationAction;
import se.calrelix.venus.base.action.OpenOrganisationAction;
import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.base.session.Session;
import se.calrelix.venus.base.test.Dialogs;
import se.calrelix.venus.base.test.LocalServer;
import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.domain.VatRate;
import se.calrelix.venus.core.domain.Voucher;
import se.calrelix.venus.core.domain.article.ArticleData;
import se.calrelix.venus.core.domain.article.ArticleEntityFactory;
import se.calrelix.venus.core.domain.ledger.BusinessEvent;
import se.calrelix.venus.core.domain.ledger.InvoicingEvent;
import se.calrelix.venus.core.domain.meta.Organisation;
import se.calrelix.venus.core.domain.meta.OrganisationType;
import se.calrelix.venus.core.domain.order.Invoice;
import se.calrelix.venus.core.resource.accountingplan.AccountingPlanProvider;
import se.calrelix.venus.ledger.action.CreateInvoiceLedgerSheetAction;
import se.calrelix.venus.ledger.action.CreateInvoiceReminderAction;
import se.calrelix.venus.ledger.action.DeleteEventNodeAction;
import se.calrelix.venus.ledger.action.MarkInvoiceAsSentAction;
import se.calrelix.venus.ledger.action.RegisterInvoicePaymentAction;
import se.calrelix.venus.ledger.document.DocumentResourceStreamFactory;
import se.calrelix.venus.ledger.document.assembler.InvoiceLedgerAssembler;
import se.calrelix.venus.ledger.document.assembler.LedgerReportAssembler;
import se.calrelix.venus.ledger.gui.LedgerOverviewTopComponent;
import se.calrelix.venus.ledger.node.LedgerInvoiceNode;
import se.calrelix.venus.support.action.ActionFactory;
import se.calrelix.venus.support.gui.DocumentViewerTopComponent;
import se.digitman.lightxml.XmlDocument;
import se.digitman.util.DateUtilities;

/**
 * The ledger's jobs through the module's own classes, against the real server on temporary data,
 * with an organisation open and automatic booking on (accounting books the invoice events): one
 * invoice of 200 + 25 % VAT, due today, is shown in the overview, marked as sent, shown as a ledger
 * sheet, reminded, reported unpaid, paid, and its payment deleted again. Dialogs are answered as a
 * user would.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LedgerJobsTest {

    /**
     * Backs the global selection; runOnSelected puts the invoice in it only for the length of one
     * action, so between actions it is empty.
     */
    private static final InstanceContent SELECTION = new InstanceContent();
    /**
     * The invoice total as the reports print it: 2 × 100 = 200, plus 25 % VAT of 50, gives 250,
     * formatted with two decimals and the default locale's decimal separator so it equals the
     * printed text exactly.
     */
    private static final String TOTAL = new DecimalFormat("0.00").format(250.0);
    private static LocalServer local;
    /**
     * Id of the one invoice saved in setup; tests reload the invoice from it to see the server's
     * current state.
     */
    private static Long invoiceId;
    /**
     * The financial year whose vouchers job2 and job6 count.
     */
    private static Long yearId;

    /** The global selection, as the window system would give it. */
    public static class GlobalContext implements ContextGlobalProvider {

        /**
         * Built once over SELECTION, so each later set on SELECTION is seen through this same
         * lookup by everyone holding it.
         */
        private static final Lookup LOOKUP = new AbstractLookup(SELECTION);

        @Override
        public Lookup createGlobalContext() {
            return LOOKUP;
        }
    }

    @BeforeClass
    public static void startServerAndOpenOrganisation() throws Exception {
        local = LocalServer.start("Reskontrabolaget AB");
        Organisation organisation = new Organisation();
        organisation.setName("Reskontrabolaget AB");
        organisation.setCorporateIdentityNumber("556036-0793");
        organisation.setOrganisationType(OrganisationType.LIMITED_COMPANY);
        // The organisation is saved, the user attached to it, and it is read back by id before
        // opening, so the opened instance is the one the server stored.
        Long id = HandlerFactory.getLicenceHandler().getOrganisationService().save(organisation);
        new AttachUserToOrganisationAction().performTask(id);
        organisation = HandlerFactory.getLicenceHandler().getOrganisationService().find(id);
        new OpenOrganisationAction(organisation).performTask();
        // The session is not there at once after opening; waitFor polls until it is, failing after
        // about ten seconds.
        waitFor(() -> HandlerFactory.getSession() != null);
        Session session = HandlerFactory.getSession();

        // The year of today, with the organisation's accounting plan.
        AccountingPlanProvider plans = new AccountingPlanProvider();
        int year = new DateUtilities(new Date()).getYear();
        // The year runs from the first of January to the last of December of today's year, so an
        // invoice dated today falls inside it.
        FinancialYear financialYear = new FinancialYear(new DateUtilities(year, 1, 1).get(), new DateUtilities(year, 12, 31).get());
        // The plan is the one for the first label offered for the organisation; with no label
        // next() would throw and no test would run.
        financialYear.setAccountingPlan(plans.getAccountingPlan(plans.getLabels(organisation).iterator().next()));
        // Saved first, since the session is then set to this year by the id the save returns.
        yearId = session.getFinancialYearService().save(financialYear);
        session.setFinancialYearId(yearId);

        // Dated and due today, so once sent and unpaid it is overdue. Its one row, 2 at 100 with
        // 25 % VAT, makes the 250 that TOTAL holds.
        Invoice invoice = session.getOrderService().createInvoiceWithDefaultSettings();
        invoice.setInvoiceDate(new Date());
        invoice.setDueDate(new Date());
        invoice.getOrder().getCustomerData().setName("Kunden HB");
        invoice.getOrder().getCustomerData().setNumber(101L);
        ArticleData row = ArticleEntityFactory.createArticleData();
        row.setRowIndex(0);
        row.setName("Konsulttimme");
        row.setAmount(2d);
        row.setPrice(100d);
        row.setVatRate(VatRate.TWENTYFIVE);
        invoice.getOrder().addArticleData(row);
        // Only the id the server returns is kept; the local invoice object is not used again.
        invoiceId = session.getOrderService().saveInvoice(invoice).getId();
    }

    @AfterClass
    public static void stopServer() {
        local.stop();
    }


    /**
     * Polls up to 200 times, each time first letting the event queue run all it has queued and
     * then sleeping 50 ms, about ten seconds in all; the final assertTrue checks once more and
     * fails the test if the condition still does not hold.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            EventQueue.invokeAndWait(() -> { });
            Thread.sleep(50);
        }
        assertTrue(condition.call());
    }

    /**
     * Fetched from the server on every call, so its state and events show what the last action
     * stored.
     */
    private static Invoice invoice() {
        return HandlerFactory.getSession().getOrderService().findInvoiceById(invoiceId);
    }

    /** Runs a selection action on the invoice, as from the overview's popup. */
    private static void runOnSelected(Class<? extends javax.swing.Action> action) {
        // The action gets a freshly loaded invoice, and the selection is emptied afterwards so no
        // later action sees a stale one.
        SELECTION.set(Collections.singleton(invoice()), null);
        ActionFactory.get(action).actionPerformed(null);
        SELECTION.set(Collections.emptySet(), null);
    }

    /** Presses the button with the given text in the next dialog shown that has one. */
    private static void answerNextDialog(final String buttonText) {
        // For a dialog without the button the handler returns null; otherwise it returns the
        // button's doClick as the answer.
        Dialogs.answerNext(dialog -> {
            AbstractButton button = findButton(dialog, buttonText);
            return button == null ? null : button::doClick;
        });
    }

    /**
     * Searches depth first in component order and returns the first button whose text equals the
     * given one exactly, here or in any nested container; null if there is none.
     */
    private static AbstractButton findButton(Container container, String text) {
        for (Component component : container.getComponents()) {
            if (component instanceof AbstractButton && text.equals(((AbstractButton) component).getText())) {
                return (AbstractButton) component;
            }
            if (component instanceof Container) {
                AbstractButton result = findButton((Container) component, text);
                if (result != null) {
                    return result;
                }
            }
        }
        return null;
    }

    /** Every text the report prints, rows of lists included. */
    private static List<String> printedTexts(String template, XmlDocument doc) throws Exception {
        // The compiled template is filled with no parameters and takes its rows from every root
        // element of the assembled XML, read as UTF-8.
        JasperPrint print = JasperFillManager.fillReport(new DocumentResourceStreamFactory().getStream(template), null,
                new JRXmlDataSource(doc.asInputStream("UTF-8"), "//root"));
        List<String> result = new ArrayList<>();
        for (JRPrintPage page : print.getPages()) {
            collectTexts(page.getElements(), result);
        }
        return result;
    }

    /**
     * Only text elements and frames count: frames are entered recursively so their texts are kept,
     * in page then element order, and other element kinds are skipped.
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
     * Keeps the order getEvents gives, so index 0 is the first event of that type as the invoice
     * lists them.
     */
    private static List<InvoicingEvent> events(InvoicingEvent.Type type) {
        List<InvoicingEvent> result = new ArrayList<>();
        for (InvoicingEvent event : invoice().getEvents()) {
            if (event.getType() == type) {
                result.add(event);
            }
        }
        return result;
    }

    @Test
    public void job1OverviewListsTheInvoicesAndPublishesTheSelection() throws Exception {
        final LedgerOverviewTopComponent[] tc = new LedgerOverviewTopComponent[1];
        // Swing components are made on the event thread; the one-element array carries the
        // instance out of the lambda.
        EventQueue.invokeAndWait(() -> tc[0] = new LedgerOverviewTopComponent());
        // getNodes(true) asks for the full child list, so the count is not taken from a partly
        // computed one.
        Node[] nodes = tc[0].getExplorerManager().getRootContext().getChildren().getNodes(true);
        assertEquals(1, nodes.length);
        assertTrue(nodes[0] instanceof LedgerInvoiceNode);
        // The node's name begins with the invoice number followed by a space and a state text, the
        // one an unsent invoice has.
        assertTrue(nodes[0].getName().startsWith(invoice().getNumber() + " P\u00e5b\u00f6rjad"));
        EventQueue.invokeAndWait(() -> {
            try {
                // Selection is changed on the event thread; a veto is rethrown unchecked because
                // the lambda cannot throw it.
                tc[0].getExplorerManager().setSelectedNodes(new Node[]{nodes[0]});
            } catch (PropertyVetoException ex) {
                throw new IllegalStateException(ex);
            }
        });
        // The top component's lookup now carries the selected node's invoice.
        assertEquals(invoiceId, tc[0].getLookup().lookup(Invoice.class).getId());
    }

    @Test
    public void job2MarkAsSentIsBooked() throws Exception {
        runOnSelected(MarkInvoiceAsSentAction.class);
        // Exactly one SENT event shows the action ran once.
        assertEquals(1, events(InvoicingEvent.Type.SENT).size());
        // Due today and unpaid.
        assertEquals(Invoice.State.OVERDUE, invoice().getState());
        // With automatic booking, sending books one voucher whose first transaction record's
        // account is debited the whole 250.
        List<Voucher> vouchers = HandlerFactory.getSession().getVoucherService().findByFinancialYearId(yearId);
        assertEquals(1, vouchers.size());
        assertEquals(250.0, vouchers.get(0).getAccumulatedDebit(vouchers.get(0).getTransactionRecords().get(0).getAccount()), 0.001);
    }

    @Test
    public void job3LedgerSheetBalancesDebitAndCredit() throws Exception {
        runOnSelected(CreateInvoiceLedgerSheetAction.class);
        // The sheet appears later in a document viewer; the opened windows are polled for one
        // whose name has the sheet's prefix.
        waitFor(() -> {
            for (TopComponent opened : TopComponent.getRegistry().getOpened()) {
                if (opened instanceof DocumentViewerTopComponent && opened.getName().startsWith("Bokf\u00f6ringsorder - ")) {
                    return true;
                }
            }
            return false;
        });
        Session session = HandlerFactory.getSession();
        // The sheet is assembled again from the suggested voucher, with the organisation's
        // simplified closing setting, and printed with the same template so its texts can be
        // checked.
        List<String> texts = printedTexts("invoice-ledger.jasper", new InvoiceLedgerAssembler(session.getVoucherService()
                .suggestLedgerVoucherByInvoice(invoice(), false, session.getOrganisation().isSimplifiedClosing())).process());
        // The failure message lists every printed text; each of the three account numbers must be
        // a printed text of its own.
        assertTrue(texts.toString(), texts.contains("1510"));
        assertTrue(texts.contains("3001"));
        assertTrue(texts.contains("2611"));
        // The receivable's debit and both sums are the invoice total.
        assertEquals(3, Collections.frequency(texts, TOTAL));
    }

    @Test
    public void job4AtMostThreeRemindersAreCreated() throws Exception {
        for (int i = 0; i < 3; i++) {
            // Each reminder asks for confirmation, so a yes answer is queued before every run.
            answerNextDialog("Ja");
            runOnSelected(CreateInvoiceReminderAction.class);
        }
        // The fourth run gets two answers in order, one for its confirmation and one for the
        // message that follows, whose OK text comes from the look and feel so it matches in any
        // locale.
        answerNextDialog("Ja");
        answerNextDialog(UIManager.getString("OptionPane.okButtonText"));
        runOnSelected(CreateInvoiceReminderAction.class);
        List<InvoicingEvent> reminders = events(InvoicingEvent.Type.REMINDER);
        // The fourth attempt added nothing; each reminder's message is its running number, the
        // first "1" and the third "3".
        assertEquals(3, reminders.size());
        assertEquals("1", reminders.get(0).getMessage());
        assertEquals("3", reminders.get(2).getMessage());
    }

    @Test
    public void job5ReportListsWhatWasUnpaidAtTheDate() throws Exception {
        // At tomorrow's date everything sent today counts.
        Date tomorrow = new DateUtilities(new Date()).addDays(1).get();
        List<String> texts = printedTexts("ledger-report.jasper", new LedgerReportAssembler(tomorrow).process());
        assertTrue(texts.toString(), texts.contains("101 Kunden HB"));
        // The invoice's total, what remains of it, and the two sums.
        assertEquals(4, Collections.frequency(texts, TOTAL));
        // Before it was sent it is not in the report.
        assertFalse(printedTexts("ledger-report.jasper", new LedgerReportAssembler(new DateUtilities(new Date()).addDays(-1).get()).process())
                .contains("101 Kunden HB"));
    }

    @Test
    public void job6PaymentOfTheRemainderPaysTheInvoice() throws Exception {
        // The payment dialog is accepted as offered; the assertions below show it offers the whole
        // remaining 250 on account 1930.
        answerNextDialog("OK");
        new RegisterInvoicePaymentAction(invoice()).performTask();
        InvoicingEvent payment = events(InvoicingEvent.Type.PAYMENT).get(0);
        assertEquals(250.0, payment.getAmount(), 0.001);
        assertEquals("1930", payment.getAccountNumber());
        assertEquals(Invoice.State.PAID, invoice().getState());
        // Sending and paying each booked a voucher, so the year now holds two.
        assertEquals(2, HandlerFactory.getSession().getVoucherService().findByFinancialYearId(yearId).size());
        Date tomorrow = new DateUtilities(new Date()).addDays(1).get();
        // Once paid, the invoice is no longer in the unpaid report.
        assertFalse(printedTexts("ledger-report.jasper", new LedgerReportAssembler(tomorrow).process()).contains("101 Kunden HB"));
    }

    @Test
    public void job7DeletingThePaymentMakesTheInvoiceOverdueAgain() throws Exception {
        // The payment registered by job6, read from the reloaded invoice.
        BusinessEvent payment = events(InvoicingEvent.Type.PAYMENT).get(0);
        // Deleting asks for confirmation.
        answerNextDialog("Ja");
        new DeleteEventNodeAction(payment).performTask();
        assertTrue(events(InvoicingEvent.Type.PAYMENT).isEmpty());
        // With the payment gone nothing is paid, and being due today the invoice is overdue again.
        assertEquals(Invoice.State.OVERDUE, invoice().getState());
    }
}
