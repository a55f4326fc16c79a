package se.calrelix.venus.invoicing.gui.panel;

import se.calrelix.venus.base.service.PropertyServiceProxy;
import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.core.domain.EntityFactory;
import se.calrelix.venus.core.domain.Property;
import se.calrelix.venus.core.domain.meta.Organisation;
import se.calrelix.venus.core.domain.support.Properties;

/**
 * The <code>PropertyProvider</code> provides Property objects for a specific organisation.
 * <p>
 *
 * If no property service is available for the organisation, or the organisation has no id, a Property
 * object with the default value of the requested key is created.
 * <p>
 *
 */
public class PropertyProvider {
    private static final EntityFactory FACTORY = new EntityFactory();
    private PropertyServiceProxy proxy;
    private final Organisation organisation;

    public PropertyProvider(Organisation organisation) {
        this.organisation = organisation;
        // The proxy is set only when the organisation names a database that has an open session.
        // Otherwise every lookup falls back to default values.
        if (organisation.getDatabaseName()!=null &&
                !organisation.getDatabaseName().equals("") &&
                HandlerFactory.getSessionHandler().getSession(organisation.getDatabaseName())!=null) {
            this.proxy = HandlerFactory.getSessionHandler().getSession(organisation.getDatabaseName()).getPropertyService();
        }
        else {
            proxy = null;
        }
    }

    public Property getProperty(Properties properties) {
        // With no proxy, or for an organisation that has no id yet, the Property is built from the
        // key and its default value instead of being fetched.
        if (proxy==null || organisation.getId()==null) {
            return FACTORY.createProperty(null, properties.getKey(), properties.getDefaultValue());
        }
        return proxy.getProperty(organisation, properties);
    }
}
