/*
 * Opens a node-specific rename or edit step for a box tree node. A static table maps each
 * supported node class to a renamer class. performTask looks up the renamer for the node's runtime
 * class, builds it reflectively with the node and calls its rename method. A new node type needs
 * both a renamer class and an entry in this table.
 */
package se.calrelix.venus.box.action;

import java.util.HashMap;
import java.util.Map;

import se.calrelix.venus.box.BoxException;
import se.calrelix.venus.box.action.rename.AccountNodeRenamer;
import se.calrelix.venus.box.action.rename.AddressLineNodeRenamer;
import se.calrelix.venus.box.action.rename.CityNodeRenamer;
import se.calrelix.venus.box.action.rename.CorporateIdNodeRenamer;
import se.calrelix.venus.box.action.rename.NodeRenamer;
import se.calrelix.venus.box.action.rename.OrganisationNodeRenamer;
import se.calrelix.venus.box.action.rename.PhoneNodeRenamer;
import se.calrelix.venus.box.action.rename.TransactionNodeRenamer;
import se.calrelix.venus.box.action.rename.VoucherNodeRenamer;
import se.calrelix.venus.box.action.rename.VoucherNumberSeriesNodeRenamer;
import se.calrelix.venus.box.action.rename.YearNodeRenamer;
import se.calrelix.venus.box.action.rename.ZipNodeRenamer;
import se.calrelix.venus.box.node.AbstractBoxNode;
import se.calrelix.venus.box.node.AccountNode;
import se.calrelix.venus.box.node.AddressLineNode;
import se.calrelix.venus.box.node.CityNode;
import se.calrelix.venus.box.node.CorporateIdentityNumberNode;
import se.calrelix.venus.box.node.OrganisationNode;
import se.calrelix.venus.box.node.PhoneNode;
import se.calrelix.venus.box.node.TransactionNode;
import se.calrelix.venus.box.node.VoucherNode;
import se.calrelix.venus.box.node.VoucherNumberSeriesNode;
import se.calrelix.venus.box.node.YearNode;
import se.calrelix.venus.box.node.ZipNode;
import se.calrelix.venus.support.action.VenusAction;

public class RenameNodeAction extends VenusAction {
	private final AbstractBoxNode node;
	/**
	 * The table is keyed by exact class: lookup uses getClass(), so a subclass of a registered
	 * node class finds no entry.
	 */
	private static final Map<Class<? extends AbstractBoxNode>, Class<? extends NodeRenamer>> renamerMap;
	
	static {
		renamerMap = new HashMap<Class<? extends AbstractBoxNode>, 
				Class<? extends NodeRenamer>>();
		renamerMap.put(AccountNode.class, AccountNodeRenamer.class);
		renamerMap.put(AddressLineNode.class, AddressLineNodeRenamer.class);
		renamerMap.put(CityNode.class, CityNodeRenamer.class);
		renamerMap.put(CorporateIdentityNumberNode.class, CorporateIdNodeRenamer.class);
		renamerMap.put(YearNode.class, YearNodeRenamer.class);
		renamerMap.put(OrganisationNode.class, OrganisationNodeRenamer.class);
		renamerMap.put(PhoneNode.class, PhoneNodeRenamer.class);
		renamerMap.put(TransactionNode.class, TransactionNodeRenamer.class);
		renamerMap.put(VoucherNumberSeriesNode.class, VoucherNumberSeriesNodeRenamer.class);
		renamerMap.put(VoucherNode.class, VoucherNodeRenamer.class);
		renamerMap.put(ZipNode.class, ZipNodeRenamer.class);
	}
	
	public RenameNodeAction(AbstractBoxNode node) {
		super("Redigera...");
		this.node = node;
	}

	@Override
	public void performTask(Object ... params) {
		// A new renamer is created on every invocation, so no renamer state carries over between
		// renames.
		getNodeRenamer().rename();
	}
	
	/**
	 * Each renamer class needs a public constructor taking a single AbstractBoxNode, since
	 * getConstructor finds only public ones. For an unregistered node class the map returns null
	 * and the following call throws. That, like any reflection failure, is caught and wrapped in a
	 * BoxException.
	 */
	private NodeRenamer getNodeRenamer() {
		try {
			return renamerMap.get(node.getClass()).
					getConstructor(AbstractBoxNode.class).newInstance(node);
		} catch (Exception ex) {
			throw new BoxException("Default", ex);
		}
	}
}
