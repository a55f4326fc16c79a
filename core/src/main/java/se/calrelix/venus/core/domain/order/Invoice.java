/*
 * Declares the invoice document. It covers numbering, invoice and due dates with manual-override
 * flags, shipping and service fees, totals, VAT and rounding, and a list of InvoicingEvent ledger
 * entries. The invoice exposes its sent, invalid and payment status, a State, and the remaining
 * payment in general or by a given date. State lists the lifecycle states with display labels.
 */
package se.calrelix.venus.core.domain.order;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import se.calrelix.venus.core.domain.DomainEntity;
import se.calrelix.venus.core.domain.VatRate;
import se.calrelix.venus.core.domain.ledger.InvoicingEvent;

public interface Invoice extends BusinessDocument, Serializable, DomainEntity {

    /**
     * These strings are query keys. FIND_ALL_ORDERED_BY_CUSTOMER is built by concatenation and
     * yields "Invoice.findAllOrderedByCustomer".
     */
    public static final String FIND_ALL = "Invoice.findAll";
    public static final String FIND_ALL_ORDERED_BY_CUSTOMER = FIND_ALL + "OrderedByCustomer";
    public static final String DELETE_ARTICLES_BY_ID = "Invoice.deleteArticlesById";

    Boolean isSent();

    Boolean isInvalid();

    /**
     * The last event is one of the entries in the getEvents list.
     */
    InvoicingEvent getLastEvent();

    String getMiscellaneousMessage();

    void setMiscellaneousMessage(String miscellaneousMessage);

    void setId(Long id);

    Date getDueDate();

    Date getInvoiceDate();

    Integer getNumber();

    /**
     * The number of the invoice's order.
     */
    Integer getOrderNumber();

    void setDueDate(Date dueDate);

    void setInvoiceDate(Date invoiceDate);

    void setNumber(Integer number);

    String getReference();

    void setReference(String reference);

    Invoice.State getState();

    /**
     * Payment-related queries complement the State returned by getState.
     */
    Boolean hasPayment();

    /**
     * Tests if the invoice's type is one of the given types.
     */
    boolean isOneOf(Type... types);

    Double getTotal();

    Double getRoundedTotalIncludingVat();

    Double getFractionRoundingDifference();

    Double getVatAmount(VatRate vatRate);

    Double getTotalVat();

    List<InvoicingEvent> getEvents();

    /**
     * Events added here make up the list that InvoicingEvent.validate and synchronizeIndex scan.
     */
    void addEvent(InvoicingEvent event);

    /**
     * Clear all events from the invoice. Should be used with great caution.
     */
    void clearEvents();

    /**
     * Return the remaining payment for the invoice.
     */
    Double getRemainingPayment();

    /**
     * Returns the remaining payment for the invoice by a given date.
     */
    Double getRemainingPaymentByDate(Date date);

    Boolean wasSentButUnpaidAtDate(Date date);

    Double getShipping();

    void setShipping(Double shipping);

    Double getServiceFee();

    void setServiceFee(Double serviceFee);

    String getTaxMessage();

    void setTaxMessage(String taxMessage);

    Boolean hasManualInvoiceDate();

    Boolean hasManualDueDate();

    /**
     * These flags pair with hasManualInvoiceDate and hasManualDueDate, which report the current
     * setting.
     */
    void useManualInvoiceDate(Boolean useManualInvoiceDate);

    void useManualDueDate(Boolean useManualDueDate);

    /**
     * The invoice states.
     */
    public static enum State {

        UNSENT("Ej skickad"),
        UNPAID("Obetald"),
        PARTLY_PAID("Delbetald"),
        PAID("Betald"),
        OVERPAID("Överbetald"),
        OVERDUE("Förfallen"),
        CREDITED("Krediterad"),
        RECTIFIED("Reglerad"),
        INVALID("Borttagen");
        private String label;

        private State(String label) {
            this.label = label;
        }

        @Override
        public String toString() {
            return label;
        }

        /**
         * Compares by identity, so calling it with no arguments returns false. For example,
         * PAID.isOneOf(PAID, OVERPAID) is true.
         */
        public boolean isOneOf(State... states) {
            for (State state : states) {
                if (this == state) {
                    return true;
                }
            }
            return false;
        }
    }
}
