/*
 * Persistence operations for LicencePropertyName entities, keyed by String ids.
 */
package se.calrelix.venus.core.dao.licence;

import se.calrelix.venus.core.dao.GenericDao;
import se.calrelix.venus.core.domain.licence.LicencePropertyName;

public interface LicencePropertyNameDao extends GenericDao<LicencePropertyName, String> {
}
