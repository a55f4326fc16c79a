/*
 * Opens a remote file through a local copy. The parameters are the remote address, a local name, a
 * local subdirectory and a publication date. The local path and the choice to download are worked
 * out on the calling thread. A SwingWorker then copies the file in the background, and on the
 * event thread it reports the outcome and hands the local path to OpenFileAction. Every local path
 * is checked to stay under the home directory plus the configured base-directory.
 */
package se.calrelix.venus.start.action;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;
import java.util.Date;

import javax.swing.SwingWorker;

import org.openide.awt.StatusDisplayer;

import se.calrelix.venus.start.FeedConfig;
import se.calrelix.venus.start.FeedReaderException;
import se.calrelix.venus.support.action.VenusAction;
import se.calrelix.venus.support.gui.ProgressViewer;
import se.calrelix.venus.support.gui.SimpleProgressViewer;
import se.digitman.util.DateUtilities;

/**
 * Downloads a file from a remote location and then opens it in the OS's default
 * file viewer/editor.
 */
public class OpenRemoteFileAction extends VenusAction {

	private static final int REMOTE_FILE = 0;
	private static final int LOCAL_FILE_NAME = 1;
	private static final int LOCAL_FILE_PATH = 2;
	private static final int PUB_DATE = 3;


	@Override
	public void performTask(Object... params) {

		if( params.length < 4 )
			throw new IndexOutOfBoundsException();

		// Working out the local path also creates the local directory, before any download starts.
		final String remoteFilePath = extractRemoteFilePath(params);
		final String localFilePath = extractLocalFilePath(params);
		final boolean needsUpdate = needsUpdate(localFilePath, extractPubDate(params));

		final ProgressViewer progressViewer = new SimpleProgressViewer(createDownloadFileMessage(localFilePath));

		// doInBackground runs off the event thread; done runs on the event thread after it ends.
		new SwingWorker<Void, Void>() {
			protected Void doInBackground() throws Exception {
				if( needsUpdate ) {
					progressViewer.start();
					try( ReadableByteChannel readableByteChannel = Channels.newChannel(new URL(remoteFilePath).openStream());
							FileOutputStream fileOutputStream = new FileOutputStream(localFilePath);
							FileChannel fileChannel = fileOutputStream.getChannel() ) {
						// Copies at most 1 << 24 = 16,777,216 bytes, starting at position 0 of the
						// file.
						fileChannel.transferFrom(readableByteChannel, 0, 1 << 24);
					}
				}
				return null;
			}

			protected void done() {
				if( needsUpdate ) {
					progressViewer.stop();
					try {
						get();
					}
					catch(Exception ex) {
						// get() rethrows any failure from doInBackground, so the method returns
						// here without opening the file.
						StatusDisplayer.getDefault().setStatusText("Filen kunde inte hämtas.");
						return;
					}
					StatusDisplayer.getDefault().setStatusText("Filen hämtad.");
				}
				// done runs whether doInBackground succeeded or threw. The local copy is opened only
				// when no download was needed or the download succeeded.
				new OpenFileAction().performTask(localFilePath);
			}
		}
		.execute();
	}


	/**
	 * The extension keeps its dot and only the last dot counts: for archive.tar.gz the extension
	 * is .gz and the remote name is archive.tar.
	 */
	private String extractFileExtension(Object... params) {
		String segment = extractRemoteLastSegment(params);
		return segment.contains(".") ? segment.substring(segment.lastIndexOf(".")) : "";
	}


	private String extractRemoteLastSegment(Object... params) {
		String path = extractRemoteFilePath(params);
		if( path.contains("?") )
			path = path.substring(0, path.indexOf("?"));
		return path.substring(path.lastIndexOf("/") + 1);
	}


	private String extractLocalFileName(Object... params) {
		if( params == null || params.length <= 1 || params[LOCAL_FILE_NAME] == null || params[LOCAL_FILE_NAME].equals("") )
			return extractRemoteFileName(params);
		else
			return (String)params[LOCAL_FILE_NAME];
	}


	private String extractRemoteFileName(Object... params) {
		String segment = extractRemoteLastSegment(params);
		return segment.contains(".") ? segment.substring(0, segment.lastIndexOf(".")) : segment;
	}


	private String extractLocalDirectory(Object[] params) {
		String rootPath = getRootDirectory();
		String basePath = rootPath;
		// A subdirectory such as ../other that points outside the root is rejected by the check
		// below.
		if( params != null && params.length > LOCAL_FILE_PATH && params[LOCAL_FILE_PATH] != null && !params[LOCAL_FILE_PATH].equals(""))
			basePath += params[LOCAL_FILE_PATH] + "/";
		ensureInsideDirectory(rootPath, basePath);
		// mkdirs returns true only when it created directories, so the status message appears only
		// on the first use of a directory.
		if( new File(basePath).mkdirs() )
			StatusDisplayer.getDefault().setStatusText("Katalog för lokala kopior av filerna skapad: " + basePath);
		return basePath;
	}


	private String extractRemoteFilePath(Object[] params) {
		String remoteFileString = (String)params[REMOTE_FILE];
		return remoteFileString;
	}


	private Date extractPubDate(Object[] params) {
		// With no date given, the current time is used, so an existing copy is almost always seen
		// as older and is downloaded again.
		if( params == null || params.length <= PUB_DATE || params[PUB_DATE] == null || params[PUB_DATE].equals("") )
			return new Date();
		else
			return new DateUtilities((String)params[PUB_DATE]).get();
	}


	/**
	 * A missing local file always needs a download. Otherwise a download is needed only when the
	 * publication date is strictly later than the file's last change.
	 */
	private boolean needsUpdate(String localFileString, Date pubDate) {
		boolean result = true;
		if( new File(localFileString).exists() ) {
			Date downloaded = new Date(new File(localFileString).lastModified());
			result = pubDate.after(downloaded);
		}
		return result;
	}


	/**
	 * Called before the download, so the message tells a first download apart from an update.
	 */
	private String createDownloadFileMessage(String localFileString) {
		return new File(localFileString).exists() ? "Laddar hem uppdatering av fil." : "Laddar hem fil.";
	}


	private String extractLocalFilePath(Object[] params) {
		String localFilePath = extractLocalDirectory(params) + extractLocalFileName(params) + extractFileExtension(params);
		ensureInsideDirectory(getRootDirectory(), localFilePath);
		return localFilePath;
	}


	private String getRootDirectory() {
		return System.getProperty("user.home") + FeedConfig.getValue("base-directory");
	}


	/**
	 * Both paths are made canonical, which resolves .. and links, before they are compared. A
	 * separator is added to the root, so a root of /home/u/docs does not accept /home/u/docs2. A
	 * path that cannot be resolved is rejected as well.
	 */
	private void ensureInsideDirectory(String rootPath, String path) {
		try {
			String root = new File(rootPath).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			if( !target.equals(root) && !target.startsWith(root.endsWith(File.separator) ? root : root + File.separator) )
				throw new FeedReaderException("Sökvägen ligger utanför katalogen: " + path, new IllegalArgumentException(path));
		}
		catch(IOException ex) {
			throw new FeedReaderException("Sökvägen kan inte tolkas: " + path, ex);
		}
	}

}
