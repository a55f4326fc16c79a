package se.calrelix.venus.box.importing;

import se.calrelix.venus.core.domain.TaxAccount;
import se.digitman.lightxml.XmlNode;

/**
 * Transforms a tax-account node (a VAT return box code and its account span) into a domain object.
 */
class TaxAccountImporter implements Importer<TaxAccount> {

    private final XmlNode node;

    TaxAccountImporter(XmlNode node) {
        this.node = node;
    }

    @Override
    public TaxAccount getDomainObject() {
        return new TaxAccount(node.getAttribute("code"),
                node.hasAttribute("accounts") ? node.getAttribute("accounts") : "");
    }
}
