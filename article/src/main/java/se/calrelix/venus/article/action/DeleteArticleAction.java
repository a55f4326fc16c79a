/*
 * Deletes the article currently exposed in the global action context, after a yes/no dialog that
 * names its number and name. The dependency is the Article result of
 * Utilities.actionsGlobalContext, so the action works on whatever article the active context
 * holds.
 */
package se.calrelix.venus.article.action;

import java.awt.event.ActionEvent;

import org.openide.util.Utilities;

import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.core.domain.article.Article;
import se.calrelix.venus.support.action.LookupDependantAction;
import se.calrelix.venus.support.gui.dialog.VenusDialog;

public final class DeleteArticleAction extends LookupDependantAction<Article> {

    public DeleteArticleAction() {
        super(Utilities.actionsGlobalContext().lookupResult(Article.class));
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        // Only the first dependency object is used, even when several articles are in the context.
        Article articleToDelete = (Article) getDependencyObjects().get(0);
        if (VenusDialog.showYesNoDialog("Vill du ta bort (" + articleToDelete.getNumber() + ") " + articleToDelete.getName() + "?").equals(VenusDialog.Result.YES)) {
            // Only an explicit YES deletes; any other answer leaves the article in place.
            HandlerFactory.getSession().getArticleService().delete(articleToDelete);
        }
    }

    @Override
    protected String getIconName() {
        return "book_delete";
    }
}
