package se.calrelix.venus.box.importing;

import se.calrelix.venus.box.BoxDocumentNode;
import se.calrelix.venus.box.BoxLocale;
import se.calrelix.venus.core.domain.meta.Address;
import se.calrelix.venus.core.domain.meta.EntityFactory;
import se.calrelix.venus.core.domain.support.Country;
import se.digitman.lightxml.XmlNode;

/**
 * Address importing class.
 */
class AddressImporter implements Importer<Address> {

    private final XmlNode xmlNode;

    /**
     * Gets an address importer with a specified address node.
     * @param xmlNode the address node
     */
    AddressImporter(XmlNode xmlNode) {
        this.xmlNode = xmlNode;
    }

    /**
     * Gets the importing result (an addresss domain object).
     * @return the imported address object
     */
    @Override
    public Address getDomainObject() {
        Address resultingAddress = EntityFactory.createAddress();
        int lineCounter = 1;
        // A contact name, when present, takes the first line, and later address lines start after
        // it.
        if (xmlNode.hasChildNamed(BoxDocumentNode.CONTACT.getNodeName())) {
            resultingAddress.setLine1(xmlNode.getChild(BoxDocumentNode.CONTACT.getNodeName()).getText());
            lineCounter++;
        }
        if (xmlNode.hasChildNamed(BoxDocumentNode.ADDRESS_LINE.getNodeName())) {
            for (XmlNode addressLineNode : xmlNode.getChildren(BoxDocumentNode.ADDRESS_LINE.getNodeName())) {
                if (lineCounter == 1) {
                    resultingAddress.setLine1(addressLineNode.getText());
                    lineCounter++;
                } else if (lineCounter == 2) {
                    resultingAddress.setLine2(addressLineNode.getText());
                    lineCounter++;
                } else if (lineCounter == 3) {
                    resultingAddress.setLine3(addressLineNode.getText());
                    lineCounter++;
                } else {
                    break;
                }
            }
        }
        if (xmlNode.hasChildNamed(BoxDocumentNode.ZIP.getNodeName())) {
            resultingAddress.setZip(xmlNode.getChild(BoxDocumentNode.ZIP.getNodeName()).getText());
        }
        if (xmlNode.hasChildNamed(BoxDocumentNode.CITY.getNodeName())) {
            resultingAddress.setCity(xmlNode.getChild(BoxDocumentNode.CITY.getNodeName()).getText());
        }
        // Tries the enum constant first, upper-cased with the box locale so the result does not
        // depend on the JVM default locale. When no constant has that name it falls back to a lookup
        // by name. If that fails too, the country is left unset.
        if (xmlNode.hasChildNamed(BoxDocumentNode.COUNTRY.getNodeName())) {
            try {
                resultingAddress.setCountry(Country.valueOf(xmlNode.getChild(BoxDocumentNode.COUNTRY.getNodeName()).getText().toUpperCase(BoxLocale.getDefaultLocale())));
            } catch (IllegalArgumentException ex) {
                try {
                    resultingAddress.setCountry(Country.getByName(xmlNode.getChild(BoxDocumentNode.COUNTRY.getNodeName()).getText()));
                } catch (NullPointerException npex) {
                }
            }
        }
        return resultingAddress;
    }
}
