package se.calrelix.venus.base.model;

/**
 * A label with its amount as shown, e.g. a row of the balance and income overview.
 */
public class LabeledAmount {

    private final String label;
    private final String amount;

    public LabeledAmount(String label, String amount) {
        this.label = label;
        this.amount = amount;
    }

    public String getLabel() {
        return label;
    }

    public String getAmount() {
        return amount;
    }
}
