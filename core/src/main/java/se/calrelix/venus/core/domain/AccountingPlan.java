package se.calrelix.venus.core.domain;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToOne;
import javax.persistence.Transient;

/**
 * The chart of accounts of one financial year. The accounts themselves are looked up by plan id;
 * the account list held here only carries accounts along when a plan is created or exported.
 */
@Entity
public class AccountingPlan implements DomainEntity {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    private Long id;

    private String name;

    /**
     * The kind of plan, e.g. the BAS version it was made from.
     */
    private String type;

    @OneToOne(mappedBy = "accountingPlan")
    private FinancialYear financialYear;

    @Transient
    private List<Account> accounts = new ArrayList<Account>();

    public AccountingPlan() {
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public String getName() {
        return name != null ? name : type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public FinancialYear getFinancialYear() {
        return financialYear;
    }

    public void setFinancialYear(FinancialYear financialYear) {
        this.financialYear = financialYear;
    }

    /**
     * The accounts carried with the plan; empty for a plan read from the database.
     */
    public List<Account> getAccounts() {
        if (accounts == null) {
            accounts = new ArrayList<Account>();
        }
        return accounts;
    }

    /**
     * Each account is linked to this plan.
     */
    public void setAccounts(List<Account> accounts) {
        this.accounts = new ArrayList<Account>();
        if (accounts != null) {
            for (Account account : accounts) {
                account.setAccountingPlan(this);
                this.accounts.add(account);
            }
        }
    }

    @Override
    public String toString() {
        return getName();
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : System.identityHashCode(this);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        final AccountingPlan other = (AccountingPlan) obj;
        return id != null && id.equals(other.id);
    }
}
