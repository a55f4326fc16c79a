package se.calrelix.venus.box.file;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import se.calrelix.venus.box.BoxException;
import se.digitman.lightxml.DocumentToXmlNodeParser;
import se.digitman.lightxml.XmlDocument;
import se.digitman.lightxml.XmlNode;

/**
 * Reads and writes box files. A .box file is a zip archive holding the document as its only entry;
 * any other file is the plain UTF-8 XML of a .boxf file.
 */
public class BoxFile {

	public static final String ENCODING = "UTF-8";

	private final File file;

	public BoxFile(File file) {
		this.file = file;
	}

	public File getFile() {
		return file;
	}

	public boolean isZipped() {
		return BoxFileExtension.BOX.equals(BoxFileExtension.getByFileName(file.getName()));
	}

	/**
	 * Writes the document, zipped when the file name ends in .box.
	 */
	public void write(XmlDocument document) {
		try (OutputStream out = new FileOutputStream(file)) {
			if (isZipped()) {
				ZipOutputStream zipOut = new ZipOutputStream(out);
				String entryName = file.getName().substring(0, file.getName().length() - BoxFileExtension.BOX.getSuffix().length())
						+ BoxFileExtension.BOXF.getSuffix();
				zipOut.putNextEntry(new ZipEntry(entryName));
				copy(document.asInputStream(ENCODING), zipOut);
				zipOut.closeEntry();
				zipOut.finish();
			} else {
				copy(document.asInputStream(ENCODING), out);
			}
		} catch (IOException ex) {
			throw new BoxException("Filen kunde inte sparas: " + file.getAbsolutePath(), ex);
		}
	}

	/**
	 * Reads the document's root element and marks it with the file it came from (source-file).
	 */
	public XmlNode read() {
		try (InputStream in = openDocumentStream()) {
			XmlNode root = new DocumentToXmlNodeParser(new InputStreamReader(in, ENCODING)).parse();
			root.addAttribute("source-file", file.getAbsolutePath());
			return root;
		} catch (Exception ex) {
			throw new BoxException("Filen kunde inte l\u00e4sas: " + file.getAbsolutePath(), ex);
		}
	}

	/**
	 * Gets the document text as it is stored, unzipped for a .box file.
	 */
	public String readText() {
		try (InputStream in = openDocumentStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			copy(in, out);
			return out.toString(ENCODING);
		} catch (IOException ex) {
			throw new BoxException("Filen kunde inte l\u00e4sas: " + file.getAbsolutePath(), ex);
		}
	}

	private InputStream openDocumentStream() throws IOException {
		InputStream in = new BufferedInputStream(new FileInputStream(file));
		if (isZipped()) {
			ZipInputStream zipIn = new ZipInputStream(in);
			ZipEntry entry;
			try {
				entry = zipIn.getNextEntry();
			} catch (IOException ex) {
				zipIn.close();
				throw ex;
			}
			if (entry == null) {
				zipIn.close();
				throw new IOException("Tomt arkiv");
			}
			return zipIn;
		}
		return in;
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int length;
		while ((length = in.read(buffer)) > 0) {
			out.write(buffer, 0, length);
		}
		in.close();
	}
}
