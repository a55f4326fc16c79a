/*
 * Asks the user for a name and saves a new, empty article list with that name through the
 * session's article service. Any exception from the save ends in a message saying that a list with
 * that name already exists.
 */
package se.calrelix.venus.article.action;

import se.calrelix.venus.article.model.ArticleListRootNode;
import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.core.domain.article.ArticleEntityFactory;
import se.calrelix.venus.core.domain.article.ArticleList;
import se.calrelix.venus.support.action.VenusAction;
import se.calrelix.venus.support.gui.dialog.TextInputDialog;
import se.calrelix.venus.support.gui.dialog.VenusDialog;

/**
 * Creates a new article list.
 *
 *
 */
public class NewArticleListAction extends VenusAction {

    ArticleListRootNode node = null;

    public NewArticleListAction(ArticleListRootNode node) {
        super("Skapa ny artikellista");
        this.node = node;
    }

    @Override
    public void performTask(Object... params) {
        // The dialog starts with empty default text, and its text is read once it returns.
        TextInputDialog showTextInputDialog = VenusDialog.showTextInputDialog("Välj namn på den nya artikellistan", "");
        ArticleList articleList = ArticleEntityFactory.createArticleList(showTextInputDialog.getText());

        try {
            HandlerFactory.getSession().getArticleService().saveArticleList(articleList);
        } catch (Exception ex) {
            VenusDialog.showMessageDialog("En artikellista med namn " + articleList.getName() + " finns redan");
        }
    }
}
