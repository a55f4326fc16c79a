/*
 * Turns a price-list file into articles, using the line parsers that subclasses supply. The
 * constructor reads the template's XML attributes once. parse reads the whole file into lines and
 * runs getNumber, getName, getPrice and getUnit on each line from the start row on. It collects
 * valid rows as articles, a preview node and a per-line error map. These results stay on the
 * instance until the next parse, and the getters return the same objects. A caller holding the
 * error map therefore sees it cleared and refilled when the template parses again.
 */
package se.calrelix.venus.article.importing;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipInputStream;

import se.calrelix.venus.box.BoxDocumentNode;
import se.calrelix.venus.box.BoxException;
import se.calrelix.venus.core.domain.VatRate;
import se.calrelix.venus.core.domain.article.Article;
import se.calrelix.venus.core.domain.article.ArticleEntityFactory;
import se.calrelix.venus.core.domain.article.ArticleList;
import se.calrelix.venus.support.util.WinZipInputStream;
import se.digitman.lightxml.XmlNode;

public abstract class AbstractPriceListTemplate implements PriceListTemplate {

	private final XmlNode node;
	private XmlNode articlesNode = null;
	private String encoding;
	/**
	 * Used for every article unless the default-vat-rate attribute names another rate.
	 */
	private VatRate vatRate = VatRate.TWENTYFIVE;
	private Integer startRow = 0;
	private ArticleList articleList;
	private String articleListLabel = "";
	private Map<Integer, String> errorMap = new HashMap<Integer, String>();
	private Map<String, Article> articleMap = new HashMap<String, Article>();
	private String prefix;
	
	protected static final String PREFIX_SEPARATOR = "-";
		
	public AbstractPriceListTemplate(final XmlNode node) {
		this.node = node;
		articleListLabel = node.getAttribute("label");
		encoding = node.getAttribute("encoding");
		if (node.hasAttribute("default-vat-rate")) {
			vatRate = VatRate.getByString(node.getAttribute("default-vat-rate"));
		}
		if (node.hasAttribute("start-row")) {
			try {
				// start-row is 1-based, so start-row="3" gives index 2 and skips two header lines;
				// a non-numeric value keeps 0, so every line is read.
				startRow = Integer.valueOf(node.getAttribute("start-row")) - 1;
			} catch (final NumberFormatException nfe) {
			}
		}
	}

	protected XmlNode getXmlNode() {
		return node;
	}
	
	@Override
	public ArticleList getArticleList() {
		return articleList;
	}

	@Override
	public Map<Integer, String> getErrorMap() {
		return errorMap;
	}

	@Override
	public String getLabel() {
		return articleListLabel;
	}
	
	@Override
	public String getDelimiter() {
		// Returns the raw attribute text, so delimiter="tab" yields "tab" rather than a tab
		// character; null means the attribute is absent.
		return node.hasAttribute("delimiter") ? node.getAttribute("delimiter") : null;
	}
	
	@Override
	public String[] getSuffixes() {
		// Spaces are removed before splitting on commas, so "csv, txt" gives {"csv", "txt"}.
		return node.getAttribute("suffix").replaceAll(" ", "").split(",");
	}
	
	@Override
	public String toString() {
		return getLabel();
	}
	
	@Override
	public XmlNode getArticlesNode() {
		return articlesNode;
	}
	
	@Override
	public void parse(final File file, final ArticleList articleList) {
		
		this.articleList = articleList;
		// Returning here leaves the maps and the preview with the previous parse's content, while
		// getArticleList now returns null.
		if (this.articleList == null) { return; }

		// The template is shared by every import with its label: each parse holds only its own file's rows.
		articleMap.clear();
		errorMap.clear();
		// A fresh preview node for each parse, so earlier preview rows are not carried over.
		articlesNode = BoxDocumentNode.ARTICLES.createNode();

		// Default encoding is UTF8.
		String[] result = fileToStringArray(file, Encoding.UTF8.getEncoding());
		
		// When the encoding attribute matches an Encoding constant name, ignoring case, the file
		// is read again in that charset; with no match the UTF-8 result stands.
		for (final Encoding enc : Encoding.values()) {
			if (encoding.equalsIgnoreCase(enc.name())) {
				result = fileToStringArray(file, enc.getEncoding());
				break;
			}	
		}	
		
		for (int i = 0; i < result.length; i++) {
			
			if (i >= startRow) {
				
				// A row becomes an article only when both number and price parse; name and unit
				// may be null.
				if (getNumber(result[i]) != null && getPrice(result[i]) != null) {
					
					final Article article = ArticleEntityFactory.createArticle();
					article.setName(getName(result[i]));
					article.setNumber(getNumber(result[i]));
					article.setPrice(getPrice(result[i]));
					article.setUnit(getUnit(result[i]));
					article.setArticleList(this.articleList);
					article.setVatRate(vatRate);
					
					// Keyed by number, so a later row with the same number replaces the earlier
					// one.
					articleMap.put(article.getNumber(), article);
					
					// The preview covers file lines whose index is below 20, not the first 20
					// articles, so skipped header rows and invalid rows shorten it.
					if (i < 20) {
						final XmlNode articleNode = BoxDocumentNode.ARTICLE.createNode();
						articleNode.addAttribute("number", getNumber(result[i]));
						articleNode.addAttribute("name", getName(result[i]));
						articleNode.addAttribute("price", String.valueOf(getPrice(result[i])));
						
						if (getUnit(result[i]) != null) {
							articleNode.addAttribute("unit", getUnit(result[i]));
						}

						articlesNode.addChild(articleNode);						
					}

				} else {
					
					// The message quotes the zero-based line index and the raw line, then adds one
					// reason per missing field, so a line lacking both number and price gets both
					// reasons.
					final StringBuilder errorMessage = new StringBuilder("Rad ");
					errorMessage.append(i);
					errorMessage.append(" - [");
					errorMessage.append(result[i]);
					errorMessage.append("]");

					if (getNumber(result[i]) == null) {
						errorMessage.append(" - Fel: artikelnummer saknas.");
					}

					if (getPrice(result[i]) == null) {
						errorMessage.append(" - Fel: pris saknas.");
					}
					errorMap.put(i, errorMessage.toString());
				}
			}
		}
		
		final List<Article> articles = new ArrayList<Article>();
		// Values come out in HashMap order, so the articles are not in file order.
		articles.addAll(articleMap.values());
		this.articleList.setArticles(articles);
	}
	
	/**
	 * Reads every line of a plain file, or of the first entry of a zip or exe archive, and returns
	 * them split on newlines. Any failure while opening or reading is rethrown as BoxException.
	 * String.split drops trailing empty strings, so trailing blank lines vanish, while an empty
	 * file yields one empty string.
	 */
	public static String[] fileToStringArray(final File file, final String fileEncoding) {
		
		final StringBuilder stringBuilder = new StringBuilder();
		String fileName = file.getName().toLowerCase();
		FileInputStream fileInputStream = null;
		
		try {
			
			fileInputStream = new FileInputStream(file);
			Reader reader;
			
			if (fileName.endsWith("zip") || fileName.endsWith("exe")) {
				
				final ZipInputStream zipInputStream;
				if (fileName.endsWith("exe")) {
					zipInputStream = new ZipInputStream(new WinZipInputStream(fileInputStream));
				} else {
					zipInputStream = new ZipInputStream(fileInputStream);
				}
				
				// Positions the stream at the first entry; later entries are not read.
				zipInputStream.getNextEntry();
				
				reader = new InputStreamReader(zipInputStream, fileEncoding);
				
			} else {
				reader = new InputStreamReader(fileInputStream, fileEncoding);
			}
			
			final BufferedReader bufferedReader = new BufferedReader(reader);
			
			String currentLine;
			while ((currentLine = bufferedReader.readLine()) != null) {
				stringBuilder.append(currentLine).append("\n");
			}
			
		} catch (final Exception ex) {
			
			throw new BoxException("Filen kunde inte läsas", ex);
			
		} finally {
			if (fileInputStream != null) {
				try {
					fileInputStream.close();
				} catch (final IOException e) {
				}
			}
		}
		
		return stringBuilder.toString().split("\\n");
	}
	
	@Override
	public void setPrefix(final String prefix) {
		this.prefix = prefix;
	}
	
	@Override
	public String getPrefix() {
		return prefix;
	}
}
