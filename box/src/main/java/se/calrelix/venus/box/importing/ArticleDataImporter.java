/*
 * Turns an XML node carrying article attributes into an ArticleData row. It returns null when
 * number and name are both missing or empty. Weight, amount, discount and total accept a comma as
 * decimal separator. Weight and amount fall back to zero and total to null when absent or
 * unparsable. VAT rate and discount unit are mapped through VatRate and DiscountUnit lookups.
 */
package se.calrelix.venus.box.importing;

import se.calrelix.venus.box.utils.BoxStringUtilities;
import se.calrelix.venus.core.domain.VatRate;
import se.calrelix.venus.core.domain.article.ArticleData;
import se.calrelix.venus.core.domain.article.ArticleEntityFactory;
import se.calrelix.venus.core.domain.article.DiscountUnit;
import se.digitman.lightxml.XmlNode;

/**
 * Transforms an {@code XmlNode} with article attributes into an {@code ArticleData} domain
 * object.
 */
class ArticleDataImporter implements Importer<ArticleData> {

    private final XmlNode node;

    ArticleDataImporter(XmlNode node) {
        this.node = node;
    }

    /**
     * Transforms an {@code XmlNode} with article attributes into an {@code ArticleData} domain
     * object.
     * @return an {@code ArticleData} object
     */
    @Override
    public ArticleData getDomainObject() {
        ArticleData result = null;
        // && binds tighter than ||, so each attribute is checked for presence and non-emptiness as
        // a pair, and either pair qualifies the node. For example, number="" with name="Bolt"
        // gives an object, while both empty gives null.
        if (node.hasAttribute("number") && !node.getAttribute("number").equals("") || node.hasAttribute("name") && !node.getAttribute("name").equals("")) {
            result = ArticleEntityFactory.createArticleData();
            // row-index has no fallback, so a non-numeric value makes Integer.valueOf throw
            // NumberFormatException out of this method.
            result.setRowIndex(Integer.valueOf(node.getAttribute("row-index")));
            if (node.hasAttribute("number") && !node.getAttribute("number").equals("")) {
                result.setNumber(node.getAttribute("number"));
            } else {
                result.setArticle(null);
            }
            result.setName(node.getAttribute("name"));
            if (node.hasAttribute("price") && !node.getAttribute("price").equals("")) {
                // Price is parsed as it stands, with no comma replacement and no catch. A value
                // such as "12,50" throws NumberFormatException out of this method, while an empty
                // value gives zero.
                result.setPrice(Double.valueOf(node.getAttribute("price")));
            } else {
                result.setPrice(0d);
            }
            if (node.hasAttribute("vat-rate")) {
                result.setVatRate(VatRate.getByString(node.getAttribute("vat-rate")));
            } else {
                result.setVatRate(VatRate.getDefault());
            }
            if (node.hasAttribute("weight")) {
                try {
                    // Commas become dots before parsing, so "1,5" reads as 1.5. Text that still
                    // fails to parse gives zero.
                    result.setWeight(Double.valueOf(node.getAttribute("weight").replaceAll(",", ".")));
                } catch (NumberFormatException e) {
                    result.setWeight(0d);
                }
            } else {
                result.setWeight(0d);
            }
            if (node.hasAttribute("amount")) {
                try {
                    result.setAmount(Double.valueOf(node.getAttribute("amount").replaceAll(",", ".")));
                } catch (NumberFormatException e) {
                    result.setAmount(0d);
                }
            } else {
                result.setAmount(0d);
            }
            if (node.hasAttribute("discount")) {
                try {
                    // An unparsable discount leaves the discount as the factory created it,
                    // whereas weight and amount are forced to zero.
                    result.setDiscount(Double.valueOf(node.getAttribute("discount").replaceAll(",", ".")));
                } catch (NumberFormatException e) {
                }
            }
            if (node.hasAttribute("discount-unit")) {
                // The unit is matched in the form the exporter writes it. Any other value means
                // currency.
                result.setDiscountUnit(DiscountUnit.CURRENCY);
                // The loop does not stop at the first match, so if two units produced the same XML
                // form, the later one in declaration order would be kept.
                for (DiscountUnit unit : DiscountUnit.values()) {
                    if (node.getAttribute("discount-unit").equals(new BoxStringUtilities(unit.getToken()).toXmlString())) {
                        result.setDiscountUnit(unit);
                    }
                }
            }
            if (node.hasAttribute("total")) {
                try {
                    result.setTotal(Double.valueOf(node.getAttribute("total").replaceAll(",", ".")));
                } catch (NumberFormatException e) {
                    // A total that cannot be parsed is stored as null, the same as when the
                    // attribute is absent, rather than as zero.
                    result.setTotal(null);
                }
            } else {
                result.setTotal(null);
            }
        }
        return result;
    }
}
