/*
 * Value object that pairs a series label with a number. The constructor turns a null label into an
 * empty text and a null number into 0, so the comparison, hashing and equality below never meet a
 * null field. Voucher builds one for its name.
 */
package se.calrelix.venus.core.domain;

import java.io.Serializable;

/**
 * The number of a voucher within its series, shown as the series label followed by the number,
 * e.g. "A12".
 */
public class VoucherNumber implements Serializable, Comparable<VoucherNumber> {

    private static final long serialVersionUID = 1L;

    private final String seriesLabel;
    private final Integer number;

    public VoucherNumber(String seriesLabel, Integer number) {
        this.seriesLabel = seriesLabel != null ? seriesLabel : "";
        this.number = number != null ? number : 0;
    }

    public Integer getNumber() {
        return number;
    }

    public String getSeriesLabel() {
        return seriesLabel;
    }

    @Override
    public int compareTo(VoucherNumber other) {
        int result = seriesLabel.compareTo(other.seriesLabel);
        // The label is compared first, then the number as an integer, so A9 sorts before A10 even
        // though the text "A9" comes after "A10".
        return result != 0 ? result : number.compareTo(other.number);
    }

    @Override
    public String toString() {
        return seriesLabel + number;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields that equals compares, so equal numbers always hash alike.
        return 31 * seriesLabel.hashCode() + number.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof VoucherNumber)) {
            return false;
        }
        final VoucherNumber other = (VoucherNumber) obj;
        return seriesLabel.equals(other.seriesLabel) && number.equals(other.number);
    }
}
