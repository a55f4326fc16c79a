/*
 * Supplies completion items for the article-name type, one per article in the session, each with
 * an HTML label of name, number and list, a formatted price and the article's documentation popup.
 * The cached list is rebuilt by update, which runs when the article service notifies its
 * observers, when the session lookup changes, or on a request while the list is empty.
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
 * Producerar alla kompletteringsbara artikelnamn.
 *
 */
public class ArticleNameCompletionFactory implements CompletionItemFactory, Observer {

    /**
     * Static, so one lookup result is shared by all instances; each constructor adds another
     * listener to it.
     */
    private final static Lookup.Result<Session> sessionResult = HandlerFactory.getSessionHandler().getLookup().lookupResult(Session.class);
    private List<Article> articles = new ArrayList<Article>();
    private NumberFormat priceFormat = new DecimalFormat("##,##0.00");
    private List<CompletionCellItem> items = new ArrayList<CompletionCellItem>();

    public ArticleNameCompletionFactory() {
        // A session must exist at construction, since the article service is fetched from it to
        // register this observer.
        HandlerFactory.getSession().getArticleService().addObserver(this);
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
        if ("article-name".equals(completionType)) {
            // An empty list, whether never built or built from no articles, triggers a rebuild on
            // each request.
            if (items.isEmpty()) {
                update(null, null);
            }
            return items;
        }
        return new ArrayList<CompletionCellItem>();
    }

    @Override
    public void update(Observable o, Object arg) {
        if (HandlerFactory.getSession() != null) {
            articles = HandlerFactory.getSession().getArticleService().findAll();
            // A new list replaces the old one rather than clearing it, so a list handed out
            // earlier keeps its old items; with no session the previous items stay.
            items = new ArrayList<CompletionCellItem>();
            for (Article article : articles) {
                // Angle brackets in the name are escaped because the label is HTML; the number and
                // list name are inserted as they are.
                String leftText = article.getName().replaceAll("<", "&lt;").replaceAll(">", "&gt;")
                        + " <font color=\"#666666\">(" + article.getNumber() + " <i>" + article.getArticleList().getName() + "</i>)</font>";
                String rightText = priceFormat.format(article.getPrice()).replaceAll(",", ":");
                CompletionCellItem item = new CompletionCellItem(leftText, rightText);
                // The text inserted on selection: name, then number and list name in parentheses.
                String displayText = article.getName() + " (" + article.getNumber() + " " + article.getArticleList().getName() + ")";
                item.setTextResult(displayText);
                item.setCompletionCellDocumentation(new ArticleCompletionCellDocumentation(article));
                items.add(item);
            }
        }
    }

}
