/*
 * Base tree node wrapping one domain entity: the entity is placed in the node's lookup, named by
 * its getName, and shown in a property sheet built from reflection-backed properties that
 * subclasses extend through getProperties. Icons default to one fixed image for both the closed
 * and opened states. addProperty wraps PropertySupport.Reflection and turns a missing getter or
 * setter into an unchecked DomainNodeException.
 */
package se.calrelix.venus.base.model.tree;

import java.awt.Image;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.nodes.PropertySupport;
import org.openide.nodes.Sheet;
import org.openide.util.lookup.Lookups;

import se.calrelix.venus.core.domain.DomainEntity;
import se.calrelix.venus.support.gui.VenusIcon;

public abstract class DomainNode<T extends DomainEntity> extends AbstractNode {

    /**
     * Null marks a separator in action arrays, the same convention as DomainEntityActionsFactory.
     */
    protected static final Action SEPARATOR = null;
    private T domainObject;

    public DomainNode(Children children, T domainObject) {
        super(children, Lookups.singleton(domainObject));
        this.domainObject = domainObject;
    }

    public T getDomainObject() {
        return domainObject;
    }

    @Override
    public String getName() {
        return getDomainObject().getName();
    }

    @Override
    public Image getIcon(int type) {
        return VenusIcon.getImage("logo_main");
    }

    @Override
    public Image getOpenedIcon(int type) {
        return getIcon(type);
    }

    @Override
    protected Sheet createSheet() {
        Sheet sheet = Sheet.createDefault();
        Sheet.Set set = Sheet.createPropertiesSet();
        // Every property from getProperties goes into the single default properties set, so
        // overriding getProperties changes what the sheet shows.
        for (Property property : getProperties()) {
            set.put(property);
        }
        sheet.put(set);
        return sheet;
    }

    protected void addProperty(Object valueHolder, List<Property> list, Class clazz, String methodName, String name) {
        // A null setter name makes the property read-only.
        addProperty(valueHolder, list, clazz, methodName, null, name);
    }

    protected void addProperty(Object valueHolder, List<Property> list, Class clazz, String methodName,
            String setterMethodName, String name) {
        try {
            Property robust = new Reflection(valueHolder, clazz, methodName, setterMethodName);
            robust.setName(name);
            list.add(robust);
        } catch (NoSuchMethodException ex) {
            // Rethrown unchecked so that getProperties and its overrides need no throws clause;
            // the message is the same whether the getter or the setter was missing.
            throw new DomainNodeException("Domänobjektet har ingen metod med angivet namn", ex);
        }
    }

    protected void addProperty(List<Property> list, Class clazz, String methodName, String name) {
        addProperty(getDomainObject(), list, clazz, methodName, name);
    }

    protected List<Property> getProperties() {
        List<Property> result = new ArrayList<Property>();
        // The default sheet holds only the entity's name, read through getName, with no setter.
        addProperty(result, String.class, "getName", "name");
        return result;
    }

    protected Action[] actionArray(List<Action> actions) {
        return actions.toArray(new Action[actions.size()]);
    }

    /**
     * Reflection property without a custom editor that also exposes its
     * underlying bean.
     */
    public static class Reflection<T> extends PropertySupport.Reflection<T> {

        /**
         * Example:
         * <pre> new Reflection(myValueHolder, MyDomainClass.class, "getName", "setName") </pre>
         */
        public Reflection(Object instance, Class<T> valueType, String getter, String setter) throws NoSuchMethodException {
            super(instance, valueType, getter, setter);
            // Hides the custom editor button for this property in the property sheet.
            setValue("suppressCustomEditor", Boolean.TRUE);
        }

        /**
         * This returns the object Value (aka valueHolder or domainObject)
         */
        public Object getBean() {
            return instance;
        }
    }
}
