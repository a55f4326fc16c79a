/*
 * Shows one article as a leaf node labelled with its number and name, opened in the article editor
 * by default; the same open action heads its popup, followed by deletion.
 */
package se.calrelix.venus.article.model;

import java.awt.Image;

import javax.swing.Action;

import org.openide.nodes.Children;

import se.calrelix.venus.article.action.DeleteArticleAction;
import se.calrelix.venus.article.action.OpenArticleEditorAction;
import se.calrelix.venus.base.model.tree.DomainNode;
import se.calrelix.venus.core.domain.article.Article;
import se.calrelix.venus.support.gui.VenusIcon;

/**
 * One article. It can be dragged (copied) onto an invoice's rows.
 */
public class ArticleNode extends DomainNode<Article> {

    public ArticleNode(Article article) {
        super(Children.LEAF, article);
    }

    @Override
    public String getDisplayName() {
        // For number "A-1" and name "Skruv" the label is "A-1 Skruv".
        return getDomainObject().getNumber() + " " + getDomainObject().getName();
    }

    @Override
    public Image getIcon(int type) {
        return VenusIcon.getImage("book");
    }

    @Override
    public Action getPreferredAction() {
        // A new action object on each call, bound to this node's article.
        return new OpenArticleEditorAction(getDomainObject());
    }

    @Override
    public Action[] getActions(boolean context) {
        return new Action[]{getPreferredAction(), new DeleteArticleAction()};
    }
}
