package se.calrelix.venus.core.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Transient;

/**
 * A numbering series of vouchers within a financial year, e.g. label "A", name "Huvudserie".
 * Vouchers are looked up by series; the voucher list held here only carries vouchers along for
 * export and import.
 */
@Entity
public class VoucherNumberSeries implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    private Long id;

    private String label;

    private String name;

    @ManyToOne(fetch = FetchType.EAGER)
    private FinancialYear financialYear;

    @Transient
    private List<Voucher> vouchers = new ArrayList<Voucher>();

    public VoucherNumberSeries() {
    }

    public VoucherNumberSeries(String label, String name) {
        this.label = label;
        this.name = name;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public FinancialYear getFinancialYear() {
        return financialYear;
    }

    public void setFinancialYear(FinancialYear financialYear) {
        this.financialYear = financialYear;
    }

    public List<Voucher> getVouchers() {
        if (vouchers == null) {
            vouchers = new ArrayList<Voucher>();
        }
        return vouchers;
    }

    /**
     * Adds the voucher to the carried list and puts it in this series.
     */
    public void addVoucher(Voucher voucher) {
        voucher.setVoucherNumberSeries(this);
        getVouchers().add(voucher);
    }

    @Override
    public String toString() {
        return label + (name != null && !name.isEmpty() ? " - " + name : "");
    }

    @Override
    public int hashCode() {
        return label != null ? label.hashCode() : 0;
    }

    /**
     * Stored series are equal by id; unsaved ones by label and name.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        final VoucherNumberSeries other = (VoucherNumberSeries) obj;
        if (id != null || other.id != null) {
            return id != null && id.equals(other.id);
        }
        return (label == null ? other.label == null : label.equals(other.label))
                && (name == null ? other.name == null : name.equals(other.name));
    }
}
