/*
 * Records one dated ledger event on an invoice, such as sending, a payment, a crediting or a
 * reminder, with an optional amount and account number. Events on the same invoice sort by date,
 * then by eventIndex, then by id. Call synchronizeIndex before persisting an event that shares a
 * date with others, so that it sorts after them. validate rejects a second SENT event on the
 * invoice.
 */
package se.calrelix.venus.core.domain.ledger;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.ManyToOne;

import se.calrelix.venus.core.domain.DomainException;
import se.calrelix.venus.core.domain.VenusEntityException;
import se.calrelix.venus.core.domain.order.Invoice;
import se.calrelix.venus.core.domain.order.impl.DefaultInvoice;
import se.digitman.util.DateUtilities;

/**
 * The entity name "Invoicing", not the class name, is what JPA queries must use for this type.
 */
@Entity(name="Invoicing")
public class InvoicingEvent extends AbstractBusinessEvent implements Comparable<InvoicingEvent> {

    private static final long serialVersionUID = 1L;

    @ManyToOne(targetEntity=DefaultInvoice.class)
    private Invoice invoice;

    @Enumerated(EnumType.STRING)
    private Type type = Type.SENT;

    @Column
    private Double amount;

    @Column
    private String accountNumber = "";

    @Column
    private Integer eventIndex = 0;

    public InvoicingEvent() {
    }

    public InvoicingEvent(Invoice invoice, Type type, Double amount) {
        this.invoice = invoice;
        this.type = type;
        this.amount = amount;
    }

    @Override
    public String getName() {
        // The name is the type's display message, not the enum constant name.
        return getType().toString();
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public Invoice getInvoice() {
        return invoice;
    }

    public void setInvoice(Invoice invoice) {
        this.invoice = invoice;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    @Override
    public int compareTo(InvoicingEvent t) {
        int result = this.getDate().compareTo(t.getDate());
        if (result != 0) {
            return result;
        }
        // Events with equal dates are ordered by eventIndex before any id is consulted.
        result = this.eventIndex.compareTo(t.eventIndex);
        if (result != 0) {
            return result;
        }
        // Unsaved events have no id, so two of them with the same date and index compare as equal.
        if (getId() == null || t.getId() == null) {
            return 0;
        }
        return (int) (getId() - t.getId());
    }

    public Double getAmount() {
        // A null amount reads as 0, so callers summing amounts never meet null.
        return amount != null ? amount.doubleValue() : 0;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public void synchronizeIndex() {
        // The result takes the index of the last matching event in list order, not the highest.
        // With same-date events indexed 0 and then 1, this event becomes 2.
        for (InvoicingEvent event : getInvoice().getEvents()) {
            // Skipping this instance stops an event that is already in the invoice's list from
            // counting itself.
            if (event != this && new DateUtilities(event.getDate()).equalsDate(getDate())) {
                eventIndex = event.eventIndex + 1;
            }
        }
    }

    @Override
    public int hashCode() {
        int hash = 3;
        hash = 19 * hash + (this.getDate() != null ? this.getDate().hashCode() : 0);
        hash = 19 * hash + (this.type != null ? this.type.hashCode() : 0);
        hash = 19 * hash + (this.eventIndex != null ? this.eventIndex.hashCode() : 0);
        hash = 19 * hash + (this.amount != null ? this.amount.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final InvoicingEvent other = (InvoicingEvent) obj;
        // Equality first needs compareTo to return 0, meaning the same date and index, and the
        // same ids when both are set. Type and amount must then match too.
        if (this.compareTo(other) != 0) {
            return false;
        }
        if ((this.type == null) ? (other.type != null) : !this.type.equals(other.type)) {
            return false;
        }
        if ((this.amount == null) ? (other.amount != null) : !this.amount.equals(other.amount)) {
            return false;
        }
        return true;
    }

    @Override
    public void validate() {
        // Only events in the invoice's list are counted. If this event is already in the list and
        // one other SENT event exists, the counter reaches 2 and a DomainException is thrown.
        if (getType() == Type.SENT) {
            int counter = 0;
            for (InvoicingEvent event : getInvoice().getEvents()) {
                if (event.getType() == Type.SENT) {
                    if (++counter == 2) {
                        throw new DomainException("En faktura får inte skickas flera gånger", null);
                    }
                }
            }
        }
    }

    /**
     * Each constant carries a display message, which toString returns and getByMessage matches.
     */
    public enum Type {
        SENT ("Fakturerat"),
        PAYMENT ("Inbetalt"),
        CREDITING ("Krediterad"),
        REMINDER ("Påminnelse"),
        INVALIDATED ("Raderad"),
        RECTIFIED ("Reglerad");

        private String message;

        private Type(String message) {
            this.message = message;
        }

        /**
         * Matching ignores case. If no message matches, including a null argument, a
         * VenusEntityException is thrown rather than null returned.
         */
        public static Type getByMessage(String message) {
            for (Type type : Type.values()) {
                if (type.message.equalsIgnoreCase(message)) {
                    return type;
                }
            }
            throw new VenusEntityException("No type with message \"" + message + "\" exists.", null);
        }

        @Override
        public String toString() {
            return this.message;
        }

    }
}
