/*
 * Publishes a list of vouchers for VAT transaction control through one Lookup in a single
 * process-wide instance. Each publish replaces the previous contents. It observes the
 * financial-year source and the user service, and empties the lookup on any notification from
 * either.
 */
package se.calrelix.venus.accounting.lookup;

import java.util.Collections;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.openide.util.Lookup;
import org.openide.util.lookup.AbstractLookup;
import org.openide.util.lookup.InstanceContent;

import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.core.domain.Voucher;

public class VatTransactionControlVoucherContext implements Observer {

    /**
     * Created at class load, so the observer registrations happen as soon as the class is first
     * used.
     */
    private static VatTransactionControlVoucherContext INSTANCE = new VatTransactionControlVoucherContext();
    private InstanceContent vatControlContent;
    private Lookup vatControlLookup;

    private VatTransactionControlVoucherContext() {
        vatControlContent = new InstanceContent();
        vatControlLookup = new AbstractLookup(vatControlContent);
        // Clear published vouchers when the financial year or user changes
        HandlerFactory.getSessionHandler().addFinancialYearObserver(this);
        HandlerFactory.getLicenceHandler().getUserService().addObserver(this);
    }

    public static VatTransactionControlVoucherContext getInstance() {
        return INSTANCE;
    }

    public Lookup getVatTransactionControlLookup() {
        return vatControlLookup;
    }

    public void publishVatTransactionControlVouchers(List<Voucher> vouchers) {
        // A null list is treated as empty, which clears the lookup. Otherwise each voucher in the
        // list becomes a separate instance in the lookup.
        vatControlContent.set(vouchers != null ? vouchers : Collections.EMPTY_LIST, null);
    }

    public void update(Observable o, Object arg) {
        // Ignores the source and argument; every notification clears the published vouchers.
        publishVatTransactionControlVouchers(null);
    }

}
