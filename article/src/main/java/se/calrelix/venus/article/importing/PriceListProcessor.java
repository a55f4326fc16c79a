/*
 * Picks a shared price-list template by label and runs it on one file. A static registry maps each
 * label to a fixed-length or delimited template. It is filled from the templates resource when the
 * class loads and refilled by init, and every processor using a label gets the same instance.
 * process sets the prefix and parses. getArticlesNode and getArticleList then read back that
 * template's latest results, so they need process first.
 */
package se.calrelix.venus.article.importing;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import se.calrelix.venus.article.importing.resource.PriceListResourceProvider;
import se.calrelix.venus.core.domain.article.ArticleList;
import se.digitman.lightxml.XmlNode;

public class PriceListProcessor {
	
	private final File file;
	private PriceListTemplate template;	
	/**
	 * Keyed by label; a later template with the same label replaces the earlier one.
	 */
	private final static Map<String, PriceListTemplate> templateMap = new HashMap<String, PriceListTemplate>();	
	private final String label;
	private final String prefix;
	private final ArticleList articleList;
	
	static {
		init();
	}
	
	public PriceListProcessor(final File file, final String label, final ArticleList articleList, String prefix) {
		this.file = file;
		this.label = label;
		this.prefix = prefix;
		this.articleList = articleList;
	}
	
	public static void init() {
		
		templateMap.clear();
		
		for (final XmlNode templateNode : PriceListResourceProvider.TEMPLATES.getResourceDocument().getRoot().getChildren("template")) {
			
			PriceListTemplate priceListTemplate = null;
			
			// Any format other than fixed-length is treated as delimited.
			if (templateNode.getAttribute("format").equals("fixed-length")) {
				priceListTemplate = new FixedLengthPriceListTemplate(templateNode);
			} else {
				priceListTemplate = new CsvPriceListTemplate(templateNode);	
			}
			
			if (priceListTemplate != null) {
				templateMap.put(templateNode.getAttribute("label"), priceListTemplate);
			}
		}

	}
	
	public static Collection<String> getEncodings() {
		
		final Collection<String> result = new ArrayList<String>();
		
		for (final PriceListTemplate.Encoding encoding : PriceListTemplate.Encoding.values()) {
			result.add(encoding.name());
		}
		return result;
	}
	
	public static String[] getDelimiters() {
		
		final List<String> result = new ArrayList<String>();
		
		for (final PriceListTemplate template : templateMap.values()) {
			// Raw attribute values, each listed once.
			if (template.getDelimiter() != null && !result.contains(template.getDelimiter())) {
				result.add(template.getDelimiter());
			}
		}
		
		return result.toArray(new String[result.size()]);
	}
	
	public void process() {
		
		// label must be one of getLabels; otherwise template is null and setPrefix fails.
		template = templateMap.get(label);
		template.setPrefix(prefix);
		template.parse(file, articleList);
	}
	
	public static Collection<String> getLabels() {
		// A live view of the registry keys, so it changes when init reloads.
		return templateMap.keySet();
	}
	
	public XmlNode getArticlesNode() {
		return template.getArticlesNode();
	}
	
	public ArticleList getArticleList() {
		return template.getArticleList();
	}

}
