/*
 * Gives the actions, and one default action, for a given object.
 */
package se.calrelix.venus.support.crossmodule;

import java.util.List;

import javax.swing.Action;

public interface ContextActionProvider {

    public List<Action> getActionsFor(Object object);
    
    public Action getDefaultActionFor(Object object);
    
}
