/*
 * When a cell edit stops, reads the ArticleData bean of the current row and, for a new line that
 * has a name but no number, tries to match text of the form "name (number list)" to a stored
 * article. The name part is found by cutting at each " (" from the right until a name lookup
 * succeeds. The rest gives the article number and the article list name, and the first article
 * with that number in a list with that name replaces the row through addArticleToEditor. The data
 * field carries the edited bean from editingStopped into addArticleToEditor.
 */
package se.calrelix.venus.invoicing.gui.support;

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
import se.calrelix.venus.invoicing.gui.InvoiceEditorTopComponent;
import se.calrelix.venus.spreadsheet.CustomCellEditor;
import se.calrelix.venus.spreadsheet.TableManager;

public class ArticleNameCompletionPropertyChangeListener implements CellEditorListener {

    private final InvoiceEditorTopComponent tc;
    private TableManager tableManager;
    private final ArticleDataNodeFactory factory;
    /**
     * Set on every editingStopped; addArticleToEditor reads its name and invoice.
     */
    private ArticleData data;

    public ArticleNameCompletionPropertyChangeListener(InvoiceEditorTopComponent tc, TableManager tableManager, ArticleDataNodeFactory factory) {
        this.tc = tc;
        this.tableManager = tableManager;
        this.factory = factory;
    }

    @Override
    public void editingStopped(ChangeEvent ce) {
        // Stop events from other editor types are ignored.
        if (ce.getSource() instanceof CustomCellEditor) {
            int row = tableManager.getRow();
            // Column 3 of the current row must hold a DomainNode.Reflection whose bean is that
            // row's ArticleData.
            Object bean = ((DomainNode.Reflection) tableManager.getValue(row, 3)).getBean();
            data = (ArticleData) bean;
            // Matching only runs for an unsaved line (no id) that has a typed name and an empty
            // number.
            if (!data.getName().equals("") && data.getId() == null && data.getNumber().equals("")) {
                String subText = data.getName();
                // With -1, meaning no " (" at all, no lookup is attempted.
                int index = subText.lastIndexOf(" (");

                List<ArticleList> articleLists = HandlerFactory.getSession().getArticleService().findAllArticleLists();

                // With no article lists nothing can match, so the typed text is left as it is.
                if (!articleLists.isEmpty()) {
                    Article tempArticle = null;
                    int tempIndex = index;
                    if (index != -1) {
                        // Each " (" is tried from the right as the end of the article name, so a
                        // name that itself contains " (" is still found. For "Box (large) (12 L)",
                        // "Box (large)" is tried first, then "Box".
                        while (tempArticle == null && tempIndex != -1) {
                            index = tempIndex;
                            String name = subText.substring(0, index);
                            List<Article> found = HandlerFactory.getSession().getArticleService().findByName(name);
                            // Only the first article found under the name is used.
                            tempArticle = found.isEmpty() ? null : found.get(0);
                            if (tempArticle == null) {
                                tempIndex = subText.lastIndexOf(" (", tempIndex - 1);
                            }
                        }
                        if (tempArticle != null) {
                            // For "Box (12 L)" with the cut at " (", temp is "(12 L)" and
                            // articleNumber becomes "12".
                            String temp = subText.substring(index).trim();
                            String articleNumber = temp.split(" ")[0].replaceAll("[(]", "");
                            // Returns when nothing follows the number, e.g. temp "(12" has length
                            // 3, which is below 2 + 2.
                            if (temp.length() < articleNumber.length() + 2) {
                                return;
                            }
                            // Skips the "(" and the space after the number: "(12 L)".substring(4)
                            // is "L)", which becomes "L" once trimmed and with ")" removed.
                            String articleList = temp.substring(articleNumber.length() + 2);
                            articleList = articleList.trim().replaceAll("[)]", "");

                            for (ArticleList list : articleLists) {
                                if (list.getName().equals(articleList)) {
                                    for (Article article : list.getArticles()) {
                                        if (article.getNumber().equals(articleNumber) && list.getName().equals(articleList)) {
                                            // Stops at the first article that has both the number
                                            // and the list name.
                                            addArticleToEditor(article, row);
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void editingCanceled(ChangeEvent ce) {
    }

    /**
     * Builds a fresh line from the stored article but keeps the typed name and the edited bean's
     * invoice, sets amount 1, and replaces the same row before notifying the editor and refreshing
     * the nodes.
     */
    private void addArticleToEditor(Article article, int row) {
        ArticleData articleData = ArticleEntityFactory.createArticleData(article);
        articleData.setName(data.getName());
        articleData.setAmount(1.d);
        articleData.setRowIndex(row);
        articleData.setInvoice(data.getInvoice());
        tc.getInvoice().getOrder().addOrReplaceArticleData(articleData, row);
        tc.notifyChange();
        factory.requestRefresh();
    }
}
