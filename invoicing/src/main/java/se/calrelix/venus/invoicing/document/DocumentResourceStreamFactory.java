/*
 * Subclass of ResourceStreamFactory that declares no members of its own.
 */
package se.calrelix.venus.invoicing.document;

import se.digitman.util.ResourceStreamFactory;

public class DocumentResourceStreamFactory extends ResourceStreamFactory {
    
}
