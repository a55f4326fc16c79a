package se.calrelix.venus.accounting.lookup;

import java.util.EnumMap;

import se.calrelix.venus.core.domain.VatRate;

/**
 * A map to resolve a VatRate global to a VAT BAS account.
 * <p>
 * It holds direct values (Strings) rather than instances or labels to
 * predetermined accounts.
 */
public class VatAccountMap extends EnumMap<VatRate, String> {

    /**
     * Only these three rates are mapped. Any other VatRate constant gives null from get.
     */
    public VatAccountMap() {
        super(VatRate.class);
        put(VatRate.SIX, "2630");
        put(VatRate.TWELVE, "2620");
        put(VatRate.TWENTYFIVE, "2610");
    }
}
