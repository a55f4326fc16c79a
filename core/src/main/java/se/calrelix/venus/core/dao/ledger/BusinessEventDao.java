/*
 * Persistence operations for BusinessEvent entities, keyed by Long ids.
 */
package se.calrelix.venus.core.dao.ledger;

import se.calrelix.venus.core.dao.GenericDao;
import se.calrelix.venus.core.domain.ledger.BusinessEvent;

public interface BusinessEventDao extends GenericDao<BusinessEvent, Long> {
}
