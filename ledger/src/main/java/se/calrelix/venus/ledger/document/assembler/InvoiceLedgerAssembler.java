/*
 * Turns one voucher into an XmlDocument for the ledger sheet. The constructor only stores the
 * voucher. process reads the organisation from the current session and the print date from the
 * clock, then walks the voucher's rows once, putting each amount into the debit or the credit
 * column by its sign while adding it to the matching sum. The two sums go on the root only after
 * the loop, and each call builds a fresh document.
 */
package se.calrelix.venus.ledger.document.assembler;

import java.text.DecimalFormat;
import java.util.Date;

import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.core.domain.TransactionRecord;
import se.calrelix.venus.core.domain.Voucher;
import se.digitman.lightxml.NodeFactory;
import se.digitman.lightxml.XmlDocument;
import se.digitman.lightxml.XmlNode;
import se.digitman.util.DateUtilities;

/**
 * Builds the ledger sheet ("Bokföringsorder") of a proposed voucher: the voucher on the root
 * element "root" and one "transaction-record" child per row, with the debit and credit sums.
 */
public class InvoiceLedgerAssembler {

    private final Voucher voucher;
    /**
     * Always prints two decimals and no grouping, with the default locale's decimal separator,
     * e.g. 1234.5 becomes "1234.50" (or "1234,50" under a Swedish locale).
     */
    private final DecimalFormat twoDForm = new DecimalFormat("0.00");

    public InvoiceLedgerAssembler(Voucher voucher) {
        this.voucher = voucher;
    }

    public XmlDocument process() {
        XmlDocument doc = new XmlDocument(NodeFactory.createNode("root"));
        // The session is looked up when process runs, not when the assembler is built, so an
        // organisation must be open at that point.
        doc.getRoot().addAttribute("company-name", HandlerFactory.getSession().getOrganisation().getName());
        doc.getRoot().addAttribute("voucher-date", voucher.getDate());
        doc.getRoot().addAttribute("voucher-print-date", new DateUtilities(new Date()).toString());
        doc.getRoot().addAttribute("voucher-text", voucher.getText());
        // With no rows, both sums stay zero and print as "0.00".
        double debet = 0.0;
        double credit = 0.0;
        for (TransactionRecord transaction : voucher.getTransactionRecords()) {
            XmlNode transactionNode = NodeFactory.createNode("transaction-record");
            transactionNode.addAttribute("account-number", transaction.getAccount().getNumber());
            transactionNode.addAttribute("account-name", transaction.getAccount().getName());
            // Debit rows are positive and credit rows negative; the credit is shown without sign.
            if (transaction.getAmount() >= 0) {
                // A zero amount counts as debit: it prints "0.00" under debit and an empty credit.
                transactionNode.addAttribute("transaction-debet", twoDForm.format(transaction.getAmount()));
                transactionNode.addAttribute("transaction-credit", "");
                debet += transaction.getAmount();
            } else {
                transactionNode.addAttribute("transaction-debet", "");
                transactionNode.addAttribute("transaction-credit", twoDForm.format(-transaction.getAmount()));
                // Subtracting a negative amount adds its size, e.g. a row of -250.0 raises credit
                // by 250 and prints "250.00".
                credit -= transaction.getAmount();
            }
            transactionNode.addAttribute("transaction-text", transaction.getText());
            doc.getRoot().addChild(transactionNode);
        }
        // For rows of 100, -60 and -40, the sums print as "100.00" and "100.00".
        doc.getRoot().addAttribute("debet-sum", twoDForm.format(debet));
        doc.getRoot().addAttribute("credit-sum", twoDForm.format(credit));
        return doc;
    }
}
