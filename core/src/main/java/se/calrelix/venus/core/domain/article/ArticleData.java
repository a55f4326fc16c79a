package se.calrelix.venus.core.domain.article;

import java.io.Serializable;

import se.calrelix.venus.core.domain.DomainEntity;
import se.calrelix.venus.core.domain.VatRate;
import se.calrelix.venus.core.domain.order.Invoice;
import se.calrelix.venus.core.domain.order.Order;

/**
 * Data for a row in an article list. Separate object from an Article object
 * which lives in the article register only.
 */
public interface ArticleData extends Serializable, DomainEntity {
    /**
     * Name of the JPQL bulk delete that removes every row of one order. It takes the parameter
     * orderId.
     */
    public static final String DELETE_BY_ORDER_ID  = "ArticleData.deleteByOrderId";

    public void setId(Long id);

    public String getNumber();
    public void setNumber(String number);

    public void setName(String name);

    /**
     * Unit price. The total is price times amount, less the discount.
     */
    public Double getPrice();
    public void setPrice(Double price);

    public VatRate getVatRate();
    public void setVatRate(VatRate vatRate);
    /**
     * String forms of the VAT rate, converted through VatRate.
     */
    public String getVatRateString();
    public void setVatRateByString(String vatRateString);

    public Double getWeight();
    public void setWeight(Double weight);

    public Article getArticle();
    public void setArticle(Article article);

    public Invoice getInvoice();
    public void setInvoice(Invoice invoice);

    public Order getOrder();
    public void setOrder(Order order);

    public Double getAmount();
    public void setAmount(Double amount);

    public Double getDiscount();
    public void setDiscount(Double discount);
    
    public DiscountUnit getDiscountUnit();
    public String getDiscountUnitString();
    public void setDiscountUnit(DiscountUnit unit);
    public void setDiscountUnitByString(String discountUnit);

    /**
     * Returns the stored total when one is set, otherwise a value computed from price, amount and
     * discount.
     */
    public Double getTotal();
    public void setTotal(Double total);

    public boolean hasOverriddenTotal();

    /**
     * Drops a stored total so getTotal computes the value again.
     */
    public void clearTotal();

    /**
     * True if this article data record contains no data
     */
    public boolean isEmpty();

    /**
     * Set an index for this row. Used to reflect the order among a set of article rows. Value
     * corresponds to the shown row index in the view.
     * @param rowIndex row number
     */
    public void setRowIndex(Integer rowIndex);

    /**
     * Get the currently associated row index.
     * @return row index
     */
    public Integer getRowIndex();

    /**
     * A unit for the article amount, like "piece(s)", "meter(s)"
     * @return a string with a unit, not localised.
     */
    public String getUnit();

    /**
     * A string with a unit, not localised.
     * @param unit
     */
    public void setUnit(String unit);
}
