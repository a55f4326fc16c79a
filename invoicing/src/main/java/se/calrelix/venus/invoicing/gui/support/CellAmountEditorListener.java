/*
 * After a cell edit stops, fetches the ArticleData behind the edited cell and, depending on which
 * property the cell shows, sets a default VAT rate or adjusts the discount unit, then has the
 * editor update its fields. The row and column fields are written by editingStopped and read by
 * isColumn, so isColumn only gives meaningful results after editingStopped has stored them.
 */
package se.calrelix.venus.invoicing.gui.support;

import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

import se.calrelix.venus.base.model.tree.DomainNode;
import se.calrelix.venus.core.domain.VatRate;
import se.calrelix.venus.core.domain.article.ArticleData;
import se.calrelix.venus.core.domain.article.DiscountUnit;
import se.calrelix.venus.invoicing.gui.InvoiceEditorTopComponent;
import se.calrelix.venus.spreadsheet.TableManager;

public class CellAmountEditorListener implements CellEditorListener {

    private final TableManager tableManager;
    private ArticleData articleData;
    private static final String AMOUNT_COLUMN = "amount";
    private static final String DISCOUNT_COLUMN = "discount";
    int row;
    int column;
    private final InvoiceEditorTopComponent tc;

    public CellAmountEditorListener(InvoiceEditorTopComponent tc, TableManager tableManager) {
        this.tc = tc;
        this.tableManager = tableManager;
    }

    @Override
    public void editingStopped(ChangeEvent e) {
        row = tableManager.getRow();
        // getValue is addressed one column to the right of the index reported by tableManager.
        column = tableManager.getColumn() + 1;
        // The cell value must be a DomainNode.Reflection whose bean is the row's ArticleData.
        Object bean = ((DomainNode.Reflection) tableManager.getValue(row, column)).getBean();
        articleData = (ArticleData) bean;
        if (isColumn(AMOUNT_COLUMN)) {
            setVat();
        }
        if (isColumn(DISCOUNT_COLUMN)) {
            setDiscount();
        }
        tc.updateFields();
    }

    @Override
    public void editingCanceled(ChangeEvent e) {
    }

    private boolean isColumn(String columnName){
        // Compares against the property name of the edited cell's Reflection, e.g. "amount" or
        // "discount".
        return columnName.equals(((DomainNode.Reflection) tableManager.getValue(row, column)).getName());
    }

    private void setDiscount() {
        // A discount of 10 with an EMPTY unit becomes PERCENTAGE, a discount of 0 resets the unit
        // to EMPTY, and a nonzero discount that already has a unit keeps that unit.
        if (articleData.getDiscount().doubleValue() != 0d && articleData.getDiscountUnit().equals(DiscountUnit.EMPTY)) {
            articleData.setDiscountUnit(DiscountUnit.PERCENTAGE);
        } else if (articleData.getDiscount().doubleValue() == 0d) {
            articleData.setDiscountUnit(DiscountUnit.EMPTY);
        }
    }

    private void setVat() {
        // Only lines without a saved article receive TWENTYFIVE; lines backed by a stored article
        // keep their rate.
        if (articleData.getArticle() == null || articleData.getArticle().getId() == null) {
            articleData.setVatRate(VatRate.TWENTYFIVE);
        }
    }
}
