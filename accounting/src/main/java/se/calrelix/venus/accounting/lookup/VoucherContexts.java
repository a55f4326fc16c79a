package se.calrelix.venus.accounting.lookup;

import java.util.Collections;

import org.openide.util.Lookup;
import org.openide.util.LookupEvent;
import org.openide.util.LookupListener;
import org.openide.util.Utilities;
import org.openide.util.lookup.AbstractLookup;
import org.openide.util.lookup.InstanceContent;
import org.openide.util.lookup.ProxyLookup;

import se.calrelix.venus.accounting.gui.voucher.VoucherNodeFactory;
import se.calrelix.venus.core.domain.Voucher;

/**
 * Singleton holding the voucher lookups: the one saveable voucher, the save and delete queues,
 * and the voucher being edited.
 */
public class VoucherContexts {
    private static VoucherContexts INSTANCE = new VoucherContexts();
    private InstanceContent saveableVoucherContent = new InstanceContent();
    private Lookup saveableVoucherLookup = new AbstractLookup(saveableVoucherContent);
    private InstanceContent vouchersToSaveContent = new InstanceContent();
    private Lookup vouchersToSaveLookup = new AbstractLookup(vouchersToSaveContent);
    private InstanceContent vouchersToDeleteContent = new InstanceContent();
    private Lookup vouchersToDeleteLookup = new AbstractLookup(vouchersToDeleteContent);
    /**
     * Merges the save and delete queues, so one lookup reports any pending change.
     */
    private Lookup voucherChangingLookup = new ProxyLookup(vouchersToSaveLookup, vouchersToDeleteLookup);
    private InstanceContent voucherToEditContent = new InstanceContent();
    private Lookup voucherToEditLookup = new AbstractLookup(voucherToEditContent);
    private Lookup.Result<Voucher> globalContextResult;
    private VoucherNodeFactory voucherNodeFactory = null;

    private VoucherContexts() {
        // Kept in a field so the result and its listener stay strongly referenced.
        globalContextResult = Utilities.actionsGlobalContext().lookupResult(Voucher.class);
        globalContextResult.addLookupListener(new LookupListener() {

            public void resultChanged(LookupEvent le) {
                // Only a non-null selection replaces the edited voucher; when the selection
                // clears, the last one stays.
                Voucher voucherToEdit = Utilities.actionsGlobalContext().lookup(Voucher.class);
                if (voucherToEdit != null) {
                    setVoucherToEdit(voucherToEdit);
                }
            }
        });
    }

    public static VoucherContexts getInstance() {
        return INSTANCE;
    }

    public Lookup getSaveableVoucherLookup() {
        return saveableVoucherLookup;
    }

    public void setSaveableVoucher(final Voucher voucher) {
        // set replaces the whole content, so at most one voucher is saveable at a time.
        saveableVoucherContent.set(Collections.singletonList(voucher), null);
    }

    public void clearSaveableVoucherLookup() {
        saveableVoucherContent.set(Collections.EMPTY_LIST, null);
    }

    /**
     * Moves the saveable voucher into the save queue; does nothing when none is set.
     */
    public void queueForSaving() {
        Voucher voucherToSave = getSaveableVoucherLookup().lookup(Voucher.class);
        if (voucherToSave != null) {
            clearSaveableVoucherLookup();
            vouchersToSaveContent.add(voucherToSave);
        }
    }

    public Lookup getVouchersToSaveLookup() {
        return vouchersToSaveLookup;
    }

    public void removeVoucherToSave(final Voucher voucher) {
        vouchersToSaveContent.remove(voucher);
    }

    public Lookup getVouchersToDeleteLookup() {
        return vouchersToDeleteLookup;
    }

    public void addVoucherToDelete(final Voucher voucher) {
        vouchersToDeleteContent.add(voucher);
    }

    public void removeVoucherToDelete(final Voucher voucher) {
        vouchersToDeleteContent.remove(voucher);
    }

    public Lookup getVoucherChangingLookup() {
        return voucherChangingLookup;
    }

    public void setVoucherToEdit(final Voucher voucher) {
        // Replaces any previous voucher, so the edit lookup holds at most one.
        voucherToEditContent.set(Collections.singletonList(voucher), null);
    }

    public Lookup getVoucherToEditLookup() {
        return voucherToEditLookup;
    }

    public void setVoucherNodeFactory(VoucherNodeFactory voucherNodeFactory) {
        this.voucherNodeFactory = voucherNodeFactory;
    }

    /**
     * Only the voucher with the highest number of its series may be deleted; without a voucher
     * list nothing is deletable.
     */
    public boolean isDeleteable(Voucher voucher) {
        return voucherNodeFactory != null && voucher != null && voucherNodeFactory.isDeleteable(voucher);
    }

}
