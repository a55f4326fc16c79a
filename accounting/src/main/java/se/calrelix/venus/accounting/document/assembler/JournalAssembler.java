/*
 * Builds the journal report as XML. createDocument loads every voucher from the session's voucher
 * service and keeps those passing the date, number-range, substitution and number-series filters.
 * It writes voucher and transaction nodes with debit and credit totals per voucher and per period.
 * When history is on, a substitute voucher gets the transactions of the vouchers it replaced
 * attached under its last transaction row, using historyTransactionList and rev as scratch state
 * shared by getTransactionHistory and its recursive helpers. process then sets each transaction's
 * signature and recounts transactions into the period node.
 */
package se.calrelix.venus.accounting.document.assembler;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Currency;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.core.domain.Account;
import se.calrelix.venus.core.domain.TransactionRecord;
import se.calrelix.venus.core.domain.Voucher;
import se.calrelix.venus.core.domain.meta.Organisation;
import se.digitman.lightxml.NodeFactory;
import se.digitman.lightxml.XmlDocument;
import se.digitman.lightxml.XmlNode;
import se.digitman.util.DateUtilities;

public class JournalAssembler extends AbstractAssembler {
    private final Date beginDate;
    private final Date endDate;
    private final boolean showHistory;
    /**
     * Incremented by includeSignaturesAndRecalcNumberOfTransactions and never reset.
     */
    private int nbrOfTransactions = 0;
    private List<String> selectedNumberSeries;
    /**
     * Zero means no lower bound on the voucher number; high works the same as an upper bound.
     */
    private final int low;
    private final int high;
    /**
     * Swedish number format with exactly two decimals and a comma separator, e.g. 1234.5 gives "1
     * 234,50" with the locale's grouping character.
     */
    private NumberFormat formater;
    private final Organisation organisation;
    /**
     * Scratch state rebuilt on each getTransactionHistory call; rev is the revision number stamped
     * on history rows.
     */
    private List<XmlNode> historyTransactionList;
    private int rev;

    public JournalAssembler(Organisation organisation, Date beginDate,
        Date endDate, List<Account> accounts, boolean showHistory,
        String vnsStr, int low, int high) {
        this.organisation = organisation;
        this.beginDate = beginDate;
        this.endDate = endDate;
        this.showHistory = showHistory;
        // Comma-separated series labels, trimmed: "A, B" gives "A" and "B". An empty string
        // gives one empty entry, which turns the series filter off.
        this.selectedNumberSeries = Arrays.asList(vnsStr.trim().split("\\s*,\\s*"));
        this.low = low;
        this.high = high;
        Locale locale = new Locale("sv", "SE");
        this.formater = NumberFormat.getNumberInstance(locale);
        this.formater.setCurrency(Currency.getInstance(locale));
        this.formater.setMinimumFractionDigits(2);
        this.formater.setMaximumFractionDigits(2);
    }

    public XmlDocument process() {
        XmlDocument prelDoc = createDocument();
        includeSignaturesAndRecalcNumberOfTransactions(prelDoc, showHistory);
        // Sets the period count from the recount done just before.
        prelDoc.getRoot().getChild("period")
               .addAttribute("number-of-transactions",
            Integer.valueOf(nbrOfTransactions));
        // Prints the whole document to standard output on every call.
        System.out.println(prelDoc);
        return prelDoc;
    }

    private void includeSignaturesAndRecalcNumberOfTransactions(
        XmlDocument prelDoc, boolean includeSignatures) {
        XmlNode periodRoot = prelDoc.getRoot().getChild("period");

        // Only transaction nodes are direct children of a voucher; history rows sit one level
        // deeper, so they keep their raw signature and are not counted.
        for (XmlNode voucher : periodRoot.getChildren()) {
            for (XmlNode transaction : voucher.getChildren()) {
                // With signatures on, the signature gets the "Skapad av " prefix; with them off,
                // it is blanked.
                transaction.addAttribute("signature",
                    ((includeSignatures) ? ("Skapad av " +
                    transaction.getAttribute("signature")) : ""));
                nbrOfTransactions++;
            }
        }
    }

    private XmlDocument createDocument() {
        int numberOfTransactions;
        Double debit;
        Double credit;
        XmlDocument doc = new XmlDocument(NodeFactory.createNode("report"));
        doc.getRoot().addAttribute("company-name", organisation.getName());
        doc.getRoot().addAttribute("report-date",
            new DateUtilities(new Date()).toString());

        XmlNode periodNode = NodeFactory.createNode("period");
        periodNode.addAttribute("begins", beginDate);
        periodNode.addAttribute("ends", endDate);
        numberOfTransactions = 0;
        debit = 0.0;
        credit = 0.0;

        // All vouchers are fetched and filtered in memory by shouldIncludeVoucherInReport.
        List<Voucher> allVouchers = HandlerFactory.getSession().getVoucherService().findAll();

        for (Voucher voucher : allVouchers) {
            if (shouldIncludeVoucherInReport(voucher)) {
                XmlNode voucherNode = NodeFactory.createNode("voucher");
                voucherNode.addAttribute("number", voucher.getName());
                voucherNode.addAttribute("date",
                    new DateUtilities(voucher.getDate()).toString());
                voucherNode.addAttribute("label", voucher.getText());
                voucherNode.addAttribute("number-of-transactions",
                    Integer.valueOf(voucher.getTransactionRecords().size()));

                Double voucherDebit = 0.0;
                Double voucherCredit = 0.0;

                for (TransactionRecord transaction : voucher.getTransactionRecords()) {
                    Double transactionDebit = 0.0;
                    Double transactionCredit = 0.0;

                    // The sign picks the column: zero goes to debit, and negative amounts stay
                    // negative in credit, so -250.0 gives a credit of "-250,00".
                    if (transaction.getAmount() >= 0) {
                        transactionDebit = transaction.getAmount();
                    } else {
                        transactionCredit = transaction.getAmount();
                    }

                    XmlNode transactionNode = NodeFactory.createNode("transaction");
                    transactionNode.addAttribute("row",
                        transaction.getRowNumber());
                    // Rows of the current voucher are revision 0; replaced versions get 1 and up
                    // in buildHistoryList.
                    transactionNode.addAttribute("rev", "0");
                    transactionNode.addAttribute("account-number",
                        transaction.getAccount().getNumber());
                    transactionNode.addAttribute("account-label",
                        transaction.getAccount().getName());
                    // A column is filled only when the other one is zero: 100.0 gives debit
                    // "100,00" and an empty credit, while 0.0 shows "0,00" in both.
                    transactionNode.addAttribute("debit",
                        (transactionCredit == 0.0)
                        ? formater.format(transactionDebit) : "");
                    transactionNode.addAttribute("credit",
                        (transactionDebit == 0.0)
                        ? formater.format(transactionCredit) : "");
                    transactionNode.addAttribute("signature",
                        voucher.getSignature());
                    transactionNode.addAttribute("date",
                        new DateUtilities(voucher.getDate()).toString());
                    voucherDebit += transactionDebit;
                    voucherCredit += transactionCredit;
                    voucherNode.addChild(transactionNode);
                    numberOfTransactions++;
                }

                // History rows are attached as children of the voucher's last transaction node,
                // not of the voucher node.
                if (showHistory && voucher.isSubstitute()) {
                    (voucherNode.getChildren()
                                 .get(voucherNode.getChildren().size() - 1))
                    .addChildren(getTransactionHistory(voucher));
                }

                // The credit total is a sum of negative amounts, so it is zero or negative.
                voucherNode.addAttribute("debit", formater.format(voucherDebit));
                voucherNode.addAttribute("credit",
                    formater.format(voucherCredit));
                debit += voucherDebit;
                credit += voucherCredit;
                periodNode.addChild(voucherNode);
            }
        }

        periodNode.addAttribute("debit", formater.format(debit));
        periodNode.addAttribute("credit", formater.format(credit));
        periodNode.addAttribute("number-of-transactions",
            Integer.valueOf(numberOfTransactions));
        doc.getRoot().addChild(periodNode);

        return doc;
    }

    /**
     * Resets the shared list and sets rev to 1, counts the chain of replaced vouchers to raise
     * rev, then walks the chain again, lowering rev per voucher. For example, S replaces A and A
     * replaces B, where B has no predecessor but isSubstituted() is true: counting raises rev to
     * 3, then A's rows get rev 2 and B's rows get rev 1.
     */
    private List<XmlNode> getTransactionHistory(Voucher voucher) {
        historyTransactionList = new ArrayList<XmlNode>();
        rev = 1;

        if (voucher.isSubstitute()) {
            countNumberOfSubstitutions(voucher.getSubstitutedVoucher());
            buildHistoryList(voucher.getSubstitutedVoucher());
        }

        return historyTransactionList;
    }

    /**
     * Adds one to rev for each voucher in the chain that either has a predecessor or reports
     * isSubstituted(), stopping at null.
     */
    private void countNumberOfSubstitutions(Voucher voucher) {
        if ((voucher != null) &&
                ((voucher.getSubstitutedVoucher() != null) ||
                voucher.isSubstituted())) {
            rev++;
            countNumberOfSubstitutions(voucher.getSubstitutedVoucher());
        }
    }

    /**
     * Decrements rev before emitting rows, so the first voucher visited gets the highest revision
     * number from the count.
     */
    private void buildHistoryList(Voucher voucher) {
        if (voucher != null) {
            rev--;

            for (TransactionRecord transaction : voucher.getTransactionRecords()) {
                Double transactionDebit = 0.0;
                Double transactionCredit = 0.0;

                if (transaction.getAmount() >= 0) {
                    transactionDebit = transaction.getAmount();
                } else {
                    transactionCredit = transaction.getAmount();
                }

                XmlNode transactionNode = NodeFactory.createNode("transaction");
                transactionNode.addAttribute("row",
                    transaction.getRowNumber());
                transactionNode.addAttribute("rev", Integer.valueOf(rev));
                transactionNode.addAttribute("account-number",
                    transaction.getAccount().getNumber());
                transactionNode.addAttribute("account-label",
                    transaction.getAccount().getName());
                transactionNode.addAttribute("account-label",
                    transaction.getAccount().getName());
                // Signature and date come from the record's own voucher, and the date is its
                // creation time rather than its voucher date.
                transactionNode.addAttribute("signature",
                    transaction.getVoucher().getSignature());
                transactionNode.addAttribute("date",
                    transaction.getVoucher().getCreated());
                transactionNode.addAttribute("debit",
                    (transactionCredit == 0.0)
                    ? formater.format(transactionDebit) : "");
                transactionNode.addAttribute("credit",
                    (transactionDebit == 0.0)
                    ? formater.format(transactionCredit) : "");
                historyTransactionList.add(transactionNode);
            }

            // Follows the same continuation test as countNumberOfSubstitutions, so both walks
            // visit the same vouchers and rev ends back at 0.
            if ((voucher.getSubstitutedVoucher() != null) ||
                    voucher.isSubstituted()) {
                buildHistoryList(voucher.getSubstitutedVoucher());
            }
        }
    }

    /**
     * Both date bounds are inclusive by calendar day, through equalsDate or a strict before/after
     * test. Substituted vouchers are dropped, so only the newest version appears. For example,
     * with low 10 and high 0, voucher 9 is excluded and every voucher from 10 upward passes.
     */
    private boolean shouldIncludeVoucherInReport(Voucher voucher) {
        if ( //Check if voucher is within daterange
            ((new DateUtilities(voucher.getDate()).equalsDate(beginDate)) ||
                voucher.getDate().after(beginDate)) &&
                ((new DateUtilities(voucher.getDate()).equalsDate(endDate)) ||
                voucher.getDate().before(endDate)) &&
                //Check if low attribute is set
                ((low == 0) || (voucher.getNumber() >= low)) &&
                //Check if high attribute is set
                ((high == 0) || (voucher.getNumber() <= high)) &&
                //Check if transactions should be included
                (!voucher.isSubstituted())) {
            //Check if voucher fulfill selected named numberseries
            if ((selectedNumberSeries.isEmpty()) ||
                selectedNumberSeries.get(selectedNumberSeries.size() - 1).equals("")) {
                // An input that trims to "" splits into one empty entry, which lets every series
                // through; "A," splits to just "A" because split drops trailing empty strings.
                return true;
            }
            for (String voucherNumberSeries : selectedNumberSeries) {
                // Labels are compared exactly and case-sensitively, so with "A, B" a voucher in
                // series "C" or "a" is excluded.
                if (voucher.getVoucherNumberSeries().getLabel()
                               .equals(voucherNumberSeries)) {
                    return true;
                }
            }
        }

        return false;
    }
}
