package se.calrelix.venus.core.support.mail;

import java.io.Serializable;

/**
 * A text attachment of a {@link Message}: its content, file name and MIME type.
 */
public class Attachment implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String content;

	private final String fileName;

	private final String mimeType;

	public Attachment(String content, String fileName, String mimeType) {
		this.content = content;
		this.fileName = fileName;
		this.mimeType = mimeType;
	}

	public String getContent() {
		return content;
	}

	public String getFileName() {
		return fileName;
	}

	public String getMimeType() {
		return mimeType;
	}

}
