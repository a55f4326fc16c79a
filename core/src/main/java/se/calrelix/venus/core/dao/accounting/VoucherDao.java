package se.calrelix.venus.core.dao.accounting;

import se.calrelix.venus.core.dao.GenericDao;
import se.calrelix.venus.core.domain.Voucher;

public interface VoucherDao extends GenericDao<Voucher, Long> {
}
