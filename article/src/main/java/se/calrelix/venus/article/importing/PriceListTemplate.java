/*
 * Declares what the importer needs from a price-list layout: per-line field extraction, whole-file
 * parsing and access to the results.
 */
package se.calrelix.venus.article.importing;

import java.io.File;
import java.util.Map;

import se.calrelix.venus.core.domain.article.ArticleList;
import se.digitman.lightxml.XmlNode;

public interface PriceListTemplate {
	
	enum Encoding {
		
		/**
		 * Templates and getEncodings use the constant name, while getEncoding gives the charset
		 * handed to the reader, so ANSI reads as ISO-8859-1.
		 */
		UTF8("UTF-8"), ANSI("ISO-8859-1"), ASCII("Cp437");
		
		private String encoding; 
		
		private Encoding(final String encoding) {
			this.encoding = encoding;
		}
		
		public String getEncoding() {
			return this.encoding;
		}
		
		@Override
		public String toString() {
			return encoding;
		}
	}

	String getLabel();
	String[] getSuffixes();
	XmlNode getArticlesNode();
	ArticleList getArticleList();
	Map<Integer, String> getErrorMap();
	String getNumber(String line);
	String getName(String line);
	Double getPrice(String line);
	String getUnit(String line);
	String getEan13(String line);
	String getDelimiter();
	void setPrefix(String prefix);
	String getPrefix();
	void parse(final File file, final ArticleList articleList);
}
