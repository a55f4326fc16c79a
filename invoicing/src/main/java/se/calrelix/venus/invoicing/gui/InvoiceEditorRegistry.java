/*
 * Keeps one editor window per invoice, keyed by the invoice's hash code, plus a shared lookup that
 * holds the invoice an editor has published. open creates and opens an editor only when none is
 * stored under that key, then activates it, and registerAsClosed drops the entry. publish puts one
 * invoice in the lookup, and synchronizeData refreshes that invoice's editor. Any change to the
 * session lookup result closes every open editor.
 */
package se.calrelix.venus.invoicing.gui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.openide.util.Lookup;
import org.openide.util.LookupEvent;
import org.openide.util.LookupListener;
import org.openide.util.lookup.AbstractLookup;
import org.openide.util.lookup.InstanceContent;

import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.base.session.Session;
import se.calrelix.venus.core.domain.order.Invoice;

public abstract class InvoiceEditorRegistry
{
    /**
     * Keyed by Invoice.hashCode, so registerAsClosed finds the entry only if the invoice's hash
     * code is the same as when open stored it.
     */
    private static Map<Integer, InvoiceEditorTopComponent> invoices = new HashMap<>();
    private static InvoiceEditorLookupProvider lookupProvider = new InvoiceEditorLookupProvider();
    private static final Lookup.Result<Session> sessionResult = HandlerFactory.getSessionHandler().getLookup().lookupResult(Session.class);

    static
    {
        sessionResult.addLookupListener(new LookupListener() {
                
                public void resultChanged(LookupEvent le)
                {
                    // Loops over a copy so the map can change while editors close without
                    // disturbing the iteration.
                    for (InvoiceEditorTopComponent tc : new ArrayList<>(invoices.values())) {
                        tc.close();
                    }
                }});
    }

    public static void synchronizeData() {
        // Reads the invoice most recently placed in the shared lookup by publish.
        Invoice invoice = (Invoice) lookupProvider.getLookup().lookup(Invoice.class);
        if(invoices.get(invoice.hashCode())!=null) {
            (invoices.get(invoice.hashCode())).updateInvoice();
        }
    }
    
    public static void openNew() {
        Invoice newInvoice = HandlerFactory.getSession().getOrderService().createInvoiceWithDefaultSettingsAndEmptyArticleData();
        newInvoice.setReference(HandlerFactory.getUserHandler().getCurrentUser().getName());
        open(newInvoice);
    }

    public static void open(Invoice invoice) {
        // An editor is built and opened only on the first request for an invoice; repeated calls
        // just bring the existing one to the front.
        if (!invoices.containsKey(invoice.hashCode())) {
            InvoiceEditorTopComponent tc = new InvoiceEditorTopComponent(invoice);
            invoices.put(invoice.hashCode(), tc);
            tc.open();
        }
        (invoices.get(invoice.hashCode())).requestActive();
    }

    public static void registerAsClosed(InvoiceEditorTopComponent tc) {
        invoices.remove(tc.getInvoice().hashCode());
    }

    public static Lookup getEditorLookup() {
        return lookupProvider.getLookup();
    }
    
    static void publish(Invoice invoice) {
        // set replaces all content, so the lookup holds at most one invoice at a time.
        lookupProvider.getInstanceContent().set(Collections.singleton(invoice), null);
    }
    
    static void unpublish(Invoice invoice) {
        lookupProvider.getInstanceContent().remove(invoice);
    }

    private static class InvoiceEditorLookupProvider implements Lookup.Provider {

        private InstanceContent instanceContent = new InstanceContent();
        private Lookup lookup = new AbstractLookup(instanceContent);

        @Override
        public Lookup getLookup() {
            return lookup;
        }

        public InstanceContent getInstanceContent() {
            return instanceContent;
        }
    }
}
