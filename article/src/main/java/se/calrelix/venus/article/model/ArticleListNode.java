/*
 * Shows one article list as a node whose children are built synchronously from the list's
 * articles. The inner factory copies the articles, sorts the copy by number as text and turns each
 * into an article node. Popup actions for creating or exporting work on the list object itself,
 * while rename and delete receive this node.
 */
package se.calrelix.venus.article.model;

import java.awt.Image;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.Action;

import org.openide.nodes.ChildFactory;
import org.openide.nodes.Children;
import org.openide.nodes.Node;

import se.calrelix.venus.article.action.DeleteArticleListAction;
import se.calrelix.venus.article.action.ExportArticleListAction;
import se.calrelix.venus.article.action.NewArticleAction;
import se.calrelix.venus.article.action.RenameArticleListAction;
import se.calrelix.venus.base.model.tree.DomainNode;
import se.calrelix.venus.core.domain.article.Article;
import se.calrelix.venus.core.domain.article.ArticleList;
import se.calrelix.venus.support.gui.VenusIcon;

/**
 * One article list; its children are the list's articles ordered by number.
 */
public class ArticleListNode extends DomainNode<ArticleList> {

    public ArticleListNode(ArticleList articleList) {
        // Children are created synchronously, so asking for the nodes returns the articles at once
        // rather than after a background pass.
        super(Children.create(new ArticleNodeFactory(articleList), false), articleList);
    }

    @Override
    public Image getIcon(int type) {
        return VenusIcon.getImage("books");
    }

    @Override
    public Action[] getActions(boolean context) {
        List<Action> result = new ArrayList<Action>();
        // New and export need only the list, so they get the domain object.
        result.add(new NewArticleAction(getDomainObject()));
        result.add(new ExportArticleListAction(getDomainObject()));
        result.add(SEPARATOR);
        // Rename and delete get the node itself, not the list.
        result.add(new RenameArticleListAction(this));
        result.add(new DeleteArticleListAction(this));
        return actionArray(result);
    }

    private static class ArticleNodeFactory extends ChildFactory<Article> {

        private final ArticleList articleList;

        ArticleNodeFactory(ArticleList articleList) {
            this.articleList = articleList;
        }

        @Override
        protected boolean createKeys(List<Article> keys) {
            // A list with no article collection yields no children and no error.
            if (articleList.getArticles() != null) {
                // Sorts a copy, so the list's own article order is left as it is.
                List<Article> articles = new ArrayList<Article>(articleList.getArticles());
                Collections.sort(articles, new Comparator<Article>() {

                    @Override
                    public int compare(Article a, Article b) {
                        // Numbers compare as text, so "A-10" sorts before "A-2", and "A-0" before
                        // "A-1"; a null number compares as the text "null".
                        return String.valueOf(a.getNumber()).compareTo(String.valueOf(b.getNumber()));
                    }
                });
                keys.addAll(articles);
            }
            return true;
        }

        @Override
        protected Node createNodeForKey(Article key) {
            return new ArticleNode(key);
        }
    }
}
