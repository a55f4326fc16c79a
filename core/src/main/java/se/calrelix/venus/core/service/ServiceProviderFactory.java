package se.calrelix.venus.core.service;

import se.calrelix.venus.core.service.remote.RemoteServiceProvider;

/**
 * Creates the service provider for a protocol. The host and port are those set through
 * {@link se.calrelix.venus.core.service.remote.ServicePropertiesConfigurer}.
 */
public class ServiceProviderFactory {

	/**
	 * The protocols the services are reached with. The names match the protocol setting of the
	 * client upper-cased.
	 */
	public enum ServiceType {
		HTTP, HTTPS;

		public String getProtocol() {
			return name().toLowerCase();
		}
	}

	private ServiceProviderFactory() {
	}

	/**
	 * Creates a provider for the given protocol. No connection is made here: each service is
	 * reached first when it is called.
	 * @param serviceType The protocol.
	 * @return A new provider.
	 */
	public static ServiceProvider getServiceProvider(ServiceType serviceType) {
		return new RemoteServiceProvider(serviceType.getProtocol());
	}
}
