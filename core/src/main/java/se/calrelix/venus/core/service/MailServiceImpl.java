/*
 * Sends mail by handing each message, together with one MailSender created along with the service
 * and shared by every call, to a SendMailCommand that the executor runs outside a transaction.
 */
package se.calrelix.venus.core.service;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import se.calrelix.venus.core.domain.meta.VenusUser;
import se.calrelix.venus.core.service.command.CommandExecutor;
import se.calrelix.venus.core.service.command.mail.SendMailCommand;
import se.calrelix.venus.core.support.mail.MailSender;
import se.calrelix.venus.core.support.mail.Message;

/**
 * Sends the clients' mails through the server's mail sender, for a valid licence only.
 */
@Service("mailService")
public class MailServiceImpl implements MailService {

	@Autowired
	private CommandExecutor commandExecutor;

	private final MailSender mailSender = new MailSender();

	@Override
	public void send(String licenceKey, VenusUser user, Message message) {
		// The licence key is checked first, so a missing, blocked or expired licence throws before
		// anything is sent.
		commandExecutor.execute(new SendMailCommand(message, mailSender), licenceKey);
	}

}
