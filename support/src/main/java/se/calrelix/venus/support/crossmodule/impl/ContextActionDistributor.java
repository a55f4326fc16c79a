/*
 * Collects context actions for an object from every ContextActionProvider that the inherited
 * getImplementations lookup returns. It can merge all of their action lists, or take the first
 * default action that is not null.
 */
package se.calrelix.venus.support.crossmodule.impl;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;

import se.calrelix.venus.support.crossmodule.ContextActionProvider;
import se.calrelix.venus.support.crossmodule.CrossModuleServiceDistributor;

public class ContextActionDistributor extends CrossModuleServiceDistributor {

    /**
     * The list follows the order in which getImplementations returns providers and keeps
     * duplicates. It is empty when no provider is registered.
     */
    public List<Action> getAllActionsFor(Object t) {
        List<Action> actionList = new ArrayList<>();
        for (ContextActionProvider provider : getImplementations(ContextActionProvider.class)) {
            actionList.addAll(provider.getActionsFor(t));
        }
        return actionList;
    }

    /**
     * Providers are asked in lookup order and the first non-null default wins. The method returns
     * null when none offers one.
     */
    public Action getDefaultActionFor(Object t) {
        for (ContextActionProvider provider : getImplementations(ContextActionProvider.class)) {
            Action defaultAction = provider.getDefaultActionFor(t);
            if (defaultAction != null) {
                return defaultAction;
            }
        }

        return null;
    }
}
