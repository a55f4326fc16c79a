/*
 * Imports an organisation from a box XML element into the database in two phases. The constructor
 * parses the organisation and looks up stored organisations with the same name. start() then asks
 * whether to replace a match, backs it up, deletes it and hands off to doInBackground through
 * execute(). doInBackground saves the organisation, attaches it to the current user and writes its
 * properties, tax accounts, financial years, customers, article lists and orders through the
 * organisation's session. done() reports the outcome, offers to open the organisation and closes
 * the preview window.
 */
package se.calrelix.venus.box.importing;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.openide.awt.StatusDisplayer;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

import se.calrelix.venus.base.action.OpenOrganisationAction;
import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.base.session.Session;
import se.calrelix.venus.box.action.BackupAction;
import se.calrelix.venus.box.action.ShowSourceFileAction;
import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.domain.Property;
import se.calrelix.venus.core.domain.article.Article;
import se.calrelix.venus.core.domain.article.ArticleData;
import se.calrelix.venus.core.domain.article.ArticleEntityFactory;
import se.calrelix.venus.core.domain.article.ArticleList;
import se.calrelix.venus.core.domain.customer.Customer;
import se.calrelix.venus.core.domain.customer.CustomerAddress;
import se.calrelix.venus.core.domain.customer.CustomerData;
import se.calrelix.venus.core.domain.customer.CustomerEntityFactory;
import se.calrelix.venus.core.domain.meta.Organisation;
import se.calrelix.venus.core.domain.order.Order;
import se.calrelix.venus.support.gui.ProgressViewer;
import se.calrelix.venus.support.gui.SimpleProgressViewer;
import se.calrelix.venus.support.gui.dialog.VenusDialog;
import se.digitman.lightxml.XmlNode;

/**
 * Invokes the importing of an organisation.
 *
 */
public class OrganisationImportInvoker extends AbstractImportInvoker {

    /**
     * Parsed in the constructor, then replaced in doInBackground by the stored copy so that its id
     * is set. done() reads that id to tell whether anything was saved.
     */
    private Organisation organisation;
    private OrganisationImporter organisationImporter;
    private ProgressViewer transferToDatabaseProgressViewer = new SimpleProgressViewer("Importerar organisationsdata");
    /**
     * Stored organisations with the imported name. It stays null when parsing or the lookup fails,
     * which makes start() return at once. When several organisations match, only the first element
     * is replaced.
     */
    private List<Organisation> existingOrganisations;

    /**
     * Constructs a new instance with XmlNode from which importing will be done.
     *
     * @param xmlNode
     */
    public OrganisationImportInvoker(XmlNode xmlNode) {
        organisationImporter = new OrganisationImporter(xmlNode);
        // A failure is reported in a dialog, and the source file is shown when the parent node
        // names one.
        try {
            organisation = organisationImporter.getDomainObject();
            existingOrganisations = HandlerFactory.getLicenceHandler().getOrganisationService().findByName(organisation.getName());
        } catch (Exception ex) {
            VenusDialog.showMessageDialog("Importen kunde inte utf\u00f6ras. Kontrollera importfilens inneh\u00e5ll. \n" + ex.getMessage());
            if (xmlNode.getParent().hasAttribute("source-file")) {
                new ShowSourceFileAction(xmlNode.getParent()).performTask();
            }
        }
    }

    /**
     * Starts importing process. If the organisation already exists, asks whether to replace it.
     */
    @Override
    public void start() {
        // Nothing to import when the constructor could not read the organisation.
        if (existingOrganisations == null) {
            return;
        }
        boolean doImport = true;
        if (!existingOrganisations.isEmpty()) {
            // Only the first same-named organisation is backed up, closed and deleted. Answering
            // no leaves doImport false, so nothing is executed.
            doImport = VenusDialog.Result.YES.equals(VenusDialog.showYesNoDialog("Organisationen finns redan, vill du ers\u00e4tta den med den importerade?"));
            if (doImport) {
                new BackupAction(existingOrganisations.get(0)).actionPerformed(null);

                // Close if active session on to be overwritten organisation
                if (HandlerFactory.getSession() != null && existingOrganisations.get(0).getId().equals(HandlerFactory.getSession().getOrganisation().getId())) {
                    HandlerFactory.getSessionHandler().closeActiveSession();
                }

                // Deletion comes after the backup and after the session close, so the backup still
                // sees the data and no open session refers to the removed organisation.
                HandlerFactory.getLicenceHandler().getOrganisationService().delete(existingOrganisations.get(0).getId());
            }
        }
        if (doImport) {
            transferToDatabaseProgressViewer.start();
            execute();
        }
    }

    // To be invoked asynchronous from parent!
    @Override
    protected Void doInBackground() throws Exception {
        // When mayImport() is false nothing is saved and organisation keeps a null id, which
        // done() reports as a full licence.
        if (mayImport()) {
            Long id = HandlerFactory.getLicenceHandler().getOrganisationService().save(organisation);

            // Reloading by the returned id gives the stored organisation. Its id and database name
            // are what the next steps use to attach it to the user and to open its session.
            organisation = HandlerFactory.getLicenceHandler().getOrganisationService().find(id);

            // Attach this organisation to the current user
            HandlerFactory.getLicenceHandler().getUserService().attachOrganisation(HandlerFactory.getUserHandler().getCurrentUser().getId(), organisation.getId());

            // All imported data from here on goes through this session, so it lands in the new
            // organisation's own database.
            Session session = HandlerFactory.getSessionHandler().getSession(organisation.getDatabaseName());

            // Import data
            // Properties
            if (!organisationImporter.getProperties().isEmpty()) {
                for (Property property : organisationImporter.getProperties()) {
                    session.getPropertyService().save(property);
                }
            }

            // Tax accounts
            if (!organisationImporter.getTaxAccounts().isEmpty()) {
                session.getTaxAccountService().saveAllAccountsFromList(organisationImporter.getTaxAccounts());
            }

            // Financial years
            for (FinancialYear financialYear : organisationImporter.getFinancialYears()) {
                session.getFinancialYearService().saveImported(financialYear);
            }

            // Customers
            session.getCustomerService().saveCustomers(organisationImporter.getCustomers(organisation));

            // Article lists
            for (ArticleList articleList : organisationImporter.getArticleLists()) {
                // A new organisation already has its default list: a list of the same name is
                // filled instead of made twice.
                ArticleList existingList = session.getArticleService().findArticleListByName(articleList.getName());
                // When a list with this name already exists, the stored list keeps its identity
                // while taking the file's articles. Each article is re-pointed first, so none
                // still refers to the unsaved imported list.
                if (existingList != null) {
                    for (Article article : articleList.getArticles()) {
                        article.setArticleList(existingList);
                    }
                    existingList.setArticles(articleList.getArticles());
                    articleList = existingList;
                }
                session.getArticleService().saveArticleList(articleList);
            }

            // Orders with related entities
            List<Order> orders = new ArrayList<Order>();
            // Customers and article lists are saved above before this loop. That lets
            // autoCreateCustomer and autoCreateArticle find imported entries by number, and they
            // only create entries for numbers the file defines nowhere else.
            for (Order order : organisationImporter.getOrders()) {
                // Orders whose customer data has no number stay unlinked to a customer. Article
                // rows with a null or empty number are likewise left without an article.
                if (order.getCustomerData().getNumber() != null) {
                    autoCreateCustomer(session, order);
                }
                for (ArticleData articleData : order.getArticleDataSet()) {
                    if (articleData.getNumber() != null && !articleData.getNumber().equals("")) {
                        autoCreateArticle(session, articleData);
                    }
                }
                orders.add(order);
            }
            session.getOrderService().saveOrders(orders);
        }
        return null;
    }

    @Override
    public void done() {
        // Stopped before the outcome is checked, so the progress display ends on success and on
        // failure alike.
        transferToDatabaseProgressViewer.stop();
        // A failure in the background import is shown instead of the finished status.
        try {
            get();
        } catch (InterruptedException ex) {
            // The interrupt flag is restored and the remaining steps are skipped.
            Thread.currentThread().interrupt();
            return;
        } catch (ExecutionException ex) {
            VenusDialog.showErrorDialog(ex.getCause());
            return;
        }

        // Nothing was saved when the licence has no room for another organisation.
        if (organisation.getId() == null) {
            VenusDialog.showMessageDialog("Importen kunde inte utf\u00f6ras. Licensierat antal organisationer \u00e4r uppn\u00e5tt.");
            return;
        }

        // Open this organisation if appropiate
        if (HandlerFactory.getSession() == null || !organisation.getId().equals(HandlerFactory.getSession().getOrganisation().getId())
                && VenusDialog.Result.YES.equals(VenusDialog.showYesNoDialog("Vill du \u00f6ppna den nyimporterade organisationen (" + organisation.getName() + ")?"))) {
            // The condition groups as no-session OR (different organisation AND yes). With no open
            // session the organisation opens without asking, while an active session already on it
            // opens nothing.
            new OpenOrganisationAction(organisation).performTask(new Object[0]);
        }

        StatusDisplayer.getDefault().setStatusText("Importen av " + organisation.getName() + " avslutad.");
        
        //Close Preview top component
        TopComponent previewTopComponent = WindowManager.getDefault().findTopComponent("BoxPreviewTopComponent");
        if (previewTopComponent != null) {
            // findTopComponent returns null for an unknown id, so the preview window is closed
            // only when it is found.
            previewTopComponent.close();
        }
    }

    /**
     * Checks if this organisation maybe imported, based on available places for organisations.
     * @return
     */
    @Override
    public boolean mayImport() {
        // True when the licence still allows saving this organisation, or when a same-named
        // organisation was found. doInBackground only runs in that second case after start() has
        // deleted the match.
        return HandlerFactory.getLicenceHandler().isSaveable(organisation) || !existingOrganisations.isEmpty();
    }

    /**
     * Links an order's article row to the stored article with the same number. When none exists,
     * it first creates and saves one from the row's name, number, price and VAT rate, so later
     * rows with that number find it instead of creating another.
     */
    private void autoCreateArticle(Session session, ArticleData articleData) {
        Article article = session.getArticleService().findByNumber(articleData.getNumber());
        if (article == null) {
            article = ArticleEntityFactory.createArticle();
            article.setName(articleData.getName());
            article.setNumber(articleData.getNumber());
            article.setPrice(articleData.getPrice());
            article.setVatRate(articleData.getVatRate());
            session.getArticleService().save(article);
        }
        articleData.setArticle(article);
    }

    /**
     * Links an order's customer data to the stored customer with the same number, creating one
     * from that data when none exists. Reference is copied only when non-empty, and terms, country
     * and each address only when non-null.
     */
    private void autoCreateCustomer(Session session, Order order) {
        Customer customer = session.getCustomerService().findByNumber(order.getCustomerData().getNumber());
        if (customer == null) {
            CustomerData customerData = order.getCustomerData();
            customer = CustomerEntityFactory.createCustomer();
            customer.setNumber(customerData.getNumber().longValue());
            customer.setName(customerData.getName());
            if (customerData.getReference() != null && !customerData.getReference().equals("")) {
                customer.setReference(customerData.getReference());
            }
            if (customerData.getTermsOfPayment() != null) {
                customer.setTermsOfPayment(customerData.getTermsOfPayment());
            }
            if (customerData.getCountry() != null) {
                customer.setCountry(customerData.getCountry());
            }
            if (customerData.getAddress() != null) {
                // Addresses are copied with their id cleared, so the new customer gets its own
                // address objects instead of sharing those of the order's customer data.
                CustomerAddress address = customerData.getAddress().copy();
                address.setId(null);
                customer.setInvoiceAddress(address);
            }
            if (customerData.getDeliveryAddress() != null) {
                CustomerAddress address = customerData.getDeliveryAddress().copy();
                address.setId(null);
                customer.setDeliveryAddress(address);
            }
            Long customerId = session.getCustomerService().save(customer);
            // The id returned by save is set on the instance, so the order links to a customer
            // whose id is filled in.
            customer.setId(customerId);
        }
        order.getCustomerData().setCustomer(customer);
    }
}
