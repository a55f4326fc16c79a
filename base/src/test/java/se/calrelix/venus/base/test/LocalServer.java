package se.calrelix.venus.base.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.openide.util.NbPreferences;
import se.calrelix.venus.base.options.licence.LicencePanel;
import se.calrelix.venus.base.service.LicenceServiceProxy;
import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.core.domain.meta.VenusUser;
import se.calrelix.venus.core.server.VenusServer;
import se.calrelix.venus.core.service.ServiceProviderFactory;
import se.calrelix.venus.core.service.remote.ServicePropertiesConfigurer;

/**
 * The set-up the modules' job tests share: the real server started in-process on temporary data,
 * its mail caught by GreenMail, and a tryout licence on a custom server, confirmed through the link
 * of its mail, with one logged-in user, as the licence and user options leave them.
 */
public final class LocalServer {

    private final GreenMail mail;
    private final VenusServer server;
    private final LicenceServiceProxy licenceService;
    private String licenceKey;

    private LocalServer() throws Exception {
        File data = Files.createTempDirectory("venus-test").toFile();
        System.setProperty("user.home", data.getPath());
        mail = new GreenMail(new ServerSetup(freePort(), null, ServerSetup.PROTOCOL_SMTP));
        mail.start();
        int port = freePort();
        System.setProperty("venus.data.dir", data.getPath());
        System.setProperty("venus.smtp.host", "localhost");
        System.setProperty("venus.smtp.port", String.valueOf(mail.getSmtp().getPort()));
        System.setProperty("venus.admin.name", "admin");
        System.setProperty("venus.admin.password", "admin");
        server = new VenusServer(port);
        server.start();
        useCustomServer(port);
        new ServicePropertiesConfigurer().setProperty("host", "localhost");
        new ServicePropertiesConfigurer().setProperty("port", String.valueOf(port));
        licenceService = new LicenceServiceProxy(ServiceProviderFactory.getServiceProvider(ServiceProviderFactory.ServiceType.HTTP));
    }

    /** Starts the server with the licence options pointing at it, with no licence yet. */
    public static LocalServer startWithoutLicence() throws Exception {
        return new LocalServer();
    }

    /** Starts the server and sets up the confirmed tryout licence of the customer named, and its user. */
    public static LocalServer start(String customerName) throws Exception {
        LocalServer local = new LocalServer();
        local.licenceKey = local.licenceService.createTryout(customerName, "Test Testsson", "Gatan 1", "12345", "Staden", "Sverige", "test@example.com", "012-34567");
        NbPreferences.forModule(LicencePanel.class).put("LICENCE_KEY", local.licenceKey.toUpperCase());
        local.confirmThroughMailLink();
        VenusUser user = new VenusUser();
        user.setName("Test Testsson");
        user.setUsername("test");
        user.setPassword("hemligt");
        user.setEmail("test@example.com");
        user.setSignature("TT");
        HandlerFactory.getUserHandler().saveUser(user);
        HandlerFactory.getUserHandler().setUser(HandlerFactory.getUserHandler().getUsers().get(0));
        return local;
    }

    /** The receiver confirms the tryout licence through the link of the first mail. */
    public void confirmThroughMailLink() throws Exception {
        assertTrue(mail.waitForIncomingEmail(10000, 1));
        Matcher link = Pattern.compile("http://\\S+seed=[\\w%-]+").matcher(mail.getReceivedMessages()[0].getContent().toString());
        assertTrue(link.find());
        HttpURLConnection connection = (HttpURLConnection) new URL(link.group()).openConnection();
        assertEquals(200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            in.readAllBytes();
        }
    }

    /** The licence options as the user leaves them for a custom server on this machine. */
    public static void useCustomServer(int port) {
        NbPreferences.forModule(LicencePanel.class).put("LICENCE_TYPE", "CUSTOM");
        NbPreferences.forModule(LicencePanel.class).put("CORE_PROTOCOL", "http");
        NbPreferences.forModule(LicencePanel.class).put("CORE_HOST", "localhost");
        NbPreferences.forModule(LicencePanel.class).put("CORE_PORT", String.valueOf(port));
    }

    public String getLicenceKey() {
        return licenceKey;
    }

    public LicenceServiceProxy getLicenceService() {
        return licenceService;
    }

    public GreenMail getMail() {
        return mail;
    }

    public void stop() {
        server.stop();
        mail.stop();
    }

    public static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }
}
