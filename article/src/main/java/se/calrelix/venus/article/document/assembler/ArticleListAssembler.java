/*
 * Turns an ArticleList into an XML document: a root element carrying the list's name, the list's
 * date and the current date, with one article child per article holding that article's fields as
 * attributes.
 */
package se.calrelix.venus.article.document.assembler;

import java.util.Date;

import se.calrelix.venus.core.domain.article.Article;
import se.calrelix.venus.core.domain.article.ArticleList;
import se.digitman.lightxml.NodeFactory;
import se.digitman.lightxml.XmlDocument;
import se.digitman.lightxml.XmlNode;
import se.digitman.util.DateUtilities;

public class ArticleListAssembler
{
	/**
	 * The list is read only inside process, not when the assembler is built.
	 */
	private final ArticleList articles;
	
	public ArticleListAssembler(ArticleList articles)
	{
		this.articles = articles;
	}
	
	public XmlDocument process()
	{
		XmlNode root = NodeFactory.createNode("root");
		root.addAttribute("article-list-name", articles.getName());
		root.addAttribute("article-list-date", articles.getDate());
		// The current date is taken each time process runs, so two calls can give documents that
		// differ in this attribute.
		root.addAttribute("current-date", new DateUtilities(new Date()).toString());
		// Children follow the order the list returns; an empty list gives a root with no article
		// children.
		for (Article article : articles.getArticles())
		{
			XmlNode articleNode = NodeFactory.createNode("article");
			articleNode.addAttribute("article-number", article.getNumber());
			articleNode.addAttribute("article-name", article.getName());
			articleNode.addAttribute("article-unit", article.getUnit());
			// VAT rate and price must be non-null, since toString is called on them directly; the
			// other attributes are passed as they are (a missing weight gives an empty value).
			articleNode.addAttribute("article-weight", article.getWeight());
			articleNode.addAttribute("article-vat-rate", article.getVatRate().toString());
			articleNode.addAttribute("article-price", article.getPrice().toString());
			articleNode.addAttribute("article-description", article.getDescription());
			root.addChild(articleNode);
		}
		return new XmlDocument(root);
	}
}
