/*
 * Turns one article row of a document into an XML element. Row index and name are always written,
 * and every other value only when it carries information.
 */
package se.calrelix.venus.box.exporting;

import se.calrelix.venus.box.BoxDocumentNode;
import se.calrelix.venus.box.utils.BoxStringUtilities;
import se.calrelix.venus.core.domain.VatRate;
import se.calrelix.venus.core.domain.article.ArticleData;
import se.calrelix.venus.core.domain.article.DiscountUnit;
import se.digitman.lightxml.XmlNode;

class ArticleDataNodeExporter extends DefaultXmlNodeExporter {
	private final ArticleData articleData;
	
	ArticleDataNodeExporter(ArticleData articleData) {
		this.articleData = articleData;
	}
	
	@Override
	public XmlNode getXmlNode() {
		XmlNode result = BoxDocumentNode.ARTICLE_DATA.createNode();
		result.addAttribute("row-index", articleData.getRowIndex());
		// A null number and an empty number are treated alike and leave the attribute out.
		if (articleData.getNumber() != null && !articleData.getNumber().equals("")) {
			result.addAttribute("number", articleData.getNumber());
		}
		result.addAttribute("name", articleData.getName());
		// Zero counts as absent: a price of 0 and a missing price both yield no attribute, and the
		// same holds for weight, amount and discount below.
		if (articleData.getPrice() != null && articleData.getPrice().doubleValue() != 0) {
			result.addAttribute("price", String.valueOf(articleData.getPrice()));
		}
		// The VAT rate is dereferenced without a null check, so the article data must always hold
		// a rate, with VatRate.EMPTY meaning that none is written.
		if (!articleData.getVatRate().equals(VatRate.EMPTY)) {
			result.addAttribute("vat-rate", String.valueOf(articleData.getVatRate().toString()));
		} 
						
		if (articleData.getWeight() != null && articleData.getWeight().doubleValue() != 0) {
			result.addAttribute("weight", String.valueOf(articleData.getWeight()));
		}
		if (articleData.getAmount() != null && articleData.getAmount().doubleValue() != 0) {
			result.addAttribute("amount", String.valueOf(articleData.getAmount()));
		}
		if (articleData.getDiscount() != null && articleData.getDiscount().doubleValue() != 0) {
			result.addAttribute("discount", String.valueOf(articleData.getDiscount()));
		}
		if (articleData.getDiscountUnit() != null && !articleData.getDiscountUnit().equals(DiscountUnit.EMPTY)) {
			result.addAttribute("discount-unit", new BoxStringUtilities(articleData.getDiscountUnit().getToken()).toXmlString());
		}
		// The total is written only when it has been overridden; otherwise no total attribute
		// appears.
		if (articleData.hasOverriddenTotal()) {
			result.addAttribute("total", String.valueOf(articleData.getTotal()));
		}
		return result;
	}
}
