package se.calrelix.venus.core.support.mail;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A mail to send: recipients, subject, text content and attachments. It travels from the client
 * to the mail service, so it is Serializable.
 */
public class Message implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<String> recipients = new ArrayList<String>();

	private String subject;

	private String content;

	private List<Attachment> attachments = new ArrayList<Attachment>();

	public List<String> getRecipients() {
		return recipients;
	}

	public void setRecipients(List<String> recipients) {
		this.recipients = recipients;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public List<Attachment> getAttachments() {
		return attachments;
	}

	public void addAttachment(Attachment attachment) {
		attachments.add(attachment);
	}

}
