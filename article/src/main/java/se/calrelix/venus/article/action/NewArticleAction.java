/*
 * Opens the shared article editor on a newly created article, with an optional target list,
 * VatRate.TWENTYFIVE preset and focus in the number field. All editor calls are queued with
 * invokeLater, so they run on the event thread after actionPerformed has returned.
 */
package se.calrelix.venus.article.action;

import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;

import org.openide.windows.WindowManager;

import se.calrelix.venus.article.gui.ArticleEditorTopComponent;
import se.calrelix.venus.article.model.ArticleFactory;
import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.base.session.Session;
import se.calrelix.venus.core.domain.VatRate;
import se.calrelix.venus.core.domain.article.ArticleList;
import se.calrelix.venus.support.action.LookupDependantAction;

public final class NewArticleAction extends LookupDependantAction<Session> {

    /**
     * Null when built with the no-argument constructor, in which case the editor's list is not set
     * by this action.
     */
    private ArticleList articleList = null;

    public NewArticleAction() {
        this(null);
    }

    public NewArticleAction(ArticleList list) {
        super(HandlerFactory.getSessionHandler().getLookup(), Session.class);
        this.articleList = list;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                // The editor is looked up by its registered id, so this is the same window
                // EditArticleAction uses.
                ArticleEditorTopComponent tc =
                        (ArticleEditorTopComponent) WindowManager.getDefault().findTopComponent(
                        "ArticleEditorTopComponent");
                // A fresh article from ArticleFactory replaces whatever the editor held, before
                // the window is opened.
                tc.setArticle(ArticleFactory.createArticle());
                tc.open();
                tc.requestActive();
                // The list and VAT defaults are applied after the window is opened and activated.
                if (articleList != null) {
                    tc.setArticleList(articleList);
                }
                tc.setVateRate(VatRate.TWENTYFIVE);
                // Focus is requested last, after every field has been set.
                tc.getNumberTextField().requestFocusInWindow();
            }
        });

    }

    @Override
    protected String getIconName() {
        return "book_add";
    }
}
