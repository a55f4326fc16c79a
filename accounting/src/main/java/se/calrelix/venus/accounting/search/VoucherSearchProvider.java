/*
 * Quick-search provider over vouchers in the active session's financial year. It runs up to three
 * service queries in turn: voucher text, transaction text, then transaction amount. Each later
 * query runs only while fewer than ten vouchers are found, and its results are merged in without
 * duplicates. Each result becomes a Runnable that publishes the whole result list as a filter and
 * opens the chosen voucher for editing. Without an active session or financial-year id, nothing is
 * added to the response.
 */
package se.calrelix.venus.accounting.search;

import java.util.ArrayList;
import java.util.List;

import org.netbeans.spi.quicksearch.SearchProvider;
import org.netbeans.spi.quicksearch.SearchRequest;
import org.netbeans.spi.quicksearch.SearchResponse;

import se.calrelix.venus.accounting.lookup.VoucherContexts;
import se.calrelix.venus.accounting.lookup.VoucherSearchContexts;
import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.core.domain.Voucher;

public class VoucherSearchProvider implements SearchProvider {

    public void evaluate(SearchRequest request, SearchResponse response) {

        if (HandlerFactory.getSessionHandler().getActiveSession() != null
                && HandlerFactory.getSessionHandler().getActiveSession().getFinancialYearId() != null) {


            List<Voucher> vouchers = findVouchersByText(request);
            
            // Each query asks for at most 10 vouchers, but merging can exceed 10. Example: 3 text
            // hits plus 8 new transaction-text hits gives 11, so the amount query is skipped. With
            // 3 plus 5, the total is 8 and the amount query still runs.
            if (vouchers.size() < 10) {
                addMissing(vouchers, findVouchersByTransactionText(request));
            }

            if (vouchers.size() < 10) {
                addMissing(vouchers, findVouchersByTransactionAmount(request));
            }

            for (Voucher voucher : vouchers) {
                VoucherAction voucherAction = new VoucherAction(vouchers, voucher);
                response.addResult(voucherAction, voucher.getName() + " " + voucher.getText());
            }
        }
    }   


    /**
     * Uses List.contains, and so Voucher.equals, to skip duplicates. New vouchers are appended
     * after existing ones, so earlier queries keep their order at the top.
     */
    private void addMissing(List<Voucher> vouchers, List<Voucher> found) {
        for (Voucher voucher : found) {
            if (!vouchers.contains(voucher)) {
                vouchers.add(voucher);
            }
        }
    }

    private List<Voucher> findVouchersByText(SearchRequest request) {
        // The search text is wrapped in % on both sides so that it matches anywhere within the
        // voucher text.
        return HandlerFactory.getSessionHandler().getActiveSession().getVoucherService().findTopNByFinancialYearIdAndContains(10, HandlerFactory.getSessionHandler().getActiveSession().getFinancialYearId(), "%" + request.getText() + "%");                
    }    

    private List<Voucher> findVouchersByTransactionText(SearchRequest request) {
        return HandlerFactory.getSessionHandler().getActiveSession().getVoucherService().findTopNByFinancialYearIdAndTransactionTextContains(10, HandlerFactory.getSessionHandler().getActiveSession().getFinancialYearId(), "%" + request.getText() + "%");        
    }    

    private List<Voucher> findVouchersByTransactionAmount(SearchRequest request) {
        // Double.valueOf throws on non-numeric text. Example: "abc" returns an empty list without
        // querying, while "120.50" queries by the amount 120.5.
        try {
            Double.valueOf(request.getText());            
        } catch (Exception notInterested) {
            return new ArrayList();
        }  
        
        return HandlerFactory.getSessionHandler().getActiveSession().getVoucherService().findTopNByFinancialYearIdAndTransactionAmount(10, HandlerFactory.getSessionHandler().getActiveSession().getFinancialYearId(), Double.valueOf(request.getText()));        
    }
    
    
    
    /**
     * Every action built in one evaluate call shares the same vouchers list instance, so each
     * publishes the full result set.
     */
    private class VoucherAction implements Runnable {
        
        private final List<Voucher> vouchers;
        private final Voucher voucher;
        
        public VoucherAction(List<Voucher> vouchers, Voucher voucher) {
            this.vouchers = vouchers;
            this.voucher = voucher;
        }

        public void run() {
            
            // The filter list is published first, then the chosen voucher is set for editing.
            VoucherSearchContexts.getInstance().publishVoucherToFilterBy(vouchers);
            VoucherContexts.getInstance().setVoucherToEdit(voucher);            
        }        
    }
}
