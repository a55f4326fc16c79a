/*
 * Provides a reflection-backed sheet property that calls the subclass hook persistBean after each
 * change, so subclasses decide how the bean is saved.
 */
package se.calrelix.venus.licenceadmin.node;

import java.lang.reflect.InvocationTargetException;

import org.openide.nodes.PropertySupport;

/**
 * Reflection property that saves its bean after every change.
 */
abstract class AbstractPersistentProperty extends PropertySupport.Reflection {

    public AbstractPersistentProperty(Object instance, Class valueType, String getter, String setter) throws NoSuchMethodException {
        super(instance, valueType, getter, setter);
    }

    @Override
    public void setValue(Object val) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        super.setValue(val);
        persistBean();
    }

    /**
     * This overload stores a named descriptor attribute on the property, not a bean value, yet it
     * still triggers a save.
     */
    public void setValue(String s, Object v) {
        super.setValue(s, v);
        persistBean();
    }

    protected abstract void persistBean();
}
