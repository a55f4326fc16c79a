package se.calrelix.venus.core.domain;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.TreeSet;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.OrderBy;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

/**
 * A voucher (verifikation): a dated, numbered entry of transaction records that must balance.
 * A saved voucher is never changed in place; an edited copy substitutes it, and the two are
 * linked through substitutedVoucher / newerVoucher.
 */
@Entity
@NamedQueries({
    @NamedQuery(name = Voucher.FIND_BY_FINANCIAL_YEAR_ID,
        query = "SELECT v FROM Voucher v WHERE v.voucherNumberSeries.financialYear.id = :financialYearId ORDER BY v.voucherNumberSeries.label, v.number"),
    @NamedQuery(name = Voucher.FIND_BY_SERIES_ID,
        query = "SELECT v FROM Voucher v WHERE v.voucherNumberSeries.id = :seriesId ORDER BY v.number"),
    @NamedQuery(name = Voucher.FIND_NEXT_NUMBER_BY_SERIES_ID,
        query = "SELECT MAX(v.number) FROM Voucher v WHERE v.voucherNumberSeries.id = :seriesId")
})
public class Voucher implements DomainEntity {

    private static final long serialVersionUID = 1L;

    public static final String FIND_BY_FINANCIAL_YEAR_ID = "Voucher.findByFinancialYearId";
    public static final String FIND_BY_SERIES_ID = "Voucher.findBySeriesId";
    public static final String FIND_NEXT_NUMBER_BY_SERIES_ID = "Voucher.findHighestNumberBySeriesId";

    /**
     * Amounts below half an öre count as zero when checking the balance.
     */
    private static final double BALANCE_TOLERANCE = 0.005;

    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    private Long id;

    private Integer number = 0;

    @ManyToOne(fetch = FetchType.EAGER)
    private VoucherNumberSeries voucherNumberSeries;

    @Temporal(TemporalType.DATE)
    @Column(name = "voucherDate")
    private Date date;

    @Column(length = 1000)
    private String text = "";

    private String signature;

    @Temporal(TemporalType.TIMESTAMP)
    private Date created;

    @OneToMany(mappedBy = "voucher", cascade = CascadeType.ALL, orphanRemoval = true, fetch = FetchType.EAGER)
    @Fetch(FetchMode.SELECT)
    @OrderBy("rowNumber")
    private List<TransactionRecord> transactionRecords = new ArrayList<TransactionRecord>();

    /**
     * The older voucher this one replaces.
     */
    @OneToOne(fetch = FetchType.EAGER)
    private Voucher substitutedVoucher;

    /**
     * The newer voucher that replaces this one.
     */
    @OneToOne(mappedBy = "substitutedVoucher", fetch = FetchType.EAGER)
    private Voucher newerVoucher;

    /**
     * Set on the client while a change of the voucher is on its way to the server.
     */
    @Transient
    private boolean dirty = false;

    public Voucher() {
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * The voucher number as text, e.g. "A12".
     */
    @Override
    public String getName() {
        return getVoucherNumber().toString();
    }

    /**
     * 0 until the server numbers the voucher.
     */
    public Integer getNumber() {
        return number != null ? number : 0;
    }

    public void setNumber(Integer number) {
        this.number = number;
    }

    public VoucherNumber getVoucherNumber() {
        return new VoucherNumber(voucherNumberSeries != null ? voucherNumberSeries.getLabel() : "", getNumber());
    }

    public VoucherNumberSeries getVoucherNumberSeries() {
        return voucherNumberSeries;
    }

    public void setVoucherNumberSeries(VoucherNumberSeries voucherNumberSeries) {
        this.voucherNumberSeries = voucherNumberSeries;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public Date getCreated() {
        return created;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public List<TransactionRecord> getTransactionRecords() {
        return transactionRecords;
    }

    /**
     * Replaces the records; each is linked to this voucher and numbered 1..n in list order.
     */
    public void setTransactionRecords(List<TransactionRecord> transactionRecords) {
        if (this.transactionRecords == null) {
            this.transactionRecords = new ArrayList<TransactionRecord>();
        }
        // The list instance is kept, so a persistent collection stays in place.
        List<TransactionRecord> records = transactionRecords != null
                ? new ArrayList<TransactionRecord>(transactionRecords) : new ArrayList<TransactionRecord>();
        this.transactionRecords.clear();
        for (TransactionRecord record : records) {
            addTransactionRecord(record);
        }
    }

    /**
     * Appends the record, links it to this voucher and gives it the next row number.
     */
    public void addTransactionRecord(TransactionRecord transactionRecord) {
        if (transactionRecords == null) {
            transactionRecords = new ArrayList<TransactionRecord>();
        }
        transactionRecord.setVoucher(this);
        transactionRecords.add(transactionRecord);
        transactionRecord.setRowNumber(transactionRecords.size());
    }

    /**
     * The sorted, distinct numbers of the accounts used.
     */
    public Collection<String> getAccountNumbers() {
        Collection<String> result = new TreeSet<String>();
        for (TransactionRecord record : transactionRecords) {
            if (record.getAccount() != null && record.getAccount().getNumber() != null) {
                result.add(record.getAccount().getNumber());
            }
        }
        return result;
    }

    public boolean hasAccount(Account account) {
        return account != null && getAccountNumbers().contains(account.getNumber());
    }

    /**
     * Sum of the debit amounts on the account, or on all accounts when the account is null.
     */
    public Double getAccumulatedDebit(Account account) {
        double sum = 0;
        for (TransactionRecord record : transactionRecords) {
            if (record.getAmount() > 0 && isOnAccount(record, account)) {
                sum += record.getAmount();
            }
        }
        return sum;
    }

    /**
     * Sum of the credit amounts (as a positive number) on the account, or on all accounts when
     * the account is null.
     */
    public Double getAccumulatedCredit(Account account) {
        double sum = 0;
        for (TransactionRecord record : transactionRecords) {
            if (record.getAmount() < 0 && isOnAccount(record, account)) {
                sum -= record.getAmount();
            }
        }
        return sum;
    }

    private static boolean isOnAccount(TransactionRecord record, Account account) {
        return account == null || (record.getAccount() != null && record.getAccount().getNumber() != null
                && record.getAccount().getNumber().equals(account.getNumber()));
    }

    /**
     * Debit and credit are equal (to the öre).
     */
    public boolean isBalanced() {
        double sum = 0;
        for (TransactionRecord record : transactionRecords) {
            sum += record.getAmount();
        }
        return Math.abs(sum) < BALANCE_TOLERANCE;
    }

    /**
     * True when this voucher replaces an older one.
     */
    public Boolean isSubstitute() {
        return substitutedVoucher != null;
    }

    /**
     * True when a newer voucher replaces this one.
     */
    public boolean isSubstituted() {
        return newerVoucher != null;
    }

    public Voucher getSubstitutedVoucher() {
        return substitutedVoucher;
    }

    public void setSubstitutedVoucher(Voucher substitutedVoucher) {
        this.substitutedVoucher = substitutedVoucher;
    }

    public Voucher getNewerVoucher() {
        return newerVoucher;
    }

    public void setNewerVoucher(Voucher newerVoucher) {
        this.newerVoucher = newerVoucher;
    }

    /**
     * Identifies the voucher across substitutions: the series and the number, which an edited
     * copy keeps. An unnumbered voucher is identified by its id, or by itself.
     */
    public String getUnicityStamp() {
        if (getNumber() != 0 && voucherNumberSeries != null) {
            return (voucherNumberSeries.getId() != null ? voucherNumberSeries.getId() : voucherNumberSeries.getLabel()) + ":" + getNumber();
        }
        return id != null ? "id:" + id : "new:" + System.identityHashCode(this);
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    /**
     * Checks the voucher before it is saved: a date within the series' financial year, a
     * series, at least two rows, every row on an account with a non-zero amount, and balance.
     */
    public void validate() {
        if (date == null) {
            throw new VenusEntityException("Verifikationen saknar datum", null);
        }
        if (voucherNumberSeries == null) {
            throw new VenusEntityException("Verifikationen saknar verifikationsnummerserie", null);
        }
        FinancialYear year = voucherNumberSeries.getFinancialYear();
        if (year != null && year.getStartDate() != null && year.getStopDate() != null && !year.contains(date)) {
            throw new VenusEntityException("Verifikationens datum ligger utanför räkenskapsåret", null);
        }
        if (transactionRecords == null || transactionRecords.size() < 2) {
            throw new VenusEntityException("Verifikationen måste ha minst två transaktioner", null);
        }
        for (TransactionRecord record : transactionRecords) {
            if (record.getAccount() == null || record.getAccount().getNumber() == null) {
                throw new VenusEntityException("En transaktion saknar konto", null);
            }
            if (record.getAmount() == 0) {
                throw new VenusEntityException("Transaktionen på konto " + record.getAccount().getNumber() + " saknar belopp", null);
            }
        }
        if (!isBalanced()) {
            throw new VenusEntityException("Verifikationen balanserar inte", null);
        }
    }

    /**
     * A copy with the same id, number and rows (ids kept).
     */
    public Voucher copy() {
        return copy(false);
    }

    /**
     * A copy of the voucher and its rows. With transientCopy the copy and its rows lose their
     * ids and the number, so it is saved as a new voucher.
     */
    public Voucher copy(boolean transientCopy) {
        Voucher result = new Voucher();
        result.id = transientCopy ? null : id;
        result.number = transientCopy ? Integer.valueOf(0) : number;
        result.voucherNumberSeries = voucherNumberSeries;
        result.date = date;
        result.text = text;
        result.signature = signature;
        result.created = created;
        result.substitutedVoucher = substitutedVoucher;
        result.newerVoucher = newerVoucher;
        result.dirty = dirty;
        for (TransactionRecord record : transactionRecords) {
            TransactionRecord recordCopy = record.copy();
            if (transientCopy) {
                recordCopy.setId(null);
            }
            recordCopy.setVoucher(result);
            result.transactionRecords.add(recordCopy);
        }
        return result;
    }

    @Override
    public String toString() {
        return getName() + (text != null && !text.isEmpty() ? " " + text : "");
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : System.identityHashCode(this);
    }

    /**
     * Stored vouchers are equal by id; an unsaved voucher only equals itself.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        final Voucher other = (Voucher) obj;
        return id != null && id.equals(other.id);
    }
}
