/*
 * Deletes the voucher selected in the global context after a yes/no confirmation.
 * getSpecialisedEnableState enables the action only while the session year exists and is not
 * CLOSED, a voucher is selected, and VoucherContexts reports it deletable; it also stores that
 * voucher. A confirmed delete is queued only when the voucher's series belongs to the active
 * session's year.
 */
package se.calrelix.venus.accounting.action;

import java.awt.event.ActionEvent;

import org.openide.util.Utilities;

import se.calrelix.venus.accounting.lookup.VoucherContexts;
import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.domain.Voucher;
import se.calrelix.venus.support.action.LookupDependantAction;
import se.calrelix.venus.support.gui.dialog.VenusDialog;

public final class DeleteVoucherAction extends LookupDependantAction<Voucher> {

	/**
	 * Written only by getSpecialisedEnableState, so actionPerformed acts on the voucher from the
	 * latest enable check, not a fresh lookup.
	 */
	private Voucher selectedVoucher;

	public DeleteVoucherAction() {

		super(Utilities.actionsGlobalContext().lookupResult(Voucher.class));
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		if (VenusDialog.Result.YES == VenusDialog.showYesNoDialog("Vill du ta bort verifikation: " + selectedVoucher.getVoucherNumber().toString())) {
			// The years are compared by their ids through equals, not by object identity.
			if (selectedVoucher.getVoucherNumberSeries().
					getFinancialYear().getId().equals(HandlerFactory.getSessionHandler().getActiveSession().
							getFinancialYear().getId())) {
				VoucherContexts.getInstance().addVoucherToDelete(selectedVoucher);
			} else {
				VenusDialog.showMessageDialog("Denna verifikation ligger inte i det aktiva räkenskapsåret "
						+ "och kan inte tas bort.");
			}
		}
	}

	protected String getIconName() {

		return "application_delete";
	}

	protected boolean getSpecialisedEnableState() {

		FinancialYear financialYear = HandlerFactory.getSessionHandler().getLookup().lookup(FinancialYear.class);

		boolean enabledYear = financialYear != null && financialYear.getStatus() != FinancialYear.Status.CLOSED;
		selectedVoucher = (Voucher) (getDependencyObjects().get(0));
		return enabledYear && selectedVoucher != null && VoucherContexts.getInstance().isDeleteable(selectedVoucher);
	}
}
