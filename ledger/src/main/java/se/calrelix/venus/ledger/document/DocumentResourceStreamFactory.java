package se.calrelix.venus.ledger.document;

import se.digitman.util.ResourceStreamFactory;

/**
 * Declares no members; opens the report templates that lie in this package.
 */
public class DocumentResourceStreamFactory extends ResourceStreamFactory {

}
