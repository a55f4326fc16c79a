/*
 * Stand-in for outside code that no registry serves (se.digitman.util), written from this
 * project's callers: only the members they use.
 */
package se.digitman.util;

import java.io.InputStream;

/**
 * Opens resources that lie beside a class. Each package that holds resources declares its own
 * (empty) subclass; a name is looked up in the package of that subclass, through its class loader.
 */
public class ResourceStreamFactory {

    /**
     * @param name a resource name relative to the package of the concrete subclass
     * @return a new stream on the resource, or null if there is no such resource
     */
    public InputStream getStream(String name) {
        return getClass().getResourceAsStream(name);
    }
}
