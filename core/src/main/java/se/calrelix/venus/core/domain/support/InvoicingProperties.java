package se.calrelix.venus.core.domain.support;

/**
 * The organisation's invoicing settings. The key of each setting is its constant name. Account
 * defaults are BAS account numbers.
 */
public enum InvoicingProperties implements Properties {

    AUTO_BOOK_INVOICE_DATA("true"),
    NEXT_CUSTOMER_NUMBER("1"),
    NEXT_INVOICE_NUMBER("1"),
    /**
     * Customer receivables (kundfordringar).
     */
    OVERDUE_ACCOUNT("1510"),
    /**
     * Overpaid amounts to pay back (förskott från kunder).
     */
    OVERPAID_ACCOUNT("2420"),
    PAYMENT_ACCOUNT("1930"),
    REMINDER_TEXT_1("Vi har ännu inte fått betalt för denna faktura. Vänligen betala snarast."),
    REMINDER_TEXT_2("Trots tidigare påminnelse har vi ännu inte fått betalt för denna faktura. Vänligen betala omgående."),
    REMINDER_TEXT_3("Fakturan är fortfarande obetald. Betalas den inte inom tio dagar lämnas den vidare för inkasso."),
    /**
     * Öres- och kronutjämning.
     */
    ROUNDING_ACCOUNT("3740"),
    SELLS_ACCOUNT("3001"),
    SERVICE_FEE("0"),
    SHIPPING_FEE("0"),
    SHOW_TAX_MESSAGE("true"),
    /**
     * Days until payment is due.
     */
    TERMS_OF_PAYMENT("30"),
    VAT_12_ACCOUNT("2621"),
    VAT_25_ACCOUNT("2611"),
    VAT_6_ACCOUNT("2631");

    private final String defaultValue;

    private InvoicingProperties(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public String getKey() {
        return name();
    }

    @Override
    public String getDefaultValue() {
        return defaultValue;
    }
}
