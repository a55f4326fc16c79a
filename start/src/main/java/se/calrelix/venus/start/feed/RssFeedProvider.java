/*
 * Downloads the document at the address, decodes it as UTF-8, parses it and stores it as the
 * result. Any I/O failure, including one while closing, becomes a FeedReaderException named after
 * the class.
 */
package se.calrelix.venus.start.feed;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

import se.calrelix.venus.start.FeedConstants.Encoding;
import se.calrelix.venus.start.FeedReaderException;
import se.digitman.lightxml.DocumentToXmlNodeParser;

public class RssFeedProvider extends AbstractFeedProvider{

	@Override
	public void process() {
		Reader reader = null;
		try {
			// getUri with no arguments uses the address unchanged.
			reader = new InputStreamReader(getUri().toURL().openStream(), Encoding.UTF_8);
			setXml(new DocumentToXmlNodeParser(reader).parse());
		}
		catch(IOException ex) {
			throw new FeedReaderException(getClass().getName(), ex);
		}
		finally {
			try {
				if( reader != null )
					reader.close();
			}
			catch(IOException ex) {
				throw new FeedReaderException(getClass().getName(), ex);
			}
		}
	}

}
