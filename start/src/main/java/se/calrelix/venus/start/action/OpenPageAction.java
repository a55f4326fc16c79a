/*
 * Opens the address given as the first parameter in the desktop's default browser. A missing
 * address, an unparsable URI or a failed launch is rethrown as a FeedReaderException.
 */
package se.calrelix.venus.start.action;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import se.calrelix.venus.start.FeedReaderException;
import se.calrelix.venus.support.action.VenusAction;

/**
 * Opens a webpage in the default web browser.
 */
public class OpenPageAction extends VenusAction {

	private static final int URI_STRING = 0;


	@Override
	public void performTask(Object... params) {
		if( params.length < 1 )
			throw new FeedReaderException("Adress saknas. ", new NullPointerException());
		// A first parameter that is not a String throws ClassCastException here; a null one makes
		// new URI throw NullPointerException.
		String uriString = (String)params[URI_STRING];
		try {
			Desktop.getDesktop().browse(new URI(uriString));
		} catch (IOException ex) {
			throw new FeedReaderException("URI " + uriString + " kan inte öppnas.", ex);
		} catch (URISyntaxException ex) {
			throw new FeedReaderException("URI-syntaxfel: " + uriString, ex);
		}
	}


}
