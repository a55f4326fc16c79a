/*
 * JPA entity for one account of an accounting plan, found through named queries by plan id or by
 * number within a plan. Accounts order by their number as text. Equality uses the id once both
 * sides are stored and falls back to number and plan for unsaved ones. The balance is not
 * persisted and reads as 0.0 until it is set.
 */
package se.calrelix.venus.core.domain;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Transient;

/**
 * One account of an accounting plan, e.g. 1930 "Företagskonto". The accumulated balance is not
 * stored; the server fills it in when it hands out accounts with balances.
 */
@Entity
@NamedQueries({
    // The database sorts on the number column, which holds text.
    @NamedQuery(name = Account.FIND_BY_ACCOUNTING_PLAN_ID,
        query = "SELECT a FROM Account a WHERE a.accountingPlan.id = :accountingPlanId ORDER BY a.number"),
    @NamedQuery(name = Account.FIND_BY_NUMBER_AND_ACCOUNTING_PLAN_ID,
        query = "SELECT a FROM Account a WHERE a.number = :number AND a.accountingPlan.id = :accountingPlanId")
})
public class Account implements DomainEntity, Comparable<Account> {

    private static final long serialVersionUID = 1L;

    public static final String FIND_BY_ACCOUNTING_PLAN_ID = "Account.findByAccountingPlanId";
    public static final String FIND_BY_NUMBER_AND_ACCOUNTING_PLAN_ID = "Account.findByNumberAndAccountingPlanId";

    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    private Long id;

    // Account numbers are text, e.g. "1930", and are required.
    @Column(nullable = false)
    private String number;

    private String name;

    // Stored as a nullable Boolean; isBlocked turns null into false.
    private Boolean blocked = false;

    @ManyToOne
    private AccountingPlan accountingPlan;

    // Not a column: each loaded account starts at 0.0 and holds any balance set on it only in
    // memory.
    @Transient
    private Double accumulatedBalance = 0.0;

    public Account() {
    }

    public Account(String number, String name) {
        this.number = number;
        this.name = name;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean isBlocked() {
        return blocked != null && blocked;
    }

    public void setBlocked(Boolean blocked) {
        this.blocked = blocked;
    }

    public AccountingPlan getAccountingPlan() {
        return accountingPlan;
    }

    public void setAccountingPlan(AccountingPlan accountingPlan) {
        this.accountingPlan = accountingPlan;
    }

    public Double getAccumulatedBalance() {
        return accumulatedBalance != null ? accumulatedBalance : 0.0;
    }

    public void setAccumulatedBalance(Double accumulatedBalance) {
        this.accumulatedBalance = accumulatedBalance;
    }

    /**
     * Accounts sort by number.
     */
    @Override
    public int compareTo(Account other) {
        // Null numbers compare as the empty string and so sort first. The comparison is by text,
        // so "999" sorts after "1930".
        String mine = number != null ? number : "";
        String theirs = other.number != null ? other.number : "";
        return mine.compareTo(theirs);
    }

    @Override
    public String toString() {
        // Gives e.g. "1930 Företagskonto", or just the number when there is no name.
        return number + (name != null ? " " + name : "");
    }

    /**
     * Two accounts are the same when they have the same number in the same plan (or no plan).
     */
    @Override
    public int hashCode() {
        // Only the number is hashed, so accounts that equals matches through their numbers share a
        // hash.
        return number != null ? number.hashCode() : 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        final Account other = (Account) obj;
        // When both accounts are stored, the ids alone decide.
        if (id != null && other.id != null) {
            return id.equals(other.id);
        }
        if (number == null ? other.number != null : !number.equals(other.number)) {
            return false;
        }
        // A missing plan or plan id on either side counts as a match. For example, an unsaved
        // "1930" with no plan equals a stored "1930" of plan 5, while "1930" of plan 5 and "1930"
        // of plan 6 differ.
        Long planId = accountingPlan != null ? accountingPlan.getId() : null;
        Long otherPlanId = other.accountingPlan != null ? other.accountingPlan.getId() : null;
        return planId == null || otherPlanId == null || planId.equals(otherPlanId);
    }
}
