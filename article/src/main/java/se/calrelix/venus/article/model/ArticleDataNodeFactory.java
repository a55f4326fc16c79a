package se.calrelix.venus.article.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.openide.nodes.ChildFactory;
import org.openide.nodes.Node;

import se.calrelix.venus.core.domain.article.ArticleData;
import se.calrelix.venus.core.domain.order.Invoice;

/**
 * The rows of an invoice, in row order, for the invoice editor's table.
 */
public class ArticleDataNodeFactory extends ChildFactory<ArticleData> {

    private final Invoice invoice;

    public ArticleDataNodeFactory(Invoice invoice) {
        this.invoice = invoice;
    }

    public void requestRefresh() {
        refresh(false);
    }

    @Override
    protected boolean createKeys(List<ArticleData> keys) {
        List<ArticleData> rows = new ArrayList<ArticleData>(invoice.getOrder().getArticleDataSet());
        Collections.sort(rows, new Comparator<ArticleData>() {

            @Override
            public int compare(ArticleData a, ArticleData b) {
                return a.getRowIndex().compareTo(b.getRowIndex());
            }
        });
        for (ArticleData row : rows) {
            // Gap rows and dropped rows come without an order; the row actions and listeners
            // reach the invoice through it.
            row.setOrder(invoice.getOrder());
            keys.add(row);
        }
        return true;
    }

    @Override
    protected Node createNodeForKey(ArticleData key) {
        return new ArticleDataNode(key, this);
    }
}
