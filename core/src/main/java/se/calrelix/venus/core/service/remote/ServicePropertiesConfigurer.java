package se.calrelix.venus.core.service.remote;

import java.util.Properties;

/**
 * Holds the properties the remote services are reached with ("host" and "port"). The values are
 * kept for the whole application, so a configurer may be dropped once the properties are set.
 */
public class ServicePropertiesConfigurer {

	public static final String HOST = "host";
	public static final String PORT = "port";

	private static final Properties properties = new Properties();

	public void setProperty(String name, String value) {
		if (value == null) {
			properties.remove(name);
		} else {
			properties.setProperty(name, value);
		}
	}

	public String getProperty(String name) {
		return properties.getProperty(name);
	}

	/**
	 * Builds the address of a service from the protocol and the host and port set.
	 * @param protocol "http" or "https".
	 * @param serviceName The bean name of the service, which is also its path on the server.
	 * @return The service URL.
	 */
	public String getServiceUrl(String protocol, String serviceName) {
		return protocol + "://" + getProperty(HOST) + ":" + getProperty(PORT) + "/" + serviceName;
	}
}
