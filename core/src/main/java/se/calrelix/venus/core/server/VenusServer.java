package se.calrelix.venus.core.server;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.remoting.httpinvoker.SimpleHttpInvokerServiceExporter;
import org.springframework.remoting.support.SimpleHttpServerFactoryBean;
import org.springframework.stereotype.Service;
import org.springframework.util.ClassUtils;

import com.sun.net.httpserver.HttpHandler;

import se.calrelix.venus.core.service.LicenceService;
import se.calrelix.venus.core.service.command.CommandExecutor;

/**
 * The core server. It builds the Spring context of the core (every @Service and the
 * CommandExecutor), fills the licence database on first start, and exports every service over
 * Spring's HTTP invoker under its bean name (e.g. /licenceService), together with the page the
 * confirmation link of a tryout mail leads to ({@value #CONFIRMATION_PATH}).
 * <p>
 * Settings are system properties, or command-line arguments name=value where the name is the
 * property without "venus.":
 * <ul>
 * <li>venus.port: the port served, by default {@value #DEFAULT_PORT};</li>
 * <li>venus.data.dir: the folder of the databases (see CommandExecutor);</li>
 * <li>venus.smtp.host, venus.smtp.port, venus.mail.from: where mail is sent and its sender;</li>
 * <li>venus.confirmation.url: the address of the confirmation page as a mail receiver reaches it,
 * by default http://localhost:&lt;port&gt;{@value #CONFIRMATION_PATH};</li>
 * <li>venus.admin.name, venus.admin.password: the first licence administrator, needed when the
 * licence database has none.</li>
 * </ul>
 */
public class VenusServer {

	public static final String PORT_PROPERTY = "venus.port";
	public static final int DEFAULT_PORT = 11443;
	public static final String CONFIRMATION_URL_PROPERTY = "venus.confirmation.url";
	public static final String CONFIRMATION_PATH = "/confirm";
	public static final String ADMIN_NAME_PROPERTY = "venus.admin.name";
	public static final String ADMIN_PASSWORD_PROPERTY = "venus.admin.password";

	/**
	 * The classes a request may hold: the call itself, the project's own classes, the Java types
	 * they use and Hibernate's collections in entities the client got loaded. Any other class is
	 * refused before it is read.
	 */
	private static final ObjectInputFilter REQUEST_FILTER = ObjectInputFilter.Config.createFilter(
			"org.springframework.remoting.support.RemoteInvocation;se.calrelix.venus.**;java.lang.*;java.util.*;"
			+ "java.sql.*;org.hibernate.collection.internal.*;!*");

	private final int port;
	private AnnotationConfigApplicationContext context;
	private SimpleHttpServerFactoryBean httpServer;

	public VenusServer(int port) {
		this.port = port;
	}

	public static void main(String[] args) throws Exception {
		for (String arg : args) {
			int separator = arg.indexOf('=');
			if (separator < 1) {
				throw new IllegalArgumentException("Argument ska vara namn=värde: " + arg);
			}
			System.setProperty("venus." + arg.substring(0, separator), arg.substring(separator + 1));
		}
		final VenusServer server = new VenusServer(Integer.getInteger(PORT_PROPERTY, DEFAULT_PORT));
		server.start();
		Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
		System.out.println("Venus-servern lyssnar på port " + server.port + ", data i " + server.getCommandExecutor().getDataDirectory());
	}

	public void start() throws Exception {
		if (System.getProperty(CONFIRMATION_URL_PROPERTY) == null) {
			System.setProperty(CONFIRMATION_URL_PROPERTY, "http://localhost:" + port + CONFIRMATION_PATH);
		}
		context = new AnnotationConfigApplicationContext();
		context.scan("se.calrelix.venus.core");
		context.refresh();
		try {
			new LicenceDatabaseSeeder(getCommandExecutor()).seed(System.getProperty(ADMIN_NAME_PROPERTY), System.getProperty(ADMIN_PASSWORD_PROPERTY));
			Map<String, HttpHandler> contexts = new LinkedHashMap<String, HttpHandler>();
			for (Map.Entry<String, Object> bean : context.getBeansWithAnnotation(Service.class).entrySet()) {
				SimpleHttpInvokerServiceExporter exporter = new SimpleHttpInvokerServiceExporter() {
					@Override
					protected ObjectInputStream createObjectInputStream(InputStream is) throws IOException {
						ObjectInputStream stream = super.createObjectInputStream(is);
						stream.setObjectInputFilter(REQUEST_FILTER);
						return stream;
					}
				};
				exporter.setService(bean.getValue());
				exporter.setServiceInterface(getServiceInterface(bean.getValue()));
				exporter.afterPropertiesSet();
				contexts.put("/" + bean.getKey(), exporter);
			}
			contexts.put(CONFIRMATION_PATH, new ConfirmationHandler(context.getBean(LicenceService.class)));
			httpServer = new SimpleHttpServerFactoryBean();
			httpServer.setPort(port);
			httpServer.setContexts(contexts);
			httpServer.afterPropertiesSet();
		} catch (Exception ex) {
			context.close();
			throw ex;
		}
	}

	public void stop() {
		if (httpServer != null) {
			httpServer.destroy();
			httpServer = null;
		}
		if (context != null) {
			context.close();
			context = null;
		}
	}

	public CommandExecutor getCommandExecutor() {
		return context.getBean(CommandExecutor.class);
	}

	/**
	 * The service interface a bean implements, the one the client calls it through.
	 */
	private static Class<?> getServiceInterface(Object service) {
		for (Class<?> type : ClassUtils.getAllInterfacesForClassAsSet(service.getClass())) {
			if (type.getName().startsWith("se.calrelix.venus.core.service.") && type.getSimpleName().endsWith("Service")) {
				return type;
			}
		}
		throw new IllegalStateException("No service interface on " + service.getClass().getName());
	}
}
