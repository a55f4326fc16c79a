package se.calrelix.venus.core.support.mail;

import java.io.IOException;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;

import se.calrelix.venus.core.service.exception.ServiceException;

/**
 * Sends a {@link Message} over SMTP. The server's settings say where to: the system properties
 * {@value #SMTP_HOST_PROPERTY} (default localhost), {@value #SMTP_PORT_PROPERTY} (default 25) and
 * the sender address {@value #FROM_PROPERTY}.
 */
public class MailSender {

	public static final String SMTP_HOST_PROPERTY = "venus.smtp.host";
	public static final String SMTP_PORT_PROPERTY = "venus.smtp.port";
	public static final String FROM_PROPERTY = "venus.mail.from";

	/**
	 * Sends the message to all its recipients.
	 * @throws ServiceException when the mail server does not take the message.
	 */
	public void send(Message message) {
		Properties properties = new Properties();
		properties.setProperty("mail.smtp.host", System.getProperty(SMTP_HOST_PROPERTY, "localhost"));
		properties.setProperty("mail.smtp.port", System.getProperty(SMTP_PORT_PROPERTY, "25"));
		// Plain 8-bit text where the mail server takes it, so links stay readable in the raw mail.
		// Not with attachments: the 8-bit conversion re-sets a text attachment's content, which
		// cannot be written back for types such as text/x-vcard.
		properties.setProperty("mail.smtp.allow8bitmime", String.valueOf(message.getAttachments().isEmpty()));
		try {
			MimeMessage mail = new MimeMessage(Session.getInstance(properties));
			mail.setFrom(new InternetAddress(System.getProperty(FROM_PROPERTY, "venus@localhost")));
			for (String recipient : message.getRecipients()) {
				mail.addRecipient(javax.mail.Message.RecipientType.TO, new InternetAddress(recipient));
			}
			mail.setSubject(message.getSubject(), "UTF-8");
			if (message.getAttachments().isEmpty()) {
				mail.setText(message.getContent() == null ? "" : message.getContent(), "UTF-8");
			} else {
				MimeMultipart multipart = new MimeMultipart();
				MimeBodyPart text = new MimeBodyPart();
				text.setText(message.getContent() == null ? "" : message.getContent(), "UTF-8");
				multipart.addBodyPart(text);
				for (Attachment attachment : message.getAttachments()) {
					MimeBodyPart part = new MimeBodyPart();
					part.setDataHandler(new DataHandler(new ByteArrayDataSource(attachment.getContent(), attachment.getMimeType())));
					part.setFileName(attachment.getFileName());
					multipart.addBodyPart(part);
				}
				mail.setContent(multipart);
			}
			Transport.send(mail);
		} catch (MessagingException | IOException ex) {
			throw new ServiceException("Kunde inte skicka e-post: " + ex.getMessage(), ex);
		}
	}
}
