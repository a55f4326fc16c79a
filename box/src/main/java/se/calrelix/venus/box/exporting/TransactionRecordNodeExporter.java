package se.calrelix.venus.box.exporting;

import se.calrelix.venus.box.BoxDocumentNode;
import se.calrelix.venus.core.domain.TransactionRecord;
import se.digitman.lightxml.XmlNode;

/**
 * One transaction row: row number, account number, amount (two decimals, dot separator, debit
 * positive) and the row text when there is one.
 */
class TransactionRecordNodeExporter extends DefaultXmlNodeExporter {
	private final TransactionRecord record;

	TransactionRecordNodeExporter(TransactionRecord record) {
		this.record = record;
	}

	@Override
	public XmlNode getXmlNode() {
		XmlNode result = BoxDocumentNode.TRANSACTION.createNode();
		if (record.getRowNumber() != null) {
			result.addAttribute("row", String.valueOf(record.getRowNumber()));
		}
		result.addAttribute("account", record.getAccount().getNumber());
		result.addAttribute("amount", formatBalance(record.getAmount() != null ? record.getAmount() : 0d));
		if (record.getText() != null && !record.getText().equals("")) {
			result.addAttribute("text", record.getText());
		}
		return result;
	}
}
