/*
 * Gives this package its own ResourceStreamFactory subclass, adding no members.
 */
package se.calrelix.venus.article.document;

import se.digitman.util.ResourceStreamFactory;

public class DocumentResourceStreamFactory extends ResourceStreamFactory
{

}
