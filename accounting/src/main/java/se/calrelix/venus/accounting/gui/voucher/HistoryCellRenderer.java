package se.calrelix.venus.accounting.gui.voucher;

/**
 * Marks a voucher that replaces an earlier version (it has a history).
 */
public class HistoryCellRenderer extends AbstractVoucherTableCellRenderer<Boolean> {

    @Override
    protected void renderView(final Boolean value) {
        setHorizontalAlignment(CENTER);
        setText(value != null && value ? "Ändrad" : "");
        setToolTipText(value != null && value ? "Verifikationen har ändrats; se Visa historik" : null);
    }

}
