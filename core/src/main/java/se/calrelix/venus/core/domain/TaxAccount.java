/*
 * JPA entity pairing a VAT return box code with the text that lists the accounts behind it. It
 * stores the span text as given and does not parse it.
 */
package se.calrelix.venus.core.domain;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

/**
 * Links a box of the VAT return (its code, e.g. "05") to the accounts that are summed into it,
 * written as spans such as "3000-3099, 3100".
 */
@Entity
public class TaxAccount implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    private Long id;

    /**
     * Each code is required and may occur only once, so a box has at most one account span.
     */
    @Column(unique = true, nullable = false)
    private String code;

    /**
     * The span text may be up to 1000 characters long.
     */
    @Column(length = 1000)
    private String accountSpan;

    public TaxAccount() {
    }

    public TaxAccount(String code, String accountSpan) {
        this.code = code;
        this.accountSpan = accountSpan;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getAccountSpan() {
        return accountSpan;
    }

    public void setAccountSpan(String accountSpan) {
        this.accountSpan = accountSpan;
    }

    @Override
    public String toString() {
        // Gives e.g. "05=3000-3099, 3100".
        return code + "=" + accountSpan;
    }
}
