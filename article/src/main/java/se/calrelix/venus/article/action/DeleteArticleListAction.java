/*
 * Deletes the ArticleList behind a list node through the session's article service, asking for
 * confirmation only when the list still holds articles.
 */
package se.calrelix.venus.article.action;

import se.calrelix.venus.article.model.ArticleListNode;
import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.core.domain.article.ArticleList;
import se.calrelix.venus.support.action.VenusAction;
import se.calrelix.venus.support.gui.dialog.VenusDialog;

/**
 * Deletes an article list and linked articles.
 *
 *
 */
public class DeleteArticleListAction extends VenusAction {

    private ArticleListNode node = null;

    public DeleteArticleListAction(ArticleListNode node) {
        super("Ta bort");
        this.node = node;
    }

    @Override
    public void performTask(Object... params) {
        // An empty list is deleted without a prompt; a list with, for example, 3 articles needs
        // confirmation first.
        if (((ArticleList) node.getDomainObject()).getArticles().size() > 0) {
            // Only an explicit NO cancels; any other dialog result goes on to the delete.
            if (VenusDialog.showYesNoDialog("Artikellistan innehåller artiklar. Fortsätt?").equals(VenusDialog.Result.NO)) {
                return;
            }
        }

        HandlerFactory.getSession().getArticleService().deleteArticleList((ArticleList) node.getDomainObject());
    }
}
