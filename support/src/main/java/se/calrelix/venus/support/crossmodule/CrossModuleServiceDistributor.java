/*
 * Base for classes that gather every implementation of a service type from the global Lookup.
 */
package se.calrelix.venus.support.crossmodule;

import java.util.ArrayList;
import java.util.List;

import org.openide.util.Lookup;

public abstract class CrossModuleServiceDistributor {

    protected <T> List<T> getImplementations(Class<T> listener) {
        // The list is new on each call and is empty when nothing is registered.
        return new ArrayList<T>(Lookup.getDefault().lookupAll(listener));
    }
}
