package se.calrelix.venus.core.service.command.voucher;

import se.calrelix.venus.core.domain.Voucher;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;
import se.calrelix.venus.core.service.exception.ServiceException;

/**
 * Removes a voucher with its older versions. Only the voucher with the highest number of its
 * series may be removed, so the series keeps no gaps; a substituted version cannot be removed on
 * its own.
 */
public class DeleteVoucherCommand extends AbstractServiceCommand<Void> {

	private final Long id;

	public DeleteVoucherCommand(Long id) {
		this.id = id;
	}

	@Override
	public Void execute() {
		Voucher voucher = getDaoFactory().getVoucherDao().findByPrimaryKey(id);
		if (voucher == null) {
			return null;
		}
		if (voucher.isSubstituted()) {
			throw new ServiceException("Verifikationen " + voucher.getName() + " har ersatts av en nyare version och kan inte tas bort", null);
		}
		Integer highest = getDaoFactory().getVoucherDao().findHighestNumberBySeriesId(voucher.getVoucherNumberSeries().getId());
		if (!voucher.getNumber().equals(highest)) {
			throw new ServiceException("Endast den sista verifikationen i serien " + voucher.getVoucherNumberSeries().getLabel()
					+ " kan tas bort", null);
		}
		for (Voucher version = voucher; version != null; version = version.getSubstitutedVoucher()) {
			getDaoFactory().getVoucherDao().delete(version);
		}
		return null;
	}
}
