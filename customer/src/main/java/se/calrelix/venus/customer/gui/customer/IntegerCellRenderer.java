/*
 * Right-aligns whole numbers grouped by thousands, e.g. 1234567 as 1,234,567 with the default
 * locale's separator, and blanks null cells.
 */
package se.calrelix.venus.customer.gui.customer;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class IntegerCellRenderer extends AbstractCustomerTableCellRenderer<Integer> {

    private NumberFormat format = new DecimalFormat("#,###");

    @Override
    protected void renderView(final Integer value) {
        setHorizontalAlignment(TRAILING);
        if (value == null) {
            setText("");
        } else {
            setText(format.format((long)value));
        }
    }

}
