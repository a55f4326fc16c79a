package se.calrelix.venus.accounting.wizard.xml;

import java.util.ArrayList;
import java.util.List;

/**
 * A registration guide: a named booking pattern for a common business event, with the accounts
 * it books on.
 */
public class RegistrationGuide {

    /**
     * What the guide registers: a payment in, a payment out, or something else.
     */
    public enum Type {
        IN, OUT, MISCELLANOUS
    }

    private final String name;
    private final String description;
    private final Type type;
    private final List<RegistrationGuideAccount> accounts = new ArrayList<RegistrationGuideAccount>();

    public RegistrationGuide(String name, String description, Type type) {
        this.name = name;
        this.description = description;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public Type getType() {
        return type;
    }

    /**
     * The guide's account rows in their sort order.
     */
    public List<RegistrationGuideAccount> getAccounts() {
        return accounts;
    }

    void addAccount(RegistrationGuideAccount account) {
        accounts.add(account);
    }

    @Override
    public String toString() {
        return description;
    }
}
