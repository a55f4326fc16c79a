/*
 * Publishes the vouchers a search matched through one Lookup, held in a process-wide instance that
 * is created at class load. Each publish replaces the previous set. Any financial-year or
 * user-service notification clears the set, so a search filter from the earlier year or user does
 * not carry over.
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

public class VoucherSearchContexts implements Observer {

    private static VoucherSearchContexts INSTANCE = new VoucherSearchContexts();
    private InstanceContent voucherSearchFilteringContent;
    private Lookup voucherSearchFilteringLookup;

    private VoucherSearchContexts() {
        voucherSearchFilteringContent = new InstanceContent();
        voucherSearchFilteringLookup = new AbstractLookup(voucherSearchFilteringContent);

        // Let eventual voucher filter remove itself when the financial year or user changes
        HandlerFactory.getSessionHandler().addFinancialYearObserver(this);
        HandlerFactory.getLicenceHandler().getUserService().addObserver(this);
    }

    public static VoucherSearchContexts getInstance() {
        return INSTANCE;
    }

    // Inspection
    public Lookup getAccountInspectionLookup() {
        // Despite its name, this returns the search-filtering lookup, the only lookup this class
        // holds.
        return voucherSearchFilteringLookup;
    }

    public void publishVoucherToFilterBy(List<Voucher> vouchers) {
        // A null list empties the lookup. Otherwise the given vouchers replace all earlier
        // content.
        voucherSearchFilteringContent.set(vouchers != null ? vouchers : Collections.EMPTY_LIST, null);
    }

    public void update(Observable o, Object arg) {
        // Every notification clears the filter, whatever its source or argument.
        publishVoucherToFilterBy(null);
    }

}
