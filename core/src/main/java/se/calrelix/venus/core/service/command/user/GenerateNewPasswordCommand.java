package se.calrelix.venus.core.service.command.user;

import java.security.SecureRandom;
import java.util.Collections;

import se.calrelix.venus.core.domain.meta.VenusUser;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;
import se.calrelix.venus.core.support.mail.MailSender;
import se.calrelix.venus.core.support.mail.MessageFactory;

/**
 * Gives the user with this e-mail address a new password and mails it to him. An unknown address
 * throws NoResultException, which the client reads as the cause of the service's exception.
 */
public class GenerateNewPasswordCommand extends AbstractServiceCommand<Void> {

	private static final String PASSWORD_CHARACTERS = "abcdefghijkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ23456789";
	private static final int PASSWORD_LENGTH = 10;
	private static final SecureRandom RANDOM = new SecureRandom();

	private final String email;

	public GenerateNewPasswordCommand(String email) {
		this.email = email;
	}

	@Override
	public Void execute() {
		VenusUser user = getDaoFactory().getVenusUserDao().findByEmail(email);
		StringBuilder password = new StringBuilder();
		for (int i = 0; i < PASSWORD_LENGTH; i++) {
			password.append(PASSWORD_CHARACTERS.charAt(RANDOM.nextInt(PASSWORD_CHARACTERS.length())));
		}
		user.setPassword(password.toString());
		getDaoFactory().getVenusUserDao().update(user);
		new MailSender().send(MessageFactory.createMessage(Collections.singletonList(user.getEmail()), "Nytt lösenord",
				"Hej " + user.getName() + "!\n\nDitt användarnamn är " + user.getUsername() + " och ditt nya lösenord är "
				+ password + "\n"));
		return null;
	}
}
