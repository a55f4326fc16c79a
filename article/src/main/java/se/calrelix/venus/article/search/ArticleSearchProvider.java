/*
 * Feeds the NetBeans quick search with articles from the current session and, when a hit is
 * picked, shows it in the article list window. evaluate loads every article through the session's
 * article service, keeps those whose number, name or price text contains the query ignoring case,
 * and adds one result per match, labelled with the article name. Each result carries a Runnable
 * that opens the window, explores the node of the article's list and then selects the matching
 * article node.
 */
package se.calrelix.venus.article.search;

import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.netbeans.spi.quicksearch.SearchProvider;
import org.netbeans.spi.quicksearch.SearchRequest;
import org.netbeans.spi.quicksearch.SearchResponse;
import org.openide.nodes.Node;
import org.openide.util.Exceptions;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

import se.calrelix.venus.article.gui.ArticleListTopComponent;
import se.calrelix.venus.article.model.ArticleListNode;
import se.calrelix.venus.base.model.tree.DomainNode;
import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.core.domain.article.Article;
import se.calrelix.venus.core.domain.article.ArticleList;

public class ArticleSearchProvider implements SearchProvider {

    @Override
    public void evaluate(SearchRequest request, SearchResponse response) {
        // With no session there are no results, and the article service is only reached when a
        // session exists.
        if (HandlerFactory.getSession() != null) {
            List<Article> articles = HandlerFactory.getSession().getArticleService().findAll();

            List<Article> viableResults = new ArrayList<>();
            for (Article article : articles) {
                if (isCompatible(article, request)) {
                    viableResults.add(article);
                }
            }

            for (Article article : viableResults) {
                SelectFoundArticleProcessor selectFoundArticle = new SelectFoundArticleProcessor(article);
                // A false return means the response takes no more results, so the loop stops
                // instead of offering the rest.
                if (!response.addResult(selectFoundArticle, article.getName())) {
                    return;
                }
            }
        }
    }

    private boolean isCompatible(Article article, SearchRequest request) {
        // A plain substring test on lowercased text, so an empty query matches every article with
        // at least one non-null field; a query of "12" matches number "A120" or a price whose
        // toString is "12.50".
        return (article.getNumber() != null && article.getNumber().toLowerCase().contains(request.getText().toLowerCase()))
                ||
                (article.getName() != null && article.getName().toLowerCase().contains(request.getText().toLowerCase()))
                ||
                (article.getPrice() != null && article.getPrice().toString().toLowerCase().contains(request.getText().toLowerCase()));
    }

    /**
     * Runs when the user picks a result and holds the article found in evaluate.
     */
    private class SelectFoundArticleProcessor implements Runnable {

        private Article article;

        public SelectFoundArticleProcessor(Article article) {
            this.article = article;
        }

        @Override
        public void run() {
            try {
                // The window is found by its id and later cast to ArticleListTopComponent; a
                // lookup or cast failure is caught at the end and printed.
                final TopComponent topComponent = WindowManager.getDefault().findTopComponent("ArticleListTopComponent");
                topComponent.open();
                topComponent.requestActive();
                topComponent.requestFocusInWindow();
                Node[] articleListNodes = ((ArticleListTopComponent) topComponent).getExplorerManager().getRootContext().getChildren().getNodes();

                for (final Node node : articleListNodes) {

                    if (node instanceof ArticleListNode) {


                        // List nodes are matched by id, not by object identity.
                        if (((ArticleList) ((ArticleListNode) node).getDomainObject()).getId().equals(article.getArticleList().getId())) {

                            ((ArticleListTopComponent) topComponent).getExplorerManager().setExploredContext(node);
                            // Selection runs on a later event-queue turn, after setExploredContext
                            // has returned, and reads the list node's children then.
                            SwingUtilities.invokeLater(new Runnable() {
                                @Override
                                public void run() {
                                    for (final Node leafNode : ((ArticleListNode) node).getChildren().getNodes()) {
                                        if (leafNode instanceof DomainNode) {

                                            // Only the leaf whose article id equals the searched
                                            // id is selected; if none matches, the selection is
                                            // left as it was.
                                            if (((DomainNode<Article>) leafNode).getDomainObject().getId().equals(article.getId())) {

                                                try {
                                                    ((ArticleListTopComponent) topComponent).getExplorerManager().setSelectedNodes(new Node[] {leafNode});
                                                } catch (PropertyVetoException ex) {
                                                    // A vetoed selection is only printed, and the window
                                                    // stays open without it.
                                                    Exceptions.printStackTrace(ex);
                                                }
                                            }
                                        }
                                    }
                                }
                            });
                        }
                    }
                }
            } catch (Exception ex) {
                // Errors are printed and swallowed, so none is thrown out of run.
                Exceptions.printStackTrace(ex);
            }
        }
    }
}
