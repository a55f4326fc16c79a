/*
 * Completes an invoice row after its article-number cell is edited: when the row's data has a
 * number but no name and no id, the number text is parsed as "number (list)", and each article
 * with that number in the list of that name is put into the invoice's order at the edited row,
 * after which the node factory is asked to refresh.
 */
package se.calrelix.venus.article.completion;

import java.util.List;

import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

import se.calrelix.venus.article.model.ArticleDataNodeFactory;
import se.calrelix.venus.base.model.tree.DomainNode;
import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.core.domain.article.Article;
import se.calrelix.venus.core.domain.article.ArticleData;
import se.calrelix.venus.core.domain.article.ArticleEntityFactory;
import se.calrelix.venus.core.domain.article.ArticleList;
import se.calrelix.venus.core.domain.order.Invoice;
import se.calrelix.venus.spreadsheet.TableManager;

/**
 *
 * Används när redigeringen av artikelnummerfältet avslutas.
 *
 */
public class ArticleNumberCompletionPropertyChangeListener implements CellEditorListener {

    private final TableManager tableManager;
    private final ArticleDataNodeFactory factory;
    private final Invoice invoice;
    /**
     * The row data from the latest edit, kept between calls.
     */
    private ArticleData data;

    public ArticleNumberCompletionPropertyChangeListener(TableManager tableManager, ArticleDataNodeFactory factory, Invoice invoice) {
        this.tableManager = tableManager;
        this.factory = factory;
        this.invoice = invoice;
    }

    @Override
    public void editingStopped(ChangeEvent e) {
        int row = tableManager.getRow();
        // Column 3 of the edited row holds a DomainNode.Reflection wrapping the row's ArticleData.
        final Object bean = ((DomainNode.Reflection) tableManager.getValue(row, 3)).getBean();
        data = (ArticleData) bean;
        // Only rows with a number, an empty name and no id are completed; all others are left
        // untouched.
        if (!data.getNumber().equals("") && data.getName().equals("") && data.getId() == null) {
            final String subText = data.getNumber();
            String number = "";
            String articleList = "";
            // E.g. "A12 (Standard)": i is 3, number becomes "A12", and " (Standard)" loses its
            // parentheses and outer spaces to give "Standard". Without " (" or with no lists
            // nothing happens.
            int i = subText.indexOf(" (");
            List<ArticleList> articleLists = HandlerFactory.getSession().getArticleService().findAllArticleLists();
            if (!articleLists.isEmpty() && i != -1) {
                number = subText.substring(0, i);
                articleList = subText.substring(i).replaceAll("[(]", "").replaceAll("[)]", "").trim();
                for (ArticleList list : articleLists) {
                    if (list.getName().equals(articleList)) {
                        for (Article article : list.getArticles()) {
                            if (article.getNumber().equals(number)) {
                                // Each match is placed at the same row through
                                // addOrReplaceArticleData.
                                addArticleToEditor(article, row);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void editingCanceled(ChangeEvent e) {
    }

    private void addArticleToEditor(Article article, int row) {
        ArticleData articleData = ArticleEntityFactory.createArticleData(article);
        articleData.setName(article.getName() + " (" + article.getNumber() + " " + article.getArticleList() + ")");
        // A completed row starts with amount 1 and is linked to this invoice before it is put into
        // the order.
        articleData.setAmount(1.0);
        articleData.setInvoice(invoice);
        invoice.getOrder().addOrReplaceArticleData(articleData, row);
        factory.requestRefresh();
    }
}
