/*
 * Supplies the voucher rows for a node tree and keeps them in step with the session by listening
 * to several lookups and to the voucher service's shared observable. Every change ends in a setter
 * that stores new state and calls refresh. After that, createKeys filters the current voucher list
 * by the selected account and by any search or VAT control result, and createNodeForKey wraps each
 * key in a VoucherNode. Save and delete requests placed in the voucher contexts are taken out and
 * run on SwingWorker threads; their done methods, on the event thread, either patch the list or
 * show an error dialog. Each change swaps in a new list rather than editing the old one.
 */
package se.calrelix.venus.accounting.gui.voucher;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import javax.swing.SwingWorker;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.ChildFactory;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.util.Exceptions;
import org.openide.util.Lookup;
import org.openide.util.LookupEvent;
import org.openide.util.LookupListener;

import se.calrelix.venus.accounting.lookup.AccountNumberContexts;
import se.calrelix.venus.accounting.lookup.VatTransactionControlVoucherContext;
import se.calrelix.venus.accounting.lookup.VoucherContexts;
import se.calrelix.venus.accounting.lookup.VoucherSearchContexts;
import se.calrelix.venus.base.service.VoucherServiceProxy;
import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.core.domain.Account;
import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.domain.VenusEntityException;
import se.calrelix.venus.core.domain.Voucher;
import se.calrelix.venus.core.service.exception.ServiceException;
import se.calrelix.venus.support.gui.dialog.VenusDialog;

public class VoucherNodeFactory extends ChildFactory<Voucher> {

    /**
     * Vouchers of the current financial year; null until the first load, and replaced as a whole
     * on each change.
     */
    private List<Voucher> vouchers;
    /**
     * Restriction from a search or VAT control selection; null means no restriction.
     */
    private List<Voucher> foundVouchers;
    /**
     * Account filter; null shows vouchers regardless of account.
     */
    private Account account;
    /**
     * Passing true to Children.create builds the children asynchronously, so createKeys runs off
     * the event thread.
     */
    private final Node rootNode = new AbstractNode(Children.create(this, true));
    /**
     * The lookup results are kept in fields so that they, and the listeners attached to them, stay
     * reachable for the factory's lifetime.
     */
    private Lookup.Result<FinancialYear> financialYearResult;
    private Lookup.Result<Voucher> vouchersToSaveResult;
    private Lookup.Result<Account> accountToFilterByResult;
    private Lookup.Result<Voucher> vouchersToDeleteResult;
    private Lookup.Result<Voucher> searchVoucherResult;
    private Lookup.Result<Voucher> vatTransactionControlVoucherResult;

    /**
     * Only registers listeners; the voucher list stays null until setupChildNodes is called, the
     * financial year changes or the voucher service notifies.
     */
    public VoucherNodeFactory() {
        setupFinancialYearLookupListener();
        setupVouchersToSaveLookupListener();
        setupVouchersToDeleteLookupListener();
        setupVoucherServiceListener();
        setupAccountFilteringLookupListener();
        setupVoucherSearchLookupListener();
        setupVatTransactionControlVoucherLookupListener();
    }

    private void setupFinancialYearLookupListener() {
        financialYearResult = HandlerFactory.getSessionHandler().getLookup().lookupResult(FinancialYear.class);
        financialYearResult.addLookupListener(new LookupListener() {

            public void resultChanged(LookupEvent le) {
                setupChildNodes();
            }
        });
    }

    private void setupVoucherServiceListener() {
        VoucherServiceProxy.getCommonObservable().addObserver(new Observer() {
            public void update(Observable o, Object arg) {
                setupChildNodes();
            }
        });
    }

    public void setupChildNodes() {
        // Uses the first financial year in the session lookup; the service query runs on the
        // calling thread.
        Collection<? extends FinancialYear> coll = financialYearResult.allInstances();
        if (coll.size() > 0) {
            FinancialYear fy = coll.iterator().next();
            List<Voucher> newVouchers = HandlerFactory.getSession().getVoucherService().findByFinancialYearId(fy.getId());
            setVouchers(newVouchers);
        } else {
            // Collections.EMPTY_LIST cannot be changed, which is one reason every edit below
            // copies the list first.
            setVouchers(Collections.EMPTY_LIST);
        }
    }

    private void updateVoucher(Voucher voucherToUpdate) {
        // Proceeds only when no loaded voucher shares this voucher's id and the voucher belongs to
        // the active session's financial year. A loaded voucher with the same unicity stamp is
        // then replaced at its position; otherwise the voucher is appended.
        if (!isCurrentFinancialYear(voucherToUpdate)) {
            return;
        }
        List<Voucher> newVouchers = new ArrayList<Voucher>(vouchers);
        boolean isContained = false;
        for (Voucher voucher : newVouchers) {
            if (voucher.getUnicityStamp().equals(voucherToUpdate.getUnicityStamp())) {
                newVouchers.set(newVouchers.indexOf(voucher), voucherToUpdate);
                isContained = true;
                break;
            }
        }
        if (!isContained) {
            newVouchers.add(voucherToUpdate);
        }
        setVouchers(newVouchers);
    }

    private void deleteVoucher(Voucher voucherToDelete) {
        // Matching uses equals; a voucher that is not in the list leaves both the list and the
        // view unchanged, with no refresh.
        if (vouchers.contains(voucherToDelete)) {
            List<Voucher> newVouchers = new ArrayList<Voucher>(vouchers);
            newVouchers.remove(voucherToDelete);
            setVouchers(newVouchers);
        }
    }

    /**
     * Validates and stores one voucher in the background, then reloads it by the id that save
     * returns, so the list receives the stored state.
     */
    private class PendingSaveHandler extends SwingWorker<Void, Void> {

        private final Voucher voucher;
        private Voucher savedVoucher;
        private Exception workerException = null;
        private VenusEntityException entityException = null;

        public PendingSaveHandler(Voucher voucher) {
            this.voucher = voucher;
        }

        @Override
        protected Void doInBackground() throws Exception {
            // Validation and service failures are kept for done, which runs on the event thread;
            // any other exception is only printed, leaving all three results null so done does
            // nothing.
            try {
                voucher.validate();
                VoucherServiceProxy service = HandlerFactory.getSessionHandler().getActiveSession().getVoucherService();
                savedVoucher = service.find(service.save(voucher));
            } catch (VenusEntityException ex) {
                entityException = ex;
            } catch (ServiceException ex) {
                workerException = ex;
            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
            }
            return null;
        }

        @Override
        protected void done() {
            // A validation error takes precedence, then a successful save, then a service error.
            if (entityException != null) {
                VenusDialog.showErrorDialog(entityException);
            } else if (savedVoucher != null) {
                updateVoucher(savedVoucher);
            } else if (workerException != null) {
                VenusDialog.showErrorDialog(workerException);
            }
        }
    }

    /**
     * Deletes one voucher in the background and drops it from the list only when the service no
     * longer finds it.
     */
    private class PendingDeleteHandler extends SwingWorker<Void, Void> {

        private final Voucher voucher;
        private Voucher deletedVoucher;
        private Exception workerException = null;

        public PendingDeleteHandler(Voucher voucher) {
            this.voucher = voucher;
            voucher.setDirty(true);
        }

        @Override
        protected Void doInBackground() throws Exception {
            try {
                // Set before the service call, so only an error or a voucher still found
                // afterwards keeps it in the list.
                deletedVoucher = voucher;
                VoucherServiceProxy service = HandlerFactory.getSessionHandler().getActiveSession().getVoucherService();
                service.delete(voucher.getId());
                if (service.find(voucher.getId()) != null) {
                    deletedVoucher = null;	// voucher has not been deleted
                }
            } catch (ServiceException ex) {
                workerException = ex;
            } catch (Exception ex) {
                // An unexpected exception clears the result, so done removes nothing.
                deletedVoucher = null;
                Exceptions.printStackTrace(ex);
            }
            return null;
        }

        @Override
        protected void done() {
            // A service error shows a dialog and keeps the voucher; otherwise deletedVoucher,
            // which may be null, goes to deleteVoucher.
            if (workerException == null) {
                deleteVoucher(deletedVoucher);
            } else {
                VenusDialog.showErrorDialog(workerException);
            }
        }
    }

    /**
     * Each voucher placed in the delete context is taken out of it before its own worker is
     * started, which consumes the request.
     */
    private void setupVouchersToDeleteLookupListener() {
        final VoucherContexts controller = VoucherContexts.getInstance();
        vouchersToDeleteResult = controller.getVouchersToDeleteLookup().lookupResult(Voucher.class);
        vouchersToDeleteResult.addLookupListener(new LookupListener() {

            @SuppressWarnings("unchecked")
            public void resultChanged(LookupEvent le) {
                Lookup.Result<Voucher> res = (Lookup.Result<Voucher>) le.getSource();
                Collection<? extends Voucher> vouchersToDelete = res.allInstances();
                if (vouchersToDelete.size() > 0) {
                    for (Voucher voucher : vouchersToDelete) {
                        controller.removeVoucherToDelete(voucher);
                        new PendingDeleteHandler(voucher).execute();
                    }
                }
            }
        });
    }

    /**
     * Works like the delete listener: each voucher in the save context is removed from it and
     * saved by its own independent worker.
     */
    private void setupVouchersToSaveLookupListener() {
        final VoucherContexts controller = VoucherContexts.getInstance();
        vouchersToSaveResult = controller.getVouchersToSaveLookup().lookupResult(Voucher.class);
        vouchersToSaveResult.addLookupListener(new LookupListener() {

            @SuppressWarnings("unchecked")
            public void resultChanged(LookupEvent le) {
                Lookup.Result<Voucher> res = (Lookup.Result<Voucher>) le.getSource();
                Collection<? extends Voucher> vouchersToSave = res.allInstances();
                if (vouchersToSave.size() > 0) {
                    for (Voucher voucher : vouchersToSave) {
                        controller.removeVoucherToSave(voucher);
                        new PendingSaveHandler(voucher).execute();
                    }
                }
            }
        });
    }

    /**
     * The first account in the filtering lookup becomes the filter, and an empty lookup clears it.
     */
    private void setupAccountFilteringLookupListener() {
        accountToFilterByResult = AccountNumberContexts.getInstance().getAccountFilteringLookup().lookupResult(Account.class);
        accountToFilterByResult.addLookupListener(new LookupListener() {

            @SuppressWarnings("unchecked")
            public void resultChanged(LookupEvent le) {
                Lookup.Result<Account> res = (Lookup.Result<Account>) le.getSource();
                Collection<? extends Account> accounts = res.allInstances();
                if (accounts.size() > 0) {
                    setAccount(accounts.iterator().next());
                } else {
                    setAccount(null);
                }
            }
        });
    }

    /**
     * Both this search listener and the VAT control listener below write foundVouchers, so
     * whichever changed last decides the restriction; an empty result clears it.
     */
    private void setupVoucherSearchLookupListener() {
        searchVoucherResult = VoucherSearchContexts.getInstance().getAccountInspectionLookup().lookupResult(Voucher.class);
        searchVoucherResult.addLookupListener(new LookupListener() {

            @SuppressWarnings("unchecked")
            public void resultChanged(LookupEvent le) {
                Lookup.Result<Voucher> res = (Lookup.Result<Voucher>) le.getSource();
                Collection<? extends Voucher> vouchers = res.allInstances();
                if (vouchers.size() > 0) {
                    setFoundVouchers(new ArrayList<Voucher>(vouchers));
                } else {
                    setFoundVouchers(null);
                }
            }
        });
    }

    private void setupVatTransactionControlVoucherLookupListener() {
        vatTransactionControlVoucherResult = VatTransactionControlVoucherContext.getInstance().getVatTransactionControlLookup().lookupResult(Voucher.class);
        vatTransactionControlVoucherResult.addLookupListener(new LookupListener() {

            @SuppressWarnings("unchecked")
            public void resultChanged(LookupEvent le) {
                Lookup.Result<Voucher> res = (Lookup.Result<Voucher>) le.getSource();
                Collection<? extends Voucher> vouchers = res.allInstances();
                if (vouchers.size() > 0) {
                    setFoundVouchers(new ArrayList<Voucher>(vouchers));
                } else {
                    setFoundVouchers(null);
                }
            }
        });
    }

    private void setFoundVouchers(List<Voucher> vouchers) {
        this.foundVouchers = vouchers;
        refresh(false);
    }

    public Node getRootNode() {
        return rootNode;
    }

    /**
     * True when the voucher carries the highest number of its series among the loaded vouchers,
     * grouped by series label. Example: series A holding 3, 7 and 5 maps A to 7, so A7 is
     * deletable and A5 is not. The voucher's series label must occur among the loaded vouchers;
     * otherwise the map lookup gives null and the call throws.
     */
    public boolean isDeleteable(Voucher voucher) {
        Map<String, Integer> comparisonMap = new HashMap<String, Integer>();
        for (Voucher comparedVoucher : vouchers) {
            // Keeps the largest number seen per label; a smaller or equal number is skipped.
            if (comparisonMap.containsKey(comparedVoucher.getVoucherNumberSeries().getLabel()) && 
                comparedVoucher.getNumber() <= comparisonMap.get(comparedVoucher.getVoucherNumberSeries().getLabel())) 
                {
                    continue;
                }
            comparisonMap.put(comparedVoucher.getVoucherNumberSeries().getLabel(), comparedVoucher.getNumber());
        }
        return comparisonMap.get(voucher.getVoucherNumberSeries().getLabel()).equals(voucher.getNumber());
    }

    public void setAccount(Account account) {
        this.account = account;
        refresh(false);
    }

    private void setVouchers(List<Voucher> vouchers) {
        this.vouchers = vouchers;
        refresh(false);
    }

    /**
     * Appends only vouchers of the active financial year whose id is not yet loaded; the view is
     * refreshed either way.
     */
    public void addVoucher(Voucher voucherToAdd) {
        if (isCurrentFinancialYear(voucherToAdd)) {
            List<Voucher> newVouchers = new ArrayList<Voucher>(vouchers);
            newVouchers.add(voucherToAdd);
            vouchers = newVouchers;
        }
        refresh(false);
    }

    private boolean isCurrentFinancialYear(Voucher voucher) {
        // True only when no loaded voucher has this id and the voucher's series belongs to the
        // active session's financial year.
        return (!containsVoucher(voucher) &&
        voucher.getVoucherNumberSeries().getFinancialYear().getId().equals(HandlerFactory.getSessionHandler().getActiveSession().getFinancialYearId()));
    }

    /**
     * Compares by id, not by equals or unicity stamp.
     */
    private boolean containsVoucher(Voucher voucherToCheck) {
        for (Voucher voucher : vouchers) {
            if (voucher.getId().equals(voucherToCheck.getId())) {
                return true;
            }
        }
        return false;
    }
    	
    @Override
        protected Node createNodeForKey(Voucher key) {
        return new VoucherNode(key);
    }

    /**
     * Called by the node framework after refresh; a null list yields no keys, and returning true
     * reports the key list as complete.
     */
    protected boolean createKeys(List<Voucher> list) {
        if (vouchers != null) {
            for (Voucher voucher : vouchers) {
                // A voucher is skipped when it lacks the filter account or a found list exists,
                // and it is also not in the found list. So with a found list only found vouchers
                // appear; without one, only vouchers on the filter account appear; and a found
                // voucher appears even when it lacks the filter account.
                if ((account != null && !voucher.hasAccount(account) || foundVouchers != null) && !includedInFoundVouchers(voucher)) {
                    continue;
                }
                list.add(voucher);
            }
        }
        return true;
    }

    /**
     * Matches by id, ignoring null entries and entries without an id; a null list matches nothing.
     */
    private boolean includedInFoundVouchers(Voucher voucher) {
        if (foundVouchers == null) {
            return false;
        }
        for (Voucher foundVoucher : foundVouchers) {
            if (foundVoucher != null && foundVoucher.getId() != null && foundVoucher.getId().equals(voucher.getId())) {
                return true;
            }
        }
        return false;
    }
}
