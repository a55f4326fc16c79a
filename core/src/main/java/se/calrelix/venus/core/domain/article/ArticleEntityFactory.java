package se.calrelix.venus.core.domain.article;

import java.util.Date;

import se.calrelix.venus.core.domain.article.impl.DefaultArticle;
import se.calrelix.venus.core.domain.article.impl.DefaultArticleData;
import se.calrelix.venus.core.domain.article.impl.DefaultArticleList;

/**
 * Creates the article entities.
 */
public class ArticleEntityFactory {

    private ArticleEntityFactory() {
    }

    public static Article createArticle() {
        return new DefaultArticle();
    }

    /**
     * An empty article row.
     */
    public static ArticleData createArticleData() {
        return new DefaultArticleData();
    }

    /**
     * An article row filled from the article.
     */
    public static ArticleData createArticleData(Article article) {
        return new DefaultArticleData(article);
    }

    /**
     * An empty list with the given name, dated now.
     */
    public static ArticleList createArticleList(String name) {
        ArticleList result = new DefaultArticleList();
        result.setName(name);
        result.setDate(new Date());
        return result;
    }
}
