/*
 * Builds a Voucher with its transaction records from a voucher XML element. It recurses into a
 * nested substituted-voucher element to rebuild the chain of vouchers that this one replaced.
 */
package se.calrelix.venus.box.importing;

import java.text.ParseException;
import java.util.Date;

import se.calrelix.venus.core.domain.TransactionRecord;
import se.calrelix.venus.core.domain.Voucher;
import se.digitman.lightxml.XmlNode;
import se.digitman.util.DateUtilities;

class VoucherImporter implements Importer<Voucher> {

    private final XmlNode xmlNode;

    VoucherImporter(XmlNode xmlNode) {
        this.xmlNode = xmlNode;
    }

    @Override
    public Voucher getDomainObject() {
        Voucher resultingVoucher = new Voucher();

        Date voucherDate = new DateUtilities(xmlNode.getAttribute("voucher-date")).get();
        resultingVoucher.setDate(voucherDate);

        // A non-numeric number attribute throws NumberFormatException from Integer.valueOf and
        // aborts the voucher.
        resultingVoucher.setNumber(Integer.valueOf(xmlNode.getAttribute("number")));

        Date createdTimestamp = null;
        // Only a value of exactly fourteen digits is parsed, and a failed parse is ignored. The
        // creation time then falls back to registration-date and finally to the voucher date.
        // Example: a twelve-digit timestamp with no registration-date gives the voucher date.
        if (xmlNode.hasAttribute("timestamp") && xmlNode.getAttribute("timestamp").matches("\\d{14}")) {
            try {
                createdTimestamp = TIMESTAMP_FORMAT.parse(xmlNode.getAttribute("timestamp"));
            } catch (ParseException ex) {
                // Do nothing
            }
        }
        resultingVoucher.setCreated(createdTimestamp != null
                ? createdTimestamp
                : xmlNode.hasAttribute("registration-date")
                ? new DateUtilities(xmlNode.getAttribute("registration-date")).get()
                : voucherDate);

        if (xmlNode.hasAttribute("signature")) {
            resultingVoucher.setSignature(xmlNode.getAttribute("signature"));
        }
        if (xmlNode.hasAttribute("label")) {
            resultingVoucher.setText(xmlNode.getAttribute("label"));
        }

        for (XmlNode transactionNode : xmlNode.getChildren("transaction")) {
            TransactionRecord transactionRecord = new TransactionRecordImporter(transactionNode).getDomainObject();
            // Transactions for which the importer returns null are dropped, and each kept one
            // points back to this voucher.
            if (transactionRecord != null) {
                transactionRecord.setVoucher(resultingVoucher);
                resultingVoucher.addTransactionRecord(transactionRecord);
            }
        }

        if (xmlNode.hasChildNamed("substituted-voucher")) {
            Voucher substitutedVoucher = new VoucherImporter(xmlNode.getChild("substituted-voucher")).getDomainObject();
            // The older voucher is linked both ways: it names this one as its newer voucher, and
            // this one names it as substituted.
            substitutedVoucher.setNewerVoucher(resultingVoucher);
            resultingVoucher.setSubstitutedVoucher(substitutedVoucher);
        }

        return resultingVoucher;
    }
}
