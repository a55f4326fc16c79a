/*
 * Renames the article list behind a tree node: asks for a new name, finds the stored list with the
 * same id and saves it under that name.
 */
package se.calrelix.venus.article.action;

import se.calrelix.venus.article.model.ArticleListNode;
import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.core.domain.article.ArticleList;
import se.calrelix.venus.support.action.VenusAction;
import se.calrelix.venus.support.gui.dialog.VenusDialog;

/**
 *
 * Byter namn på en artikellista.
 *
 */
public class RenameArticleListAction extends VenusAction {

    private final ArticleListNode node;

    public RenameArticleListAction(ArticleListNode node) {
        super("Byt namn");
        this.node = node;
    }

    @Override
    public void performTask(Object... params) {
        // The dialog starts empty, and whatever text it returns, an empty string included, becomes
        // the new name.
        String name = VenusDialog.showTextInputDialog("Nytt namn", "").getText();
        for (ArticleList articleList : HandlerFactory.getSessionHandler().getActiveSession().getArticleService().findAllArticleLists()) {
            // Matching is by id, so the list that gets renamed and saved is the one returned by
            // findAllArticleLists, not the node's own domain object.
            if (((ArticleList) node.getDomainObject()).getId().equals(articleList.getId())) {
                articleList.setName(name);
                HandlerFactory.getSession().getArticleService().saveArticleList(articleList);
            }
        }
    }
}
