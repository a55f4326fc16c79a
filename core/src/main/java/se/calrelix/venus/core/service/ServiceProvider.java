package se.calrelix.venus.core.service;

import se.calrelix.venus.core.service.ledger.LedgerService;

/**
 * Hands out the services of the core, one instance per service. The client's service proxies
 * take their service from here.
 */
public interface ServiceProvider {

	public AccountService getAccountService();

	public ArticleService getArticleService();

	public CustomerService getCustomerService();

	public DocumentService getDocumentService();

	public FileService getFileService();

	public FinancialYearService getFinancialYearService();

	public LedgerService getLedgerService();

	public LicenceService getLicenceService();

	public MailService getMailService();

	public OrderService getOrderService();

	public OrganisationService getOrganisationService();

	public PropertyService getPropertyService();

	public TaxAccountService getTaxAccountService();

	public UserService getUserService();

	public VoucherService getVoucherService();

	/**
	 * Sets the licence key sent along with every later call through this provider.
	 * @param licenceKey Licence key.
	 */
	public void setLicenceKey(String licenceKey);
}
