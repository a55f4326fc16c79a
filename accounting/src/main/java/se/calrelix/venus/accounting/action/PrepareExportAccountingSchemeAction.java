/*
 * Starts the accounting scheme export by calling a new ExportAccountingSchemeAction with a null
 * event. It does this only when an active session with a financial year exists.
 */
package se.calrelix.venus.accounting.action;

import java.awt.event.ActionEvent;

import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.support.action.LookupDependantAction;

public final class PrepareExportAccountingSchemeAction extends LookupDependantAction<FinancialYear> {

    public PrepareExportAccountingSchemeAction() {
        // Without popup text, the default name "Räkenskapsschema" is used.
        this("Räkenskapsschema");
    }

    public PrepareExportAccountingSchemeAction(String popuptext) {
        super(HandlerFactory.getSessionHandler().getLookup(), FinancialYear.class);
        putValue(NAME, popuptext);
    }

    public void actionPerformed(ActionEvent ev) {
        if (HandlerFactory.getSessionHandler().getActiveSession() != null && HandlerFactory.getSessionHandler().getActiveSession().getFinancialYear() != null) {
            new ExportAccountingSchemeAction().actionPerformed(null);
        }
    }


    @Override
    public boolean isEnabled() {
        return (HandlerFactory.getSessionHandler().getActiveSession() != null && HandlerFactory.getSessionHandler().getActiveSession().getFinancialYear() != null);
    }

    protected String getIconName() {
        return "rakschema";
    }

}
