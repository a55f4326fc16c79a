/*
 * JPA entity implementing ArticleList, mapped to the ArticleList table, that owns its articles.
 * The one-to-many mapping cascades every operation and removes orphans, so saving or deleting the
 * list saves or deletes its articles, and an article dropped from the collection is deleted.
 * Articles load eagerly through a separate select, ordered by number. setArticles rebuilds the
 * collection and links each article back to this list, because the article's articleList field is
 * the side the mapping reads.
 */
package se.calrelix.venus.core.domain.article.impl;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import se.calrelix.venus.core.domain.article.Article;
import se.calrelix.venus.core.domain.article.ArticleList;

/**
 * A named article list; saving the list saves its articles.
 */
@Entity
@Table(name = "ArticleList")
@NamedQueries({
    // Results come in a fixed order, by name or by id. FIND_BY_NAME matches the whole name exactly
    // and can return more than one list.
    @NamedQuery(name = DefaultArticleList.FIND_ALL, query = "SELECT l FROM DefaultArticleList l ORDER BY l.name"),
    @NamedQuery(name = DefaultArticleList.FIND_BY_NAME, query = "SELECT l FROM DefaultArticleList l WHERE l.name = :name ORDER BY l.id")
})
public class DefaultArticleList implements ArticleList {

    private static final long serialVersionUID = 1L;

    public static final String FIND_ALL = "ArticleList.findAll";
    public static final String FIND_BY_NAME = "ArticleList.findByName";

    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    private Long id;

    private String name;

    // Field access applies here, so the column takes the field name listDate, even though the
    // accessors are named for date.
    @Temporal(TemporalType.TIMESTAMP)
    private Date listDate;

    @OneToMany(mappedBy = "articleList", targetEntity = DefaultArticle.class, cascade = CascadeType.ALL, orphanRemoval = true, fetch = FetchType.EAGER)
    @Fetch(FetchMode.SELECT)
    @OrderBy("number")
    private List<Article> articles = new ArrayList<Article>();

    public DefaultArticleList() {
    }

    @Override
    public Long getId() {
        return id;
    }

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
    public List<Article> getArticles() {
        return articles;
    }

    @Override
    public void setArticles(List<Article> articles) {
        // The argument is copied first because it may be this same articles list, which the clear
        // below would empty before the loop reads it. A null argument leaves the list empty.
        List<Article> newArticles = articles != null ? new ArrayList<Article>(articles) : new ArrayList<Article>();
        // The list instance is kept, so a persistent collection stays in place.
        this.articles.clear();
        for (Article article : newArticles) {
            // Without this back link the article would be saved with no list, because its
            // articleList field is the owning side of the relation.
            article.setArticleList(this);
            this.articles.add(article);
        }
    }

    @Override
    public Date getDate() {
        return listDate;
    }

    @Override
    public void setDate(Date date) {
        this.listDate = date;
    }

    @Override
    public String toString() {
        return name;
    }

    @Override
    public int hashCode() {
        // Every unsaved list hashes to 0. That agrees with equals, since an unsaved list equals
        // only itself.
        return id != null ? id.hashCode() : 0;
    }

    /**
     * Stored lists are equal by id; an unsaved one only equals itself.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        final DefaultArticleList other = (DefaultArticleList) obj;
        return id != null && id.equals(other.id);
    }
}
