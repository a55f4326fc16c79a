/*
 * JPA entity for an invoice or credit document. Every amount is read from the linked order and
 * negated when the document type is CREDIT, so credits report negative sums. Payment status is
 * never stored: it is worked out on each call from the set of invoicing events (sent, payment,
 * crediting, invalidated, rectified), which are kept sorted by their natural ordering. getState,
 * getRemainingPayment and wasSentButUnpaidAtDate all rebuild that sorted event list and compare it
 * with dates or the order total.
 */
package se.calrelix.venus.core.domain.order.impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import se.calrelix.venus.core.domain.VatRate;
import se.calrelix.venus.core.domain.ledger.InvoicingEvent;
import se.calrelix.venus.core.domain.order.BusinessDocument;
import se.calrelix.venus.core.domain.order.Invoice;
import se.calrelix.venus.core.domain.support.InvoicingProperties;
import se.digitman.util.DateUtilities;

@Entity
@NamedQueries({
@NamedQuery(name="Invoice.findAll", query="SELECT i FROM DefaultInvoice i ORDER BY i.number"),
@NamedQuery(name="Invoice.findAllOrderedByCustomer", 
		query="SELECT i FROM DefaultInvoice i ORDER BY i.order.customerData.name, i.order.customerData.number")
})
public class DefaultInvoice extends DefaultBusinessDocument implements Invoice {
	
	private static final long serialVersionUID = 1L;
	
	@Column(unique = true) 
	private Integer number;

	@Temporal(TemporalType.DATE)
	private Date invoiceDate =  new DateUtilities(new Date()).get();
	
	private String reference;
	
	@Temporal(TemporalType.DATE)
	private Date dueDate = new DateUtilities(invoiceDate).addDays(Integer.valueOf(InvoicingProperties.TERMS_OF_PAYMENT.getDefaultValue())).get();

	@OneToMany(fetch=FetchType.EAGER, cascade=CascadeType.ALL, mappedBy="invoice")
	private Set<InvoicingEvent> events;
	
	private String taxMessage = "";
	
	private String miscellaneousMessage = "";
	private Boolean manualInvoiceDate = false;
	private Boolean manualDueDate = false;
	
	@Override
	public Integer getNumber() {
		return number;
	}

	@Override
	public void setNumber(Integer number) {
		this.number = number;
	}

	@Override
	public String getName() {
		// For example, a document numbered 17 is named as its type followed by " 17". An
		// unnumbered one gets the "Ny " prefix and the lower-cased type.
		return getNumber() != null ? getType().toString() + " " + getNumber() : "Ny " + getType().toString().toLowerCase();
	}

	@Override
	public Date getInvoiceDate() {
		return invoiceDate;
	}
	
	@Override
	public void setInvoiceDate(Date invoiceDate) {
		this.invoiceDate = new DateUtilities(invoiceDate).get();
	}

	@Override
	public Date getDueDate() {
		return dueDate;
	}
	
	@Override
	public void setDueDate(Date dueDate) {
		this.dueDate = new DateUtilities(dueDate).get();
	}

	@Override
	public String getReference() {
		return reference;
	}
	
	@Override
	public void setReference(String reference) {
		this.reference = reference;
	}

	@Override
	public Double getTotal() {
		return translateAmount(getOrder().getTotal());
	}

	@Override
	public Double getVatAmount(VatRate vatRate) {
		return translateAmount(getOrder().getVatAmount(vatRate));
	}

	@Override
	public Double getTotalVat() {
		return translateAmount(getOrder().getTotalVat());
	}
	
	@Override
	public Double getRoundedTotalIncludingVat() {
		return translateAmount(getOrder().getRoundedTotalIncludingVat());
	}
	
	@Override
	public Double getFractionRoundingDifference() {
		return translateAmount(getOrder().getFractionRoundingDifference());
	}

	private Double translateAmount(Double input) {
		// Only the CREDIT type flips the sign: an order total of 1000.0 becomes -1000.0. Unboxing
		// a null input throws NullPointerException for credits, while other types pass null
		// through.
		return getType() == BusinessDocument.Type.CREDIT ? -input : input;
	}
	
	@Override
	public boolean isOneOf(Type ... types) {
		return Arrays.asList(types).contains(getType());
	}
	
	@Override
	public State getState() {
		// The order of checks decides precedence. A rectifying or crediting last event, or any
		// invalidation, wins over payment data, so a fully paid invoice that was later invalidated
		// reports INVALID. PAID accepts any remaining amount within one unit either way, so 0.6
		// left counts as paid. Otherwise -3 left on a debit invoice is OVERPAID, and an overdue
		// check comes before partial payment.
		if(getLastEvent() != null && InvoicingEvent.Type.RECTIFIED == getLastEvent().getType()) {
			return State.RECTIFIED;
		}
		if (isInvalid()) {
            return State.INVALID;
		}
		if(getLastEvent() != null && InvoicingEvent.Type.CREDITING== getLastEvent().getType()) {
			return State.CREDITED;
		}
		if (! isSent()) {
			return State.UNSENT;
		}
		if(Math.abs(getRemainingPayment()) < 1) {
			return State.PAID;
		}
		if(isOverpaid()) {
			return State.OVERPAID;
		}
		if(dueDateIsPassed()) {
			return State.OVERDUE;
		}
		if (hasPayment()) {
		    return State.PARTLY_PAID;
		}
		return State.UNPAID;
	}
	
	private boolean dueDateIsPassed( ) {
		// Returns true whenever DateUtilities does not report the due date as after the current
		// moment.
		return ! new DateUtilities(getDueDate()).after(new Date());
	}

	@Override
	public List<InvoicingEvent> getEvents() {
		// Copying through a TreeSet sorts by InvoicingEvent's own ordering, which must be
		// Comparable. Events that compare as equal collapse into one. Each call returns a new
		// list, so changes to it never reach the stored set.
		return events != null ? new ArrayList<>(new TreeSet<>(events)) : Collections.EMPTY_LIST; 
	}

	@Override
	public void addEvent(InvoicingEvent event) {
		if ( events == null ) {
			// LinkedHashSet keeps insertion order in the stored set; the sorted view is built
			// separately by getEvents.
			events = new LinkedHashSet<>();
		}
		// The back-reference is set before adding so the mappedBy side is populated, and
		// synchronizeIndex runs only after the event is in the set. Any exception is printed to
		// standard output and not rethrown, so the caller cannot tell whether the event was added.
		try {
			event.setInvoice(this);
			events.add(event);
			event.synchronizeIndex();
		} catch ( Exception e ) {
			System.out.println( e );
		}
	}

	@Override
	public void clearEvents() {
		if (events != null) {
			events.clear();
		}
	}
	
	@Override
	public InvoicingEvent getLastEvent() {
		// The last event is chosen by sort order, not by insertion order.
		return getEvents().isEmpty() ? null : getEvents().get(getEvents().size() - 1);
	}
	
	@Override
	public Double getRemainingPayment() {
		return getRemainingPaymentByDate(new Date());
	}
	
	@Override
	public Double getRemainingPaymentByDate(Date date) {
		// Only PAYMENT and CREDITING events dated not after the given date count. For example, a
		// rounded total of 1000 with a payment of 400 before the date and a crediting of 600 after
		// it leaves 600. The total is already sign-adjusted by translateAmount.
		Double debitedAmount = 0D;
		for (InvoicingEvent event : getEvents()) {
			if((event.getType() == InvoicingEvent.Type.PAYMENT || event.getType() == InvoicingEvent.Type.CREDITING)&&!(new DateUtilities(event.getDate()).after((date)))) {
				debitedAmount += event.getAmount(); 
			}
		}
		return getRoundedTotalIncludingVat() - debitedAmount;
	}
	@Override
	public Boolean wasSentButUnpaidAtDate(Date date){
		// Events are walked in sorted order and only those before the date matter. A crediting or
		// invalidation returns false at once, SENT sets the result to true, and each PAYMENT
		// resets it depending on whether more than 0.005 remains at that date either way. A later
		// event therefore overrides an earlier one.
		Boolean result = false;
		for (InvoicingEvent event : getEvents()) {
			if(new DateUtilities(event.getDate()).before(date)&&(event.getType() == InvoicingEvent.Type.CREDITING || event.getType()== InvoicingEvent.Type.INVALIDATED)) return false;
			if(new DateUtilities(event.getDate()).before(date)&&(event.getType() == InvoicingEvent.Type.SENT))result = true;
			if(new DateUtilities(event.getDate()).before(date)&&(event.getType() == InvoicingEvent.Type.PAYMENT)){
				if(getRemainingPaymentByDate(date)>0.005||getRemainingPaymentByDate(date)<-0.005){
					result = true;
				}else{
					result = false;
				}
			}
		}
		return result;
	}
	
	@Override
	public Boolean isSent() {
		for (InvoicingEvent event : getEvents()) {
			if(InvoicingEvent.Type.SENT == event.getType()) return true;
		}
		return false;
	}
	
	@Override
	public Boolean isInvalid() {
		for (InvoicingEvent event : getEvents())
			if(InvoicingEvent.Type.INVALIDATED == event.getType())
				return true;
		return false;
	}
	
	private Boolean isOverpaid() {
		// Credits carry negative totals, so overpaying a credit leaves a positive remainder of at
		// least 1. For debits the remainder is -1 or lower.
		if(getType() == Type.CREDIT) {
			return getRemainingPayment() >= 1;
		} else {
			return getRemainingPayment() <= -1;
		}
	}

	@Override
	public Boolean hasPayment() {
		for (InvoicingEvent event : getEvents()) {
			if(InvoicingEvent.Type.PAYMENT == event.getType()) return true;
		}
		return false;
	}
	
	@Override
	public Double getShipping() {
		return translateAmount(getOrder().getShipping());
	}

	@Override
	public void setShipping(Double shipping) {
		// The value goes to the order unsigned, while getShipping negates for credits: setting 50
		// on a credit reads back as -50. The service fee setter behaves the same way.
		getOrder().setShipping(shipping);
	}
	
	@Override
	public Double getServiceFee() {
		return translateAmount(getOrder().getServiceFee());
	}

	@Override
	public void setServiceFee(Double serviceFee) {
		getOrder().setServiceFee(serviceFee);
	}

	@Override
	public String getTaxMessage() {
		return taxMessage;
	}

	@Override
	public void setTaxMessage(String taxMessage) {
		this.taxMessage = taxMessage;
	}

	@Override
	public Boolean hasManualInvoiceDate() {
		// Rows persisted without this flag load as null, so the getter turns null into false and
		// stores it.
		if (manualInvoiceDate == null) {  
			manualInvoiceDate = false;
		}
		return manualInvoiceDate;
	}
	
	@Override
	public Boolean hasManualDueDate() {
		if (manualDueDate == null) {
			manualDueDate = false;
		}
		return manualDueDate;
	}
	
	@Override
	public void useManualInvoiceDate(Boolean manual) {
		// A null argument throws NullPointerException when it is unboxed.
		this.manualInvoiceDate = manual.booleanValue();
	}
	
	@Override
	public void useManualDueDate(Boolean manual) {
		this.manualDueDate = manual.booleanValue();
	}

	@Override
	public String getMiscellaneousMessage() {
		// A null message is turned into an empty string so callers and equals never see null.
		if(miscellaneousMessage == null) miscellaneousMessage = "";
		return miscellaneousMessage;
	}

	@Override
	public void setMiscellaneousMessage(String miscMessage) {
		this.miscellaneousMessage = miscMessage;
	}

	@Override
	public int hashCode( ) {
		// This stays consistent with equals, because equals finishes by requiring super.equals.
		return super.hashCode( );
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (getClass( ) != obj.getClass( )) {
			return false;
		}
		final DefaultInvoice other = (DefaultInvoice)obj;
		// Comparing references first lets two nulls, or the same boxed instance, pass; otherwise
		// equals decides.
		if (this.number != other.number &&
			(this.number == null || !this.number.equals(other.number))) {
			return false;
		}
		if (this.invoiceDate != other.invoiceDate &&
			(this.invoiceDate == null || !this.invoiceDate.equals(other.invoiceDate))) {
			return false;
		}
		if ((this.reference == null) ? (other.reference != null) : !this.reference.equals(other.reference)) {
			return false;
		}
		if (this.dueDate != other.dueDate &&
			(this.dueDate == null || !this.dueDate.equals(other.dueDate))) {
			return false;
		}
		// Event sets are compared with Set.equals, so the result depends on InvoicingEvent
		// equality, not on order.
		if (this.events != other.events &&
			(this.events == null || !this.events.equals(other.events))) {
			return false;
		}
		if ((this.taxMessage == null) ? (other.taxMessage != null) : !this.taxMessage.equals(other.taxMessage)) {
			return false;
		}
		if (this.manualInvoiceDate != other.manualInvoiceDate &&
			(this.manualInvoiceDate == null || !this.manualInvoiceDate.equals(other.manualInvoiceDate))) {
			return false;
		}
		// Going through the getter treats a null message as equal to an empty one.
		if (!this.getMiscellaneousMessage().equals(other.getMiscellaneousMessage())) {
			return false;
		}
		if (this.manualDueDate != other.manualDueDate &&
				(this.manualDueDate == null || !this.manualDueDate.equals(other.manualDueDate))) {
				return false;
		}
		return super.equals(obj);
	}
}
