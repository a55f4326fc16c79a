package se.calrelix.venus.core.service.command.mail;

import se.calrelix.venus.core.service.command.AbstractServiceCommand;
import se.calrelix.venus.core.support.mail.MailSender;
import se.calrelix.venus.core.support.mail.Message;

/**
 * Sends a mail for the licence the command runs under; the executor has checked that licence
 * before the mail goes out.
 */
public class SendMailCommand extends AbstractServiceCommand<Void> {

	private final Message message;
	private final MailSender mailSender;

	public SendMailCommand(Message message, MailSender mailSender) {
		this.message = message;
		this.mailSender = mailSender;
	}

	/**
	 * Mails go out side by side.
	 */
	@Override
	public Object getSynchronizationObject() {
		return null;
	}

	@Override
	public Void execute() {
		mailSender.send(message);
		return null;
	}

}
