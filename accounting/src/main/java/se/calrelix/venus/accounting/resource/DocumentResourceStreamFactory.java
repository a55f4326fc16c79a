/*
 * Adds nothing to ResourceStreamFactory; it inherits all of its behaviour unchanged.
 */
package se.calrelix.venus.accounting.resource;

import se.digitman.util.ResourceStreamFactory;

public class DocumentResourceStreamFactory extends ResourceStreamFactory{
    
}
