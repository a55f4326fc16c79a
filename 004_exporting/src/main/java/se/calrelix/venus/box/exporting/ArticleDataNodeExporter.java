/*
 * Converts one ArticleData into an article-data element of the BoxDocument format by reading each
 * field and adding it as an attribute. Row index and name are added without any check. The other
 * fields are added only when they hold a value: the number must be non-null and non-empty, numeric
 * fields must be non-null and non-zero, and the VAT rate and discount unit must not be their EMPTY
 * constants.
 */
package se.calrelix.venus.box.exporting;

import se.calrelix.venus.box.BoxDocumentNode;
import se.calrelix.venus.box.utils.BoxStringUtilities;
import se.calrelix.venus.core.domain.VatRate;
import se.calrelix.venus.core.domain.article.ArticleData;
import se.calrelix.venus.core.domain.article.DiscountUnit;
import se.digitman.lightxml.XmlNode;

/**
 * For exporting an ArticleData domain object in the BoxDocument format.
 *
 */
class ArticleDataNodeExporter extends DefaultXmlNodeExporter {

    /**
     * The article whose fields are read each time getXmlNode is called.
     */
    private final ArticleData articleData;

    ArticleDataNodeExporter(final ArticleData articleData) {
        this.articleData = articleData;
    }
    
    @Override
    public XmlNode getXmlNode() {
        final XmlNode result = BoxDocumentNode.ARTICLE_DATA.createNode();
        result.addAttribute("row-index", articleData.getRowIndex());
        if (articleData.getNumber() != null && !articleData.getNumber().equals("")) {
            result.addAttribute("number", articleData.getNumber());
        }
        result.addAttribute("name", articleData.getName());
        // The zero test goes through doubleValue, so a stored 0 or 0.00 is dropped just like null.
        // For example, a price of 0.0 adds no attribute, while 12.5 adds price="12.5".
        if (articleData.getPrice() != null && articleData.getPrice().doubleValue() != 0.0 ) {
            result.addAttribute("price", String.valueOf(articleData.getPrice()));
        }
        // The VAT rate is compared only against VatRate.EMPTY, with no null check before the call.
        if (!articleData.getVatRate().equals(VatRate.EMPTY) ) {
            result.addAttribute("vat-rate", String.valueOf(articleData.getVatRate().toString()));
        }
        if (articleData.getWeight() != null && articleData.getWeight().doubleValue() != 0.0 ) {
            result.addAttribute("weight", String.valueOf(articleData.getWeight()));
        }
        if (articleData.getAmount() != null && articleData.getAmount().doubleValue() != 0.0 ) {
            result.addAttribute("amount", String.valueOf(articleData.getAmount()));
        }
        if (articleData.getDiscount() != null && articleData.getDiscount().doubleValue() != 0.0 ) {
            result.addAttribute("discount", String.valueOf(articleData.getDiscount()));
        }
        if (articleData.getDiscountUnit() != null && !articleData.getDiscountUnit().equals(DiscountUnit.EMPTY) ) {
            // The discount unit is the one value passed through BoxStringUtilities.toXmlString,
            // applied to its token; every other attribute is written as its raw or String.valueOf
            // form.
            result.addAttribute("discount-unit", 
                new BoxStringUtilities(articleData.getDiscountUnit().getToken()).toXmlString());
        }
        if (articleData.getTotal() != null && articleData.getTotal().doubleValue() != 0.0 ) {
            result.addAttribute("total", String.valueOf(articleData.getTotal()));
        }
        return result;
    }


}
