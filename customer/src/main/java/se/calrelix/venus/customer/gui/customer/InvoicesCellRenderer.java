/*
 * Fills the invoices column with the date of the customer's latest invoice and a tooltip table of
 * its invoices, queried through the row's session. The cell value is the customer key, and bean,
 * set by the base class, must be a FilteredCustomerNodeFactory.Row.
 */
package se.calrelix.venus.customer.gui.customer;

import java.util.Date;
import java.util.List;

import se.calrelix.venus.base.session.Session;
import se.calrelix.venus.core.domain.customer.Customer;
import se.calrelix.venus.core.domain.customer.CustomerData;
import se.calrelix.venus.core.domain.order.Invoice;
import se.calrelix.venus.customer.model.FilteredCustomerNodeFactory;
import se.digitman.util.DateUtilities;

public class InvoicesCellRenderer extends AbstractCustomerTableCellRenderer<Long> {

    @Override
    protected void renderView(final Long value) {
        // Cleared first because the component is reused, so a customer without invoices must not
        // show the previous cell's text or tooltip.
        setText("");
        setToolTipText(null);
        if (value != null) {
            // Starts from a fixed early date so that the first invoice dated after it becomes the
            // latest.
            Date lastBuy = new DateUtilities("1800-01-01").get();
            // The value is looked up as a customer in the table's own organisation, and the
            // customer service is queried every time this cell paints.
            Session session = ((FilteredCustomerNodeFactory.Row) bean).getSession();
            Customer customer = session.getCustomerService().find(value);
            List<CustomerData> dataObjects = session.getCustomerService().findCustomerData(customer);
            int numberOfInvoices = 0;
            StringBuilder toolTipStringBuilder = new StringBuilder("<html><table border=\"0\" cellspacing=\"0\" cellpadding=\"0\" >");
            toolTipStringBuilder.append("<tr><th style=\"padding: 0 5px;\">Nummer</th><th style=\"padding: 0 5px;\">Fakturadatum</th><th style=\"padding: 0 5px;\">Förfallodatum</th><th style=\"padding: 0 5px;\">Antal poster</th></tr>");
            for (CustomerData customerData : dataObjects) {
                numberOfInvoices++;
                Invoice invoice = customerData.getInvoice();
                // Only a strictly later date replaces lastBuy, so after the loop it holds the
                // newest invoice date.
                if (invoice.getInvoiceDate().after(lastBuy)) {
                    lastBuy = invoice.getInvoiceDate();
                }
                toolTipStringBuilder.append("<tr><td style=\"padding: 0 5px; text-align: right;\">");
                toolTipStringBuilder.append(invoice.getNumber());
                toolTipStringBuilder.append("</td><td style=\"padding: 0 5px; text-align: center;\">");
                toolTipStringBuilder.append(invoice.getInvoiceDate());
                toolTipStringBuilder.append("</td><td style=\"padding: 0 5px; text-align: center;\">");
                toolTipStringBuilder.append(invoice.getDueDate());
                toolTipStringBuilder.append("</td><td style=\"padding: 0 5px; text-align: right;\">");
                // The last tooltip column is the number of article data entries on the invoice's
                // order.
                toolTipStringBuilder.append(customerData.getOrder().getArticleDataSet().size());
                toolTipStringBuilder.append("</td></tr>");
            }
            toolTipStringBuilder.append("</table></html>");
            // With no customer data the count stays 0, so the cell stays blank with no tooltip. If
            // a call above throws, the base class retries with the wrapper object, the cast to
            // Long fails, and the cell is drawn with null, also blank.
            if (numberOfInvoices > 0) {
                setText(new DateUtilities(lastBuy).toString());
                setToolTipText(toolTipStringBuilder.toString());
            }
        }
    }

}
