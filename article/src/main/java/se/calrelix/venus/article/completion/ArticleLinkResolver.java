/*
 * Turns a clicked description link into the documentation of the article it names;
 * getDocumentation reads the link stored by setLink.
 */
package se.calrelix.venus.article.completion;

import java.util.List;

import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.completion.provider.CompletionCellDocumentation;
import se.calrelix.venus.completion.provider.LinkResolver;
import se.calrelix.venus.core.domain.article.Article;

/**
 *
 * Används när länkar i artikelbeskrivningen klickas.
 *
 */
public class ArticleLinkResolver implements LinkResolver {

    private String link;

    public void setLink(String link) {
        this.link = link;
    }

    @Override
    public CompletionCellDocumentation getDocumentation() {
        // The link is tried first as an article number, then as a name, where the first match
        // wins; if neither finds an article, null is returned.
        Article article = HandlerFactory.getSessionHandler().getActiveSession().getArticleService().findByNumber(link);
        if (article == null) {
            List<?> matches = HandlerFactory.getSessionHandler().getActiveSession().getArticleService().findByName(link);
            article = matches != null && !matches.isEmpty() ? (Article) matches.get(0) : null;
        }
        return article != null ? new ArticleCompletionCellDocumentation(article) : null;
    }

}
