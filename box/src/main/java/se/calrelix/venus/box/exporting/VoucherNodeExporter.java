/*
 * Builds the XML node for a voucher from its number, text, dates and signature, with one child per
 * transaction record. For a substitute voucher it also adds a nested node for the voucher it
 * replaced. getXmlNode and getHistory both delegate to populateVoucher, which calls getHistory
 * again for substitutes. A chain of substitutions therefore becomes nested substituted-voucher
 * nodes.
 */
package se.calrelix.venus.box.exporting;

import se.calrelix.venus.box.BoxDocumentNode;
import se.calrelix.venus.core.domain.TransactionRecord;
import se.calrelix.venus.core.domain.Voucher;
import se.digitman.lightxml.XmlNode;
import se.digitman.util.DateUtilities;

class VoucherNodeExporter extends DefaultXmlNodeExporter {

	private Voucher voucher;

	/**
	 * Gets a voucher export object with the specified domain object.
	 * 
	 * @param voucher the domain object
	 */
	VoucherNodeExporter(Voucher voucher) {
		this.voucher = voucher;
	}

	@Override
	public XmlNode getXmlNode() {
		return populateVoucher(BoxDocumentNode.VOUCHER.createNode(), voucher);
	}

	private XmlNode getHistory(Voucher substitutingVoucher) {
		return populateVoucher(BoxDocumentNode.SUBSTITUTED_VOUCHER.createNode(), substitutingVoucher.getSubstitutedVoucher());
	}

	private XmlNode populateVoucher(XmlNode result, Voucher sourceVoucher) {
		result.addAttribute("number", sourceVoucher.getNumber());
		result.addAttribute("label", sourceVoucher.getText());
		if (sourceVoucher.getDate() != null) {
			result.addAttribute("voucher-date", new DateUtilities(sourceVoucher.getDate()).toString());
		}
		if (sourceVoucher.getCreated() != null) {
			result.addAttribute("registration-date", new DateUtilities(sourceVoucher.getCreated()).toString());
			result.addAttribute("timestamp", TIMESTAMP_FORMAT.format(sourceVoucher.getCreated()));
		}
		if (sourceVoucher.getSignature() != null) {
			result.addAttribute("signature", sourceVoucher.getSignature());
		}
		// Records without a row number are numbered from this counter, which advances only when it
		// is used. The number is written back onto the record, so exporting changes the domain
		// object. For example, records with row numbers null, 5 and null end up as 1, 5 and 2.
		int row = 1;
		for (TransactionRecord record : sourceVoucher.getTransactionRecords()) {
			if (record.getRowNumber() == null) {
				record.setRowNumber(row++);
			}
			result.addChild(new TransactionRecordNodeExporter(record).getXmlNode());
		}
		if (sourceVoucher.isSubstitute()) {
			result.addChild(getHistory(sourceVoucher));
		}
		return result;
	}
}
