/*
 * Forwards organisation queries and updates to the organisation service from the ServiceProvider,
 * with the licence key stored at construction as the first argument of each keyed call. Delete and
 * save notify observers after the service call returns, both on this instance and on a static
 * observable shared by all instances of this class. getSampleBox is the one call that takes no
 * key, and it converts its text result into an XML document.
 */
package se.calrelix.venus.base.service;

import java.util.List;

import se.calrelix.venus.core.domain.meta.Organisation;
import se.calrelix.venus.core.service.ServiceProvider;
import se.digitman.lightxml.DocumentToXmlNodeParser;
import se.digitman.lightxml.XmlDocument;

public class OrganisationServiceProxy extends ObservableServiceProxy {

    private final ServiceProvider serviceProvider;
    private final String licenceKey;
    private static final ObservableServiceProxy commonObservable = new ObservableServiceProxy();

    public OrganisationServiceProxy(ServiceProvider serviceProvider, String licenceKey) {
        this.serviceProvider = serviceProvider;
        this.licenceKey = licenceKey;
    }

    public static ObservableServiceProxy getCommonObservable() {
        return commonObservable;
    }

    public void delete(Long id) {
        serviceProvider.getOrganisationService().delete(licenceKey, id);
        notifyFromDispatchThread(id);
    }

    public Organisation find(Long id) {
        return serviceProvider.getOrganisationService().find(licenceKey, id);
    }

    public List<Organisation> findAll() {
        return serviceProvider.getOrganisationService().findAll(licenceKey);
    }

    public Organisation findByFingerprintAndUserId(String fingerprint, Long userId) {
        return serviceProvider.getOrganisationService().findByFingerprintAndUserId(licenceKey, fingerprint, userId);
    }

    public List<Organisation> findByUserId(Long userId) {
        return serviceProvider.getOrganisationService().findByUserId(licenceKey, userId);
    }

    public Long save(Organisation organisationToSave) {
        Long result = serviceProvider.getOrganisationService().save(licenceKey, organisationToSave);
        // A second service call reloads the saved organisation by the returned id, so observers
        // receive the stored entity rather than the object passed in or the bare id.
        notifyFromDispatchThread(find(result));
        return result;
    }

    public Boolean fingerprintExistsForUser(String fingerprint, Long userId) {
        return serviceProvider.getOrganisationService().fingerprintExistsForUser(licenceKey, fingerprint, userId);
    }

    public List<Organisation> findByName(String name) {
        return serviceProvider.getOrganisationService().findByName(licenceKey, name);
    }

    /**
     * Returns null when the service gives no text; otherwise the text is parsed into nodes and
     * wrapped in an XmlDocument.
     */
    public XmlDocument getSampleBox() {
        String boxfString = serviceProvider.getOrganisationService().getSampleBox();
        if (boxfString != null) {
            return new XmlDocument(new DocumentToXmlNodeParser(boxfString).parse());
        } else {
            return null;
        }
    }

    @Override
    protected void notifyFromDispatchThread(Object object) {
        super.notifyFromDispatchThread(object);
        getCommonObservable().notifyFromDispatchThread(object);
    }
}
