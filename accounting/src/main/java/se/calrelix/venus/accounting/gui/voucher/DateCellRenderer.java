/*
 * Renders voucher list dates centred, as text from DateUtilities; a null date shows as an empty
 * cell.
 */
package se.calrelix.venus.accounting.gui.voucher;

import java.util.Date;

import se.digitman.util.DateUtilities;

/**
 * Dates as yyyy-MM-dd.
 */
public class DateCellRenderer extends AbstractVoucherTableCellRenderer<Date> {

    @Override
    protected void renderView(final Date value) {
        setHorizontalAlignment(CENTER);
        setText(value == null ? "" : new DateUtilities(value).toString());
    }

}
