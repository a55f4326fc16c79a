/*
 * Opens the shared article editor window on the article currently in the global action context.
 */
package se.calrelix.venus.article.action;

import java.awt.event.ActionEvent;

import org.openide.util.Utilities;
import org.openide.windows.WindowManager;

import se.calrelix.venus.article.gui.ArticleEditorTopComponent;
import se.calrelix.venus.core.domain.article.Article;
import se.calrelix.venus.support.action.LookupDependantAction;

public final class EditArticleAction extends LookupDependantAction<Article> {

    public EditArticleAction() {
        super(Utilities.actionsGlobalContext().lookupResult(Article.class));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Only the first Article in the dependency list is edited, even if several are selected.
        Article article = (Article) getDependencyObjects().get(0);
        // The editor is looked up by its registered id rather than created, so each edit reuses
        // the same window.
        ArticleEditorTopComponent tc =
                (ArticleEditorTopComponent) WindowManager.getDefault().findTopComponent(
                "ArticleEditorTopComponent");
        // The article is handed over before the window is opened and activated.
        tc.setArticle(article);
        tc.open();
        tc.requestActive();
    }
}
