package se.calrelix.venus.core.domain;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

/**
 * One row of a voucher: an amount on an account. Positive amounts are debit, negative credit.
 */
@Entity
public class TransactionRecord implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    private Long id;

    @ManyToOne(fetch = FetchType.EAGER)
    private Account account;

    private Double amount = 0.0;

    private String text;

    private Integer rowNumber;

    @ManyToOne
    private Voucher voucher;

    public TransactionRecord() {
    }

    /**
     * A row on an account known only by its number; the account is a placeholder holding that
     * number until it is replaced by the stored account.
     */
    public TransactionRecord(String accountNumber, Double amount) {
        this.account = new Account(accountNumber, null);
        this.amount = amount;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Account getAccount() {
        return account;
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    public Double getAmount() {
        return amount != null ? amount : 0.0;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public boolean isDebit() {
        return getAmount() >= 0;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Integer getRowNumber() {
        return rowNumber;
    }

    public void setRowNumber(Integer rowNumber) {
        this.rowNumber = rowNumber;
    }

    public Voucher getVoucher() {
        return voucher;
    }

    public void setVoucher(Voucher voucher) {
        this.voucher = voucher;
    }

    /**
     * A field by field copy, id included; the voucher link is left unset.
     */
    public TransactionRecord copy() {
        TransactionRecord result = new TransactionRecord();
        result.id = id;
        result.account = account;
        result.amount = amount;
        result.text = text;
        result.rowNumber = rowNumber;
        return result;
    }

    @Override
    public String toString() {
        return (account != null ? account.getNumber() : "") + " " + getAmount();
    }
}
