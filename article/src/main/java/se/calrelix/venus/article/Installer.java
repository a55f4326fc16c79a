/*
 * Opens the article list window and selects an article whenever one is published in the article
 * search lookup, wired up once when the module is restored. restored() creates an ArticleObserver,
 * and its setupObservers stores the Article lookup result in a static field and attaches a
 * listener to it. The listener opens and activates the window registered as
 * "ArticleListTopComponent". On later event-queue turns it makes the list node whose ArticleList
 * id matches the article's list the explored context, then selects the child node whose domain
 * object id matches the article. After scanning the lists the listener passes the article to
 * clearArticlesSearchContexts.
 */
package se.calrelix.venus.article;

import java.beans.PropertyVetoException;

import javax.swing.SwingUtilities;

import org.openide.modules.ModuleInstall;
import org.openide.nodes.Node;
import org.openide.util.Exceptions;
import org.openide.util.Lookup;
import org.openide.util.LookupEvent;
import org.openide.util.LookupListener;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

import se.calrelix.venus.article.gui.ArticleListTopComponent;
import se.calrelix.venus.article.lookup.ArticleSearchContexts;
import se.calrelix.venus.article.model.ArticleListNode;
import se.calrelix.venus.base.model.tree.DomainNode;
import se.calrelix.venus.core.domain.article.Article;
import se.calrelix.venus.core.domain.article.ArticleList;

/**
 * Manages a module's lifecycle. Remember that an installer is optional and
 * often not needed at all.
 */
public class Installer extends ModuleInstall {

    /**
     * Static so the result object, and with it the listener attached below, stays referenced after
     * setupObservers returns; the listener reads its items through this field.
     */
    private static Lookup.Result<Article> articleToSelectLookup;

    @Override
    public void restored() {
        // Only the lookup result survives this call, through the static field; the ArticleObserver
        // instance itself is not kept.
        new ArticleObserver().setupObservers();
    }

    private class ArticleObserver {

        public ArticleObserver() {
        }

        public void setupObservers() {
            articleToSelectLookup = ArticleSearchContexts.getInstance().getArticleSearchLookup().lookupResult(Article.class);
            articleToSelectLookup.addLookupListener(new LookupListener() {

                @Override
                public void resultChanged(LookupEvent le) {
                    // An event that leaves the result empty does nothing, so removing articles
                    // from the lookup does not reopen the window.
                    if (!articleToSelectLookup.allItems().isEmpty()) {
                        TopComponent topComponent = WindowManager.getDefault().findTopComponent("ArticleListTopComponent");
                        topComponent.open();
                        topComponent.requestActive();
                        // The node search is queued behind open and requestActive, so the window's
                        // explorer tree is read on a later event-queue turn.
                        SwingUtilities.invokeLater(new Runnable() {

                            @Override
                            public void run() {
                                // Only the first article in the result is handled; any others
                                // present at the same time are not navigated to.
                                final Article article = articleToSelectLookup.allItems().iterator().next().getInstance();
                                // find article list node
                                final Node[] articleListNodes = ((ArticleListTopComponent) topComponent).getExplorerManager().getRootContext().getChildren().getNodes();
                                // Each root child is cast to ArticleListNode and its domain object
                                // to ArticleList, so every child of the root context must be such
                                // a node.
                                for (final Node node : articleListNodes) {
                                    // Matching is by list id rather than object identity, so an
                                    // article holding a separately loaded copy of its list still
                                    // finds its node.
                                    if (((ArticleList) ((ArticleListNode) node).getDomainObject()).getId().equals(article.getArticleList().getId())) {
                                        ((ArticleListTopComponent) topComponent).getExplorerManager().setExploredContext(node);
                                        // node found => expand
                                        SwingUtilities.invokeLater(new Runnable() {

                                            @Override
                                            public void run() {
                                                // Runs one event-queue turn after
                                                // setExploredContext, so the list node's children
                                                // are read after it became the context; only
                                                // DomainNode children whose domain object id equals
                                                // the article id are selected.
                                                for (Node leafNode : ((ArticleListNode) node).getChildren().getNodes()) {
                                                    if ((leafNode instanceof DomainNode) && (((DomainNode) leafNode).getDomainObject().getId().equals(article.getId()))) {
                                                        // select article
                                                        try {
                                                            ((ArticleListTopComponent) topComponent).getExplorerManager().setSelectedNodes(new Node[]{leafNode});
                                                        } catch (PropertyVetoException ex) {
                                                            // A vetoed selection is only logged; nothing else is
                                                            // undone.
                                                            Exceptions.printStackTrace(ex);
                                                        }
                                                    }
                                                }
                                            }
                                        });
                                    }
                                }
                                // This runs before the queued selection step above executes; that
                                // step holds its own final reference to the article, so clearing
                                // here does not change which node it selects.
                                ArticleSearchContexts.getInstance().clearArticlesSearchContexts(article);
                            }
                        });
                    }
                }
            });
        }
    }
}
