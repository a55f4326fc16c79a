/*
 * Builds an XML document describing one invoice for output. process writes header attributes on
 * the root, then summary totals, the sender organisation's details, the customer's invoice and
 * delivery addresses, and one child node per article row. The order is taken from the invoice, and
 * all article lists are fetched once in the constructor so isArticle can test row names against
 * them. Amounts are written with two decimals, and zero amounts are either blanked or written as a
 * plain 0.00. Every step writes into the single document held by the instance.
 */
package se.calrelix.venus.invoicing.document.assembler;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Comparator;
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
     * Every attribute and article node is added under this root, and process returns this same
     * document.
     */
    private XmlDocument boxDoc = new XmlDocument(NodeFactory.createNode("root"));
    private final Organisation organisation;
    private final Invoice invoice;
    /**
     * Fetched once at construction. isArticle scans all of these lists for every row without
     * calling the service again.
     */
    private final List<ArticleList> findAllArticleLists;

    /**
     * Always two decimals: 7 becomes 7.00.
     */
    private DecimalFormat twoDForm = new DecimalFormat("0.00");

    private final Order order;
    
    public InvoiceAssembler(Organisation organisation, Invoice invoice) {
        this.organisation = organisation;
        this.invoice = invoice;
        
        order = invoice.getOrder();

        // Needs a session from HandlerFactory when the assembler is constructed, not only when
        // process runs.
        this.findAllArticleLists = HandlerFactory.getSession().getArticleService().findAllArticleLists();
    }
    
    public XmlDocument process() {
        // An invoice without a number is labelled <ny>, while a missing order number becomes an
        // empty string.
        boxDoc.getRoot().addAttribute("invoice-number", invoice.getNumber() != null ? invoice.getNumber().toString() : "<ny>");
        boxDoc.getRoot().addAttribute("invoice-order-number", invoice.getOrder().getNumber() != null? invoice.getOrder().getNumber().toString() : "");
        boxDoc.getRoot().addAttribute("doc-type", invoice.getType().toString());
        boxDoc.getRoot().addAttribute("invoice-date", new DateUtilities(invoice.getInvoiceDate()).toString());
        boxDoc.getRoot().addAttribute("payment-due-date", new DateUtilities(invoice.getDueDate()).toString());
        boxDoc.getRoot().addAttribute("our-reference", invoice.getReference());
        // Left empty here. The organisation name is written as organisation-name-footer in
        // addOrganisationFields.
        boxDoc.getRoot().addAttribute("organisation-name", "");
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

    private void addArticleNodes(XmlNode root, Set<ArticleData> articleDataSet) {
        // Rows are written in ascending row index order, not in set order. With rows indexed 0, 1
        // and 3, the output holds rows 0, 1 and 3.
        List<ArticleData> rows = new ArrayList<>(articleDataSet);
        rows.sort(Comparator.comparing(ArticleData::getRowIndex));
        for (ArticleData data : rows) {
            root.addChild(createArticleNode(data));
        }
    }

    /**
     * Returns the row whose index equals row. When none matches, it returns a fresh ArticleData
     * carrying that index, so a gap gives an empty row rather than null.
     */
    private ArticleData getCollectionItemWithIndex(Set<ArticleData> articleDataSet, Integer row) {
        for (ArticleData data : articleDataSet) {
            if (data.getRowIndex().equals(row)) {
                return data;
            }
        }

        ArticleData emptyData = ArticleEntityFactory.createArticleData();
        emptyData.setRowIndex(row);
        return emptyData;
    }

    /**
     * Builds one article-node per row. A zero quantity, price, discount or total is written as an
     * empty string rather than 0.00, which leaves those cells blank.
     */
    private XmlNode createArticleNode(ArticleData data) {
        XmlNode articleNode = NodeFactory.createNode("article-node");
        articleNode.addAttribute("number", data.getNumber());
        // A name that isArticle recognises is cut before " (". Free-text rows keep their full
        // name.
        articleNode.addAttribute("description", isArticle(data) ? formatArticleName(data.getName()) :data.getName());
        articleNode.addAttribute("amount", data.getAmount().doubleValue() != 0.0 ? data.getAmount().toString() : "");
        articleNode.addAttribute("unit", !data.getUnit().equals("") ? data.getUnit() : "");
        articleNode.addAttribute("price", data.getPrice().doubleValue() != 0.0 ? twoDForm.format(data.getPrice()) : "");
        // The discount unit token follows the number after a space, for example 10.00 and then the
        // token.
        articleNode.addAttribute("discount", data.getDiscount().doubleValue() != 0.0 ? twoDForm.format(data.getDiscount()) + " " + data.getDiscountUnit().getToken(): "");
        articleNode.addAttribute("total", data.getTotal().doubleValue() != 0.0 ? twoDForm.format(data.getTotal()) : "");

        return articleNode;
    }
    
    private void addSummaryFields(XmlNode root) {
        // Because 0.0 == -0.0 in Java, comparing with -0.00 is the same as comparing with zero.
        // Both zeros take the 0.00 branch, so a negative zero never prints as -0.00. Every other
        // value, negatives included, prints as it is.
        root.addAttribute("invoice-service-fee", twoDForm.format(invoice.getServiceFee().doubleValue() != -0.00 ? invoice.getServiceFee().doubleValue() : 0.00));
        root.addAttribute("invoice-shipping", twoDForm.format(invoice.getShipping().doubleValue() != -0.00 ? invoice.getShipping().doubleValue() : 0.00));
        root.addAttribute("invoice-pre-vat", twoDForm.format(invoice.getTotal().doubleValue() != -0.00 ? invoice.getTotal().doubleValue() : 0.00));
        root.addAttribute("invoice-vat", twoDForm.format(invoice.getTotalVat().doubleValue() != -0.00 ? invoice.getTotalVat().doubleValue() : 0.00));
        // A NaN rounding difference prints as 0.00 instead of DecimalFormat's NaN symbol.
        root.addAttribute("invoice-rounding", twoDForm.format(invoice.getFractionRoundingDifference().isNaN() ? 0.00 : invoice.getFractionRoundingDifference().doubleValue()));
        root.addAttribute("invoice-total", twoDForm.format(invoice.getRoundedTotalIncludingVat().doubleValue() != -0.00 ? invoice.getRoundedTotalIncludingVat().doubleValue() : 0.00));
        
        // VAT is split per rate, with one attribute each for the 25, 12 and 6 rates. All three are
        // written, even when they are zero.
        root.addAttribute("invoice-vat-25", twoDForm.format(invoice.getVatAmount(VatRate.TWENTYFIVE)));
        root.addAttribute("invoice-vat-12", twoDForm.format(invoice.getVatAmount(VatRate.TWELVE)));
        root.addAttribute("invoice-vat-6", twoDForm.format(invoice.getVatAmount(VatRate.SIX)));
    }
    
    private void addOrganisationFields(XmlNode root) {
        root.addAttribute("organisation-name-footer", organisation.getName());
        root.addAttribute("organisation-vat-number", organisation.getVatNumber() != null ? organisation.getVatNumber() : "");
        root.addAttribute("organisation-invoice-address-line-1", organisation.getInvoiceAddress().getLine1());
        root.addAttribute("organisation-invoice-address-line-2", organisation.getInvoiceAddress().getLine2());
        root.addAttribute("organisation-invoice-address-zip", organisation.getInvoiceAddress().getZip());
        root.addAttribute("organisation-invoice-address-city", organisation.getInvoiceAddress().getCity());
        root.addAttribute("organisation-invoice-address-country", !organisation.getInvoiceAddress().getLine1().isEmpty() ? organisation.getInvoiceAddress().getCountry().toString() : "");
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
    
    /**
     * Both address blocks are filled through getDynamicAddressField, which skips empty entries so
     * that blank lines close up.
     */
    private void addAddressFields(XmlNode root) {
        Map<Integer, String> addressMap = new HashMap<>();
        addressMap.put(1, order.getCustomerData().getAddressLine1());
        addressMap.put(2, order.getCustomerData().getAddressLine2());
        addressMap.put(3, order.getCustomerData().getAddressLine3());
        // Zip and city are joined with a space, so this entry is never empty. With both parts
        // empty it is a single space and is still printed.
        addressMap.put(4, order.getCustomerData().getZip() + " " + order.getCustomerData().getCity());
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
        if (!order.getCustomerData().getAddressLine1().isEmpty() && !order.getCustomerData().getDeliveryCity().isEmpty()) {
            deliveryAddressMap.put(5, order.getCustomerData().getDeliveryCountry().getName());
            root.addAttribute("label-delivery-address", "Leveransadress");
            root.addAttribute("customer-delivery-name", order.getCustomerData().getName());
        } else {
            root.addAttribute("label-delivery-address", "");
            root.addAttribute("customer-delivery-address-country", "");
            root.addAttribute("customer-delivery-name", "");
        }
        
        root.addAttribute("customer-delivery-address-line-1", getDynamicAddressField(1, deliveryAddressMap));
        root.addAttribute("customer-delivery-address-line-2", getDynamicAddressField(2, deliveryAddressMap));
        root.addAttribute("customer-delivery-address-line-3", getDynamicAddressField(3, deliveryAddressMap));
        root.addAttribute("customer-delivery-address-zip", getDynamicAddressField(4, deliveryAddressMap));
        root.addAttribute("customer-delivery-address-country", getDynamicAddressField(5, deliveryAddressMap));
    }
    
    /**
     * Starting at row, skips keys that are absent or empty until one holds a value or row 5 is
     * reached. It then removes and returns that value, so a later call cannot return it again.
     * With {1:A, 2:empty, 3:C, 4:Z, 5:S}, calls for 1 to 5 return A, C, Z, S and an empty string.
     * Row 5 gets no empty check, and a missing key gives an empty string.
     */
    private String getDynamicAddressField(int row, Map<Integer, String> addressMap) {
        while (!(row == 5)) {
            if (addressMap.get(row) == null) {
                row++; 
            } else if (addressMap.get(row).equals("")) {
                row++;
            } else {
                break;
            }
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
     * True when the row name contains the name of any article list and also the row's own number.
     * The loop keeps going after a match, so every list is checked.
     */
    private boolean isArticle(ArticleData articleData) {
        boolean isArticle = false;
        for (ArticleList articleList : findAllArticleLists) {
            if (articleData.getName().contains(articleList.getName()) && articleData.getName().contains(articleData.getNumber())) {
                isArticle = true;
            }
        }

        return isArticle;
    }

    private String formatArticleName(String articleName) {
        // A name without " (" is returned as it is. "Hammer (Tools 12)" becomes "Hammer".
        int index = articleName.indexOf(" (");
        return index >= 0 ? articleName.substring(0, index) : articleName;
    }
}
