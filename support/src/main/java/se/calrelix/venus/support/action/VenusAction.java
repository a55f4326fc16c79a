package se.calrelix.venus.support.action;

import java.awt.event.ActionEvent;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;

public abstract class VenusAction extends AbstractAction {
    private final String name;

    /**
     * Creates an action with an empty name.
     */
    public VenusAction() {
        this("");
    }

    public VenusAction(String name) {
        super(name);
        this.name = name;
    }
    
    /**
     * Do the actual task with the given parameters.
     * @param params parameters for the task
     */
    public abstract void performTask(Object ... params);
    
    
    @Override
    public void actionPerformed(ActionEvent e) {
        // The event becomes the only parameter, so params[0] is the ActionEvent.
        performTask(e);
    }

    protected boolean checkFirstParam(Class paramType, Object ... params) {
        return checkParam(paramType, 0, params);
    }
    
    protected boolean checkParam(Class paramType, int index, Object ... params) {
        // True when the argument is a paramType; a null element at index throws
        // NullPointerException.
        return params != null && params.length > index && paramType.isAssignableFrom(params[index].getClass());
    }
    
    public String getName() {
        return name;
    }

    /**
     * Create an instance of a VenusAction object.
     * @param params
     * @param actionType
     * @return
     */
    public static Action createInstance(Map<String, ?> params, Class<? extends VenusAction> actionType) {
        // Copies every entry except "instanceCreate" into the action's values; any failure, such
        // as a missing no-arg constructor, is rethrown as RuntimeException.
        try {
            VenusAction result = actionType.newInstance();
            for (String key : params.keySet()) {
                if(!key.equals("instanceCreate"))
                    result.putValue(key, params.get(key));
            }
            return result;
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }
}
