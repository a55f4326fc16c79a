package se.calrelix.venus.core.service;

import se.calrelix.venus.core.domain.meta.VenusUser;
import se.calrelix.venus.core.support.mail.Message;

/**
 * Sends application mails on behalf of the logged-in licence and user.
 */
public interface MailService {

	public void send(String licenceKey, VenusUser user, Message message);

}
