/*
 * Opens the article list window and gives it focus. The base class gets the session handler's
 * lookup and the Session type, and getIconName supplies the icon key.
 */
package se.calrelix.venus.article.action;

import java.awt.event.ActionEvent;

import org.openide.windows.WindowManager;

import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.base.session.Session;
import se.calrelix.venus.support.action.LookupDependantAction;

/**
 *
 * Öppnar artikellistan.
 *
 */
public final class OpenArticleListAction extends LookupDependantAction<Session> {

    public OpenArticleListAction() {
        super(HandlerFactory.getSessionHandler().getLookup(), Session.class);
    }

    @Override
    protected String getIconName() {
        return "books";
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The window is looked up by id on each call; open comes before requestActive so it is
        // shown before focus is asked for.
        WindowManager.getDefault().findTopComponent("ArticleListTopComponent").open();
        WindowManager.getDefault().findTopComponent("ArticleListTopComponent").requestActive();
    }
}
