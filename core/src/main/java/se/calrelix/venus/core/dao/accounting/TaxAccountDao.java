/*
 * Persistence operations for TaxAccount entities, keyed by Long ids.
 */
package se.calrelix.venus.core.dao.accounting;

import se.calrelix.venus.core.dao.GenericDao;
import se.calrelix.venus.core.domain.TaxAccount;

public interface TaxAccountDao extends GenericDao<TaxAccount, Long> {
}
