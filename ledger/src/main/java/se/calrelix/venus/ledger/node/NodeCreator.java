/*
 * Maps a domain entity to its ledger tree node. An invoice becomes a RelatedDocumentsNode, a
 * BusinessEvent becomes a BusinessEventNode, and any other entity or null yields null.
 */
package se.calrelix.venus.ledger.node;

import org.openide.nodes.Node;

import se.calrelix.venus.core.domain.DomainEntity;
import se.calrelix.venus.core.domain.ledger.BusinessEvent;
import se.calrelix.venus.core.domain.order.Invoice;

public class NodeCreator {
	public NodeCreator() {
		
	}
	
	public static Node createNode(DomainEntity entity) {
		Node result = null;
		
		if (entity instanceof Invoice) {
			result = new RelatedDocumentsNode((Invoice) entity);
		} else if (entity instanceof BusinessEvent) {
			result = new BusinessEventNode((BusinessEvent) entity, false);
		}
		
		return result;
	}
}
