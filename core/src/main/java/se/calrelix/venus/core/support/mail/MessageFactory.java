/*
 * Static helpers that build a Message from recipients, subject and content, and an Attachment from
 * its parts.
 */
package se.calrelix.venus.core.support.mail;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates mail messages and their attachments.
 */
public class MessageFactory {

	public static Message createMessage(List<String> recipients, String subject, String content) {
		Message message = new Message();
		// The recipient list is copied, so later changes to the caller's list do not reach the
		// message; a null list throws NullPointerException.
		message.setRecipients(new ArrayList<String>(recipients));
		message.setSubject(subject);
		message.setContent(content);
		return message;
	}

	public static Attachment createAttachment(String content, String fileName, String mimeType) {
		return new Attachment(content, fileName, mimeType);
	}

}
