/*
 * Declares an order. An order carries a number, a set of article data rows edited by position, and
 * the business documents issued from it, including its invoice and credit invoice. It also has
 * shipping and service fees, totals, VAT and rounding, customer data, and the OrderList it belongs
 * to.
 */
package se.calrelix.venus.core.domain.order;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

import se.calrelix.venus.core.domain.DomainEntity;
import se.calrelix.venus.core.domain.VatRate;
import se.calrelix.venus.core.domain.article.ArticleData;
import se.calrelix.venus.core.domain.customer.CustomerData;

public interface Order extends DomainEntity, Serializable {

    /**
     * Query keys for finding the next free order number and an order by its number.
     */
    public static final String FIND_NEXT_NUMBER = "Order.findNextNumber";
    public static final String FIND_BY_NUMBER = "Order.findByNumber";

    void makeTransient();

    List<BusinessDocument> getBusinessDocuments();

    Integer getNumber();

    void setNumber(Integer number);

    Double getShipping();

    void setShipping(Double shipping);

    Double getServiceFee();

    void setServiceFee(Double serviceFee);

    /**
     * The int index parameters in these mutators refer to a row position in the order.
     */
    void addOrReplaceArticleData(ArticleData articleData, int index);

    void deleteArticleData(ArticleData damagedArticleData);

    void replaceArticleData(ArticleData articleData, int index);

    void swapInArticleData(ArticleData articleData, int index);

    void addArticleDataAndNewRow(ArticleData newArticleData);

    void removeArticleDataAndRow(ArticleData oldArticleData);

    /**
     * Articles come back as a Set, so the same article data can appear only once, as decided by
     * its equals.
     */
    Set<ArticleData> getArticleDataSet();

    void addArticleData(ArticleData articleData);

    Double getTotal();

    Double getRoundedTotalIncludingVat();

    Double getFractionRoundingDifference();

    Double getVatAmount(VatRate vatRate);

    Double getTotalVat();

    void addBusinessDocument(BusinessDocument businessDocument);

    /**
     * Kept separate from getCreditInvoice, so an order can expose both an invoice and a credit
     * invoice.
     */
    Invoice getInvoice();

    /**
     * Return the credit invoice of the order.
     */
    Invoice getCreditInvoice();

    CustomerData getCustomerData();

    void setCustomerData(CustomerData customerData);

    void setId(Long id);

    void setOrderList(OrderList orderList);

    void stripEmptyArticleData();

}
