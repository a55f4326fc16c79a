/*
 * Presents one invoice row as a leaf node whose properties are the row's text columns. Each
 * property is bound by getter and setter name to the row object, so editing a cell calls the row's
 * string setter. The node keeps the factory that built it and its siblings, and both refresh and
 * the row actions in its popup go back through this node to that shared factory.
 */
package se.calrelix.venus.article.model;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;

import org.openide.nodes.Children;

import se.calrelix.venus.article.action.AddArticleRowToEditorAction;
import se.calrelix.venus.article.action.DeleteAllArticlesFromEditorAction;
import se.calrelix.venus.article.action.DeleteArticleFromEditorAction;
import se.calrelix.venus.article.action.MoveDownAction;
import se.calrelix.venus.article.action.MoveUpAction;
import se.calrelix.venus.base.model.tree.DomainNode;
import se.calrelix.venus.core.domain.article.ArticleData;

/**
 * One invoice row. Its properties are the table's columns, all as text, named as the invoice
 * editor's property columns.
 */
public class ArticleDataNode extends DomainNode<ArticleData> {

    /**
     * Shared by every row node of the same invoice; asking any one row to refresh rebuilds all of
     * them.
     */
    private final ArticleDataNodeFactory factory;

    public ArticleDataNode(ArticleData articleData, ArticleDataNodeFactory factory) {
        super(Children.LEAF, articleData);
        this.factory = factory;
    }

    /**
     * Rebuilds the whole row list rather than this node alone, so a row action that inserts or
     * moves rows shows the new order after calling it.
     */
    public void refresh() {
        factory.requestRefresh();
    }

    @Override
    protected List<Property> getProperties() {
        // The order of the additions below is the column order; each entry pairs a getter, a
        // setter and the property name the editor matches on.
        List<Property> result = new ArrayList<Property>();
        ArticleData data = getDomainObject();
        addProperty(data, result, String.class, "getNumber", "setNumber", "number");
        addProperty(data, result, String.class, "getName", "setName", "name");
        // Numeric fields go through their string getter and setter, so the property type stays
        // String for every column.
        addProperty(data, result, String.class, "getAmountString", "setAmountByString", "amount");
        addProperty(data, result, String.class, "getUnit", "setUnit", "unit");
        addProperty(data, result, String.class, "getPriceString", "setPriceByString", "price");
        addProperty(data, result, String.class, "getDiscountString", "setDiscountByString", "discount");
        addProperty(data, result, String.class, "getDiscountUnitString", "setDiscountUnitByString", "discountUnit");
        addProperty(data, result, String.class, "getVatRateString", "setVatRateByString", "vatRate");
        addProperty(data, result, String.class, "getTotalString", "setTotalByString", "total");
        return result;
    }

    @Override
    public Action[] getActions(boolean context) {
        // Each action gets this node, so it can reach the row's data and the factory for a refresh
        // afterwards.
        return new Action[]{
            new AddArticleRowToEditorAction(this),
            new MoveUpAction(this),
            new MoveDownAction(this),
            SEPARATOR,
            new DeleteArticleFromEditorAction(this),
            new DeleteAllArticlesFromEditorAction(this)
        };
    }
}
