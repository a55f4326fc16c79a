/*
 * Holds the state of one open organisation for the current user: the organisation found by
 * fingerprint, a set of service proxies bound to that fingerprint, and the active financial year.
 * Construction runs in that order: the organisation lookup throws if nothing matches, proxies come
 * next, and the default year is chosen last because it needs both. Changing the active year goes
 * through setFinancialYearId, which fires CHANGE on the session handler. Updates from the
 * financial-year proxy clear the cached year list and fire REPLACE when they touch the active
 * year.
 */
package se.calrelix.venus.base.session;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import se.calrelix.venus.base.options.licence.LicencePanel;
import se.calrelix.venus.base.service.AccountServiceProxy;
import se.calrelix.venus.base.service.ArticleServiceProxy;
import se.calrelix.venus.base.service.CustomerServiceProxy;
import se.calrelix.venus.base.service.DocumentServiceProxy;
import se.calrelix.venus.base.service.FileServiceProxy;
import se.calrelix.venus.base.service.FinancialYearServiceProxy;
import se.calrelix.venus.base.service.LedgerServiceProxy;
import se.calrelix.venus.base.service.MailServiceProxy;
import se.calrelix.venus.base.service.OrderServiceProxy;
import se.calrelix.venus.base.service.OrganisationServiceProxy;
import se.calrelix.venus.base.service.PropertyServiceProxy;
import se.calrelix.venus.base.service.TaxAccountServiceProxy;
import se.calrelix.venus.base.service.UserServiceProxy;
import se.calrelix.venus.base.service.VoucherServiceProxy;
import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.domain.meta.Organisation;
import se.calrelix.venus.core.service.ServiceProvider;

public final class Session {

    /**
     * Static, so both proxies are read once from the licence handler when Session is first loaded
     * and are shared by all sessions.
     */
    private static final OrganisationServiceProxy organisationService = HandlerFactory.getLicenceHandler().getOrganisationService();
    private static final UserServiceProxy userService = HandlerFactory.getLicenceHandler().getUserService();
    private Organisation organisation;
    private FinancialYear financialYear;
    private AccountServiceProxy accountService;
    private FinancialYearServiceProxy financialYearService;
    private VoucherServiceProxy voucherService;
    private TaxAccountServiceProxy taxAccountService;
    private LedgerServiceProxy ledgerService;
    private OrderServiceProxy orderService;
    private ArticleServiceProxy articleService;
    private CustomerServiceProxy customerService;
    private DocumentServiceProxy documentService;
    private PropertyServiceProxy propertyService;
    private FileServiceProxy fileService;
    private MailServiceProxy mailService;
    private List<FinancialYear> financialYears = null;

    /**
     * A Session instance represents the complete state of a user session in the
     * application.
     */
    public Session(String fingerprint) {
        // Order matters: a missing organisation throws SessionException before any proxies exist,
        // and choosing the default year uses both the organisation id and the financial-year
        // proxy.
        setupOrganisation(fingerprint);
        setupServiceObjects(fingerprint);
        selectDefaultFinancialYear();
    }

    // SETUP METHODS AND SUPPORT METHODS

    private void setupOrganisation(String fingerprint) {
        // The lookup uses the fingerprint and the current user's id; a null result stops
        // construction with a SessionException naming the fingerprint.
        organisation = organisationService.findByFingerprintAndUserId(fingerprint, HandlerFactory.getUserHandler().getCurrentUser().getId());
        if (organisation == null) {
            throw new SessionException("Organisation kunde inte hittas (" + fingerprint + ")", null);
        }
    }

    private void setupServiceObjects(String fingerprint) {
        ServiceProvider serviceProvider = HandlerFactory.getLicenceHandler().getServiceProvider();
        // The shared provider gets the licence key from the settings panel again before the
        // proxies are built on it, and each proxy below is bound to this session's fingerprint.
        serviceProvider.setLicenceKey(LicencePanel.getLicenceKey());
        accountService = new AccountServiceProxy(serviceProvider, fingerprint);
        financialYearService = new FinancialYearServiceProxy(serviceProvider, fingerprint);
        // Any notification clears the cached year list. When the changed year, with a non-null id,
        // is the active one, the session takes the new copy and a REPLACE event fires.
        financialYearService.addObserver(new Observer() {

            @Override
            public void update(Observable o, Object arg) {
                // Reset local (cached at first use) list of financial years
                financialYears = null;
                // Fire a replacement event if affected financial year is the current one
                if (arg != null && arg instanceof FinancialYear) {
                    FinancialYear fy = (FinancialYear) arg;
                    if (fy.getId() != null && fy.getId().equals(getFinancialYearId())) {
                        // The changed year replaces the active object directly, not through
                        // setFinancialYearId, so no find call is made and listeners get REPLACE
                        // rather than CHANGE.
                        financialYear = fy;
                        HandlerFactory.getSessionHandler().fireFinancialYearChange(
                                new FinancialYearEvent(fy, FinancialYearOperation.REPLACE));
                    }
                }
            }
        });

        voucherService = new VoucherServiceProxy(serviceProvider, fingerprint);
        taxAccountService = new TaxAccountServiceProxy(serviceProvider, fingerprint);
        ledgerService = new LedgerServiceProxy(serviceProvider, fingerprint);
        orderService = new OrderServiceProxy(serviceProvider, fingerprint);
        articleService = new ArticleServiceProxy(serviceProvider, fingerprint);
        customerService = new CustomerServiceProxy(serviceProvider, fingerprint);
        documentService = new DocumentServiceProxy(serviceProvider, fingerprint);
        propertyService = new PropertyServiceProxy(serviceProvider, fingerprint);
        fileService = new FileServiceProxy(serviceProvider, fingerprint);
        mailService = new MailServiceProxy(serviceProvider, fingerprint);
    }

    /**
     * Assigns the field directly, so no CHANGE event fires during construction. Example: with no
     * stored current year for this user and organisation and three years listed, the third year's
     * id is chosen, and with no years the session starts with no active year. Any exception falls
     * back to the latest year through setFinancialYearId, which can fire CHANGE.
     */
    private void selectDefaultFinancialYear() {
        try {
            // First tries selecting any existing 'current' financial year, i.e. one selected last opened organisation
            Long financialYearStartId = userService.getCurrentFinancialYearId(getUserId(), getOrganisation().getId());
            // Otherwise try setting latest available financial year
            if (financialYearStartId == null) {
                financialYearStartId = getLatestFinancialYearId();
            }
            if (financialYearStartId != null) {
                financialYear = financialYearService.find(financialYearStartId);
            }
        } catch (Exception ex) {
            setLatestFinancialYear();
        }
    }

    private void setLatestFinancialYear() {
        setFinancialYearId(getLatestFinancialYearId());
    }

    private Long getLatestFinancialYearId() {
        List<FinancialYear> years = getFinancialYears();
        if (years.size() > 0) {
            // The last entry of the list from findAll counts as the latest; an empty list gives
            // null.
            return years.get(years.size() - 1).getId();
        } else {
            return null;
        }
    }

    private Long getUserId() {
        return HandlerFactory.getUserHandler().getCurrentUser().getId();
    }

    // ACCESSORS

    public Organisation getOrganisation() {
        return organisation;
    }

    public String getFingerprint() {
        // The fingerprint is read from the organisation's database name, not kept from the
        // constructor argument.
        return organisation.getDatabaseName();
    }

    /**
     * Updates the active financial year, ensuring that any listeners are notified of this change.
     * 
     * @param financialYearId
     *  id of the financial year to activate, or <code>null</code> for none
     */
    public void setFinancialYearId(Long financialYearId) {
        // Passing null when no year is active does nothing, and an id equal to the active one
        // causes no reload. Any other id is looked up and fires CHANGE. Example: with active id 5,
        // calling with 5 does nothing, while calling with 7 calls find(7).
        boolean change = false;
        if (financialYearId == null) {
            if (financialYear != null) {
                financialYear = null;
                change = true;
            }
        } else {
            if (financialYear == null || !financialYearId.equals(financialYear.getId())) {
                // The event below carries whatever find returns for this id.
                financialYear = financialYearService.find(financialYearId);
                change = true;
            }
        }
        // Only notify listeners if the active financial year changed
        if (change) {
            HandlerFactory.getSessionHandler().fireFinancialYearChange(
                    new FinancialYearEvent(financialYear, FinancialYearOperation.CHANGE));
        }
    }

    public Long getFinancialYearId() {
        // Null when no year is active.
        return financialYear != null ? financialYear.getId() : null;
    }

    public FinancialYear getFinancialYear() {
        return financialYear;
    }

    public FinancialYearServiceProxy getFinancialYearService() {
        return financialYearService;
    }

    public VoucherServiceProxy getVoucherService() {
        return voucherService;
    }

    public AccountServiceProxy getAccountService() {
        return accountService;
    }

    public TaxAccountServiceProxy getTaxAccountService() {
        return taxAccountService;
    }

    public LedgerServiceProxy getLedgerService() {
        return ledgerService;
    }

    public OrderServiceProxy getOrderService() {
        return orderService;
    }

    public ArticleServiceProxy getArticleService() {
        return articleService;
    }

    public CustomerServiceProxy getCustomerService() {
        return customerService;
    }

    public DocumentServiceProxy getDocumentService() {
        return documentService;
    }

    public PropertyServiceProxy getPropertyService() {
        return propertyService;
    }

    public FileServiceProxy getFileService() {
        return fileService;
    }

    public MailServiceProxy getMailService() {
        return mailService;
    }

    public List<FinancialYear> getFinancialYears() {
        // Loaded on first use and kept until the financial-year observer sets it back to null;
        // callers receive the cached list object itself.
        if (financialYears == null) {
            financialYears = financialYearService.findAll();
        }
        return financialYears;
    }
}
