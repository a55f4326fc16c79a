package se.calrelix.venus.accounting.wizard.xml;

/**
 * One account row of a registration guide: the account, its share of the amount in percent
 * (positive for debit, negative for credit; ±100 for the whole amount), an optional tag naming
 * its role for the special guides (M1, R1, R2, SD1 ...) and its place in the guide.
 */
public class RegistrationGuideAccount {

    private final String accountNumber;
    private final float balancePercentage;
    private final String infoTag;
    private final Integer sortOrder;

    public RegistrationGuideAccount(String accountNumber, float balancePercentage, String infoTag, Integer sortOrder) {
        this.accountNumber = accountNumber;
        this.balancePercentage = balancePercentage;
        this.infoTag = infoTag;
        this.sortOrder = sortOrder;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public float getBalancePercentage() {
        return balancePercentage;
    }

    public String getInfoTag() {
        return infoTag;
    }

    public Integer getSortOrder() {
        return sortOrder;
    }
}
