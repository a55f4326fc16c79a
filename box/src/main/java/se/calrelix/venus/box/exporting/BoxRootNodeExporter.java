/*
 * Builds the root box element: an identifiers child followed by the organisation element, which
 * receives the financial years given at construction.
 */
package se.calrelix.venus.box.exporting;

import java.util.ArrayList;
import java.util.List;

import se.calrelix.venus.box.BoxDocumentNode;
import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.domain.meta.Organisation;
import se.digitman.lightxml.XmlNode;

class BoxRootNodeExporter extends DefaultXmlNodeExporter {
	Organisation organisation;
	List<FinancialYear> financialYears = new ArrayList<FinancialYear>();
	
	BoxRootNodeExporter(Organisation organisation, List<FinancialYear> financialYears) {
		this.organisation = organisation;
		// The years are copied into this exporter's own list, so later changes to the caller's
		// list do not affect the export.
		this.financialYears.addAll(financialYears);
	}

	@Override
	public XmlNode getXmlNode() {
		XmlNode result = BoxDocumentNode.BOX.createNode();
		result.addChild(new IdentifiersNodeExporter().getXmlNode());
		XmlNode organisationNode = new OrganisationNodeExporter(
				organisation, financialYears).getXmlNode();
		result.addChild(organisationNode);
		return result;
	}
}
