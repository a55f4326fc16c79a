/*
 * Builds an Article from an XML node's attributes and its optional description child. Number, name
 * and price are read unconditionally, and the remaining fields fall back to defaults when absent.
 * The description passes through handleLineBreaks from DefaultImporter, which turns escaped \n
 * sequences into real line breaks.
 */
package se.calrelix.venus.box.importing;

import se.calrelix.venus.box.BoxDocumentNode;
import se.calrelix.venus.core.domain.VatRate;
import se.calrelix.venus.core.domain.article.Article;
import se.calrelix.venus.core.domain.article.ArticleEntityFactory;
import se.digitman.lightxml.XmlNode;

/**
 * Transforms an xml node with article atributes into a domain object.
 */
class ArticleImporter extends DefaultImporter implements Importer<Article> {

    private final XmlNode node;

    /**
     * Gets an article importer instance with a specified node.
     * @param node the node
     */
    public ArticleImporter(XmlNode node) {
        this.node = node;

    }

    /**
     * Imports an {@code Article} object from an xml node.
     * @return an article object
     */
    @Override
    public Article getDomainObject() {
        Article result = ArticleEntityFactory.createArticle();
        result.setNumber(node.getAttribute("number"));
        result.setName(node.getAttribute("name"));
        // Price has no fallback or comma handling. A value that is not a plain double, such as
        // "9,90", throws NumberFormatException and aborts this article's import.
        result.setPrice(Double.valueOf(node.getAttribute("price")));
        if (node.hasAttribute("vat-rate")) {
            result.setVatRate(se.calrelix.venus.core.domain.VatRate.getByString(node.getAttribute("vat-rate")));
        } else {
            result.setVatRate(se.calrelix.venus.core.domain.VatRate.getDefault());
        }
        if (node.hasAttribute("shipping-rate")) {
            // Only "true" or "1" enable the shipping rate, so a value such as "yes" gives false.
            // An absent attribute gives true.
            result.setShippingRate(node.getAttribute("shipping-rate").equals("true") || node.getAttribute("shipping-rate").equals("1"));
        } else {
            result.setShippingRate(true);
        }
        if (node.hasAttribute("unit")) {
            result.setUnit(node.getAttribute("unit"));
        }
        if (node.hasAttribute("url")) {
            result.setURL(node.getAttribute("url"));
        }
        if (node.hasAttribute("weight")) {
            try {
                // Commas become dots first, so "2,5" reads as 2.5. Unparsable text gives zero, as
                // does a missing attribute.
                result.setWeight(Double.valueOf(node.getAttribute("weight").replaceAll(",", ".")));
            } catch (NumberFormatException e) {
                result.setWeight(0d);
            }
        } else {
            result.setWeight(0d);
        }
        if (node.hasChildNamed(BoxDocumentNode.DESCRIPTION.getNodeName())) {
            result.setDescription(handleLineBreaks(node.getChild(BoxDocumentNode.DESCRIPTION.getNodeName())));
        }
        return result;
    }
}
