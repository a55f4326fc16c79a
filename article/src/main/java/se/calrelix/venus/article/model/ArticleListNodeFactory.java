package se.calrelix.venus.article.model;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.openide.nodes.ChildFactory;
import org.openide.nodes.Node;
import org.openide.util.Lookup;
import org.openide.util.LookupEvent;
import org.openide.util.LookupListener;

import se.calrelix.venus.base.service.ArticleServiceProxy;
import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.base.session.Session;
import se.calrelix.venus.core.domain.article.ArticleList;

/**
 * The article lists of the active session. The keys are the child nodes themselves, so every
 * refresh builds new nodes from the lists just read (lists are equal by id, and a renamed or
 * changed list must still show its new state).
 */
public class ArticleListNodeFactory extends ChildFactory<Node> implements Observer {

    /**
     * Kept in a field so the result and its listener stay reachable.
     */
    private final Lookup.Result<Session> sessionResult = HandlerFactory.getSessionHandler().getLookup().lookupResult(Session.class);

    public ArticleListNodeFactory() {
        ArticleServiceProxy.getCommonObservable().addObserver(this);
        sessionResult.addLookupListener(new LookupListener() {

            @Override
            public void resultChanged(LookupEvent le) {
                refresh(false);
            }
        });
    }

    @Override
    protected boolean createKeys(List<Node> keys) {
        if (HandlerFactory.getSession() != null) {
            for (ArticleList articleList : HandlerFactory.getSession().getArticleService().findAllArticleLists()) {
                keys.add(new ArticleListNode(articleList));
            }
        }
        return true;
    }

    @Override
    protected Node createNodeForKey(Node key) {
        return key;
    }

    /**
     * Any saved or deleted article or list rebuilds the lists.
     */
    @Override
    public void update(Observable o, Object arg) {
        refresh(false);
    }
}
