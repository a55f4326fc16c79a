/*
 * Context-menu action on an order row node that asks the row's own order to add that ArticleData
 * again together with a new row, then refreshes the node.
 */
package se.calrelix.venus.article.action;

import se.calrelix.venus.article.model.ArticleDataNode;
import se.calrelix.venus.core.domain.article.ArticleData;
import se.calrelix.venus.support.action.VenusAction;

/**
 * Add another row with selected article to editor.
 */
public final class AddArticleRowToEditorAction extends VenusAction {

    private ArticleDataNode articleDataNode = null;

    public AddArticleRowToEditorAction(ArticleDataNode articleDataNode) {
        super("Lägg till rad");
        this.articleDataNode = articleDataNode;
    }

    /**
     * The node's domain object is used both to reach the order and as the data to add; refresh
     * runs after the order has changed.
     */
    @Override
    public void performTask(Object... params) {
        ((ArticleData) articleDataNode.getDomainObject()).getOrder().addArticleDataAndNewRow((ArticleData) articleDataNode.getDomainObject());
        articleDataNode.refresh();
    }
}
