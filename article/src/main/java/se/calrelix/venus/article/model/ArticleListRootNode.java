package se.calrelix.venus.article.model;

import javax.swing.Action;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;

import se.calrelix.venus.article.action.NewArticleListAction;

/**
 * Hidden root of the article register; its children are the article lists.
 */
public class ArticleListRootNode extends AbstractNode {

    public ArticleListRootNode(ArticleListNodeFactory factory) {
        // Created synchronously, so the list nodes exist as soon as the root is shown.
        super(Children.create(factory, false));
        setName("Artikellistor");
    }

    @Override
    public Action[] getActions(boolean context) {
        return new Action[]{new NewArticleListAction(this)};
    }
}
