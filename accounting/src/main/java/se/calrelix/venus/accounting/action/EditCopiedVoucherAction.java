/*
 * Opens the voucher editor with a copy of the selected voucher so it can be saved as a new one.
 * The editor window is found once the window system is ready and kept in tc, and actionPerformed
 * needs that lookup to have run. The action is enabled only while the session's financial year
 * exists and is not CLOSED.
 */
package se.calrelix.venus.accounting.action;

import java.awt.event.ActionEvent;

import javax.swing.Action;

import org.openide.util.Utilities;
import org.openide.windows.WindowManager;

import se.calrelix.venus.accounting.gui.VoucherEditorTopComponent;
import se.calrelix.venus.accounting.lookup.VoucherContexts;
import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.domain.TransactionRecord;
import se.calrelix.venus.core.domain.Voucher;
import se.calrelix.venus.support.action.LookupDependantAction;

public final class EditCopiedVoucherAction extends LookupDependantAction<Voucher> {
	
	private VoucherEditorTopComponent tc;
	
	/**
	 * popuptext replaces the NAME value that the default constructor leaves in place.
	 */
	public EditCopiedVoucherAction(String popuptext) {
		
		this();
		this.putValue(Action.NAME, popuptext);
	}

	public EditCopiedVoucherAction() {

		super(Utilities.actionsGlobalContext(), Voucher.class);
		WindowManager.getDefault().invokeWhenUIReady(new Runnable() {
			@Override
			public void run() {
				tc = (VoucherEditorTopComponent) WindowManager.getDefault().findTopComponent("VoucherEditorTopComponent");
			}			
		});
	}
	
	@Override
	public void actionPerformed(ActionEvent ev) {
		if (!tc.isOpened()) {
			tc.open();
		}
		Voucher voucher = getDependencyObjects().get(0).copy(false);
		// Setting the number to 0 and clearing the voucher id and every record id leaves nothing
		// in the copy pointing at the stored original or its records.
		voucher.setNumber(0);
		voucher.setId(null);
		for (TransactionRecord transaction : voucher.getTransactionRecords()) {
			transaction.setId(null);
		}
		VoucherContexts.getInstance().setVoucherToEdit(voucher);
	}

	protected String getIconName() {

		return "application_double";
	}

	protected boolean getSpecialisedEnableState() {

		FinancialYear financialYear = HandlerFactory.getSessionHandler().getLookup().lookup(FinancialYear.class);
		return financialYear != null && financialYear.getStatus() != FinancialYear.Status.CLOSED;
	}
	
}
