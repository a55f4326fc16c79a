/*
 * Groups one document's related documents under a single node with a fixed label and a link icon.
 * Its children come lazily from RelatedDocumentsChildFactory.
 */
package se.calrelix.venus.ledger.node;

import java.awt.Image;

import org.openide.nodes.Children;

import se.calrelix.venus.base.model.tree.DomainNode;
import se.calrelix.venus.core.domain.order.BusinessDocument;
import se.calrelix.venus.support.gui.VenusIcon;

public class RelatedDocumentsNode extends DomainNode<BusinessDocument> {

	public RelatedDocumentsNode(BusinessDocument invoice) {
		super(Children
				.create(new RelatedDocumentsChildFactory(invoice), true), invoice);
	}

	public Image getIcon(int type) {
		// The same image is returned regardless of the requested type.
		return VenusIcon.getImage("page_white_link");
	}

	public String getName() {
		// The label is fixed and independent of the wrapped document.
		return "Relaterade dokument";
	}


}
