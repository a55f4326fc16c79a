/*
 * Persistence operations for VoucherNumberSeries entities, keyed by Long ids.
 */
package se.calrelix.venus.core.dao.accounting;

import se.calrelix.venus.core.dao.GenericDao;
import se.calrelix.venus.core.domain.VoucherNumberSeries;

public interface VoucherNumberSeriesDao extends GenericDao<VoucherNumberSeries, Long> {
}
