/*
 * Builds the ledger report for one date, which the constructor stores. process takes every invoice
 * from the session's order service and keeps those that the invoice reports as sent but unpaid at
 * that date. The same date also decides the remaining amount, so the filter and the amounts agree.
 * Each kept invoice adds one child node and adds to two running sums, which go on the root after
 * the loop.
 */
package se.calrelix.venus.ledger.document.assembler;

import java.text.DecimalFormat;
import java.util.Date;

import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.base.session.Session;
import se.calrelix.venus.core.domain.order.Invoice;
import se.digitman.lightxml.NodeFactory;
import se.digitman.lightxml.XmlDocument;
import se.digitman.lightxml.XmlNode;
import se.digitman.util.DateUtilities;

/**
 * Builds the ledger report ("Reskontralista") at a date: every invoice that was sent but not
 * settled at that date, as an "invoice" child of the root element "root", with its total and what
 * remained to be paid at the date, and the sums of both.
 */
public class LedgerReportAssembler {

    private final Date date;
    /**
     * Prints two decimals and no grouping, with the default locale's decimal separator, e.g. 1500
     * becomes "1500.00".
     */
    private final DecimalFormat twoDForm = new DecimalFormat("0.00");

    public LedgerReportAssembler(Date date) {
        this.date = date;
    }

    public XmlDocument process() {
        // The session is fetched once and serves both the company name and the invoice lookup.
        Session session = HandlerFactory.getSession();
        XmlDocument doc = new XmlDocument(NodeFactory.createNode("root"));
        doc.getRoot().addAttribute("company-name", session.getOrganisation().getName());
        // The report date is the chosen date, while the print date is the moment process runs.
        doc.getRoot().addAttribute("report-date", new DateUtilities(date).toString());
        doc.getRoot().addAttribute("print-date", new DateUtilities(new Date()).toString());
        double totalSum = 0.0;
        double remainingSum = 0.0;
        for (Invoice invoice : session.getOrderService().findAllInvoices()) {
            if (invoice.wasSentButUnpaidAtDate(date)) {
                // Fetched once, so the printed remaining amount and the amount added to the sum
                // are the same value.
                Double remaining = invoice.getRemainingPaymentByDate(date);
                XmlNode invoiceNode = NodeFactory.createNode("invoice");
                invoiceNode.addAttribute("number", invoice.getNumber());
                invoiceNode.addAttribute("type", invoice.getType());
                invoiceNode.addAttribute("customer-number", invoice.getOrder().getCustomerData().getNumber());
                invoiceNode.addAttribute("customer-name", invoice.getOrder().getCustomerData().getName());
                invoiceNode.addAttribute("invoice-date", invoice.getInvoiceDate());
                invoiceNode.addAttribute("due-date", invoice.getDueDate());
                // This is the same rounded total that is added to totalSum, so the total sum
                // matches the printed totals.
                invoiceNode.addAttribute("total", twoDForm.format(invoice.getRoundedTotalIncludingVat()));
                invoiceNode.addAttribute("remaining", twoDForm.format(remaining));
                doc.getRoot().addChild(invoiceNode);
                // For two kept invoices of 1000 with 400 left and 500 with 500 left, the sums
                // print as "1500.00" and "900.00".
                totalSum += invoice.getRoundedTotalIncludingVat();
                remainingSum += remaining;
            }
        }
        doc.getRoot().addAttribute("total-sum", twoDForm.format(totalSum));
        doc.getRoot().addAttribute("remaining-sum", twoDForm.format(remainingSum));
        return doc;
    }
}
