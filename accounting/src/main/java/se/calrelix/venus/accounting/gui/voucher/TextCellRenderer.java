/*
 * Renders voucher list text; the text is also the tooltip, which is removed for null or empty
 * text.
 */
package se.calrelix.venus.accounting.gui.voucher;

public class TextCellRenderer extends AbstractVoucherTableCellRenderer<String> {

    @Override
    protected void renderView(final String value) {
        // Null shows as an empty cell.
        setText(value == null ? "" : value);
        setToolTipText(value == null || value.isEmpty() ? null : value);
    }

}
