/*
 * Shows the chart of accounts of the active organisation for its current financial year. isEnabled
 * allows the action only while a session is active. executeWorker builds the organisation's export
 * document with OrganisationToBoxDocumentParser and selects the account elements under the year
 * whose begins attribute equals the financial year's start date. updateGui then opens the
 * accounting-plan template, or shows a message dialog when no data source was created.
 */
package se.calrelix.venus.accounting.action;

import java.awt.event.ActionEvent;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.data.JRXmlDataSource;

import org.openide.util.Exceptions;

import se.calrelix.venus.accounting.document.DocumentResourceStreamFactory;
import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.base.session.Session;
import se.calrelix.venus.box.exporting.OrganisationToBoxDocumentParser;
import se.calrelix.venus.core.domain.AccountingPlan;
import se.calrelix.venus.support.action.AbstractConditionalAction;
import se.calrelix.venus.support.gui.DocumentViewerTopComponent;
import se.calrelix.venus.support.gui.VenusWorker;
import se.calrelix.venus.support.gui.dialog.VenusDialog;
import se.digitman.lightxml.XmlDocument;
import se.digitman.util.DateUtilities;

public final class ExportStandardAccountingPlanAction extends AbstractConditionalAction {

    public void actionPerformed(ActionEvent e) {
        
        new VenusWorker<Object>() {
            
        private DocumentViewerTopComponent viewer;
        private JRXmlDataSource xmlData;
        private String docTitle;
        
            
            @Override
            protected Object executeWorker() {
                        // Only JRException is caught in this method, so a session without a
                        // financial year returns early here.
                        Session session = HandlerFactory.getSessionHandler().getActiveSession();
                        if (session.getFinancialYear() == null) {
                            return null;
                        }
                        // This string is compared literally with the begins attribute in the XPath
                        // below, so both must use the same date format or the data source selects
                        // no accounts.
                        String startDate = new DateUtilities(session.getFinancialYear().getStartDate()).toString(); 
                        // This plan is used only for its own financial year's name in the title.
                        AccountingPlan accountingPlan = HandlerFactory.getSessionHandler().getActiveSession().getFinancialYear().getAccountingPlan();
                        XmlDocument doc = new OrganisationToBoxDocumentParser(session.getOrganisation(), session.getFinancialYear()).process();
                        try {
                            // Example: a start date string S gives
                            // //year[@begins='S']/accounts/account, so only the accounts of that
                            // one year become report rows.
                            xmlData = new JRXmlDataSource(doc.asInputStream("UTF-8"), "//year[@begins='"+startDate+"']/accounts/account");
                        } catch (JRException ex) {
                            // After logging, the title is still built but xmlData stays null, so
                            // updateGui shows the message dialog.
                            Exceptions.printStackTrace(ex);
                        }
                        // When the plan's financial year has no name, the title ends in "Kontoplan
                        // ()".
                        docTitle = session.getOrganisation().getName() + " - Kontoplan (" + (accountingPlan.getFinancialYear().getName() != null ? accountingPlan.getFinancialYear().getName() : "") + ")";
                return null;
            }
            
            protected void updateGui() {
                // xmlData is null when no financial year is selected or the data source could not
                // be created. Those are the cases in which this message dialog is shown.
                if (xmlData != null) {
                    viewer = new DocumentViewerTopComponent();
                    viewer.setDocumentStream(docTitle, new DocumentResourceStreamFactory().getStream("accounting-plan.jasper"), null, xmlData);
                } else {
                    VenusDialog.showMessageDialog("Inget f\u00f6retag \u00e4r valt");
                }
            }
        }.execute();
    }

    /**
     * Enabled whenever there is an active session, even without a financial year; executeWorker
     * handles that case.
     */
    public boolean isEnabled() {
        if (HandlerFactory.getSessionHandler().getActiveSession() != null) {
            return true;
        }

        return false;

    }

    /**
     * Icon name for this action's menu or toolbar entry.
     */
    protected String getIconName() {
        return "table";
    }    
}
