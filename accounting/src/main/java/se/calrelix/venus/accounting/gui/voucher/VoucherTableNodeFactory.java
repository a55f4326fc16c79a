/*
 * Feeds a fixed voucher list to a node tree, making one VoucherNode per voucher. It also holds the
 * shared property-column table that the table factory reads.
 */
package se.calrelix.venus.accounting.gui.voucher;

import java.util.List;

import org.openide.nodes.ChildFactory;
import org.openide.nodes.Node;

import se.calrelix.venus.core.domain.Voucher;

public class VoucherTableNodeFactory extends ChildFactory<Voucher> {

    private final List<Voucher> list;
    /**
     * Pairs of property name and header. Their order fixes the column indices used by the table
     * factory, so reordering pairs breaks its renderers and toggles.
     */
    private static String[] propertyColumns = {"voucherNumber", "Ver. nr", "date",
        "Datum", "text", "Text", "debit", "Debet", "credit", "Kredit", "total", "Saldo", "substitute", "Historik",
        "vat25", "25% moms", "vat12", "12% moms", "vat6", "6% moms", "calculatedSale", "Beräknad försäljning",
        "bookedSale", "Bokförd försäljning", "difference", "Differens"};

    public VoucherTableNodeFactory(List<Voucher> list) {
        this.list = list;
    }

    @Override
    protected boolean createKeys(List<Voucher> list) {
        // All keys come from the constructor list in one pass. Returning true tells the factory
        // that the key list is complete.
        list.addAll(this.list);
        return true;
    }

    @Override
    protected Node createNodeForKey(Voucher key) {
        return new VoucherNode(key);
    }

    /**
     * Returns the array itself, so a caller that changes it affects every table set up later.
     */
    public static String[] getPropertyColumns() {
        return propertyColumns;
    }
}
