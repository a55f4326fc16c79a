package se.calrelix.venus.box.exporting;

import se.calrelix.venus.box.BoxDocumentNode;
import se.calrelix.venus.core.domain.article.Article;
import se.digitman.lightxml.XmlNode;

/**
 * Number, name, price, VAT rate and shipping rate are always written. Weight, unit, URL and
 * description are optional.
 */
class ArticleNodeExporter extends DefaultXmlNodeExporter {
	private final Article article;
	
	ArticleNodeExporter(Article article) {
		this.article = article;
	}
	
	@Override
	public XmlNode getXmlNode() {
		XmlNode result = BoxDocumentNode.ARTICLE.createNode();
		result.addAttribute("number", article.getNumber());
		result.addAttribute("name", article.getName());
		result.addAttribute("price", String.valueOf(article.getPrice()));

		result.addAttribute("vat-rate", article.getVatRate().toString());
		
		if (article.getWeight() != null) {
			result.addAttribute("weight", String.valueOf(article.getWeight()));
		}
		// Shipping rate is always written, since import takes a missing attribute as true.
		result.addAttribute("shipping-rate", (article.hasShippingRate() ? "true" : "false"));
		if (article.getUnit() != null && !article.getUnit().equals("")) {
			result.addAttribute("unit", article.getUnit());
		}
		if (article.getURL() != null && !article.getURL().equals("")) {
			result.addAttribute("url", article.getURL());
		}
		// The description becomes a child element, with each newline escaped as backslash-n.
		if (article.getDescription() != null && !article.getDescription().equals("")) {
			result.addChild(BoxDocumentNode.DESCRIPTION.createNode(
					handleLinebreaks(article.getDescription())));
		}
		return result;
	}
}
