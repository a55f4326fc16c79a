/*
 * Parses the guide XML resource on each call to getGuides and builds one RegistrationGuide per
 * guide element, with its account rows sorted by sort-order. getGuidesOfType filters that freshly
 * built list, so guide objects returned by separate calls are separate instances. A missing
 * resource raises IllegalStateException. An unknown type, or an unreadable percentage or sort
 * order, fails with the exception thrown by valueOf or the parse method.
 */
package se.calrelix.venus.accounting.wizard.xml;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import se.digitman.lightxml.DocumentToXmlNodeParser;
import se.digitman.lightxml.XmlNode;

/**
 * Reads the registration guides from registration-guides.xml beside this class: a
 * "registration-guides" root holding "guide" elements (name, type IN/OUT/MISCELLANOUS,
 * description) with "account" rows (number, balance-percentage, sort-order, optional info-tag).
 */
public class RegistrationGuideFactory {

    static final String RESOURCE = "registration-guides.xml";

    /**
     * The guides of the given type, in the order of the file.
     */
    public List<RegistrationGuide> getGuidesOfType(RegistrationGuide.Type type) {
        List<RegistrationGuide> result = new ArrayList<RegistrationGuide>();
        for (RegistrationGuide guide : getGuides()) {
            if (guide.getType() == type) {
                result.add(guide);
            }
        }
        return result;
    }

    /**
     * All guides of the file.
     */
    public List<RegistrationGuide> getGuides() {
        List<RegistrationGuide> result = new ArrayList<RegistrationGuide>();
        InputStream stream = RegistrationGuideFactory.class.getResourceAsStream(RESOURCE);
        if (stream == null) {
            throw new IllegalStateException("Resource " + RESOURCE + " is missing");
        }
        XmlNode root = new DocumentToXmlNodeParser(stream).parse();
        for (XmlNode guideNode : root.getChildren("guide")) {
            RegistrationGuide guide = new RegistrationGuide(guideNode.getAttribute("name"),
                    guideNode.getAttribute("description"), RegistrationGuide.Type.valueOf(guideNode.getAttribute("type")));
            for (XmlNode accountNode : guideNode.getChildren("account")) {
                // The info-tag is checked with hasAttribute first, so a row without one stores
                // null.
                guide.addAccount(new RegistrationGuideAccount(accountNode.getAttribute("number"),
                        Float.parseFloat(accountNode.getAttribute("balance-percentage")),
                        accountNode.hasAttribute("info-tag") ? accountNode.getAttribute("info-tag") : null,
                        Integer.valueOf(accountNode.getAttribute("sort-order"))));
            }
            // Sorting in place works because getAccounts returns the guide's own list.
            // Collections.sort is stable, so rows with equal sort orders keep their file order.
            // getPaymentAccountNumber takes the first matching row, so this order decides between
            // two candidates.
            Collections.sort(guide.getAccounts(), new Comparator<RegistrationGuideAccount>() {
                @Override
                public int compare(RegistrationGuideAccount a, RegistrationGuideAccount b) {
                    return a.getSortOrder().compareTo(b.getSortOrder());
                }
            });
            result.add(guide);
        }
        return result;
    }
}
