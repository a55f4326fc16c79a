/*
 * Persistence operations for TransactionRecord entities, keyed by Long ids, with no extra finders.
 */
package se.calrelix.venus.core.dao.accounting;

import se.calrelix.venus.core.dao.GenericDao;
import se.calrelix.venus.core.domain.TransactionRecord;

public interface TransactionRecordDao extends GenericDao<TransactionRecord, Long> {
}
