package se.calrelix.venus.accounting.gui.support;

import java.util.Date;
import java.util.List;

import se.calrelix.venus.accounting.lookup.VatTransactionControlVoucherContext;
import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.domain.Voucher;

/**
 * Runs the VAT transaction control for a period and keeps its figures per voucher for the VAT
 * columns of the voucher list. The vouchers whose booked sale differs from the sale calculated
 * from their VAT are published through VatTransactionControlVoucherContext.
 */
public class VatTransactionControlProvider {

    private static final VatTransactionControlProvider INSTANCE = new VatTransactionControlProvider();
    private final VatTransactionControlProcessor processor = new VatTransactionControlProcessor();

    private VatTransactionControlProvider() {
    }

    public static VatTransactionControlProvider getInstance() {
        return INSTANCE;
    }

    /**
     * Checks the vouchers of the period and publishes those with a difference; returns them.
     */
    public List<Voucher> publishVouchersWithDifference(FinancialYear financialYear, Date startDate, Date endDate) {
        List<Voucher> result = processor.getVouchersWithDifference(financialYear, startDate, endDate);
        VatTransactionControlVoucherContext.getInstance().publishVatTransactionControlVouchers(result);
        return result;
    }

    public Double getVat25(Voucher voucher) {
        return processor.getVat25(voucher);
    }

    public Double getVat12(Voucher voucher) {
        return processor.getVat12(voucher);
    }

    public Double getVat6(Voucher voucher) {
        return processor.getVat6(voucher);
    }

    public Double getCalculatedSale(Voucher voucher) {
        return processor.getCalculatedSale(voucher);
    }

    public Double getBookedSale(Voucher voucher) {
        return processor.getBookedSale(voucher);
    }

    public Double getDifference(Voucher voucher) {
        return processor.getDifference(voucher);
    }
}
