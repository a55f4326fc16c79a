/*
 * Action on an order row node that removes that row's ArticleData from its own order, then
 * refreshes the node.
 */
package se.calrelix.venus.article.action;

import se.calrelix.venus.article.model.ArticleDataNode;
import se.calrelix.venus.core.domain.article.ArticleData;
import se.calrelix.venus.support.action.VenusAction;

public final class DeleteArticleFromEditorAction extends VenusAction {

    private ArticleDataNode articleDataNode = null;

    public DeleteArticleFromEditorAction(ArticleDataNode articleDataNode) {
        super("Ta bort orderrad");
        this.articleDataNode = articleDataNode;
    }

    /**
     * The node's domain object is the row itself, so it serves both to reach the order and as the
     * entry to delete.
     */
    @Override
    public void performTask(Object... params) {
        ((ArticleData) articleDataNode.getDomainObject()).getOrder().deleteArticleData((ArticleData) articleDataNode.getDomainObject());
        articleDataNode.refresh();
    }
}
