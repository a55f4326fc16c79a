/*
 * Leaf tree node for one business event. Its icon depends on the kind of event, its only action is
 * delete, and its name is built from dates plus invoice details for invoicing events.
 * getHtmlDisplayName wraps getName in a grey font element, so both labels show the same text.
 */
package se.calrelix.venus.ledger.node;

import java.awt.Image;

import javax.swing.Action;

import org.openide.nodes.Children;

import se.calrelix.venus.base.model.tree.DomainNode;
import se.calrelix.venus.core.domain.ledger.BusinessEvent;
import se.calrelix.venus.core.domain.ledger.InvoicingEvent;
import se.calrelix.venus.ledger.action.DeleteEventNodeAction;
import se.calrelix.venus.support.gui.VenusIcon;
import se.digitman.lightxml.NodeFactory;
import se.digitman.lightxml.XmlNode;
import se.digitman.util.DateUtilities;

public class BusinessEventNode extends DomainNode<BusinessEvent> {

	/**
	 * Whether getName includes the invoice number in brackets; the one-argument constructor sets
	 * it to true.
	 */
	private final boolean viewNumber;
	
	public BusinessEventNode(BusinessEvent key, boolean viewNumber) {
		super(Children.LEAF, key);
		this.viewNumber = viewNumber;
	}
	
	public BusinessEventNode(BusinessEvent key) {
		this(key, true);
	}

	@Override
	public Image getIcon(int type) {
		// Invoicing events get the document_mark_as_final icon and all other events get
		// document_info.
		String bullet = this.getDomainObject() instanceof InvoicingEvent ? "mark_as_final" : "info";
		return VenusIcon.getImage("document_"  + bullet);
	}

	@Override
	public Action[] getActions(boolean context) {
		return new Action[]{new DeleteEventNodeAction(this.getDomainObject())};
	}

	@Override
	public String getName() {
		String result = new DateUtilities(this.getDomainObject().getDate()).toString();

		// Take a SENT event with no amount on invoice 17 whose rounded total is 1250.0. It yields
		// the invoice date, then " -  [17] ", then the type, then ": 1250,00". A nonzero event
		// amount takes precedence over the invoice total.
		if(this.getDomainObject() instanceof InvoicingEvent) {
			result += " - ";
			InvoicingEvent invoicingEvent = (InvoicingEvent) getDomainObject();
			if (invoicingEvent.getType() == InvoicingEvent.Type.SENT){
				// SENT events discard the event date built so far and use the invoice date
				// instead.
				result = new DateUtilities(invoicingEvent.getInvoice().getInvoiceDate()) + " - ";
			}
			
			if(this.viewNumber) {
				result   += " [" + invoicingEvent.getInvoice().getNumber() + "]";
			}
			if (invoicingEvent.getType() == InvoicingEvent.Type.CREDITING){
				// Crediting events append their message right after the number, without the type.
				result += invoicingEvent.getMessage();
			} else {
				result += " " + invoicingEvent.getType();
				if (invoicingEvent.getType() == InvoicingEvent.Type.REMINDER){
					result += " " + invoicingEvent.getMessage();
				} else if(invoicingEvent.getAmount() != null && 
				  invoicingEvent.getAmount().doubleValue() != 0) {
					result += ": " + formatAmount(invoicingEvent.getAmount());
				} else if (invoicingEvent.getType() == InvoicingEvent.Type.SENT){
					result += ": " + formatAmount(invoicingEvent.getInvoice().getRoundedTotalIncludingVat());
				}
			}			
		}
		return result;
	}
	
	@Override
	public String getHtmlDisplayName(){
		XmlNode result = NodeFactory.createNode("font", getName());
		result.addAttribute("color", "#808080");
		result.addAttribute("bgcolor", "#FF0000");
		return result.toString();
	}


	private String formatAmount(Double input) {
		// Formats with two decimals and turns a dot from the formatting locale into a comma, so
		// 1250.5 becomes "1250,50".
		return String.format("%.2f", input).replace('.', ','); 
	}

}
