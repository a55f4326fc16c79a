/*
 * Opens the voucher editor with a reversing voucher for the selected one. getMirroredVoucher
 * builds a new voucher in the same number series, with text naming the original. It adds one
 * record per original record, keeping the account and negating the amount. For example, +1000 on
 * one account and -1000 on another become -1000 and +1000, so a balanced original stays balanced.
 */
package se.calrelix.venus.accounting.action;

import java.awt.event.ActionEvent;

import org.openide.util.Utilities;
import org.openide.windows.WindowManager;

import se.calrelix.venus.accounting.gui.VoucherEditorTopComponent;
import se.calrelix.venus.accounting.lookup.VoucherContexts;
import se.calrelix.venus.core.domain.TransactionRecord;
import se.calrelix.venus.core.domain.Voucher;
import se.calrelix.venus.support.action.LookupDependantAction;

public final class EditMirrorVoucherAction extends LookupDependantAction<Voucher> {
	
	private VoucherEditorTopComponent tc;
	private Voucher selectedVoucher;
	
	public EditMirrorVoucherAction() {

		super(Utilities.actionsGlobalContext(), Voucher.class);
		WindowManager.getDefault().invokeWhenUIReady(new Runnable() {
			@Override
			public void run() {
				tc = (VoucherEditorTopComponent) WindowManager.getDefault().findTopComponent("VoucherEditorTopComponent");
			}			
		});
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		if (!tc.isOpened()) {
			tc.open();
		}
		// Taken from the current dependency list at the moment the action runs, not from an enable
		// check.
		selectedVoucher = (Voucher) (getDependencyObjects().get(0));
		VoucherContexts.getInstance().setVoucherToEdit(getMirroredVoucher(selectedVoucher));
	}

	protected String getIconName() {

		return "";
	}

	private Voucher getMirroredVoucher(Voucher voucher) {
		Voucher mirroredVoucher = new Voucher();
		mirroredVoucher.setText("Spegelvänder verifikation " + voucher.getName() + " (" + voucher.getText() +")");
		mirroredVoucher.setVoucherNumberSeries(voucher.getVoucherNumberSeries());
		for (TransactionRecord transaction : voucher.getTransactionRecords()) {
			TransactionRecord mirroredTransaction = new TransactionRecord();
			mirroredTransaction.setAccount(transaction.getAccount());
			// Only the account and amount are carried over; other fields of the original records
			// stay at the new record's defaults.
			mirroredTransaction.setAmount(-transaction.getAmount());
			mirroredVoucher.addTransactionRecord(mirroredTransaction);
		}
		return mirroredVoucher;
	}
}
