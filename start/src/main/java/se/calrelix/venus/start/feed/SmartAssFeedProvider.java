/*
 * Turns an HTML results page into a feed. The page is read as ISO-8859-1, and only the lines after
 * the first one containing Search result table and before the next one containing <center> are
 * kept. Blank lines and lines with --- are dropped. The kept lines are tidied so they parse as
 * XML, joined with spaces and parsed. The result is transformed with the SMART_ASS_GUID_STYLESHEET
 * stylesheet and stored.
 */
package se.calrelix.venus.start.feed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

import javax.xml.transform.stream.StreamSource;

import se.calrelix.venus.start.FeedConstants.Encoding;
import se.calrelix.venus.start.FeedReaderException;
import se.calrelix.venus.start.feed.resource.StartPageResourceProvider;
import se.digitman.lightxml.DocumentToXmlNodeParser;
import se.digitman.lightxml.XmlNode;
import se.digitman.lightxml.transform.XmlTransformer;

public class SmartAssFeedProvider extends AbstractFeedProvider {

	@Override
	public void process() {

		BufferedReader bufferedReader = null;

		try {

			Reader channelReader = new InputStreamReader(getUri().toURL().openStream(), Encoding.LATIN_1);
			bufferedReader = new BufferedReader(channelReader);
			StringBuilder stringBuilder = new StringBuilder();

			boolean begin = false;	//Neutralizes feed stuff before table
			boolean quit = false;	//Neutralizes feed stuff after table

			String currentLine;
			while( (currentLine = bufferedReader.readLine()) != null ) {

				if( !begin ) {
					if( currentLine.contains("Search result table") )
						begin = true;
				}
				else {
					// Each kept line is trimmed; the nowrap and colspan=1 attributes are removed,
					// the Guide.gif and Email.gif image tags get a closing slash, and a space is
					// put before onmouse attributes.
					if( !quit ) {
						// The <center> line itself is not kept, and the lines after it are still
						// read but ignored.
						if( currentLine.contains("<center>") )
							quit = true;	//Sets end point for incoming lines
						else if( !(currentLine.contains("---") || currentLine.trim().equals("")) ) {
							//Format line
							stringBuilder.append(
									 currentLine.trim()
									.replaceAll("nowrap", "")
									.replaceAll("colspan=1", "")
									.replaceAll("Guide.gif\"", "Guide.gif\"/")
									.replaceAll("onmouse", " onmouse")
									.replaceAll("Email.gif\" border=\"0\"", "Email.gif\" border=\"0\"/")
							);
							// A space takes the place of each line break so that words on
							// neighbouring lines stay apart.
							stringBuilder.append(" ");
						}
					}
				}
			}

			//Create XML document
			String xmlStringSource = stringBuilder.toString().trim();
			XmlNode xmlSource = new DocumentToXmlNodeParser(xmlStringSource).parse();

			//Transform document
			setXml(new XmlTransformer(xmlSource, getStreamSource()).process());

		}
		catch(IOException ex) {
			throw new FeedReaderException("Feed could not be created", ex);
		}
		finally {
			if( bufferedReader != null ) {
				try {
					bufferedReader.close();
				}
				catch(IOException ex) {
					throw new FeedReaderException("Feed could not be created", ex);
				}
			}
		}
	}


	/**
	 * The stylesheet that turns the parsed table into the provider's result.
	 */
	private StreamSource getStreamSource() {
		return new StreamSource(StartPageResourceProvider.SMART_ASS_GUID_STYLESHEET.getResourceAsStream());
	}

}
