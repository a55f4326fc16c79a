/*
 * Opens the shared article editor window, found by its registered id, loaded with the article
 * given at construction.
 */
package se.calrelix.venus.article.action;

import org.openide.windows.WindowManager;

import se.calrelix.venus.article.gui.ArticleEditorTopComponent;
import se.calrelix.venus.core.domain.article.Article;
import se.calrelix.venus.support.action.VenusAction;

/**
 *
 * Öppnar artikel-editorn.
 *
 */
public class OpenArticleEditorAction extends VenusAction {

    private final Article article;

    public OpenArticleEditorAction(Article article) {
        super("Redigera");
        this.article = article;
    }

    @Override
    public void performTask(Object... params) {
        // The article is set before open and requestActive, so the window is shown with that
        // article and then gets focus.
        ArticleEditorTopComponent tc = (ArticleEditorTopComponent) WindowManager.getDefault().findTopComponent("ArticleEditorTopComponent");
        tc.setArticle(article);
        tc.open();
        tc.requestActive();
    }

}
