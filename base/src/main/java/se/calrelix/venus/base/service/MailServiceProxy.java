package se.calrelix.venus.base.service;

import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.core.service.ServiceProvider;
import se.calrelix.venus.core.support.mail.Message;

/**
 * MailServiceProxy is a client-side proxy for <code>MailService</code>,
 * the remotely hosted service for handling application mails sent
 * from the currently logged-in licence and user.
 *
 */
public class MailServiceProxy extends ObservableServiceProxy {

    private final ServiceProvider serviceProvider;
	private final String fingerprint;

	public MailServiceProxy(ServiceProvider serviceProvider, String fingerprint) {
        this.serviceProvider = serviceProvider;
		this.fingerprint = fingerprint;
    }

    /**
     * Delegates this method call to the remote <code>MailService</code>,
	 * together with the logged-in licence key and current user.
     * 
     * @param message the message to send
     */
	public void send(Message message) {
		// The licence key and the current user are looked up on every send. They therefore follow
		// whoever is logged in at that moment rather than anything stored in this proxy.
		serviceProvider.getMailService().send(HandlerFactory.getLicenceHandler().getLicenceKey(),
				HandlerFactory.getUserHandler().getCurrentUser(), message);
	}

}
