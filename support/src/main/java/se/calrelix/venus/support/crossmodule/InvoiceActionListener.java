/*
 * Callback that receives an invoice when an invoice action runs.
 */
package se.calrelix.venus.support.crossmodule;

import se.calrelix.venus.core.domain.order.Invoice;

public interface InvoiceActionListener {
    public void actionPerformed(Invoice invoice);
}
