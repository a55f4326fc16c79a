package se.calrelix.venus.box.exporting;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import se.calrelix.venus.box.BoxDocumentNode;
import se.calrelix.venus.core.domain.article.ArticleData;
import se.calrelix.venus.core.domain.order.BusinessDocument;
import se.calrelix.venus.core.domain.order.Order;
import se.digitman.lightxml.XmlNode;

/**
 * One order with its customer data, its article rows in row order and its business documents.
 */
class OrderNodeExporter extends DefaultXmlNodeExporter {
	private final Order order;

	OrderNodeExporter(Order order) {
		this.order = order;
	}

	@Override
	public XmlNode getXmlNode() {
		XmlNode result = BoxDocumentNode.ORDER.createNode();
		// An order made through its invoice has no number of its own.
		if (order.getNumber() != null) {
			result.addAttribute("number", String.valueOf(order.getNumber()));
		}
		if (order.getServiceFee() != null) {
			result.addAttribute("service-fee", String.valueOf(order.getServiceFee()));
		}
		if (order.getShipping() != null) {
			result.addAttribute("shipping", String.valueOf(order.getShipping()));
		}
		if (order.getCustomerData() != null) {
			result.addChild(new CustomerDataNodeExporter(order.getCustomerData()).getXmlNode());
		}
		List<ArticleData> rows = new ArrayList<ArticleData>(order.getArticleDataSet());
		Collections.sort(rows, new Comparator<ArticleData>() {
			@Override
			public int compare(ArticleData a, ArticleData b) {
				Integer ia = a.getRowIndex() != null ? a.getRowIndex() : Integer.MAX_VALUE;
				Integer ib = b.getRowIndex() != null ? b.getRowIndex() : Integer.MAX_VALUE;
				return ia.compareTo(ib);
			}
		});
		for (ArticleData articleData : rows) {
			// Rows without number and name are empty editor rows; import would drop them anyway.
			if (articleData.getNumber() != null && !articleData.getNumber().equals("")
					|| articleData.getName() != null && !articleData.getName().equals("")) {
				result.addChild(new ArticleDataNodeExporter(articleData).getXmlNode());
			}
		}
		for (BusinessDocument document : order.getBusinessDocuments()) {
			result.addChild(new BusinessDocumentNodeExporter(document).getXmlNode());
		}
		return result;
	}
}
