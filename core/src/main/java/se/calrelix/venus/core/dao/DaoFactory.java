/*
 * Declares one getter per persistence type, so service code can get every DAO it needs from one
 * object without knowing how storage is done. Each getter returns an interface that extends
 * GenericDao. JpaDaoFactory, the implementation shown here, builds a new DAO around one shared
 * EntityManager on every call, so callers should not expect the same instance twice.
 */
package se.calrelix.venus.core.dao;

import se.calrelix.venus.core.dao.accounting.AccountDao;
import se.calrelix.venus.core.dao.accounting.AccountingPlanDao;
import se.calrelix.venus.core.dao.accounting.FinancialYearDao;
import se.calrelix.venus.core.dao.accounting.TaxAccountDao;
import se.calrelix.venus.core.dao.accounting.TransactionRecordDao;
import se.calrelix.venus.core.dao.accounting.VoucherDao;
import se.calrelix.venus.core.dao.accounting.VoucherNumberSeriesDao;
import se.calrelix.venus.core.dao.file.FileEntityDao;
import se.calrelix.venus.core.dao.ledger.BusinessEventDao;
import se.calrelix.venus.core.dao.licence.AdministratorDao;
import se.calrelix.venus.core.dao.licence.LicenceKeyDao;
import se.calrelix.venus.core.dao.licence.LicencePropertyDao;
import se.calrelix.venus.core.dao.licence.LicencePropertyNameDao;
import se.calrelix.venus.core.dao.licence.OptionalModuleDao;
import se.calrelix.venus.core.dao.meta.OrganisationDao;
import se.calrelix.venus.core.dao.meta.UserOrganisationAssociationDao;
import se.calrelix.venus.core.dao.meta.VenusUserDao;
import se.calrelix.venus.core.dao.order.ArticleDao;
import se.calrelix.venus.core.dao.order.ArticleDataDao;
import se.calrelix.venus.core.dao.order.ArticleListDao;
import se.calrelix.venus.core.dao.order.CustomerDao;
import se.calrelix.venus.core.dao.order.CustomerListDao;
import se.calrelix.venus.core.dao.order.InvoiceDao;
import se.calrelix.venus.core.dao.order.OrderDao;
import se.calrelix.venus.core.dao.order.OrderListDao;
import se.calrelix.venus.core.dao.property.PropertyDao;

/**
 * Interface for receiving GenericDaos.
 */
public interface DaoFactory {
	
	/**
	 * Accounting DAOs. TaxAccountDao comes from the same accounting package but is declared
	 * further down, next to the organisation getters.
	 */
	public VoucherDao getVoucherDao();
	public VoucherNumberSeriesDao getVoucherNumberSeriesDao();
	public TransactionRecordDao getTransactionRecordDao();
	public FinancialYearDao getFinancialYearDao();
	public AccountingPlanDao getAccountingPlanDao();
	public AccountDao getAccountDao();
	
	/**
	 * Licence DAOs. JpaDaoFactory implements getOptionalModuleDao near its end, but member order
	 * has no effect on the contract.
	 */
	public AdministratorDao getAdministratorDao();
	public LicenceKeyDao getLicenceKeyDao();
	public LicencePropertyDao getLicencePropertyDao();
	public OptionalModuleDao getOptionalModuleDao();
	public LicencePropertyNameDao getLicencePropertyNameDao();
	
	/**
	 * Organisation, user and user–organisation association DAOs.
	 */
	public OrganisationDao getOrganisationDao();
	public VenusUserDao getVenusUserDao();
	public TaxAccountDao getTaxAccountDao();
	public UserOrganisationAssociationDao getUserOrganisationAssociationDao();
	
	/**
	 * CustomerListDao adds get(). In the JPA version it returns the first stored list, or null
	 * when there is none.
	 */
	public CustomerDao getCustomerDao();
	public CustomerListDao getCustomerListDao();

	public FileEntityDao getFileEntityDao();
public PropertyDao getPropertyDao();
	
	public BusinessEventDao getBusinessEventDao();
	public InvoiceDao getInvoiceDao();

	
	/**
	 * ArticleDataDao adds deleteByOrderId, which removes the article data of one order in a single
	 * call.
	 */
	public ArticleDao getArticleDao();
	public ArticleDataDao getArticleDataDao();
	public ArticleListDao getArticleListDao();
	
	/**
	 * OrderListDao follows the pattern of CustomerListDao: get() returns one list or null.
	 */
	public OrderDao getOrderDao();
	public OrderListDao getOrderListDao();
	
}
