/*
 * Enables an action only while a Lookup result holds at least one instance of the dependency type
 * and the subclass hook agrees. The action listens on the result and checks again on every change.
 */
package se.calrelix.venus.support.action;

import java.util.ArrayList;
import java.util.List;

import org.openide.util.Lookup;
import org.openide.util.LookupEvent;
import org.openide.util.LookupListener;

public abstract class LookupDependantAction<T> extends AbstractConditionalAction implements LookupListener {
    private Lookup.Result<T> result;

    public LookupDependantAction(Lookup lookup, Class<T> dependencyType) {
        this(lookup.lookupResult(dependencyType));
    }
    
    public LookupDependantAction(Lookup.Result<T> dependency) {
        result = dependency;

        setupResultConditions();
    }

    private void setupResultConditions() {
        result.addLookupListener(this);
        // Sets the first enabled state at once, before any event arrives; the event argument is
        // not used.
        resultChanged(null);
    }

    @Override
    public void resultChanged(LookupEvent le) {
        setEnabled(!getDependencyObjects().isEmpty() && getSpecialisedEnableState());
    }

    /**
     * Extra enable condition for subclasses. It is only asked when instances exist, and the first
     * time it runs is from the constructor, before subclass fields are set.
     */
    protected boolean getSpecialisedEnableState() { return true; }

    public List<T> getDependencyObjects() {
        // Returns a new list each call, so callers may change it without touching the result.
        return new ArrayList<T>(result.allInstances());
    }
    
}
