/*
 * Adds a numbered reminder event to each selected invoice after one yes/no confirmation. setup
 * stores the answer in the ok field. performTaskForEntity then checks that flag, refuses invoices
 * that already hold three reminders, and saves a REMINDER InvoicingEvent whose message is the new
 * reminder's sequence number.
 */
package se.calrelix.venus.ledger.action;

import java.util.Collection;

import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.core.domain.ledger.InvoicingEvent;
import se.calrelix.venus.core.domain.order.Invoice;
import se.calrelix.venus.support.action.MultipleInstanceAction;
import se.calrelix.venus.support.gui.dialog.VenusDialog;

public class CreateInvoiceReminderAction extends MultipleInstanceAction<Invoice> {

    /**
     * Answer from setup, reused for every invoice processed until setup runs again; false makes
     * performTaskForEntity do nothing.
     */
    private boolean ok;

    public CreateInvoiceReminderAction() {
        super("Skapa p\u00e5minnelse", Invoice.class);
    }

    @Override
    protected void setup(Collection<Invoice> objects) {
        ok = VenusDialog.showYesNoDialog("Vill du skapa p\u00e5minnelse f\u00f6r alla markerade fakturor?") == VenusDialog.Result.YES;
    }

    @Override
    protected void performTaskForEntity(Invoice origin) {
        if (ok) {
            if (maximumNumberOfRemindersReached(origin)) {
                VenusDialog.showMessageDialog("Det g\u00e5r inte att skapa fler p\u00e5minnelser f\u00f6r denna faktura: " + origin.getNumber());
                return;
            }
            // Starts at 1 so the count ends as the new reminder's number: with two existing
            // reminders the message is "3".
            Integer numberOfReminders = 1;
            for (InvoicingEvent event : origin.getEvents()) {
                if (event.getType() == InvoicingEvent.Type.REMINDER) {
                    numberOfReminders++;
                }
            }
            InvoicingEvent invoicingEvent = new InvoicingEvent(origin, InvoicingEvent.Type.REMINDER, null);
            invoicingEvent.setMessage(numberOfReminders.toString());
            HandlerFactory.getSession().getLedgerService().save(invoicingEvent);
        }
    }

    private boolean maximumNumberOfRemindersReached(Invoice origin) {
        int counter = 0;
        for (InvoicingEvent event : origin.getEvents()) {
            if (event.getType() == InvoicingEvent.Type.REMINDER) {
                counter++;
            }
        }
        // Reached once three or more reminders exist, so an invoice can get at most three
        // reminders through this action.
        return counter > 2;
    }
}
