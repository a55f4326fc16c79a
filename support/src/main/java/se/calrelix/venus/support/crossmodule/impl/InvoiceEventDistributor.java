/*
 * Passes an invoice change to each InvoiceActionListener implementation, calling them one after
 * another on the caller's thread.
 */
package se.calrelix.venus.support.crossmodule.impl;

import se.calrelix.venus.core.domain.order.Invoice;
import se.calrelix.venus.support.crossmodule.CrossModuleServiceDistributor;
import se.calrelix.venus.support.crossmodule.InvoiceActionListener;

public class InvoiceEventDistributor extends CrossModuleServiceDistributor {

    /**
     * An exception thrown by one listener ends the loop, so listeners later in the lookup order
     * are not called.
     */
    public void publishInvoiceChangeAction(Invoice invoice) {
        for (InvoiceActionListener listener : getImplementations(InvoiceActionListener.class)) {
            listener.actionPerformed(invoice);
        }
    }
}
