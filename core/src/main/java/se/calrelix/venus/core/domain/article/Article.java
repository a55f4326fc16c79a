package se.calrelix.venus.core.domain.article;

import java.io.Serializable;

import se.calrelix.venus.core.domain.DomainEntity;
import se.calrelix.venus.core.domain.VatRate;

/**
 * An article in an article list (the article register).
 */
public interface Article extends Serializable, DomainEntity {

    void setId(Long id);

    void setName(String name);

    String getNumber();

    void setNumber(String number);

    Double getPrice();

    void setPrice(Double price);

    VatRate getVatRate();

    void setVatRate(VatRate vatRate);

    Double getWeight();

    void setWeight(Double weight);

    String getUnit();

    void setUnit(String unit);

    String getDescription();

    void setDescription(String description);

    String getURL();

    void setURL(String url);

    /**
     * True when shipping is charged for the article. Never null.
     */
    Boolean hasShippingRate();

    void setShippingRate(boolean shippingRate);

    ArticleList getArticleList();

    void setArticleList(ArticleList articleList);

    /**
     * A copy of the article, with the same id, in the same list.
     */
    Article copy();
}
