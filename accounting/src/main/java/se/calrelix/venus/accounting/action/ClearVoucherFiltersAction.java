/*
 * Resets voucher filtering by publishing null into the VAT transaction control, account filtering
 * and voucher search contexts in one action.
 */
package se.calrelix.venus.accounting.action;

import java.awt.event.ActionEvent;

import se.calrelix.venus.accounting.lookup.AccountNumberContexts;
import se.calrelix.venus.accounting.lookup.VatTransactionControlVoucherContext;
import se.calrelix.venus.accounting.lookup.VoucherSearchContexts;
import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.support.action.LookupDependantAction;

public final class ClearVoucherFiltersAction extends LookupDependantAction<FinancialYear> {

	public ClearVoucherFiltersAction() {

		// Ties the action to FinancialYear entries of the session lookup rather than the window
		// selection. No enable override is given here, unlike the voucher editing actions.
		super(HandlerFactory.getSessionHandler().getLookup(), FinancialYear.class);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		VatTransactionControlVoucherContext.getInstance().publishVatTransactionControlVouchers(null);
		AccountNumberContexts.getInstance().publishAccountFilteringContent(null);
		VoucherSearchContexts.getInstance().publishVoucherToFilterBy(null);
	}

	protected String getIconName() {

		return "report_edit";
	}

}
