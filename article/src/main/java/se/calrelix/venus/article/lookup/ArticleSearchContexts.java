/*
 * Holds one shared lookup of articles for the article list window: articles published here are
 * added to the lookup's content, so listeners on the lookup see them arrive, and clearing takes a
 * given article out again.
 */
package se.calrelix.venus.article.lookup;

import org.openide.util.Lookup;
import org.openide.util.lookup.AbstractLookup;
import org.openide.util.lookup.InstanceContent;

import se.calrelix.venus.core.domain.article.Article;

/**
 * Singleton holding the articles waiting to be selected in the article list window.
 */
public class ArticleSearchContexts {

    /**
     * Created eagerly with the class, so every caller shares this one content and lookup.
     */
    private static final ArticleSearchContexts INSTANCE = new ArticleSearchContexts();
    private final InstanceContent articleSearchContent = new InstanceContent();
    private final Lookup articleSearchLookup = new AbstractLookup(articleSearchContent);

    private ArticleSearchContexts() {
    }

    public static ArticleSearchContexts getInstance() {
        return INSTANCE;
    }

    public Lookup getArticleSearchLookup() {
        return articleSearchLookup;
    }

    /**
     * Null is ignored.
     */
    public void publishArticleToSelect(final Article article) {
        if (article != null) {
            articleSearchContent.add(article);
        }
    }

    /**
     * Removes just the given article; other published articles stay in the lookup.
     */
    public void clearArticlesSearchContexts(final Article article) {
        articleSearchContent.remove(article);
    }
}
