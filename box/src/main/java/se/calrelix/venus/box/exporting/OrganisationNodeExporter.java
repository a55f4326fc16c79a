/*
 * Builds the organisation element of a box document. The organisation's own fields come first, as
 * attributes and children, and optional text fields are left out when null or empty. Then the
 * session for the organisation's database is opened, and its settings, tax accounts, customers,
 * article lists and orders are read from it, while the financial years come from the list passed
 * in. Each collection gets its own wrapper element, added even when empty, and each entity inside
 * is built by its own node exporter. Customers and orders are sorted here, and tax accounts by
 * code, so their output order does not depend on the services' order.
 */
package se.calrelix.venus.box.exporting;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.base.session.Session;
import se.calrelix.venus.box.BoxDocumentNode;
import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.domain.Property;
import se.calrelix.venus.core.domain.article.Article;
import se.calrelix.venus.core.domain.article.ArticleList;
import se.calrelix.venus.core.domain.customer.Customer;
import se.calrelix.venus.core.domain.meta.Organisation;
import se.calrelix.venus.core.domain.order.Order;
import se.digitman.lightxml.XmlNode;
import se.digitman.util.Base64Coder;

/**
 * The organisation element: the organisation's own data as attributes and children, then its
 * settings, financial years, tax accounts, customers, article lists and orders, read from the
 * organisation's database.
 */
class OrganisationNodeExporter extends DefaultXmlNodeExporter {
	private final Organisation organisation;
	private final List<FinancialYear> financialYears;

	OrganisationNodeExporter(Organisation organisation, List<FinancialYear> financialYears) {
		this.organisation = organisation;
		this.financialYears = financialYears;
	}

	@Override
	public XmlNode getXmlNode() {
		XmlNode result = BoxDocumentNode.ORGANISATION.createNode();
		result.addAttribute("name", organisation.getName());
		if (organisation.getOrganisationType() != null) {
			result.addAttribute("organisation-type", organisation.getOrganisationType().name());
		}
		if (organisation.getOrganisationVatPeriod() != null) {
			result.addAttribute("vat-period", organisation.getOrganisationVatPeriod().name());
		}
		// Flags that may be unset are left out when null, unlike is-simplified-closing below,
		// which is always written.
		if (organisation.isVatRegistered() != null) {
			result.addAttribute("is-vat-registered", String.valueOf(organisation.isVatRegistered()));
		}
		result.addAttribute("is-simplified-closing", String.valueOf(organisation.isSimplifiedClosing()));
		if (organisation.isCashAccountingMethod() != null) {
			result.addAttribute("is-cash-accounting-method", String.valueOf(organisation.isCashAccountingMethod()));
		}
		// Bank details become attributes only when they hold text; null and empty are treated
		// alike.
		addAttributeIfPresent(result, "bankgiro", organisation.getBankgiro());
		addAttributeIfPresent(result, "plusgiro", organisation.getPlusgiro());
		addAttributeIfPresent(result, "bank", organisation.getBank());
		addAttributeIfPresent(result, "iban", organisation.getIban());

		if (isPresent(organisation.getCorporateIdentityNumber())) {
			result.addChild(BoxDocumentNode.CORPORATE_IDENTITY_NUMBER.createNode(organisation.getCorporateIdentityNumber()));
		}
		// The logotype is stored as Base64 text broken into lines; a zero-length array counts as
		// no logotype.
		byte[] logotype = organisation.getLogotypeAsByteArray();
		if (logotype != null && logotype.length > 0) {
			result.addChild(BoxDocumentNode.LOGOTYPE.createNode(Base64Coder.encodeLines(logotype)));
		}
		if (isPresent(organisation.getSeat())) {
			result.addChild(BoxDocumentNode.SEAT.createNode(organisation.getSeat()));
		}
		// AddressNodeExporter returns null when there is no address and leaves the label to its
		// caller, so the two addresses, which share one element type, are told apart only by this
		// label.
		XmlNode invoiceAddressNode = new AddressNodeExporter(organisation.getInvoiceAddress()).getXmlNode();
		if (invoiceAddressNode != null) {
			invoiceAddressNode.addAttribute("label", "invoice");
			result.addChild(invoiceAddressNode);
		}
		XmlNode deliveryAddressNode = new AddressNodeExporter(organisation.getDeliveryAddress()).getXmlNode();
		if (deliveryAddressNode != null) {
			deliveryAddressNode.addAttribute("label", "delivery");
			result.addChild(deliveryAddressNode);
		}
		// Phone and fax share the PHONE element and differ only in their label.
		if (isPresent(organisation.getPhone())) {
			XmlNode phoneNode = BoxDocumentNode.PHONE.createNode(organisation.getPhone());
			phoneNode.addAttribute("label", "phone");
			result.addChild(phoneNode);
		}
		if (isPresent(organisation.getFax())) {
			XmlNode faxNode = BoxDocumentNode.PHONE.createNode(organisation.getFax());
			faxNode.addAttribute("label", "fax");
			result.addChild(faxNode);
		}
		if (isPresent(organisation.getEmail())) {
			result.addChild(BoxDocumentNode.EMAIL_ADDRESS.createNode(organisation.getEmail()));
		}
		if (isPresent(organisation.getHomepage())) {
			result.addChild(BoxDocumentNode.HOMEPAGE.createNode(organisation.getHomepage()));
		}

		// From here on everything is read through the session for the organisation's database, so
		// the session handler must know that database name.
		Session session = HandlerFactory.getSessionHandler().getSession(organisation.getDatabaseName());

		// Organisation-wide settings only; settings of a customer belong to the customer.
		XmlNode propertiesNode = BoxDocumentNode.PROPERTIES.createNode();
		for (Property property : session.getPropertyService().findByEntity(null)) {
			if (property.getReferenceClass() == null || property.getReferenceClass().equals(Organisation.class.getName())) {
				// A setting without a value is still written, with empty text, so its key is kept.
				XmlNode propertyNode = BoxDocumentNode.PROPERTY.createNode(property.getPropValue() != null ? property.getPropValue() : "");
				propertyNode.addAttribute("key", property.getPropKey());
				propertiesNode.addChild(propertyNode);
			}
		}
		result.addChild(propertiesNode);

		XmlNode financialYearsNode = BoxDocumentNode.FINANCIAL_YEARS.createNode();
		// Years are written in the order of the list given to the constructor.
		for (FinancialYear financialYear : financialYears) {
			financialYearsNode.addChild(new FinancialYearNodeExporter(financialYear).getXmlNode());
		}
		result.addChild(financialYearsNode);

		XmlNode taxAccountsNode = BoxDocumentNode.TAX_ACCOUNTS.createNode();
		// Copying into a TreeMap orders the tax accounts by their code as strings; a missing
		// account list is written as an empty attribute.
		for (Map.Entry<String, String> taxAccount : new TreeMap<String, String>(
				session.getTaxAccountService().getAllTaxAccountsAsMap()).entrySet()) {
			XmlNode taxAccountNode = BoxDocumentNode.TAX_ACCOUNT.createNode();
			taxAccountNode.addAttribute("code", taxAccount.getKey());
			taxAccountNode.addAttribute("accounts", taxAccount.getValue() != null ? taxAccount.getValue() : "");
			taxAccountsNode.addChild(taxAccountNode);
		}
		result.addChild(taxAccountsNode);

		XmlNode customersNode = BoxDocumentNode.CUSTOMERS.createNode();
		List<Customer> customers = new ArrayList<Customer>(session.getCustomerService().findAll());
		// Customer numbers are compared as long values, so 9 comes before 10, which a text
		// comparison would reverse.
		Collections.sort(customers, new Comparator<Customer>() {
			@Override
			public int compare(Customer a, Customer b) {
				return Long.valueOf(a.getNumber()).compareTo(Long.valueOf(b.getNumber()));
			}
		});
		for (Customer customer : customers) {
			customersNode.addChild(new CustomerNodeExporter(customer).getXmlNode());
		}
		result.addChild(customersNode);

		XmlNode articlesNode = BoxDocumentNode.ARTICLES.createNode();
		// Article lists and their articles keep the order the service returns.
		for (ArticleList articleList : session.getArticleService().findAllArticleLists()) {
			XmlNode articleListNode = BoxDocumentNode.ARTICLE_LIST.createNode();
			articleListNode.addAttribute("name", articleList.getName());
			for (Article article : articleList.getArticles()) {
				articleListNode.addChild(new ArticleNodeExporter(article).getXmlNode());
			}
			articlesNode.addChild(articleListNode);
		}
		result.addChild(articlesNode);

		XmlNode ordersNode = BoxDocumentNode.ORDERS.createNode();
		List<Order> orders = new ArrayList<Order>(session.getOrderService().findAll());
		// Orders without a number sort as if numbered 0, and ties, such as two such orders, are
		// broken by invoice number. Example: two unnumbered orders with invoices 12 and 5 are
		// written with invoice 5 first.
		Collections.sort(orders, new Comparator<Order>() {
			@Override
			public int compare(Order a, Order b) {
				Integer numberA = a.getNumber() != null ? a.getNumber() : Integer.valueOf(0);
				Integer numberB = b.getNumber() != null ? b.getNumber() : Integer.valueOf(0);
				int result = numberA.compareTo(numberB);
				return result != 0 ? result : compareInvoiceNumbers(a, b);
			}
		});
		for (Order order : orders) {
			ordersNode.addChild(new OrderNodeExporter(order).getXmlNode());
		}
		result.addChild(ordersNode);
		return result;
	}

	/**
	 * Orders without number follow their invoices' numbers.
	 */
	private static int compareInvoiceNumbers(Order a, Order b) {
		// An order without an invoice, or whose invoice has no number, counts as 0 here too.
		Integer numberA = a.getInvoice() != null && a.getInvoice().getNumber() != null ? a.getInvoice().getNumber() : Integer.valueOf(0);
		Integer numberB = b.getInvoice() != null && b.getInvoice().getNumber() != null ? b.getInvoice().getNumber() : Integer.valueOf(0);
		return numberA.compareTo(numberB);
	}

	/**
	 * Only null and the empty string count as absent; a string of spaces is kept.
	 */
	private static boolean isPresent(String text) {
		return text != null && !text.equals("");
	}

	private static void addAttributeIfPresent(XmlNode node, String name, String value) {
		if (isPresent(value)) {
			node.addAttribute(name, value);
		}
	}
}
