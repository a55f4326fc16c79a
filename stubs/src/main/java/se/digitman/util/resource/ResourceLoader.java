/*
 * Stand-in for outside code that no registry serves (se.digitman.util.resource), written from
 * this project's callers: only the members they use.
 */
package se.digitman.util.resource;

import java.io.InputStream;

/**
 * Opens a resource by its absolute path on the class path.
 */
public class ResourceLoader {

    private ResourceLoader() {
    }

    /**
     * @param path an absolute resource path, e.g. "/se/calrelix/venus/core/resource/x.xml"
     * @return a new stream on the resource, or null if there is no such resource
     */
    public static InputStream getResourceAsStream(String path) {
        InputStream result = ResourceLoader.class.getResourceAsStream(path);
        if (result == null) {
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            if (loader != null) {
                result = loader.getResourceAsStream(path.startsWith("/") ? path.substring(1) : path);
            }
        }
        return result;
    }
}
