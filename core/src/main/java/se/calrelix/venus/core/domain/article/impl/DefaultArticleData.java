/*
 * JPA entity for one row in an article list: a snapshot of an article's data plus the amount,
 * discount, row position and the order it belongs to. The row total is computed from price, amount
 * and discount unless a total has been set explicitly, and clearTotal goes back to computing it.
 * Each string accessor pairs with a numeric field for view input, mapping zero to empty text and
 * empty text to zero. Rows sort by row index, and identity rests on a random per-instance hash
 * seed plus field-by-field equality.
 */
package se.calrelix.venus.core.domain.article.impl;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

import se.calrelix.venus.core.domain.VatRate;
import se.calrelix.venus.core.domain.article.Article;
import se.calrelix.venus.core.domain.article.ArticleData;
import se.calrelix.venus.core.domain.article.DiscountUnit;
import se.calrelix.venus.core.domain.order.Invoice;
import se.calrelix.venus.core.domain.order.Order;
import se.calrelix.venus.core.domain.order.impl.DefaultOrder;

/**
 * Data for a row in an article list. Separate object from an Article object
 * which lives in the article register only.
 */
@Entity
@Table(name="ArticleData")
@NamedQueries({
    // Bulk JPQL delete that removes every row whose order has the id bound to the :orderId
    // parameter.
    @NamedQuery(name=ArticleData.DELETE_BY_ORDER_ID,
        query="DELETE FROM DefaultArticleData ad WHERE ad.order.id = :orderId")
})
public class DefaultArticleData implements ArticleData, Comparable<DefaultArticleData> {

    private static final long serialVersionUID = 1L;

    // Shared by the string getters: always two decimals and at least one integer digit, so 12.5
    // becomes "12.50" and 0.5 becomes "0.50". The decimal separator follows the default locale.
    static final NumberFormat DEFAULT_FORMATER = new DecimalFormat("0.00");

    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    private Long id;

    // Drawn once per instance and used as the hash code, so the hash stays the same while the
    // row's data is edited. It is also compared in equals, so two rows built separately from
    // identical data are not equal.
    private Long hashSeed = Math.round(Math.random() * Long.MAX_VALUE);

    private String number = "";
    private String name = "";
    private Double price = 0.0d;
    @Enumerated(EnumType.STRING)
    private VatRate vatRate = VatRate.EMPTY;
    private Double weight = 0.0d;
    private Double amount = 0.0d;
    private Double discount = 0.0d;
    // Null means no override and getTotal computes the value; any non-null value, zero included,
    // is returned as is.
    private Double total;
    // May stay null; getRowIndex then reports 0.
    private Integer rowIndex;
    private String unit = "";

    @Enumerated(EnumType.STRING)
    private DiscountUnit discountUnit = DiscountUnit.EMPTY;

    @ManyToOne(targetEntity = DefaultArticle.class)
    private Article article;

    @ManyToOne(targetEntity = DefaultOrder.class)
    private Order order;

    public DefaultArticleData() {
        this(null);
    }

    // Copies name, number, price, VAT rate, weight and unit from the article at this moment, so
    // later changes to the article do not reach this row. A null article keeps the field defaults
    // (empty strings, zeros, EMPTY units), which is what the no-argument constructor gets.
    public DefaultArticleData(Article article) {
        if (article != null) {
            this.article = article;
            name = article.getName();
            number = article.getNumber();
            price = article.getPrice();
            vatRate = article.getVatRate();
            weight = article.getWeight();
            unit = article.getUnit();
        }
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public VatRate getVatRate() {
        return vatRate;
    }

    public String getVatRateString() {
        return vatRate.toString();
    }

    public void setVatRate(VatRate vatRate) {
        this.vatRate = vatRate;
    }

    public void setVatRateByString(String vatRateString) {
        this.vatRate = VatRate.getByString(vatRateString);
    }

    public Double getWeight() {
        return weight;
    }

    public void setWeight(Double weight) {
        this.weight = weight;
    }

    public Article getArticle() {
        return article;
    }

    public void setArticle(Article article) {
        this.article = article;
    }

    // The invoice is reached through the order; with no order set, getOrder() returns null and
    // this call throws NullPointerException.
    public Invoice getInvoice() {
        return getOrder().getInvoice();
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public Double getDiscount() {
        return discount;
    }

    public void setDiscount(Double discount) {
        this.discount = discount;
    }

    public DiscountUnit getDiscountUnit() {
        return discountUnit;
    }

    public String getDiscountUnitString() {
        return (null != discountUnit ? discountUnit.getToken() : "");
    }

    public void setDiscountUnit(DiscountUnit discountUnit) {
        this.discountUnit = discountUnit;
    }

    public void setDiscountUnitByString(String discountUnit) {
        this.discountUnit = DiscountUnit.getByString(discountUnit);
    }

    public Double getTotal() {
        if (hasOverriddenTotal()) {
            return total;
        }
        // A missing price or amount yields 0 rather than a partial product.
        if (null == amount || null == price) {
            return 0d;
        } else {
            Double result = price * amount;

            // A positive discount with no unit chosen is ignored, and the plain price times amount
            // is returned.
            if (null != discount && (discount > 0) && discountUnit == DiscountUnit.EMPTY) {
                return result;
            } else if (null != discount && null != discountUnit) {
                if (discountUnit == DiscountUnit.PERCENTAGE) {
                    result = result - (result * discount / 100);
                } else {
                    result = result - Math.abs(discount);
                }
            }

            return result;
        }
    }

    public void setTotal(Double total) {
        this.total = total;
    }

    public void clearTotal() {
        setTotal((Double)null);
    }

    public boolean hasOverriddenTotal() {
        return total != null;
    }

    // Keeps the invoice's order rather than the invoice itself; a null invoice clears the order.
    public void setInvoice(Invoice invoice) {
        setOrder(null != invoice ? invoice.getOrder() : null);
    }

    // True only when both name and number are empty strings; price, amount and the other fields
    // are not checked.
    public boolean isEmpty() {
        return getName().isEmpty() && getNumber().isEmpty();
    }

    public Integer getRowIndex() {
        return rowIndex != null ? rowIndex : 0;
    }

    public void setRowIndex(Integer row) {
        this.rowIndex = row;
    }

    public String getUnit() {
        return unit != null ? unit : "";
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    // A zero amount is shown as empty text so that unused cells stay blank; otherwise it is
    // formatted, for example 3 becomes "3.00".
    public String getAmountString() {
        if (getAmount() == 0d) {
            return "";
        }
        return DEFAULT_FORMATER.format(getAmount());
    }

    // Empty text stores 0; any other text goes through Double.parseDouble, which throws
    // NumberFormatException on text it cannot parse.
    public void setAmountByString(String amount) {
        if (amount.equals("")) {
            this.amount = 0d;
        } else {
            this.amount = Double.parseDouble(amount);
        }
    }

    public String getPriceString() {
        if (getPrice() == 0d) {
            return "";
        }
        return DEFAULT_FORMATER.format(getPrice());
    }

    public void setPriceByString(String price) {
        if (price.equals("")) {
            this.price = 0d;
        } else {
            this.price = Double.parseDouble(price);
        }
    }

    public String getDiscountString() {
        if (getDiscount() == 0d) {
            return "";
        }
        return DEFAULT_FORMATER.format(getDiscount());
    }

    public void setDiscountByString(String discount) {
        if (discount.equals("")) {
            this.discount = 0d;
        } else {
            this.discount = Double.parseDouble(discount);
        }
    }

    // Uses the computed or the overridden total, whichever getTotal returns.
    public String getTotalString() {
        if (getTotal() == 0d) {
            return "";
        }
        return DEFAULT_FORMATER.format(getTotal());
    }

    // Empty text stores an override of 0, not null, so from then on getTotal returns 0 instead of
    // computing; clearTotal brings back the computed value.
    public void setTotalByString(String total) {
        if (total.equals("")) {
            this.total = 0d;
        } else {
            this.total = Double.parseDouble(total);
        }

    }

    public Order getOrder() {
        return order;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    // Depends on the seed alone, so equal rows hash alike only when they share the same seed.
    @Override
    public int hashCode() {
        return (null != hashSeed ? hashSeed.hashCode() : 0);
    }

    // Compares id, seed and every data field, including the total override and the row index. The
    // article is compared with equals, and the order is not compared at all.
    public boolean equals(Object obj) {
        if (obj == null) return returnFalse();

        if (getClass() != obj.getClass()) return returnFalse();

        final DefaultArticleData other = (DefaultArticleData) obj;

        if (this.id != other.id && (this.id == null || !this.id.equals(other.id))) return returnFalse();
        if (this.hashSeed != other.hashSeed && (this.hashSeed == null || !this.hashSeed.equals(other.hashSeed))) return returnFalse();

        if ((this.number == null) ? (other.number != null) : !this.number.equals(other.number)) return returnFalse();

        if ((this.name == null) ? (other.name != null) : !this.name.equals(other.name)) return returnFalse();

        if (this.price != other.price && (this.price == null || !this.price.equals(other.price))) return returnFalse();

        if (this.vatRate != other.vatRate) return returnFalse();

        if (this.weight != other.weight && (this.weight == null || !this.weight.equals(other.weight))) return returnFalse();

        if (this.amount != other.amount && (this.amount == null || !this.amount.equals(other.amount))) return returnFalse();

        if (this.discount != other.discount && (this.discount == null || !this.discount.equals(other.discount))) return returnFalse();

        if (this.total != other.total && (this.total == null || !this.total.equals(other.total))) return returnFalse();

        if (this.rowIndex != other.rowIndex && (this.rowIndex == null || !this.rowIndex.equals(other.rowIndex))) return returnFalse();

        if ((this.unit == null) ? (other.unit != null) : !this.unit.equals(other.unit)) return returnFalse();

        if (this.discountUnit != other.discountUnit) return returnFalse();

        if (this.article != other.article && (this.article == null || !this.article.equals(other.article))) return returnFalse();

        return true;
    }
    
    private boolean returnFalse() {
        return false;
    }

    // Orders rows by getRowIndex, with null counted as 0; rows 2 and 5 give -3, so row 2 sorts
    // first.
    public int compareTo(DefaultArticleData other) {
        return this.getRowIndex().intValue() - other.getRowIndex().intValue();
    }

}
