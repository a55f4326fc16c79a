/*
 * Defines what every document attached to an order shares: a Type (invoice, offer, receipt and
 * others), its owning Order, related documents, a copy operation and makeTransient. The nested
 * Type enum maps each kind to a display label and back.
 */
package se.calrelix.venus.core.domain.order;

import java.util.List;

import se.calrelix.venus.core.domain.DomainEntity;
import se.calrelix.venus.core.domain.VenusEntityException;

public interface BusinessDocument extends DomainEntity {

    /**
     * Callers can use this constant when no type has been chosen.
     */
    public static final Type DEFAULT_TYPE = Type.INVOICE;

    void makeTransient();

    Type getType();

    void setType(Type type);

    Order getOrder();

    void setOrder(Order order);

    List<BusinessDocument> getRelatedDocuments();

    /**
     * Create a copy of this document.
     */
    BusinessDocument copy();

    public enum Type {

        INVOICE("Faktura"),
        OFFER("Offert"),
        CASH_RECEIPT("Kontantfaktura"),
        INVOICE_REMINDER("Påminnelse"),
        ACKNOWLEDGEMENT("Orderbekräftelse"),
        DELIVERY_NOTE("Följesedel"),
        CREDIT("Kreditfaktura");

        private String label;

        private Type(String label) {
            this.label = label;
        }

        /**
         * Matching ignores case. If no label matches, including a null argument, a
         * VenusEntityException is thrown.
         */
        public static Type getByLabel(String label) {
            for (Type type : Type.values()) {
                if (type.label.equalsIgnoreCase(label)) {
                    return type;
                }
            }
            throw new VenusEntityException("No type with label \"" + label + "\" exists.", null);
        }

        @Override
        public String toString() {
            return label;
        }

    }

}
