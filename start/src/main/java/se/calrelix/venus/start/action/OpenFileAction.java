package se.calrelix.venus.start.action;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;

import se.calrelix.venus.start.FeedReaderException;
import se.calrelix.venus.support.action.VenusAction;

/**
 * Opens a local file in the OS's default file viewer/editor.
 */
public class OpenFileAction extends VenusAction {

	private static final int FILE_PATH = 0;


	@Override
	public void performTask(Object... params) {
		// params[0] must be a String holding the path of the file.
		if( params.length < 1 )
			throw new FeedReaderException("Sökväg saknas. ", new NullPointerException());
		String filePath = (String)params[FILE_PATH];
		try {
			Desktop.getDesktop().open(new File(filePath));
		} catch (IOException ex) {
			throw new FeedReaderException("Filen " + filePath + " kan inte öppnas.", ex);
		}
	}

}
