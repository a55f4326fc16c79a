/*
 * Turns an invoice and the issuing organisation into a flat XML document for printing. The root
 * node carries header, totals, organisation and address values as attributes, and each article row
 * becomes an article-node child. process writes the header attributes and then calls the summary,
 * organisation, address and article helpers in turn on the same root. Address lines are packed
 * upward through getDynamicAddressField so blank lines leave no gaps. Article names are shortened
 * only when isArticle matches them against the article lists loaded once in the constructor.
 */
package se.calrelix.venus.invoicing.document.assembler;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.core.domain.VatRate;
import se.calrelix.venus.core.domain.article.ArticleData;
import se.calrelix.venus.core.domain.article.ArticleEntityFactory;
import se.calrelix.venus.core.domain.article.ArticleList;
import se.calrelix.venus.core.domain.meta.Organisation;
import se.calrelix.venus.core.domain.order.Invoice;
import se.calrelix.venus.core.domain.order.Order;
import se.digitman.lightxml.NodeFactory;
import se.digitman.lightxml.XmlDocument;
import se.digitman.lightxml.XmlNode;
import se.digitman.util.DateUtilities;

public class InvoiceAssembler {

	/**
	 * Created with the instance; process fills in and returns this same document.
	 */
	private XmlDocument boxDoc = new XmlDocument(NodeFactory.createNode("root"));
	private final Organisation organisation;
	private final Invoice invoice;
	private final List<ArticleList> findAllArticleLists;
	/**
	 * Pattern 0.00 gives exactly two decimals, e.g. 12.5 becomes 12.50 and 3.456 becomes 3.46,
	 * using the default locale's decimal separator.
	 */
	private DecimalFormat twoDForm = new DecimalFormat("0.00");
	private final Order order;

	public InvoiceAssembler(Organisation organisation, Invoice invoice) {
		this.organisation = organisation;
		this.invoice = invoice;
		this.order = invoice.getOrder();
		// All article lists are fetched once per assembler because isArticle checks every row
		// against all of them.
		this.findAllArticleLists = HandlerFactory.getSession().getArticleService().findAllArticleLists();
	}

	public XmlDocument process() {

		// An invoice without a number, such as a fresh copy, shows <ny>; a missing order number
		// becomes an empty string.
		boxDoc.getRoot().addAttribute("invoice-number", invoice.getNumber() != null ? invoice.getNumber().toString() : "<ny>");
		boxDoc.getRoot().addAttribute("invoice-order-number", invoice.getOrderNumber() != null ? invoice.getOrderNumber().toString() : "");
		boxDoc.getRoot().addAttribute("doc-type", invoice.getType().toString());
		boxDoc.getRoot().addAttribute("invoice-date", new DateUtilities(invoice.getInvoiceDate()).toString());
		boxDoc.getRoot().addAttribute("payment-due-date", new DateUtilities(invoice.getDueDate()).toString());
		boxDoc.getRoot().addAttribute("our-reference", invoice.getReference());
		// The header organisation name is left empty; the name is written as
		// organisation-name-footer by addOrganisationFields.
		boxDoc.getRoot().addAttribute("organisation-name", "");
		// An unset customer number is written as an empty string.
		boxDoc.getRoot().addAttribute("customer-number", order.getCustomerData().getNumber() != null ? String.valueOf(order.getCustomerData().getNumber()) : "");
		boxDoc.getRoot().addAttribute("customer-name", order.getCustomerData().getName());
		boxDoc.getRoot().addAttribute("customer-reference", order.getCustomerData().getReference());
		boxDoc.getRoot().addAttribute("payment-terms", order.getCustomerData().getTermsOfPayment());
		boxDoc.getRoot().addAttribute("delivery-terms", order.getCustomerData().getDeliveryTerms());
		boxDoc.getRoot().addAttribute("delivery-method", order.getCustomerData().getDeliveryMethod());
		boxDoc.getRoot().addAttribute("invoice-tax-message", invoice.getTaxMessage());
		boxDoc.getRoot().addAttribute("invoice-message", invoice.getMiscellaneousMessage());

		addSummaryFields(boxDoc.getRoot());
		addOrganisationFields(boxDoc.getRoot());
		addAddressFields(boxDoc.getRoot());
		addArticleNodes(boxDoc.getRoot(), invoice.getOrder().getArticleDataSet());

		return boxDoc;
	}

	/**
	 * Add nodes to XMLNodeStructure.
	 *
	 * @param root
	 * @param articles
	 */
	private void addArticleNodes(XmlNode root, Set<ArticleData> articles) {
		// Rows are requested by index from 0 up to the set size minus one, so the output follows
		// the row index and not the set's iteration order; e.g. indices 0, 1 and 3 give rows 0 and
		// 1 from data and an empty row 2, and index 3 is not reached.
		for(int row = 0; row < articles.size(); row++) {
			root.addChild(createArticleNode(getCollectionItemWithIndex(articles, row)));// If row number does not exist, add an empty row
		}

	}

	/**
	 * Scans the whole set for the element whose rowIndex equals row; Integer equals compares by
	 * value.
	 */
	private ArticleData getCollectionItemWithIndex(Set<ArticleData> articles, Integer row) {
		for(ArticleData data : articles) {
			if(data.getRowIndex().equals(row)) {
				return data;
			}
		}

		// A missing index gets a fresh ArticleData from the factory with only its row index set.
		ArticleData emptyData = ArticleEntityFactory.createArticleData();
		emptyData.setRowIndex(row);
		return emptyData;
	}

	/**
	 * Use Entity data to fill the article XML nodes which are being added to producer
	 *
	 * @param data
	 * @return
	 */
	private XmlNode createArticleNode(ArticleData data) {
		XmlNode articleNode = NodeFactory.createNode("article-node");

		articleNode.addAttribute("number", data.getNumber());
		articleNode.addAttribute("description", isArticle(data) ? formatArticleName(data.getName()) : data.getName());
		// A value of zero prints as an empty cell instead of 0.00, here and for price, discount
		// and total.
		articleNode.addAttribute("amount", (data.getAmount().doubleValue() != 0 ? data.getAmount().toString() : ""));
		articleNode.addAttribute("unit", (data.getUnit().equals("") ? "" : data.getUnit()));
		articleNode.addAttribute("price", (data.getPrice().doubleValue() != 0 ? twoDForm.format(data.getPrice()) : ""));
		// A discount is printed as two decimals, a space and its unit's token, e.g. 10 becomes
		// 10.00 followed by the token.
		articleNode.addAttribute("discount", (data.getDiscount().doubleValue() != 0 ?
				twoDForm.format(data.getDiscount()) + " " + data.getDiscountUnit().getToken() : ""));
		articleNode.addAttribute("total", (data.getTotal().doubleValue() != 0 ? twoDForm.format(data.getTotal()) : ""));

		return articleNode;
	}

	private void addSummaryFields(XmlNode root) {

		// -0 is the int zero, so a zero value, negative zero included, is replaced by the int 0
		// before formatting, while other values are formatted as they are.
		root.addAttribute("invoice-service-fee", twoDForm.format(invoice.getServiceFee().doubleValue() != -0 ?
				invoice.getServiceFee().doubleValue() : 0));
		root.addAttribute("invoice-shipping", twoDForm.format(invoice.getShipping().doubleValue() != -0 ?
				invoice.getShipping().doubleValue() : 0));
		root.addAttribute("invoice-pre-vat", twoDForm.format(invoice.getTotal().doubleValue() != -0 ?
				invoice.getTotal().doubleValue() : 0));
		root.addAttribute("invoice-vat", twoDForm.format(invoice.getTotalVat().doubleValue() != -0 ?
				invoice.getTotalVat().doubleValue() : 0));
		// A NaN rounding difference prints as 0.00.
		root.addAttribute("invoice-rounding",twoDForm.format(invoice.getFractionRoundingDifference().isNaN() ? 0 :
				invoice.getFractionRoundingDifference().doubleValue()));
		root.addAttribute("invoice-total", twoDForm.format(invoice.getRoundedTotalIncludingVat().doubleValue() != -0 ?
				invoice.getRoundedTotalIncludingVat().doubleValue() : 0));
		// One VAT amount is written for each of the three rates used here.
		root.addAttribute("invoice-vat-25", twoDForm.format(invoice.getVatAmount(VatRate.TWENTYFIVE)));
		root.addAttribute("invoice-vat-12", twoDForm.format(invoice.getVatAmount(VatRate.TWELVE)));
		root.addAttribute("invoice-vat-6", twoDForm.format(invoice.getVatAmount(VatRate.SIX)));
	}

	private void addOrganisationFields(XmlNode root) {
		root.addAttribute("organisation-name-footer", organisation.getName());
		root.addAttribute("organisation-vat-number", (organisation.getVatNumber() != null ? organisation.getVatNumber() : ""));
		root.addAttribute("organisation-invoice-address-line-1", organisation.getInvoiceAddress().getLine1());
		root.addAttribute("organisation-invoice-address-line-2", organisation.getInvoiceAddress().getLine2());
		root.addAttribute("organisation-invoice-address-zip", organisation.getInvoiceAddress().getZip());
		root.addAttribute("organisation-invoice-address-city", organisation.getInvoiceAddress().getCity());
		// The organisation's country is printed only when its first invoice address line is filled
		// in.
		root.addAttribute("organisation-invoice-address-country", !organisation.getInvoiceAddress().getLine1().isEmpty() ?
				organisation.getInvoiceAddress().getCountry().toString() : "");
		root.addAttribute("organisation-bankgiro", organisation.getBankgiro());
		root.addAttribute("organisation-plusgiro", organisation.getPlusgiro());
		root.addAttribute("organisation-homepage", organisation.getHomepage());
		root.addAttribute("organisation-email", organisation.getEmail());
		root.addAttribute("organisation-phone", organisation.getPhone());
		root.addAttribute("organisation-fax", organisation.getFax());
		root.addAttribute("organisation-bank", organisation.getBank());
		root.addAttribute("organisation-iban", organisation.getIban());
		root.addAttribute("organisation-seat", organisation.getSeat());
	}

	private void addAddressFields(XmlNode root) {
		Map<Integer, String> addressMap = new HashMap<>();
		addressMap.put(1, order.getCustomerData().getAddressLine1());
		addressMap.put(2, order.getCustomerData().getAddressLine2());
		addressMap.put(3, order.getCustomerData().getAddressLine3());
		// Zip and city share key 4; the inserted space means this entry is never the empty string,
		// so upward packing always stops here while it is in the map.
		addressMap.put(4, order.getCustomerData().getZip() + " " + order.getCustomerData().getCity());

		// The country is key 5 and is present only when the first address line is filled in;
		// otherwise row 5 resolves to an empty string.
		if (!order.getCustomerData().getAddressLine1().isEmpty()) {
			addressMap.put(5, order.getCustomerData().getCountry().getName());
		}

		root.addAttribute("customer-invoice-address-line-1", getDynamicAddressField(1, addressMap));
		root.addAttribute("customer-invoice-address-line-2", getDynamicAddressField(2, addressMap));
		root.addAttribute("customer-invoice-address-line-3", getDynamicAddressField(3, addressMap));
		root.addAttribute("customer-invoice-address-zip", getDynamicAddressField(4, addressMap));
		root.addAttribute("customer-invoice-address-country", getDynamicAddressField(5, addressMap));

		Map<Integer, String> deliveryAddressMap = new HashMap<>();
		deliveryAddressMap.put(1, order.getCustomerData().getDeliveryAddressLine1());
		deliveryAddressMap.put(2, order.getCustomerData().getDeliveryAddressLine2());
		deliveryAddressMap.put(3, order.getCustomerData().getDeliveryAddressLine3());
		deliveryAddressMap.put(4, order.getCustomerData().getDeliveryZip() + " " + order.getCustomerData().getDeliveryCity());

		if(!order.getCustomerData().getAddressLine1().isEmpty() &&  !order.getCustomerData().getDeliveryCity().isEmpty()) {
			deliveryAddressMap.put(5, order.getCustomerData().getDeliveryCountry().getName());
			root.addAttribute("label-delivery-address","Leveransadress");
			root.addAttribute("customer-delivery-name", order.getCustomerData().getName());
		} else {
			// Otherwise the label, name and country are blanked, while the delivery lines below
			// are still taken from the map.
			root.addAttribute("label-delivery-address", "");
			root.addAttribute("customer-delivery-address-country","");
			root.addAttribute("customer-delivery-name","");
		}

		root.addAttribute("customer-delivery-address-line-1", getDynamicAddressField(1, deliveryAddressMap));
		root.addAttribute("customer-delivery-address-line-2", getDynamicAddressField(2, deliveryAddressMap));
		root.addAttribute("customer-delivery-address-line-3", getDynamicAddressField(3, deliveryAddressMap));
		root.addAttribute("customer-delivery-address-zip", getDynamicAddressField(4, deliveryAddressMap));
		root.addAttribute("customer-delivery-address-country", getDynamicAddressField(5, deliveryAddressMap));
	}

	/**
	 * Returns the first non-empty address line from the given row onwards and removes it
	 * from the map, so that empty lines are skipped and later rows move up.
	 */
	private String getDynamicAddressField(int row, Map<Integer, String> addressMap) {
		// The scan never goes past row 5, so a call for row 5 reads key 5 directly.
		while (row < 5 && (addressMap.get(row) == null || addressMap.get(row).equals(""))) {
			row++;
		}

		if (addressMap.get(row) != null) {
			String result = addressMap.get(row);
			addressMap.remove(row);
			return result;
		} else {
			return "";
		}
	}

	/**
	 * Compare string from UI with strings from DB to verify if the string is a dropdown selection
	 * i.e. customer selected article from dropdown list
	 * @param articleData
	 * @return boolean if article in UI dropdown list is a valid selection
	 */
	private boolean isArticle(ArticleData articleData) {
		boolean isArticle = false;

		// A row counts as an article pick when its name contains some article list's name and also
		// its own article number.
		for(ArticleList articleList : findAllArticleLists) {
			if (articleData.getName().contains(articleList.getName()) &&
					articleData.getName().contains(articleData.getNumber())) {
				isArticle = true;
			}
		}
		return isArticle;
	}

	private String formatArticleName(String articleName){
		// The name is cut at the first " ("; a name without " (" is returned as it is.
		int index = articleName.indexOf(" (");
		return index >= 0 ? articleName.substring(0,index) : articleName;
	}
}
