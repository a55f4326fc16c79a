/*
 * Maps each report or scheme step to a resource file name and a display label, and hands that
 * resource out either as a parsed XmlDocument or as a StreamSource. Both paths open a new stream
 * through the nested stream factory on each call.
 */
package se.calrelix.venus.accounting.document.resource;

import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

import javax.xml.transform.stream.StreamSource;

import se.digitman.lightxml.DocumentToXmlNodeParser;
import se.digitman.lightxml.XmlDocument;

public enum ReportResourceProvider {

    JOURNAL_PRELIMINARY("journal-preliminary.xsl", "Dagbok - Första transformeringen"),
    JOURNAL("journal.xsl", "Dagbok"),
    GENERAL_LEDGER("general-ledger.xsl", "Huvudbok"),
    BALANCE_SHEET("balance-sheet.xsl", "Balansrapport"),
    INCOME_STATEMENT("income-statement.xsl", "Resultatrapport"),
    ELECTRONIC_VAT_RETURN("electronic-value-added-tax-return.xsl", "Elektronisk momsdeklaration"),
    CLEAN_UP("clean-up.xsl", "Rensar balans- och resultatrapport från tomma noder"),
    ACCOUNTING_SCHEME("accounting-scheme.xsl", "Genererar räkenskapsschema"),
    ACCOUNTING_SCHEME_XML("accounting-scheme.xml", "Genererar räkenskapsschema"),
    ACCOUNTING_SCHEME_MERGE("accounting-scheme-merge.xsl", "Genererar räkenskapsschema - merge");
    private String resource;
    private String label;
    /**
     * Charset used when the resource is read as characters for parsing.
     */
    public static final String ENCODING = "UTF-8";

    private ReportResourceProvider(String resource, String label) {
        this.resource = resource;
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Reads the resource as UTF-8 text and parses it into a document; returns null if the encoding
     * is rejected, so callers must check for null.
     */
    public XmlDocument getResourceDocument() {
        try {
            return new XmlDocument(new DocumentToXmlNodeParser(getReader()).parse());
        } catch (UnsupportedEncodingException ex) {
            return null;
        }

    }

    private Reader getReader() throws UnsupportedEncodingException {
        return new InputStreamReader(new ResourceStreamFactory().getStream(resource), ENCODING);
    }

    /**
     * Hands over raw bytes without a reader, so the consumer of the StreamSource decides the
     * encoding.
     */
    public StreamSource getResourceAsStream() {
        return new StreamSource(new ResourceStreamFactory().getStream(resource));
    }

    /**
     * Empty subclass; getStream comes entirely from the library factory.
     */
    private class ResourceStreamFactory extends se.digitman.util.ResourceStreamFactory {
    };
}
