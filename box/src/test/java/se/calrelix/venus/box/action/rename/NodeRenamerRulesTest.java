/*
 * Checks which values the corporate identity number, zip code and year renamers accept, and that a
 * year node writes an accepted start date into its begins attribute.
 */
package se.calrelix.venus.box.action.rename;

import static org.junit.Assert.*;

import org.junit.Test;

import se.calrelix.venus.box.BoxDocumentNode;
import se.calrelix.venus.box.node.CorporateIdentityNumberNode;
import se.calrelix.venus.box.node.YearNode;
import se.calrelix.venus.box.node.ZipNode;
import se.digitman.lightxml.XmlNode;

/**
 * The values the renamers accept before they write them into a box document.
 */
public class NodeRenamerRulesTest {

    @Test
    public void renamersAcceptOnlyValidValues() {
        CorporateIdNodeRenamer corporateId = new CorporateIdNodeRenamer(new CorporateIdentityNumberNode(
                BoxDocumentNode.CORPORATE_IDENTITY_NUMBER.createNode("556036-0793")));
        // The hyphen is optional, but changing only the last digit makes the number invalid, and
        // so does dropping a digit.
        assertTrue(corporateId.isValid("556036-0793"));
        assertTrue(corporateId.isValid("5560360793"));
        assertFalse(corporateId.isValid("556036-0794"));
        assertFalse(corporateId.isValid("556036-079"));

        ZipNodeRenamer zip = new ZipNodeRenamer(new ZipNode(BoxDocumentNode.ZIP.createNode("123 45")));
        assertTrue(zip.isValid("123 45"));
        // A letter inside the digits is rejected, while the space between the groups is accepted.
        assertFalse(zip.isValid("12a45"));

        // The year element needs both dates, because the display name reads ends next to begins.
        XmlNode yearNode = BoxDocumentNode.YEAR.createNode();
        yearNode.addAttribute("begins", "2025-01-01");
        yearNode.addAttribute("ends", "2025-12-31");
        YearNode year = new YearNode(yearNode);
        YearNodeRenamer yearRenamer = new YearNodeRenamer(year);
        assertTrue(yearRenamer.isValid("2024-07-01"));
        // February 30 is refused as a date that does not exist, and 2025-1-1 is refused because
        // month and day must have two digits.
        assertFalse(yearRenamer.isValid("2025-02-30"));
        assertFalse(yearRenamer.isValid("2025-1-1"));

        // The node writes an accepted value back into its element.
        year.setName("2024-07-01");
        assertEquals("2024-07-01", yearNode.getAttribute("begins"));
    }
}
