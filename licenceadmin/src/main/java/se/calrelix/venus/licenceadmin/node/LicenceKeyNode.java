/*
 * Shows one LicenceKey as a leaf node whose sheet lists fixed customer, expiry, tryout and
 * subscription fields read through reflection, then one editable string row for each licence
 * property name the service returns. Edits to those rows write into the key and send it to the
 * licence service's update with the cached credentials. The key is also placed in the node's
 * lookup, so selecting the node can publish it to the global context that UserNodeFactory watches.
 */
package se.calrelix.venus.licenceadmin.node;

import java.lang.reflect.InvocationTargetException;
import java.util.Date;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.nodes.Sheet;
import org.openide.util.Exceptions;
import org.openide.util.lookup.Lookups;

import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.core.domain.licence.LicenceKey;
import se.calrelix.venus.core.domain.licence.LicencePropertyName;
import se.calrelix.venus.licenceadmin.CredentialsCache;

public class LicenceKeyNode extends AbstractNode {

    private LicenceKey key;

    LicenceKeyNode(LicenceKey key) {
        super(Children.LEAF, Lookups.singleton(key));
        this.key = key;
    }

    public LicenceKey getLicenceKey() {
        return key;
    }

    @Override
    public String getName() {
        return key.getId();
    }

    @Override
    protected Sheet createSheet() {
        Sheet sheet = Sheet.createDefault();
        Sheet.Set set = Sheet.createPropertiesSet();;
        try {
            // Every fixed row has a null setter, so all of them are read-only and only the dynamic
            // rows accept edits.
            set.put(new PersistentProperty(String.class, "getCustomerId", null)); //NOI18N
            set.put(new PersistentProperty(String.class, "getCustomerName", null)); //NOI18N
            set.put(new PersistentProperty(String.class, "getCustomerPhone", null)); //NOI18N
            set.put(new PersistentProperty(String.class, "getCustomerEmail", null)); //NOI18N
            set.put(new PersistentProperty(String.class, "getCustomerAddress", null)); //NOI18N
            set.put(new PersistentProperty(Date.class, "getExpires", null)); //NOI18N
            set.put(new PersistentProperty(Boolean.class, "getTryoutDeal", null)); //NOI18N
            set.put(new PersistentProperty(String.class, "getSubscriptionStatusText", null)); //NOI18N
            // The property names are fetched from the service each time the sheet is built, using
            // credentials that must be cached at that moment; for names with ids A and B the sheet
            // ends with rows A and B.
            for (LicencePropertyName pn : HandlerFactory.getLicenceHandler().getLicenceService().getLicencePropertyNames(
                    CredentialsCache.getCredentials().getUsername(),
                    CredentialsCache.getCredentials().getPassword())) {
                set.put(new DynamicProperty(pn.getId()));
            }
        } catch (NoSuchMethodException ex) {
            // Rows put before a missing getter stay in the set; the ones after it are skipped.
            Exceptions.printStackTrace(ex);
        }
        sheet.put(set);
        return sheet;
    }

    private class PersistentProperty extends AbstractPersistentProperty {

        public PersistentProperty(Class valueType, String getter, String setter) throws NoSuchMethodException {
            super(LicenceKeyNode.this.key, valueType, getter, setter);
        }

        @Override
        protected void persistBean() {
            // Uses the credentials cached at save time, not those present when the node was made.
            HandlerFactory.getLicenceHandler().getLicenceService().update(key,
                    CredentialsCache.getCredentials().getUsername(),
                    CredentialsCache.getCredentials().getPassword());
        }
    }

    /**
     * Editable string property that reads and writes key.getProperty and key.setProperty under one
     * name, with no getter/setter pair. A change is saved through update() like the fixed ones.
     */
    private class DynamicProperty extends Node.Property<String> {

        private String name;

        public DynamicProperty(String name) {
            super(String.class);
            this.name = name;
        }

        @Override
        public boolean canRead() {
            return true;
        }

        @Override
        public String getValue() throws IllegalAccessException, InvocationTargetException {
            return key.getProperty(name);
        }

        @Override
        public boolean canWrite() {
            return true;
        }

        @Override
        public void setValue(String t) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
            // The key changes in memory before update is called, so if update throws, the new
            // value stays on the key unsaved.
            key.setProperty(name, t);
            HandlerFactory.getLicenceHandler().getLicenceService().update(key,
                    CredentialsCache.getCredentials().getUsername(),
                    CredentialsCache.getCredentials().getPassword());
        }

        @Override
        public String getName() {
            // The row name is the property-name id, which is also the name passed to getProperty
            // and setProperty.
            return name;
        }
    }
}
