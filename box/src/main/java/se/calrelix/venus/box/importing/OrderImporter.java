/*
 * Builds one Order from an order XML element. Numeric attributes become the order number, service
 * fee and shipping. The customer-data child becomes its customer data. Each article-data and
 * business-document child is imported by its own importer and linked back to the order.
 * OrganisationImporter.getOrders calls this once per order element, and OrganisationImportInvoker
 * later resolves customers and articles for the result.
 */
package se.calrelix.venus.box.importing;

import se.calrelix.venus.box.BoxDocumentNode;
import se.calrelix.venus.core.domain.article.ArticleData;
import se.calrelix.venus.core.domain.order.BusinessDocument;
import se.calrelix.venus.core.domain.order.Order;
import se.calrelix.venus.core.domain.order.OrderEntityFactory;
import se.calrelix.venus.core.util.StringUtilities;
import se.digitman.lightxml.XmlNode;

class OrderImporter implements Importer<Order> {

    private static final String SERVICE_FEE = "service-fee";
    private static final String SHIPPING = "shipping";
    private final XmlNode node;

    OrderImporter(XmlNode node) {
        this.node = node;
    }

    @Override
    public Order getDomainObject() {
        Order result = OrderEntityFactory.createOrder();

        // A non-numeric number attribute throws NumberFormatException, which aborts the whole
        // order. An order without number (one made through its invoice) keeps none.
        if (node.hasAttribute("number")) {
            result.setNumber(Integer.valueOf(node.getAttribute("number")));
        }
        // Service fee and shipping are set only when the attribute parses as a double. A missing
        // or non-numeric value such as "abc" leaves the field as the factory created it instead of
        // failing the import.
        if (node.hasAttribute(SERVICE_FEE) && new StringUtilities(node.getAttribute(SERVICE_FEE)).matchesDouble()) {
            result.setServiceFee(Double.valueOf(node.getAttribute(SERVICE_FEE)));
        }
        if (node.hasAttribute(SHIPPING) && new StringUtilities(node.getAttribute(SHIPPING)).matchesDouble()) {
            result.setShipping(Double.valueOf(node.getAttribute(SHIPPING)));
        }

        if (node.hasChildNamed(BoxDocumentNode.CUSTOMER_DATA.getNodeName())) {
            result.setCustomerData(new CustomerDataImporter(node.getChild(BoxDocumentNode.CUSTOMER_DATA.getNodeName())).getDomainObject());
        }
        if (node.hasChildNamed(BoxDocumentNode.ARTICLE_DATA.getNodeName())) {
            for (XmlNode articleDataNode : node.getChildren(BoxDocumentNode.ARTICLE_DATA.getNodeName())) {
                ArticleData articleData = new ArticleDataImporter(articleDataNode).getDomainObject();
                // Article rows the importer returns as null are skipped. Each kept row gets its
                // back-reference to the order before it is added, so the row and the order point
                // at each other.
                if (articleData != null) {
                    articleData.setOrder(result);
                    result.addArticleData(articleData);
                }
            }
        }
        if (node.hasChildNamed(BoxDocumentNode.BUSINESS_DOCUMENT.getNodeName())) {
            for (XmlNode businessDocumentNode : node.getChildren(BoxDocumentNode.BUSINESS_DOCUMENT.getNodeName())) {
                BusinessDocument document = new BusinessDocumentImporter(businessDocumentNode).getDomainObject();
                // Documents of other types than invoices give null and are dropped.
                if (document != null) {
                    document.setOrder(result);
                    result.addBusinessDocument(document);
                }
            }
        }
        return result;
    }
}
