/*
 * JPA entity implementing Article, mapped to the Article table, with named queries that list all
 * articles or find them by number, by name pattern or by article list. Text fields start empty and
 * amounts start at zero, so a new article shows blanks rather than nulls. copy duplicates every
 * field and shares the list reference, equals compares every data field plus the list's id, and
 * hashCode uses only id and number.
 */
package se.calrelix.venus.core.domain.article.impl;

import javax.persistence.Column;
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
import se.calrelix.venus.core.domain.article.ArticleList;

/**
 * An article of the article register.
 */
@Entity
@Table(name = "Article")
@NamedQueries({
    // Most queries order by number. The name search orders by name and upper-cases both sides, so
    // the match ignores case, and :pattern goes into LIKE as given, so any wildcards must come
    // from the caller.
    @NamedQuery(name = DefaultArticle.FIND_ALL, query = "SELECT a FROM DefaultArticle a ORDER BY a.number"),
    @NamedQuery(name = DefaultArticle.FIND_BY_NUMBER, query = "SELECT a FROM DefaultArticle a WHERE a.number = :number ORDER BY a.id"),
    @NamedQuery(name = DefaultArticle.FIND_BY_NAME_PATTERN,
        query = "SELECT a FROM DefaultArticle a WHERE UPPER(a.name) LIKE UPPER(:pattern) ORDER BY a.name"),
    @NamedQuery(name = DefaultArticle.FIND_BY_ARTICLE_LIST_ID,
        query = "SELECT a FROM DefaultArticle a WHERE a.articleList.id = :articleListId ORDER BY a.number")
})
public class DefaultArticle implements Article {

    private static final long serialVersionUID = 1L;

    public static final String FIND_ALL = "Article.findAll";
    public static final String FIND_BY_NUMBER = "Article.findByNumber";
    public static final String FIND_BY_NAME_PATTERN = "Article.findByNamePattern";
    public static final String FIND_BY_ARTICLE_LIST_ID = "Article.findByArticleListId";

    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    private Long id;

    private String number = "";

    private String name = "";

    private Double price = 0.0;

    // Stored as the constant's name rather than its ordinal, so reordering the VatRate constants
    // does not change what a stored row means.
    @Enumerated(EnumType.STRING)
    private VatRate vatRate = VatRate.getDefault();

    private Double weight = 0.0;

    private String unit = "";

    @Column(length = 4000)
    private String description = "";

    @Column(length = 1000)
    private String url = "";

    // Kept as a Boolean object while hasShippingRate reads null as false, which keeps that
    // method's result non-null.
    private Boolean shippingRate = false;

    // targetEntity names the concrete class because JPA cannot map a relation typed by the
    // ArticleList interface on its own.
    @ManyToOne(targetEntity = DefaultArticleList.class)
    private ArticleList articleList;

    public DefaultArticle() {
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getNumber() {
        return number;
    }

    @Override
    public void setNumber(String number) {
        this.number = number;
    }

    @Override
    public Double getPrice() {
        return price;
    }

    @Override
    public void setPrice(Double price) {
        this.price = price;
    }

    @Override
    public VatRate getVatRate() {
        return vatRate;
    }

    @Override
    public void setVatRate(VatRate vatRate) {
        this.vatRate = vatRate;
    }

    @Override
    public Double getWeight() {
        return weight;
    }

    @Override
    public void setWeight(Double weight) {
        this.weight = weight;
    }

    @Override
    public String getUnit() {
        return unit;
    }

    @Override
    public void setUnit(String unit) {
        this.unit = unit;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String getURL() {
        return url;
    }

    @Override
    public void setURL(String url) {
        this.url = url;
    }

    @Override
    public Boolean hasShippingRate() {
        return shippingRate != null && shippingRate;
    }

    @Override
    public void setShippingRate(boolean shippingRate) {
        this.shippingRate = shippingRate;
    }

    @Override
    public ArticleList getArticleList() {
        return articleList;
    }

    @Override
    public void setArticleList(ArticleList articleList) {
        this.articleList = articleList;
    }

    @Override
    public Article copy() {
        DefaultArticle result = new DefaultArticle();
        // The id is kept and the list reference is shared rather than copied, so the copy equals
        // the original until one of its fields changes.
        result.id = id;
        result.number = number;
        result.name = name;
        result.price = price;
        result.vatRate = vatRate;
        result.weight = weight;
        result.unit = unit;
        result.description = description;
        result.url = url;
        result.shippingRate = shippingRate;
        result.articleList = articleList;
        return result;
    }

    @Override
    public String toString() {
        return number + " " + name;
    }

    @Override
    public int hashCode() {
        // Hashes only id and number, both of which equals also compares, so equal articles hash
        // alike, and a change of name or price leaves the hash unchanged.
        int hash = 7;
        hash = 31 * hash + (id != null ? id.hashCode() : 0);
        hash = 31 * hash + (number != null ? number.hashCode() : 0);
        return hash;
    }

    /**
     * Equal when id and every data field are equal; the list is compared by id.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        final DefaultArticle other = (DefaultArticle) obj;
        // Lists are compared only by id. An article in an unsaved list (null id) therefore matches
        // an article whose list is also unsaved or absent.
        Long listId = articleList != null ? articleList.getId() : null;
        Long otherListId = other.articleList != null ? other.articleList.getId() : null;
        // Example: two articles with the same id and number but prices 10.0 and 12.5 are not
        // equal, yet they have the same hash.
        return same(id, other.id) && same(number, other.number) && same(name, other.name) && same(price, other.price)
                && vatRate == other.vatRate && same(weight, other.weight) && same(unit, other.unit)
                && same(description, other.description) && same(url, other.url)
                && hasShippingRate().equals(other.hasShippingRate()) && same(listId, otherListId);
    }

    // Equality that accepts nulls: two nulls match, and a null never matches a value.
    private static boolean same(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
