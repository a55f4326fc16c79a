/*
 * Builds one HTTP invoker proxy per service interface on first request and caches it, with every
 * public getter going through the synchronized getService. Each proxy's invocation factory reads
 * the volatile licence key at call time, so setLicenceKey also reaches proxies built earlier. The
 * URL is fixed when a proxy is first built, from the host and port then held statically by
 * ServicePropertiesConfigurer. Later changes to host or port do not reach a cached proxy.
 */
package se.calrelix.venus.core.service.remote;

import java.util.HashMap;
import java.util.Map;

import org.aopalliance.intercept.MethodInvocation;
import org.springframework.remoting.httpinvoker.HttpInvokerProxyFactoryBean;
import org.springframework.remoting.support.RemoteInvocation;

import se.calrelix.venus.core.service.AccountService;
import se.calrelix.venus.core.service.ArticleService;
import se.calrelix.venus.core.service.CustomerService;
import se.calrelix.venus.core.service.DocumentService;
import se.calrelix.venus.core.service.FileService;
import se.calrelix.venus.core.service.FinancialYearService;
import se.calrelix.venus.core.service.LicenceService;
import se.calrelix.venus.core.service.MailService;
import se.calrelix.venus.core.service.OrderService;
import se.calrelix.venus.core.service.OrganisationService;
import se.calrelix.venus.core.service.PropertyService;
import se.calrelix.venus.core.service.ServiceProvider;
import se.calrelix.venus.core.service.TaxAccountService;
import se.calrelix.venus.core.service.UserService;
import se.calrelix.venus.core.service.VoucherService;
import se.calrelix.venus.core.service.ledger.LedgerService;

/**
 * Reaches the services of the server over Spring's HTTP invoker. Each service is exported under
 * its bean name, e.g. protocol://host:port/licenceService. A proxy is built the first time its
 * service is asked for; building it makes no connection.
 */
public class RemoteServiceProvider implements ServiceProvider {

	/**
	 * Name of the invocation attribute that carries the licence key.
	 */
	public static final String LICENCE_KEY_ATTRIBUTE = "licenceKey";

	private final String protocol;
	/**
	 * Keyed by service interface, and read and written only inside the synchronized getService.
	 */
	private final Map<Class<?>, Object> services = new HashMap<Class<?>, Object>();
	/**
	 * Volatile because setLicenceKey writes it while remote calls read it on their own threads,
	 * outside the lock.
	 */
	private volatile String licenceKey;

	public RemoteServiceProvider(String protocol) {
		this.protocol = protocol;
	}

	@Override
	public void setLicenceKey(String licenceKey) {
		this.licenceKey = licenceKey;
	}

	/**
	 * Synchronized so that two threads asking for the same service at once do not both build and
	 * store a proxy.
	 */
	private synchronized <T> T getService(Class<T> serviceInterface, String serviceName) {
		Object service = services.get(serviceInterface);
		if (service == null) {
			HttpInvokerProxyFactoryBean factory = new HttpInvokerProxyFactoryBean();
			factory.setServiceInterface(serviceInterface);
			factory.setServiceUrl(new ServicePropertiesConfigurer().getServiceUrl(protocol, serviceName));
			// The factory runs once per remote call, not once per proxy, which is why a key set
			// after the proxy was built is still sent.
			factory.setRemoteInvocationFactory((MethodInvocation methodInvocation) -> {
				RemoteInvocation invocation = new RemoteInvocation(methodInvocation);
				// Without a key, the call carries no licence attribute at all.
				if (licenceKey != null) {
					invocation.addAttribute(LICENCE_KEY_ATTRIBUTE, licenceKey);
				}
				return invocation;
			});
			// afterPropertiesSet builds the proxy from the settings above; getObject has nothing
			// to return before it runs.
			factory.afterPropertiesSet();
			service = factory.getObject();
			services.put(serviceInterface, service);
		}
		// The map key is the interface the proxy was built for, so the cast matches.
		return serviceInterface.cast(service);
	}

	@Override
	public AccountService getAccountService() {
		return getService(AccountService.class, "accountService");
	}

	@Override
	public ArticleService getArticleService() {
		return getService(ArticleService.class, "articleService");
	}

	@Override
	public CustomerService getCustomerService() {
		return getService(CustomerService.class, "customerService");
	}

	@Override
	public DocumentService getDocumentService() {
		return getService(DocumentService.class, "documentService");
	}

	@Override
	public FileService getFileService() {
		return getService(FileService.class, "fileService");
	}

	@Override
	public FinancialYearService getFinancialYearService() {
		return getService(FinancialYearService.class, "financialYearService");
	}

	@Override
	public LedgerService getLedgerService() {
		return getService(LedgerService.class, "ledgerService");
	}

	@Override
	public LicenceService getLicenceService() {
		return getService(LicenceService.class, "licenceService");
	}

	@Override
	public MailService getMailService() {
		return getService(MailService.class, "mailService");
	}

	@Override
	public OrderService getOrderService() {
		return getService(OrderService.class, "orderService");
	}

	@Override
	public OrganisationService getOrganisationService() {
		return getService(OrganisationService.class, "organisationService");
	}

	@Override
	public PropertyService getPropertyService() {
		return getService(PropertyService.class, "propertyService");
	}

	@Override
	public TaxAccountService getTaxAccountService() {
		return getService(TaxAccountService.class, "taxAccountService");
	}

	@Override
	public UserService getUserService() {
		return getService(UserService.class, "userService");
	}

	@Override
	public VoucherService getVoucherService() {
		return getService(VoucherService.class, "voucherService");
	}
}
