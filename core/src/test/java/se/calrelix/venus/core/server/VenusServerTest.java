/*
 * Starts a real VenusServer on a free port with a temporary data directory and a GreenMail SMTP
 * server, then reaches it through the HTTP ServiceProvider as a client would. start sets the
 * system properties that the server and MailSender read before the server starts, and stop clears
 * them, so settings do not carry over between tests. The tests cover a tryout licence confirmed
 * through the mailed link, first-start seeding, refusal of a call holding an unknown class, export
 * of every service, and refusal to start without an administrator password.
 */
package se.calrelix.venus.core.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.remoting.RemoteAccessException;
import org.springframework.remoting.support.RemoteInvocation;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import se.calrelix.venus.core.domain.licence.OptionalModule;
import se.calrelix.venus.core.domain.meta.VenusUser;
import se.calrelix.venus.core.service.LicenceService;
import se.calrelix.venus.core.service.ServiceProvider;
import se.calrelix.venus.core.service.ServiceProviderFactory;
import se.calrelix.venus.core.service.UserService;
import se.calrelix.venus.core.service.command.CommandExecutor;
import se.calrelix.venus.core.service.exception.LicenceException;
import se.calrelix.venus.core.service.remote.ServicePropertiesConfigurer;
import se.calrelix.venus.core.support.mail.MailSender;

/**
 * The server on a free port and a temporary data directory, reached as the client reaches it.
 */
public class VenusServerTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private GreenMail greenMail;
	private VenusServer server;
	private ServiceProvider provider;
	private int port;

	@Before
	public void start() throws Exception {
		// MailSender picks this port up through the properties below, so mail from the server
		// lands in GreenMail.
		int smtpPort = freePort();
		greenMail = new GreenMail(new ServerSetup(smtpPort, "localhost", ServerSetup.PROTOCOL_SMTP));
		greenMail.start();
		// Each test gets its own empty data directory.
		System.setProperty(CommandExecutor.DATA_DIR_PROPERTY, folder.newFolder().getPath());
		System.setProperty(MailSender.SMTP_HOST_PROPERTY, "localhost");
		System.setProperty(MailSender.SMTP_PORT_PROPERTY, String.valueOf(smtpPort));
		System.setProperty(VenusServer.ADMIN_NAME_PROPERTY, "admin");
		System.setProperty(VenusServer.ADMIN_PASSWORD_PROPERTY, "hemligt");
		System.clearProperty(VenusServer.CONFIRMATION_URL_PROPERTY);
		port = freePort();
		server = new VenusServer(port);
		server.start();
		// ServicePropertiesConfigurer keeps host and port statically, so this instance can be
		// dropped and the provider still reaches the server on this port.
		ServicePropertiesConfigurer configurer = new ServicePropertiesConfigurer();
		configurer.setProperty("host", "localhost");
		configurer.setProperty("port", String.valueOf(port));
		provider = ServiceProviderFactory.getServiceProvider(ServiceProviderFactory.ServiceType.HTTP);
	}

	@After
	public void stop() {
		// The data directory test sets server to null once its start fails, so there is nothing to
		// stop.
		if (server != null) {
			server.stop();
		}
		greenMail.stop();
		for (String property : Arrays.asList(CommandExecutor.DATA_DIR_PROPERTY, MailSender.SMTP_HOST_PROPERTY, MailSender.SMTP_PORT_PROPERTY,
				VenusServer.ADMIN_NAME_PROPERTY, VenusServer.ADMIN_PASSWORD_PROPERTY, VenusServer.CONFIRMATION_URL_PROPERTY)) {
			System.clearProperty(property);
		}
	}

	@Test
	public void tryoutIsConfirmedThroughTheMailedLinkAndItsUserLogsIn() throws Exception {
		LicenceService licenceService = provider.getLicenceService();
		String key = licenceService.createTryout("Provbolaget AB", "Anna", "Box 1", "12345", "Staden", "Sverige", "anna@example.com", "08-123");
		provider.setLicenceKey(key);
		// The key verifies at once, but isVerified stays false until the mailed link is followed.
		assertTrue(licenceService.verifyLicence(key));
		assertFalse(licenceService.isVerified(key));

		assertTrue(greenMail.waitForIncomingEmail(10000, 1));
		String body = GreenMailUtil.getBody(greenMail.getReceivedMessages()[0]);
		// The body is quoted-printable, so soft line breaks "=\r\n" are removed and "=3D" is
		// turned back into "=" before the link is matched whole.
		Matcher link = Pattern.compile("http://\\S+").matcher(body.replace("=\r\n", "").replace("=3D", "="));
		assertTrue(body, link.find());
		// Swapping the seed value for an unknown one must give 404 and leave the licence
		// unverified, so the seed is really checked.
		assertEquals(404, responseCode(link.group().replaceAll("seed=.*", "seed=okand")));
		assertFalse(licenceService.isVerified(key));
		assertEquals(200, responseCode(link.group()));
		assertTrue(licenceService.isVerified(key));

		UserService userService = provider.getUserService();
		// A new tryout starts with no users.
		assertTrue(userService.getUsers(key).isEmpty());
		VenusUser user = new VenusUser();
		user.setName("Anna Andersson");
		user.setUsername("anna");
		user.setPassword("lösen");
		user.setEmail("anna@example.com");
		Long id = userService.save(key, user, null);
		// Login succeeds with the right password, which contains a non-ASCII character, and gives
		// null with a wrong one.
		assertEquals(id, userService.getUserByLoginAttempt(key, "anna", "lösen").getId());
		assertNull(userService.getUserByLoginAttempt(key, "anna", "fel"));
	}

	@Test
	public void firstStartSeedsModulesAndAdministratorAndEveryServiceAnswers() throws Exception {
		LicenceService licenceService = provider.getLicenceService();
		Set<String> licensable = new HashSet<String>();
		for (OptionalModule module : licenceService.findAllAvailableLicensableOptionaModules()) {
			licensable.add(module.getId());
		}
		// Exactly these two licensable modules are seeded, no more and no fewer.
		assertEquals(new HashSet<String>(Arrays.asList("se.calrelix.venus.accounting", "se.calrelix.venus.invoicing")), licensable);
		// The administrator is the one named in the properties set in start.
		assertEquals("admin", licenceService.getAdministrators("admin", "hemligt").get(0).getUsername());
		try {
			// An unknown key must fail with a LicenceException carrying the server's message, so
			// the exception type crosses the wire.
			provider.getUserService().getUsers("OKAND-NYCKEL");
			fail();
		} catch (LicenceException ex) {
			assertEquals("Ogiltig licensnyckel", ex.getMessage());
		}
		// A call that holds a class no service takes is refused before it is read.
		HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:" + port + "/userService").openConnection();
		connection.setDoOutput(true);
		try (ObjectOutputStream out = new ObjectOutputStream(connection.getOutputStream())) {
			// The invocation is written raw, without the proxy, with a java.io.File as its
			// argument.
			out.writeObject(new RemoteInvocation("getUsers", new Class<?>[] { String.class }, new Object[] { new File("okand") }));
		}
		// Either a status other than 200 or an IOException when reading the status counts as
		// refused.
		try {
			assertFalse(connection.getResponseCode() == 200);
		} catch (IOException refused) {
		} finally {
			connection.disconnect();
		}
		// Each service is exported: a call reaches the server, whatever the server answers.
		for (Method getter : ServiceProvider.class.getMethods()) {
			// Only the no-argument methods are service getters; setLicenceKey takes an argument
			// and is skipped.
			if (getter.getParameterCount() == 0) {
				Object service = getter.invoke(provider);
				// The order of getMethods is unspecified, so whichever method comes first is
				// called; any single call shows the service is exported.
				Method method = getter.getReturnType().getMethods()[0];
				Object[] arguments = new Object[method.getParameterCount()];
				for (int i = 0; i < arguments.length; i++) {
					Class<?> type = method.getParameterTypes()[i];
					// Strings get "", primitives their default value read from a one-element array
					// (0 or false), and other types null.
					arguments[i] = type == String.class ? "" : type.isPrimitive() ? Array.get(Array.newInstance(type, 1), 0) : null;
				}
				try {
					method.invoke(service, arguments);
				} catch (InvocationTargetException ex) {
					// Any answer from the server, even an exception, passes; only a
					// RemoteAccessException, which means the call did not reach the service, fails
					// the test.
					if (ex.getCause() instanceof RemoteAccessException) {
						throw new AssertionError(getter.getName(), ex.getCause());
					}
				}
			}
		}
	}

	@Test
	public void aNewDataDirectoryNeedsTheFirstAdministratorFromTheSettings() throws Exception {
		server.stop();
		// Only the password is cleared, and with a new data directory the server must refuse to
		// start.
		System.clearProperty(VenusServer.ADMIN_PASSWORD_PROPERTY);
		System.setProperty(CommandExecutor.DATA_DIR_PROPERTY, folder.newFolder().getPath());
		server = new VenusServer(freePort());
		try {
			server.start();
			fail();
		} catch (RuntimeException expected) {
			// Nulled so that stop does not try to stop a server that never started.
			server = null;
		}
	}

	private static int responseCode(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			return connection.getResponseCode();
		} finally {
			connection.disconnect();
		}
	}

	private static int freePort() throws IOException {
		// Port 0 asks the system for any free port; the socket is closed before the number is
		// used.
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}
}
