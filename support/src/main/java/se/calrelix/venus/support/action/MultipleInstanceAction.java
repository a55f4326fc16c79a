package se.calrelix.venus.support.action;

import java.util.Collection;
import java.util.Iterator;

import org.openide.util.Utilities;

/**
 *
 * @param <T> The type of instances to process
 */
public abstract class MultipleInstanceAction<T> extends VenusAction {
    private Class<T> entityClass;

    protected MultipleInstanceAction(String text, Class entityClass) {
        super(text);
        this.entityClass = entityClass;
    }
    
    
    @Override
    final public void performTask(Object ... params) {
        Collection objects = Utilities.actionsGlobalContext().lookupAll(entityClass);
        
        // setup receives the whole collection before any entity is processed, and done runs after
        // the last one; both run even when nothing is found.
        setup(objects);
        
        T entityToProcess;
        for (Iterator iterator = objects.iterator(); iterator.hasNext();) {
            // The cast is unchecked; it holds only when T matches the class passed to the
            // constructor.
            entityToProcess = (T) iterator.next();
            performTaskForEntity(entityToProcess);
        }
        
        done();
    }
    
    /**
     * Do the actual task, with each entity found as a parameter.
     * @param entity to process
     */
    protected abstract void performTaskForEntity(T entity);
    
    /**
     * Called before the task is done
     * @param objects 
     */
    protected void setup(Collection<T> objects) {
    }
    
    /**
     * Called when all tasks are performed.
     */
    protected void done() {
    }
}
