/*
 * Supplies completion items for the article-number type, one per article in the session, with the
 * same HTML label, price and documentation popup as the name completion. Items are cached and
 * rebuilt by update on article service notifications, on session lookup changes, or on a request
 * while the list is empty. The text inserted on selection is parsed again by
 * ArticleNumberCompletionPropertyChangeListener.
 */
package se.calrelix.venus.article.completion;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.openide.util.Lookup;
import org.openide.util.LookupEvent;
import org.openide.util.LookupListener;

import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.base.session.Session;
import se.calrelix.venus.completion.provider.CompletionCellItem;
import se.calrelix.venus.completion.provider.CompletionItemFactory;
import se.calrelix.venus.core.domain.article.Article;

/**
 *
 * Producerar alla kompletteringsbara artikelnummer.
 *
 */
public class ArticleNumberCompletionFactory implements CompletionItemFactory, Observer {

    /**
     * Static, so one lookup result is shared by all instances; each constructor adds another
     * listener to it.
     */
    private final static Lookup.Result<Session> sessionResult = HandlerFactory.getSessionHandler().getLookup().lookupResult(Session.class);
    private List<Article> articles = new ArrayList<Article>();
    private NumberFormat priceFormat = new DecimalFormat("##,##0.00");
    private List<CompletionCellItem> items = new ArrayList<CompletionCellItem>();

    public ArticleNumberCompletionFactory() {
        // An active session is needed when the factory is created, to register this observer with
        // its article service.
        HandlerFactory.getSessionHandler().getActiveSession().getArticleService().addObserver(this);
        sessionResult.addLookupListener(
                new LookupListener() {
                    @Override
                    public void resultChanged(LookupEvent le) {
                        update(null, null);
                    }
                }
        );
    }

    @Override
    public List<CompletionCellItem> getItems(String completionType) {
        if ("article-number".equals(completionType)) {
            if (items.isEmpty()) {
                update(null, null);
            }
            return items;
        }
        // Other completion types get a new empty list.
        return new ArrayList<CompletionCellItem>();
    }

    @Override
    public void update(Observable o, Object arg) {
        // With no session the previously built items are kept.
        if (HandlerFactory.getSession() != null) {
            articles = HandlerFactory.getSession().getArticleService().findAll();
            items = new ArrayList<CompletionCellItem>();
            for (Article article : articles) {
                String leftText = article.getName().replaceAll("<", "&lt;").replaceAll(">", "&gt;")
                        + " <font color=\"#666666\">(" + article.getNumber() + " <i>" + article.getArticleList().getName() + "</i>)</font>";
                String rightText = priceFormat.format(article.getPrice()).replaceAll(",", ":");
                CompletionCellItem item = new CompletionCellItem(leftText, rightText);
                // Inserted text is the number followed by the article list in parentheses; the
                // editor listener splits it at the first " (" and matches the rest against list
                // names.
                item.setTextResult(article.getNumber() + " (" + article.getArticleList() + ")");
                item.setCompletionCellDocumentation(new ArticleCompletionCellDocumentation(article));
                items.add(item);
            }
        }
    }

}
