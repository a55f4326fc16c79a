/*
 * Shows a string value unchanged, or an empty cell for null, keeping the component's current
 * alignment.
 */
package se.calrelix.venus.customer.gui.customer;

public class TextCellRenderer extends AbstractCustomerTableCellRenderer<String> {

    @Override
    protected void renderView(final String value) {
        if (value == null) {
            setText("");
        } else {
            setText(value);
        }
    }

}
