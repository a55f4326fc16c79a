package se.calrelix.venus.box.importing;

import se.calrelix.venus.core.domain.TransactionRecord;
import se.digitman.lightxml.XmlNode;

/**
 * Transforms a transaction node into a transaction row on a placeholder account with the row's
 * account number.
 */
class TransactionRecordImporter implements Importer<TransactionRecord> {

    private final XmlNode node;

    TransactionRecordImporter(XmlNode node) {
        this.node = node;
    }

    /**
     * Returns null, so the row is skipped, when the account or amount is missing or the amount is
     * not a number. A comma decimal separator is accepted.
     */
    @Override
    public TransactionRecord getDomainObject() {
        if (!node.hasAttribute("account") || node.getAttribute("account").equals("") || !node.hasAttribute("amount")) {
            return null;
        }
        Double amount;
        try {
            amount = Double.valueOf(node.getAttribute("amount").replaceAll(",", "."));
        } catch (NumberFormatException ex) {
            return null;
        }
        TransactionRecord result = new TransactionRecord(node.getAttribute("account"), amount);
        if (node.hasAttribute("row") && node.getAttribute("row").matches("\\d+")) {
            result.setRowNumber(Integer.valueOf(node.getAttribute("row")));
        }
        if (node.hasAttribute("text")) {
            result.setText(node.getAttribute("text"));
        }
        return result;
    }
}
