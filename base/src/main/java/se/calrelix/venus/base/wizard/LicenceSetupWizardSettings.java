package se.calrelix.venus.base.wizard;

/**
 * Names of the properties the licence setup wizard leaves in its descriptor.
 */
public final class LicenceSetupWizardSettings {

    /** Boolean: true when the subscription (modules or invoicing interval) was changed. */
    public static final String PROP_SUBSCRIPTION_CHANGE = "subscriptionChange";
    /** List of OptionalModule: the modules chosen for the subscription. */
    public static final String PROP_MODULES = "modules";
    /** List of OptionalModule: the demo modules chosen to try. */
    public static final String PROP_DEMO_MODULES = "demoModules";
    /** InvoicingInterval: the chosen invoicing interval. */
    public static final String PROP_INVOICING_INTERVAL = "invoicingInterval";
    /** Integer or null: the number of users, null to keep the licence's. */
    public static final String PROP_NUM_OF_USERS = "numOfUsers";
    /** Integer or null: the number of organisations, null to keep the licence's. */
    public static final String PROP_NUM_OF_ORGS = "numOfOrgs";

    private LicenceSetupWizardSettings() {
    }
}
