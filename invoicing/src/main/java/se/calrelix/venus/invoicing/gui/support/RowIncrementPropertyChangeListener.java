/*
 * On an "editor_enter" property change, appends a new empty ArticleData line to the end of the
 * invoice's order and refreshes the article nodes. Any other property change is ignored.
 */
package se.calrelix.venus.invoicing.gui.support;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.netbeans.swing.outline.Outline;

import se.calrelix.venus.article.model.ArticleDataNodeFactory;
import se.calrelix.venus.core.domain.article.ArticleData;
import se.calrelix.venus.core.domain.article.ArticleEntityFactory;
import se.calrelix.venus.core.domain.order.Invoice;

public class RowIncrementPropertyChangeListener implements PropertyChangeListener {
    private String EDITOR_ENTER = "editor_enter";
    private final ArticleDataNodeFactory factory;
    private final Outline outline;
    private final Invoice invoice;

    public RowIncrementPropertyChangeListener(ArticleDataNodeFactory factory, Invoice invoice, Outline outline) {
        this.factory = factory;
        this.outline = outline;
        this.invoice = invoice;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if (evt.getPropertyName().equals(EDITOR_ENTER)) {
            ArticleData articleData = ArticleEntityFactory.createArticleData();
            // The new line's index is the current row count, so with 4 rows it gets index 4,
            // directly after the last row.
            articleData.setRowIndex(outline.getRowCount());
            articleData.setInvoice(invoice);

            invoice.getOrder().addArticleDataAndNewRow(articleData);
            factory.requestRefresh();
        }
    }
}
