package se.calrelix.venus.article.model;

import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.core.domain.VatRate;
import se.calrelix.venus.core.domain.article.Article;
import se.calrelix.venus.core.domain.article.ArticleEntityFactory;

/**
 * Blank articles for the article editor.
 */
public class ArticleFactory {

    private ArticleFactory() {
    }

    /**
     * A new unsaved article with 25 % VAT. With an active session it is placed in the
     * organisation's default article list.
     */
    public static Article createArticle() {
        Article result = ArticleEntityFactory.createArticle();
        result.setVatRate(VatRate.TWENTYFIVE);
        if (HandlerFactory.getSession() != null) {
            result.setArticleList(HandlerFactory.getSession().getArticleService().getDefaultArticleList());
        }
        return result;
    }
}
