/*
 * Action on an order row node that walks the order's ArticleData set, reached through the node's
 * own row, and asks the order to delete each entry.
 */
package se.calrelix.venus.article.action;

import se.calrelix.venus.article.model.ArticleDataNode;
import se.calrelix.venus.core.domain.article.ArticleData;
import se.calrelix.venus.support.action.VenusAction;

public final class DeleteAllArticlesFromEditorAction extends VenusAction {

    private ArticleDataNode articleDataNode = null;

    public DeleteAllArticlesFromEditorAction(ArticleDataNode articleDataNode) {
        super("Ta bort alla orderrader");
        this.articleDataNode = articleDataNode;
    }

    @Override
    public void performTask(Object... params) {

        // The node is refreshed after every single deletion rather than once at the end, so an
        // order with 5 rows triggers 5 refreshes.
        for (ArticleData articleData : ((ArticleData) articleDataNode.getDomainObject()).getOrder().getArticleDataSet()) {
            ((ArticleData) articleDataNode.getDomainObject()).getOrder().deleteArticleData(articleData);
            articleDataNode.refresh();
        }
    }
}
