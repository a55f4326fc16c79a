/*
 * Keeps one shared action instance per class, made through its no-argument constructor on first
 * request.
 */
package se.calrelix.venus.support.action;

import java.util.HashMap;
import java.util.Map;

import javax.swing.Action;

public abstract class ActionFactory {
    private static Map<Class, Action> repository = new HashMap<Class, Action>();
    
    public static Action get(Class<? extends Action> actionClass) {
        // When creating the instance fails, the error is dropped, null is returned and the next
        // call tries again.
        if (repository.get(actionClass) == null) {
            try {
                repository.put(actionClass, actionClass.newInstance());
            } catch (InstantiationException ex) {
            } catch (IllegalAccessException ex) {
            }
        }
        
        return repository.get(actionClass);
    }
}
