/*
 * Tells a listener when a property panel's dirty state changes.
 */
package se.calrelix.venus.support.crossmodule;

public interface ModulePropertyPanelListener {
    public void dirtyStateChanged(boolean dirty);
}
