/*
 * Shows a customer number right-aligned, or a blank cell for null, where the alignment left by
 * earlier cells is kept.
 */
package se.calrelix.venus.customer.gui.customer;

public class CustomerNumberCellRenderer extends AbstractCustomerTableCellRenderer<String> {

    @Override
    protected void renderView(final String value) {
        if (value == null) {
            setText("");
            return;
        }
        setHorizontalAlignment(TRAILING);
        setText(value);
    }

}
