/*
 * Renders a Date cell as year-month-day with 24-hour time to the second, using one formatter per
 * renderer, and leaves null cells blank.
 */
package se.calrelix.venus.customer.gui.customer;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTimeCellRenderer extends AbstractCustomerTableCellRenderer<Date> {

    private DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Override
    protected void renderView(final Date value) {
        if (value == null) {
            setText("");
        } else {
            setText(format.format(value));
        }

    }

}
