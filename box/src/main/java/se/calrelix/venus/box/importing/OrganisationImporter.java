/*
 * Reads an organisation element of a box XML file. getDomainObject builds the Organisation from
 * its attributes and children. Separate getters build the properties, financial years, customers,
 * article lists, orders and tax accounts found under named child sections, each handing single
 * elements to a dedicated importer. OrganisationImportInvoker calls getDomainObject in its
 * constructor and the getters while saving, so an exception from getDomainObject stops the import
 * before anything is stored.
 */
package se.calrelix.venus.box.importing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import se.calrelix.venus.box.BoxDocumentNode;
import se.calrelix.venus.box.BoxException;
import se.calrelix.venus.core.domain.EntityFactory;
import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.domain.Property;
import se.calrelix.venus.core.domain.TaxAccount;
import se.calrelix.venus.core.domain.article.Article;
import se.calrelix.venus.core.domain.article.ArticleList;
import se.calrelix.venus.core.domain.customer.Customer;
import se.calrelix.venus.core.domain.meta.Organisation;
import se.calrelix.venus.core.domain.meta.OrganisationType;
import se.calrelix.venus.core.domain.meta.OrganisationVatPeriod;
import se.calrelix.venus.core.domain.order.Order;
import se.digitman.lightxml.XmlNode;
import se.digitman.util.Base64Coder;

class OrganisationImporter implements Importer<Organisation> {

    private final XmlNode xmlNode;
    /**
     * Keyed by customer number and never cleared, so a later customer element with the same number
     * replaces the earlier one, also across repeated calls of getCustomers.
     */
    private Map<Long, Customer> customerMap = new HashMap<Long, Customer>();
    private static final EntityFactory entityFactory = new EntityFactory();

    OrganisationImporter(XmlNode xmlNode) {
        this.xmlNode = xmlNode;
    }

    @Override
    public Organisation getDomainObject() {
        Organisation resultingOrganisation = new Organisation();
        resultingOrganisation.setName(xmlNode.getAttribute("name"));
        // Organisation type and VAT period are resolved first, so an invalid vat-period throws
        // before any optional field is read.
        resultingOrganisation.setOrganisationType(getOrganisationType());
        resultingOrganisation.setOrganisationVatPeriod(getVatPeriod());

        // Non-mandatory
        // Corporate identity number
        if (xmlNode.hasChildNamed(BoxDocumentNode.CORPORATE_IDENTITY_NUMBER.getNodeName())) {
            resultingOrganisation.setCorporateIdentityNumber(xmlNode.getChild(BoxDocumentNode.CORPORATE_IDENTITY_NUMBER.getNodeName()).getText());
        }

        // Logotypes
        if (xmlNode.hasChildNamed(BoxDocumentNode.LOGOTYPE.getNodeName())) {
            // The logotype element holds Base64 text, decoded with decodeLines to the raw bytes
            // that are stored.
            resultingOrganisation.setLogotypeFromByteArray(
                    Base64Coder.decodeLines(
                    xmlNode.getChild(BoxDocumentNode.LOGOTYPE.getNodeName()).getText()));
        }

        // Seat
        if (xmlNode.hasChildNamed(BoxDocumentNode.SEAT.getNodeName())) {
            resultingOrganisation.setSeat(xmlNode.getChild(BoxDocumentNode.SEAT.getNodeName()).getText());
        }

        // Vat-registered
        if (xmlNode.hasAttribute("is-vat-registered")) {
            // Each flag is true only for the exact strings "true" or "1". Any other value, such as
            // "yes" or "TRUE", sets false, while a missing attribute leaves the organisation's
            // value untouched.
            resultingOrganisation.setVatRegistered(xmlNode.getAttribute("is-vat-registered").equals("true") || xmlNode.getAttribute("is-vat-registered").equals("1"));
        }

        // Simplified closing
        if (xmlNode.hasAttribute("is-simplified-closing")) {
            resultingOrganisation.setSimplifiedClosing(xmlNode.getAttribute("is-simplified-closing").equals("true") || xmlNode.getAttribute("is-simplified-closing").equals("1"));
        }

        // Cash accounting method
        if (xmlNode.hasAttribute("is-cash-accounting-method")) {
            resultingOrganisation.setCashAccountingMethod(xmlNode.getAttribute("is-cash-accounting-method").equals("true") || xmlNode.getAttribute("is-cash-accounting-method").equals("1"));
        }

        // Bank and IBAN
        if (xmlNode.hasAttribute("bank")) {
            resultingOrganisation.setBank(xmlNode.getAttribute("bank"));
        }
        if (xmlNode.hasAttribute("iban")) {
            resultingOrganisation.setIban(xmlNode.getAttribute("iban"));
        }

        // E-mail and homepage
        if (xmlNode.hasChildNamed(BoxDocumentNode.EMAIL_ADDRESS.getNodeName())) {
            resultingOrganisation.setEmail(xmlNode.getChild(BoxDocumentNode.EMAIL_ADDRESS.getNodeName()).getText());
        }
        if (xmlNode.hasChildNamed(BoxDocumentNode.HOMEPAGE.getNodeName())) {
            resultingOrganisation.setHomepage(xmlNode.getChild(BoxDocumentNode.HOMEPAGE.getNodeName()).getText());
        }

        // Bankgiro
        if (xmlNode.hasAttribute("bankgiro")) {
            resultingOrganisation.setBankgiro(xmlNode.getAttribute("bankgiro"));
        }

        // Plusgiro
        if (xmlNode.hasAttribute("plusgiro")) {
            resultingOrganisation.setPlusgiro(xmlNode.getAttribute("plusgiro"));
        }

        // Addresses
        for (XmlNode addressNode : xmlNode.getChildren(BoxDocumentNode.ADDRESS.getNodeName())) {
            // An address without a label, or labelled invoice in any letter case, becomes the
            // invoice address. One labelled delivery becomes the delivery address, and other
            // labels are ignored. With several of a kind, the last one wins.
            if (!addressNode.hasAttribute("label") || addressNode.getAttribute("label").equalsIgnoreCase("invoice")) {
                resultingOrganisation.setInvoiceAddress(new AddressImporter(addressNode).getDomainObject());
            } else if (addressNode.getAttribute("label").equalsIgnoreCase("delivery")) {
                resultingOrganisation.setDeliveryAddress(new AddressImporter(addressNode).getDomainObject());
            }
        }

        // Phones
        if (xmlNode.hasChildNamed(BoxDocumentNode.PHONE.getNodeName())) {
            for (XmlNode phoneNode : xmlNode.getChildren(BoxDocumentNode.PHONE.getNodeName())) {
                // Every phone element not labelled exactly "fax" sets the phone number, and each
                // fax-labelled one sets the fax, so with repeats the last of each kind is kept.
                // This label check is case-sensitive, unlike the address labels.
                if (!phoneNode.hasAttribute("label") || !phoneNode.getAttribute("label").equals("fax")) {
                    resultingOrganisation.setPhone(phoneNode.getText());
                } else if (phoneNode.getAttribute("label").equals("fax")) {
                    resultingOrganisation.setFax(phoneNode.getText());
                }
            }
        }

        return resultingOrganisation;
    }

    public List<Property> getProperties() {
        List<Property> result = new ArrayList<Property>();
        if (xmlNode.hasChildNamed(BoxDocumentNode.PROPERTIES.getNodeName())) {
            for (XmlNode propertyNode : xmlNode.getChild(BoxDocumentNode.PROPERTIES.getNodeName()).getChildren(BoxDocumentNode.PROPERTY.getNodeName())) {
                // Properties of the organisation itself are made with a null owner, the key from
                // the key attribute and the value from the element text.
                result.add(entityFactory.createProperty(null, propertyNode.getAttribute("key"), propertyNode.getText()));
            }
        }
        return result;
    }

    public List<FinancialYear> getFinancialYears() {
        List<FinancialYear> financialYears = new ArrayList<FinancialYear>();

        if (xmlNode.hasChildNamed(BoxDocumentNode.FINANCIAL_YEARS.getNodeName())) {
            for (XmlNode financialYearNode : xmlNode.getChild(BoxDocumentNode.FINANCIAL_YEARS.getNodeName()).getChildren(BoxDocumentNode.YEAR.getNodeName())) {
                // Years come back in document order, one per year element in the financial-years
                // section. The list is empty when the section is absent.
                financialYears.add(new FinancialYearImporter(financialYearNode).getDomainObject());
            }
        }

        return financialYears;
    }

    /**
     * Returns a fresh list of the map values. Its order therefore follows HashMap iteration rather
     * than the file, and customers sharing a number appear once.
     */
    public List<Customer> getCustomers(Organisation organisation) {
        if (xmlNode.hasChildNamed(BoxDocumentNode.CUSTOMERS.getNodeName())) {
            for (XmlNode customerNode : xmlNode.getChild(BoxDocumentNode.CUSTOMERS.getNodeName()).getChildren(BoxDocumentNode.CUSTOMER.getNodeName())) {
                Customer customer = new CustomerImporter(customerNode).getDomainObject();
                customerMap.put(customer.getNumber().longValue(), customer);
            }
        }

        List<Customer> customers = new ArrayList<Customer>();
        customers.addAll(customerMap.values());
        return customers;
    }

    /**
     * Collects the property elements of every customer element whose number attribute equals the
     * customer's number as text. The match is on the exact string, so 42 matches "42" but not
     * "042", and each property is owned by the given customer.
     */
    public List<Property> getCustomerProperties(Customer customer) {
        List<Property> result = new ArrayList<Property>();
        if (xmlNode.hasChildNamed(BoxDocumentNode.CUSTOMERS.getNodeName())) {
            for (XmlNode customerNode : xmlNode.getChild(BoxDocumentNode.CUSTOMERS.getNodeName()).getChildren(BoxDocumentNode.CUSTOMER.getNodeName())) {
                if (customerNode.getAttribute("number").equals(String.valueOf(customer.getNumber()))) {
                    for (XmlNode propertyNode : customerNode.getChildren(BoxDocumentNode.PROPERTY.getNodeName())) {
                        result.add(entityFactory.createProperty(customer, propertyNode.getAttribute("key"), propertyNode.getText()));
                    }
                }
            }
        }

        return result;
    }

    public List<ArticleList> getArticleLists() {
        List<ArticleList> result = new ArrayList<ArticleList>();
        if (xmlNode.hasChildNamed(BoxDocumentNode.ARTICLES.getNodeName())) {
            for (XmlNode listNode : xmlNode.getChild(BoxDocumentNode.ARTICLES.getNodeName()).getChildren(BoxDocumentNode.ARTICLE_LIST.getNodeName())) {
                ArticleList articleList = new ArticleListImporter(listNode).getDomainObject();
                List<Article> articles = new ArrayList<Article>();
                // A list element without article children keeps whatever articles
                // ArticleListImporter gave it. Otherwise its articles are replaced by the parsed
                // ones, each pointing back at the list.
                if (listNode.hasChildNamed(BoxDocumentNode.ARTICLE.getNodeName())) {
                    for (XmlNode articleNode : listNode.getChildren(BoxDocumentNode.ARTICLE.getNodeName())) {
                        Article article = new ArticleImporter(articleNode).getDomainObject();
                        article.setArticleList(articleList);
                        articles.add(article);
                    }
                    articleList.setArticles(articles);
                }
                result.add(articleList);
            }
        }
        return result;
    }

    public List<Order> getOrders() {
        List<Order> orders = new ArrayList<Order>();

        if (xmlNode.hasChildNamed(BoxDocumentNode.ORDERS.getNodeName())) {
            for (XmlNode orderNode : xmlNode.getChild(BoxDocumentNode.ORDERS.getNodeName()).getChildren(BoxDocumentNode.ORDER.getNodeName())) {
                // Each order element yields one order, in document order. Exceptions from
                // OrderImporter, such as a non-numeric number, propagate out of this loop.
                Order order = new OrderImporter(orderNode).getDomainObject();
                orders.add(order);
            }
        }

        return orders;
    }

    public List<TaxAccount> getTaxAccounts() {
        List<TaxAccount> resultingTaxAccounts = new ArrayList<TaxAccount>();

        if (xmlNode.hasChildNamed(BoxDocumentNode.TAX_ACCOUNTS.getNodeName())) {
            for (XmlNode taxAccountNode : xmlNode.getChild(BoxDocumentNode.TAX_ACCOUNTS.getNodeName()).getChildren(BoxDocumentNode.TAX_ACCOUNT.getNodeName())) {
                // Tax accounts are returned in document order, and the invoker saves them together
                // in one call.
                resultingTaxAccounts.add(new TaxAccountImporter(taxAccountNode).getDomainObject());
            }
        }

        return resultingTaxAccounts;
    }

    /**
     * A missing vat-period gives Organisation.DEFAULT_VAT_PERIOD. A present value that getByString
     * does not recognise throws BoxException instead of falling back.
     */
    private OrganisationVatPeriod getVatPeriod() {
        OrganisationVatPeriod vatPeriod;
        if (xmlNode.hasAttribute("vat-period")) {
            if (OrganisationVatPeriod.getByString(xmlNode.getAttribute("vat-period")) != null) {
                vatPeriod = OrganisationVatPeriod.getByString(xmlNode.getAttribute("vat-period"));
            } else {
                throw new BoxException("Ogiltig momsperiod.", null);
            }
        } else {
            vatPeriod = Organisation.DEFAULT_VAT_PERIOD;
        }

        return vatPeriod;
    }

    /**
     * Resolves the type in three steps: the organisation-type attribute, then the last
     * space-separated word of the name, then Organisation.DEFAULT_ORGANISATION_TYPE. Example: with
     * no type attribute, the name "Alpha Beta" tries "Beta". A name without spaces is tried whole,
     * since lastIndexOf gives -1 and substring(0) keeps it all.
     */
    private OrganisationType getOrganisationType() {
        OrganisationType organisationType = null;

        if (xmlNode.hasAttribute("organisation-type")) {
            organisationType = OrganisationType.getByString(xmlNode.getAttribute("organisation-type"));
        }

        // Fallback
        if (organisationType == null && xmlNode.hasAttribute("name")) {
            organisationType = OrganisationType.getByString(
                    xmlNode.getAttribute("name").substring(xmlNode.getAttribute("name").lastIndexOf(" ") + 1));
        }

        if (organisationType == null) {
            organisationType = Organisation.DEFAULT_ORGANISATION_TYPE;
        }

        return organisationType;
    }
}
