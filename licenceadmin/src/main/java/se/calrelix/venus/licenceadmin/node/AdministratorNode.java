/*
 * Shows one Administrator as a leaf node whose property sheet offers its real name for editing and
 * its username read-only. Every change made through the sheet is saved at once with the username
 * and password handed in when the node was built, so those credentials stay fixed for the node's
 * life.
 */
package se.calrelix.venus.licenceadmin.node;

import java.lang.reflect.InvocationTargetException;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.nodes.PropertySupport;
import org.openide.nodes.Sheet;
import org.openide.util.lookup.Lookups;

import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.core.domain.licence.Administrator;

public class AdministratorNode extends AbstractNode {

    private Administrator bean;
    private final String username;
    private final String password;

    AdministratorNode(Administrator bean, String username, String password) {
        // Putting the bean in the node's lookup lets selection-aware code find the Administrator
        // behind this node.
        super(Children.LEAF, Lookups.singleton(bean));
        this.bean = bean;
        this.username = username;
        this.password = password;
    }

    @Override
    public String getName() {
        return bean.getRealName();
    }

    @Override
    protected Sheet createSheet() {
        Sheet sheet = Sheet.createDefault();
        Sheet.Set set = Sheet.createPropertiesSet();;
        try {
            set.put(new PersistentProperty(String.class, "getRealName", "setRealName")); //NOI18N
            // A null setter makes the username row read-only in the sheet.
            set.put(new PersistentProperty(String.class, "getUsername", null));
        } catch (NoSuchMethodException ex) {
        }
        sheet.put(set);
        return sheet;
    }

    private class PersistentProperty extends PropertySupport.Reflection {

        public PersistentProperty(Class valueType, String getter, String setter) throws NoSuchMethodException {
            super(AdministratorNode.this.bean, valueType, getter, setter);
        }

        @Override
        public void setValue(Object val) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
            super.setValue(val);
            persistBean();
        }

        public void setValue(String s, Object v) {
            super.setValue(s, v);
            persistBean();
        }

        private void persistBean() {
            // Saves the whole bean, not only the changed field, through the licence service.
            HandlerFactory.getLicenceHandler().getLicenceService().save(bean, username, password);
        }
    }
}
