/*
 * Presents an Invoice as a tree node whose label, colored HTML name, icon and context menu all
 * depend on the invoice's document type and state. Static enum maps, filled once in the static
 * block, supply the label texts, font colors, base icons and state bullets. getName builds the
 * plain label, and getHtmlDisplayName wraps that same label in a colored font element. getActions
 * picks the node's own actions by state and type, then appends actions that other modules
 * contribute. Top-level nodes get lazily built children from LedgerInvoiceChildNodeFactory, unless
 * the invoice, reloaded through the order service, has no events.
 */
package se.calrelix.venus.ledger.node;

import java.awt.Image;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import javax.swing.Action;

import org.openide.nodes.Children;

import se.calrelix.venus.base.model.tree.DomainNode;
import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.core.domain.order.BusinessDocument;
import se.calrelix.venus.core.domain.order.Invoice;
import se.calrelix.venus.ledger.action.CreateInvoiceLedgerSheetAction;
import se.calrelix.venus.ledger.action.CreateInvoiceReminderAction;
import se.calrelix.venus.ledger.action.MarkInvoiceAsSentAction;
import se.calrelix.venus.ledger.action.RegisterInvoicePaymentAction;
import se.calrelix.venus.support.action.ActionFactory;
import se.calrelix.venus.support.crossmodule.impl.ContextActionDistributor;
import se.calrelix.venus.support.gui.VenusIcon;
import se.digitman.lightxml.NodeFactory;
import se.digitman.lightxml.XmlNode;
import se.digitman.util.DateUtilities;

/**
 * Representerar en faktura i trädet.
 */
public class LedgerInvoiceNode extends DomainNode<Invoice> {

	/**
	 * Font color per state, used only for cash receipts, invoices and credits; every other type
	 * gets the fixed default in getHtmlDisplayName.
	 */
	private static final Map<Invoice.State, String> COLOR_CODE_MAP = new EnumMap<Invoice.State, String>(
			Invoice.State.class);

	/**
	 * Bullet overlay name per state, which getIcon combines with the type icon from ICON_MAP.
	 */
	private static final Map<Invoice.State, String> ICON_BULLET_MAP = new EnumMap<Invoice.State, String>(
			Invoice.State.class);

	private static final Map<BusinessDocument.Type, String> ICON_MAP = new EnumMap<BusinessDocument.Type, String>(
			BusinessDocument.Type.class);

	/**
	 * A type listed here overrides the state text in getName, so offers and cash receipts show
	 * neither their state nor their due date.
	 */
	private static final Map<BusinessDocument.Type, String> TEXT_MAP = new EnumMap<BusinessDocument.Type, String>(
			BusinessDocument.Type.class);

	/**
	 * State label templates; getName replaces "#D" with the invoice's due date.
	 */
	private static final Map<Invoice.State, String> TEXT_STATE_MAP = new EnumMap<Invoice.State, String>(
			Invoice.State.class);

	/**
	 * Shared by all nodes; supplies the actions and the preferred action that other modules
	 * register for a domain object.
	 */
	private static final ContextActionDistributor ACTION_DISTRIBUTOR = new ContextActionDistributor();

	/**
	 * Always two decimals, using the default locale's separator; for example 1234.5 becomes
	 * 1234.50, or 1234,50 under a comma-separator locale.
	 */
	private DecimalFormat twoDForm = new DecimalFormat("0.00");

	static {
		COLOR_CODE_MAP.put(Invoice.State.CREDITED, "404040");

		COLOR_CODE_MAP.put(Invoice.State.INVALID, "C0C0C0");

		COLOR_CODE_MAP.put(Invoice.State.OVERPAID, "0000A0");

		COLOR_CODE_MAP.put(Invoice.State.OVERDUE, "A00000");

		COLOR_CODE_MAP.put(Invoice.State.PAID, "00A000");

		COLOR_CODE_MAP.put(Invoice.State.PARTLY_PAID, "408000");

		COLOR_CODE_MAP.put(Invoice.State.UNPAID, "A08000");
		
		COLOR_CODE_MAP.put(Invoice.State.UNSENT, "404040");
		
		COLOR_CODE_MAP.put(Invoice.State.RECTIFIED, "00A000");

		
		ICON_BULLET_MAP.put(Invoice.State.CREDITED, "edit");

		ICON_BULLET_MAP.put(Invoice.State.INVALID, "delete");

		ICON_BULLET_MAP.put(Invoice.State.OVERPAID, "add");

		ICON_BULLET_MAP.put(Invoice.State.OVERDUE, "red");

		ICON_BULLET_MAP.put(Invoice.State.PAID, "valid");

		ICON_BULLET_MAP.put(Invoice.State.RECTIFIED, "valid");

		ICON_BULLET_MAP.put(Invoice.State.PARTLY_PAID, "star");

		ICON_BULLET_MAP.put(Invoice.State.UNPAID, "gear");

		ICON_BULLET_MAP.put(Invoice.State.UNSENT, "arrow_right");


		ICON_MAP.put(BusinessDocument.Type.ACKNOWLEDGEMENT, "page_white_text");

		ICON_MAP.put(BusinessDocument.Type.CASH_RECEIPT, "page_white_text");

		ICON_MAP.put(BusinessDocument.Type.CREDIT, "page_red");

		ICON_MAP.put(BusinessDocument.Type.DELIVERY_NOTE, "note");

		ICON_MAP.put(BusinessDocument.Type.INVOICE, "page");

		ICON_MAP.put(BusinessDocument.Type.INVOICE_REMINDER, "page_copy");

		ICON_MAP.put(BusinessDocument.Type.OFFER, "page_white_text");


		TEXT_MAP.put(BusinessDocument.Type.OFFER, "Offert");

		TEXT_MAP.put(BusinessDocument.Type.CASH_RECEIPT, "Kontantfaktura");

		
		TEXT_STATE_MAP.put(Invoice.State.UNSENT, "Påbörjad");

		TEXT_STATE_MAP.put(Invoice.State.UNPAID, "Skickad (Förfaller #D)");

		TEXT_STATE_MAP.put(Invoice.State.PAID, "Betald");

		TEXT_STATE_MAP.put(Invoice.State.PARTLY_PAID, "Delbetald (Förfaller #D)");

		TEXT_STATE_MAP.put(Invoice.State.OVERPAID, "Överbetald");

		TEXT_STATE_MAP.put(Invoice.State.CREDITED, "Krediterad");

		TEXT_STATE_MAP.put(Invoice.State.RECTIFIED, "Reglerad");

		TEXT_STATE_MAP.put(Invoice.State.OVERDUE, "Förfallen (Förföll #D)");

		TEXT_STATE_MAP.put(Invoice.State.INVALID, "Borttagen");

	}

	/**
	 * Creates a new instance of LedgerInvoiceNode
	 * 
	 * @param invoice
	 *            Fakturan
	 */
	public LedgerInvoiceNode(Invoice invoice) {
		// Defaults to top level, so a node created this way may get children.
		this(invoice, true);
	}
	
	/**
	 * Creates a new instance of LedgerInvoiceNode
	 * 
	 * @param invoice
	 *            Fakturan
	 * @param topLevel
	 *            Anger om noden ska vara på toppnivå (alt. i rubrik) eller
	 *            undernivå
	 */
	public LedgerInvoiceNode(Invoice invoice, boolean topLevel) {
		// Children are built only for top-level invoices with events. The check runs before super,
		// which is why isEmpty is static, and it costs a service lookup on each top-level
		// construction. Passing true to Children.create computes the child keys on a background
		// thread.
		super((topLevel && ! isEmpty(invoice)) ? Children.create(
				new LedgerInvoiceChildNodeFactory(invoice), true)
				: Children.LEAF, invoice);
	}

	public Image getIcon(int type) {
		// The base image comes from the type and the overlay bullet from the state; the requested
		// icon type does not change the result.
		return VenusIcon.getImage(ICON_MAP.get(getDomainObject().getType()), ICON_BULLET_MAP.get(getDomainObject().getState()));
	}

	public String getShortDescription() {
		return getDomainObject().getType().toString();
	}

	public Action[] getActions(boolean context) {
		List<Action> result = new ArrayList<Action>();

		Invoice.State state = getDomainObject().getState();

		// INVALID invoices get none of this node's own actions, only those contributed by other
		// modules.
		if (state != Invoice.State.INVALID) {
			// An unsent invoice can only be marked as sent; any other valid state gets the ledger
			// sheet action instead.
			if (state == Invoice.State.UNSENT) {
				result.add(ActionFactory.get(MarkInvoiceAsSentAction.class));
			} else {
				result.add(ActionFactory.get(CreateInvoiceLedgerSheetAction.class));
			}

			// Payment registration needs a sent, uncredited invoice or cash receipt. An OVERDUE
			// INVOICE qualifies, while an UNSENT or CREDITED one does not.
			if (!state.isOneOf(Invoice.State.UNSENT, Invoice.State.CREDITED)
					&& getDomainObject().isOneOf(
							BusinessDocument.Type.INVOICE,
							BusinessDocument.Type.CASH_RECEIPT)) {
				result.add(new RegisterInvoicePaymentAction(getDomainObject()));
			}

			// A reminder is offered only for a plain INVOICE in OVERDUE state; an overdue cash
			// receipt gets none.
			if (getDomainObject().isOneOf(BusinessDocument.Type.INVOICE)
					&& state == Invoice.State.OVERDUE) {
				result.add(ActionFactory.get(CreateInvoiceReminderAction.class));
			}
		}

		// Lägg till eventuella handlingar från andra moduler
		result.addAll(ACTION_DISTRIBUTOR.getAllActionsFor(getDomainObject()));

		return actionArray(result);
	}

	@Override
	public Action getPreferredAction() {
		// The default (double-click) action comes entirely from other modules.
		return ACTION_DISTRIBUTOR.getDefaultActionFor(getDomainObject());
	}

	public String getHtmlDisplayName() {
		XmlNode fontNode = NodeFactory.createNode("font",
				getName());

		// Applies to types outside the three colored ones, such as offers and delivery notes.
		String color = "A0A0A0";

		if (getDomainObject().isOneOf(BusinessDocument.Type.CASH_RECEIPT,
				BusinessDocument.Type.INVOICE,
				BusinessDocument.Type.CREDIT)) {
			color = COLOR_CODE_MAP.get(getDomainObject().getState());
		}

		fontNode.addAttribute("color", color);

		// Returns the serialized font element, with the full getName label as its text.
		return fontNode.toString();
	}

	public String getName() {
		String result;

		// Type text takes precedence over state text.
		if (TEXT_MAP.containsKey(getDomainObject().getType())) {
			result = TEXT_MAP.get(getDomainObject().getType());
		} else {
			result = TEXT_STATE_MAP.get(getDomainObject().getState());
		}

		// For example, an UNPAID invoice numbered 1042 yields "1042 Skickad (Förfaller <due date>)
		// [ 1250.00 SEK]". The due date is formatted even when the text has no "#D" and so stays
		// unchanged.
		return getDomainObject().getNumber()
				+ " "
				+ result.replace("#D",
						new DateUtilities(getDomainObject().getDueDate())
								.toString()) + " " + getInvoiceTotal();
	}

	/**
	 * Flera fakturor kan vara tomma och behöver då inte pussla med dessa i
	 * grafiska trädet
	 * 
	 * @param invoice
	 *            Fakturan
	 * 
	 * @return true om fakturan saknar bokföringshändelser
	 */
	private static boolean isEmpty(Invoice invoice) {
		// Reloads the invoice by id and checks the stored copy's events, not those of the passed
		// instance.
		return HandlerFactory.getSession().getOrderService().findInvoiceById(invoice.getId()).getEvents().isEmpty();
	}

	private String getInvoiceTotal() {
		// Uses the rounded total including VAT, inside brackets with a fixed SEK suffix.
		return "[ " + twoDForm.format(getDomainObject().getRoundedTotalIncludingVat())
				+ " SEK]";
	}
}
