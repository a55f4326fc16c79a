package se.calrelix.venus.support.crossmodule;

import org.openide.nodes.Node;

public interface RemoteNodeProvider<T> {
    
    /**
     * The class of the objects this provider creates nodes for.
     * 
     * @return 
     */
    Class<T> getWrappedClass();
   
    /**
     * Builds a node for an instance of getWrappedClass().
     */
    Node getNode(T cardWrapper);
    
}
