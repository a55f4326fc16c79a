/*
 * Moves an order row one place up by asking its order to swap the row's ArticleData into the index
 * one lower than its current row index, then refreshes the node.
 */
package se.calrelix.venus.article.action;

import se.calrelix.venus.article.model.ArticleDataNode;
import se.calrelix.venus.core.domain.article.ArticleData;
import se.calrelix.venus.support.action.VenusAction;

public final class MoveUpAction extends VenusAction {

    private ArticleDataNode articleDataNode = null;

    public MoveUpAction(ArticleDataNode articleDataNode) {
        super("Flytta upp");
        this.articleDataNode = articleDataNode;
    }

    /**
     * The target is rowIndex - 1, e.g. row 2 goes to index 1 and row 0 gives -1; no lower bound is
     * checked here.
     */
    @Override
    public void performTask(Object... params) {
        ((ArticleData) articleDataNode.getDomainObject()).getOrder().swapInArticleData((ArticleData) articleDataNode.getDomainObject(),
                ((ArticleData) articleDataNode.getDomainObject()).getRowIndex().intValue() - 1);
        articleDataNode.refresh();
    }
}
