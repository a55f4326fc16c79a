/*
 * Adds no members of its own; all behaviour comes from ResourceStreamFactory.
 */
package se.calrelix.venus.accounting.document;

import se.digitman.util.ResourceStreamFactory;

public class DocumentResourceStreamFactory extends ResourceStreamFactory {

}
