package se.calrelix.venus.core.domain.article;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import se.calrelix.venus.core.domain.DomainEntity;

/**
 * A named list of articles, e.g. a supplier's price list.
 */
public interface ArticleList extends Serializable, DomainEntity {

    void setName(String name);

    List<Article> getArticles();

    /**
     * Replaces the articles; each is put in this list.
     */
    void setArticles(List<Article> articles);

    Date getDate();

    void setDate(Date date);
}
