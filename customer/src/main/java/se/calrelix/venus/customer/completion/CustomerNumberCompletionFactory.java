/*
 * Supplies customer-number completion items from a cached list of all customers of the active
 * session. The list is loaded lazily by the first matching getItems call. It is reloaded by
 * update, which runs when the customer service notifies this observer or the session lookup result
 * changes. Each item displays the number and name, inserts only the number, and documents the
 * number with the email address.
 */
package se.calrelix.venus.customer.completion;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.openide.util.Lookup;
import org.openide.util.LookupEvent;
import org.openide.util.LookupListener;

import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.base.session.Session;
import se.calrelix.venus.completion.provider.CompletionCellDocumentation;
import se.calrelix.venus.completion.provider.CompletionCellItem;
import se.calrelix.venus.completion.provider.CompletionItemFactory;
import se.calrelix.venus.core.domain.customer.Customer;

public class CustomerNumberCompletionFactory implements CompletionItemFactory, Observer {

    private List<Customer> references = null;
    /**
     * One static lookup result serves every instance; each new factory registers its own listener
     * on it, which reloads that instance's cache.
     */
    private static final Lookup.Result<Session> sessionResult = HandlerFactory.getSessionHandler().getLookup().lookupResult(Session.class);

    public CustomerNumberCompletionFactory() {
        // Dereferences the active session directly, so one must exist when the factory is created.
        HandlerFactory.getSessionHandler().getActiveSession().getCustomerService().addObserver(this);
        sessionResult.addLookupListener(new LookupListener() {
            @Override
            public void resultChanged(LookupEvent le) {
                update(null, null);
            }
        });
    }

    @Override
    public List<CompletionCellItem> getItems(String completionType) {
        List<CompletionCellItem> result = new ArrayList<>();
        // Other completion types get an empty list.
        if (completionType.equals("customer-number")) {

            // The first use loads the cache; later calls reuse it until an update replaces it.
            if (references == null) {
                update(null, null);
            }
            for (Customer customer : references) {
                // Shown as the number, then the name in brackets: customer 1001 named "Acme AB"
                // gives "1001 (Acme AB)".
                CompletionCellItem item = new CompletionCellItem(String.valueOf(customer.getNumber()) + " (" + customer.getName() + ")");
                // Only the number is inserted; the invoice editor reads the field as a number.
                item.setTextResult(String.valueOf(customer.getNumber()));
                CompletionCellDocumentation completionCellDocumentation = new CompletionCellDocumentation();
                completionCellDocumentation.setText("Kundnummer: " + customer.getNumber() + ", " + customer.getEmailAddress());
                item.setCompletionCellDocumentation(completionCellDocumentation);
                result.add(item);
            }
        }

        return result;
    }

    @Override
    public void update(Observable o, Object arg) {
        // The Observable and argument are ignored, so the session listener and getItems can call
        // this with nulls; with no active session the cache stays unchanged.
        if (HandlerFactory.getSessionHandler().getActiveSession() != null) {
            references = HandlerFactory.getSessionHandler().getActiveSession().getCustomerService().findAll();
        }
    }
}
