package se.calrelix.venus.accounting.gui.voucher;

import se.calrelix.venus.support.util.Currency;

/**
 * Amounts right aligned with two decimals; no amount and zero show as an empty cell.
 */
public class AmountCellRenderer extends AbstractVoucherTableCellRenderer<Double> {

    @Override
    protected void renderView(final Double value) {
        setHorizontalAlignment(TRAILING);
        setText(value == null || value == 0 ? "" : Currency.format(value));
    }

}
