/*
 * JpaGenericDao bound to the TransactionRecord entity with Long ids; it adds no queries of its
 * own.
 */
package se.calrelix.venus.core.dao.accounting;

import javax.persistence.EntityManager;

import se.calrelix.venus.core.dao.JpaGenericDao;
import se.calrelix.venus.core.domain.TransactionRecord;

public class JpaTransactionRecordDao extends JpaGenericDao<TransactionRecord, Long> implements TransactionRecordDao {

	public JpaTransactionRecordDao(EntityManager entityManager) {
		super(TransactionRecord.class, entityManager);
	}
}
