/*
 * Implements DaoFactory by wrapping one EntityManager, given at construction, in a new JPA DAO on
 * every getter call. Nothing is cached, so each call returns a separate object. All of them share
 * that manager and therefore one persistence context: entities loaded through one DAO are the same
 * managed instances the others see, and flushes or transactions on the manager cover work done
 * through any of them. JPA does not require an EntityManager to be thread-safe, so a factory and
 * its DAOs belong to whichever thread owns the manager.
 */
package se.calrelix.venus.core.dao;

import javax.persistence.EntityManager;

import se.calrelix.venus.core.dao.accounting.AccountDao;
import se.calrelix.venus.core.dao.accounting.AccountingPlanDao;
import se.calrelix.venus.core.dao.accounting.FinancialYearDao;
import se.calrelix.venus.core.dao.accounting.JpaAccountDao;
import se.calrelix.venus.core.dao.accounting.JpaAccountingPlanDao;
import se.calrelix.venus.core.dao.accounting.JpaFinancialYearDao;
import se.calrelix.venus.core.dao.accounting.JpaTaxAccountDao;
import se.calrelix.venus.core.dao.accounting.JpaTransactionRecordDao;
import se.calrelix.venus.core.dao.accounting.JpaVoucherDao;
import se.calrelix.venus.core.dao.accounting.JpaVoucherNumberSeriesDao;
import se.calrelix.venus.core.dao.accounting.TaxAccountDao;
import se.calrelix.venus.core.dao.accounting.TransactionRecordDao;
import se.calrelix.venus.core.dao.accounting.VoucherDao;
import se.calrelix.venus.core.dao.accounting.VoucherNumberSeriesDao;
import se.calrelix.venus.core.dao.file.FileEntityDao;
import se.calrelix.venus.core.dao.file.JpaFileEntityDao;
import se.calrelix.venus.core.dao.ledger.BusinessEventDao;
import se.calrelix.venus.core.dao.ledger.JpaBusinessEventDao;
import se.calrelix.venus.core.dao.licence.AdministratorDao;
import se.calrelix.venus.core.dao.licence.JpaAdministratorDao;
import se.calrelix.venus.core.dao.licence.JpaLicenceKeyDao;
import se.calrelix.venus.core.dao.licence.JpaLicencePropertyDao;
import se.calrelix.venus.core.dao.licence.JpaLicencePropertyNameDao;
import se.calrelix.venus.core.dao.licence.JpaOptionalModuleDao;
import se.calrelix.venus.core.dao.licence.LicenceKeyDao;
import se.calrelix.venus.core.dao.licence.LicencePropertyDao;
import se.calrelix.venus.core.dao.licence.LicencePropertyNameDao;
import se.calrelix.venus.core.dao.licence.OptionalModuleDao;
import se.calrelix.venus.core.dao.meta.JpaOrganisationDao;
import se.calrelix.venus.core.dao.meta.JpaUserOrganisationAssociationDao;
import se.calrelix.venus.core.dao.meta.JpaVenusUserDao;
import se.calrelix.venus.core.dao.meta.OrganisationDao;
import se.calrelix.venus.core.dao.meta.UserOrganisationAssociationDao;
import se.calrelix.venus.core.dao.meta.VenusUserDao;
import se.calrelix.venus.core.dao.order.ArticleDao;
import se.calrelix.venus.core.dao.order.ArticleDataDao;
import se.calrelix.venus.core.dao.order.ArticleListDao;
import se.calrelix.venus.core.dao.order.CustomerDao;
import se.calrelix.venus.core.dao.order.CustomerListDao;
import se.calrelix.venus.core.dao.order.InvoiceDao;
import se.calrelix.venus.core.dao.order.JpaArticleDao;
import se.calrelix.venus.core.dao.order.JpaArticleDataDao;
import se.calrelix.venus.core.dao.order.JpaArticleListDao;
import se.calrelix.venus.core.dao.order.JpaCustomerDao;
import se.calrelix.venus.core.dao.order.JpaCustomerListDao;
import se.calrelix.venus.core.dao.order.JpaInvoiceDao;
import se.calrelix.venus.core.dao.order.JpaOrderDao;
import se.calrelix.venus.core.dao.order.JpaOrderListDao;
import se.calrelix.venus.core.dao.order.OrderDao;
import se.calrelix.venus.core.dao.order.OrderListDao;
import se.calrelix.venus.core.dao.property.JpaPropertyDao;
import se.calrelix.venus.core.dao.property.PropertyDao;

/**
 * DaoFactory creating JPA implementations of the DAOs.
 */
public class JpaDaoFactory implements DaoFactory {

	/**
	 * EntityManager handed to every created DAO.
	 */
	private final EntityManager entityManager;

	/**
	 * The manager is stored without a check, so a null is passed on to every DAO created later.
	 */
	public JpaDaoFactory(EntityManager entityManager) {
		this.entityManager = entityManager;
	}

	@Override
	public VoucherDao getVoucherDao() {
		// Two calls give two separate JpaVoucherDao objects, so comparing DAOs by identity tells
		// nothing. The shared manager is what ties them together.
		return new JpaVoucherDao(entityManager);
	}
	
	@Override
	public VoucherNumberSeriesDao getVoucherNumberSeriesDao() {
		return new JpaVoucherNumberSeriesDao(entityManager);
	}
	
	@Override
	public TransactionRecordDao getTransactionRecordDao(){
		return new JpaTransactionRecordDao(entityManager);
	}
	
	@Override
	public FinancialYearDao getFinancialYearDao(){
		return new JpaFinancialYearDao(entityManager);
	}
	
	@Override
	public AccountingPlanDao getAccountingPlanDao(){
		// The accounting getters differ only in the JPA class they construct. Adding a DAO means a
		// new getter in DaoFactory plus one here, because this class must implement every method
		// of that interface.
		return new JpaAccountingPlanDao(entityManager);
	}
	
	@Override
	public AccountDao getAccountDao(){
		return new JpaAccountDao(entityManager);
	}
	
	@Override
	public AdministratorDao getAdministratorDao(){
		return new JpaAdministratorDao(entityManager);
	}
	
	@Override
	public LicenceKeyDao getLicenceKeyDao(){
		return new JpaLicenceKeyDao(entityManager);
	}
	
	@Override
	public LicencePropertyDao getLicencePropertyDao(){
		return new JpaLicencePropertyDao(entityManager);
	}
	
	@Override
	public LicencePropertyNameDao getLicencePropertyNameDao(){
		return new JpaLicencePropertyNameDao(entityManager);
	}
	
	@Override
	public OrganisationDao getOrganisationDao(){
		return new JpaOrganisationDao(entityManager);
	}

	@Override
	public VenusUserDao getVenusUserDao(){
		return new JpaVenusUserDao(entityManager);
	}
	
	@Override
	public TaxAccountDao getTaxAccountDao(){
		// TaxAccountDao and its JPA class both come from the accounting package, although they sit
		// among the organisation getters.
		return new JpaTaxAccountDao(entityManager);
	}
	
	@Override
	public UserOrganisationAssociationDao getUserOrganisationAssociationDao(){
		return new JpaUserOrganisationAssociationDao(entityManager);
	}

	@Override
	public CustomerDao getCustomerDao(){
		return new JpaCustomerDao(entityManager);
	}

	@Override
	public CustomerListDao getCustomerListDao(){
		// The returned DAO's get() picks the first stored CustomerList, or returns null when none
		// exists.
		return new JpaCustomerListDao(entityManager);
	}

	@Override
	public FileEntityDao getFileEntityDao(){
		return new JpaFileEntityDao(entityManager);
	}
	
        @Override
	public PropertyDao getPropertyDao(){
		return new JpaPropertyDao(entityManager);
	}

	@Override
	public BusinessEventDao getBusinessEventDao(){
		// Before saving, the returned DAO calls synchronizeIndex on an InvoicingEvent.
		return new JpaBusinessEventDao(entityManager);
	}

	@Override
	public InvoiceDao getInvoiceDao(){
		return new JpaInvoiceDao(entityManager);
	}
	
	@Override
	public ArticleDao getArticleDao() {
		return new JpaArticleDao(entityManager);
	}
	
	@Override
	public ArticleListDao getArticleListDao() {
		return new JpaArticleListDao(entityManager);
	}
	
	@Override
	public ArticleDataDao getArticleDataDao() {
		// deleteByOrderId on this DAO runs a bulk update through the shared manager. JPA bulk
		// operations bypass the persistence context, so ArticleData already loaded through other
		// DAOs from this factory may not reflect the deletion.
		return new JpaArticleDataDao(entityManager);
	}
	
	@Override
	public OptionalModuleDao getOptionalModuleDao() {
		// DaoFactory declares this getter with the licence getters; its position here does not
		// matter to callers.
		return new JpaOptionalModuleDao(entityManager);
	}
	
	@Override
	public OrderDao getOrderDao() {
		return new JpaOrderDao(entityManager);
	}
	
	@Override
	public OrderListDao getOrderListDao() {
		// Like the customer list DAO, its get() returns the first OrderList or null.
		return new JpaOrderListDao(entityManager);
	}
}
