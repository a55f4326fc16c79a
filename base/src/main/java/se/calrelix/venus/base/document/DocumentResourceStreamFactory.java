/*
 * Declares a document subtype of ResourceStreamFactory without adding members.
 */
package se.calrelix.venus.base.document;

import se.digitman.util.ResourceStreamFactory;

public class DocumentResourceStreamFactory extends ResourceStreamFactory {

}
