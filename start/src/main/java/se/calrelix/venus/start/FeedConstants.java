/*
 * Groups string constants for HTTP request methods, MIME types, character encodings and XML
 * element names used by the feed providers. RssNode and ProductNode use the same constant names
 * for matching elements. BookFeedProvider relies on this to copy a product element, such as
 * download or imageUrl, into the RSS element with the same constant name, such as item or source.
 */
package se.calrelix.venus.start;

/**
 * Simple interfaces containing constants used for feed aspects.
 */
public class FeedConstants {

	public interface RequestMethod {

		public static final String GET  = "GET";
		public static final String POST = "POST";

	}

	public interface MimeType {

		public static final String HTML  = "text/html";
		public static final String XML   = "application/xml";
		public static final String JSON  = "text/json";

	}

	public interface Encoding {

		public static final String LATIN_1 = "ISO-8859-1";
		public static final String UTF_8   = "UTF-8";

	}

	public interface RssNode {

		public static final String CHANNEL      = "channel";
		public static final String DESCRIPTION  = "description";
		public static final String IMAGE_SOURCE = "source";
		public static final String ITEM         = "item";
		public static final String LINK         = "link";
		public static final String PUB_DATE     = "pubDate";
		public static final String ROOT         = "rss";
		public static final String TITLE        = "title";

	}

	/**
	 * Element names of the product document that BookFeedProvider fetches, where ITEMS is the
	 * wrapper around the repeated ITEM elements.
	 */
	public interface ProductNode {

		public static final String DESCRIPTION  = "description";
		public static final String IMAGE_SOURCE = "imageUrl";
		public static final String ITEM         = "download";
		public static final String ITEMS        = "downloads";
		public static final String LINK         = "url";
		public static final String PUB_DATE     = "updated";
		public static final String TITLE        = "title";

	}

}
