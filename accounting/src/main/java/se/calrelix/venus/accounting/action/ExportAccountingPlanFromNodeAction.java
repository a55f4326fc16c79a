/*
 * Prints the accounting plan given through setAccountingPlan, which must be called before
 * performTask. executeWorker finds the session by the plan year's fingerprint and turns that
 * session's organisation and year into a Box XML document. It then selects that year's account
 * nodes and builds a title. updateGui opens a viewer with accounting-plan.jasper. Any exception is
 * printed and leaves the fields null, so no viewer opens.
 */
package se.calrelix.venus.accounting.action;

import net.sf.jasperreports.engine.data.JRXmlDataSource;

import org.openide.util.Exceptions;

import se.calrelix.venus.accounting.document.DocumentResourceStreamFactory;
import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.base.session.Session;
import se.calrelix.venus.box.exporting.OrganisationToBoxDocumentParser;
import se.calrelix.venus.core.domain.AccountingPlan;
import se.calrelix.venus.support.action.VenusAction;
import se.calrelix.venus.support.gui.DocumentViewerTopComponent;
import se.calrelix.venus.support.gui.VenusIcon;
import se.calrelix.venus.support.gui.VenusWorker;
import se.digitman.lightxml.XmlDocument;
import se.digitman.util.DateUtilities;

/**
 * Document action that exports a given accounting plan.
 */
public class ExportAccountingPlanFromNodeAction extends VenusAction {

    private AccountingPlan accountingPlan = null;

    public ExportAccountingPlanFromNodeAction() {

        this("Kontoplan");
    }

    public ExportAccountingPlanFromNodeAction(String label) {

        super(label);
        this.putValue(SMALL_ICON, new VenusIcon("table"));
    }

    @Override
    public void performTask(Object... params) {

        new VenusWorker<Object>() {

            private DocumentViewerTopComponent viewer;
            private JRXmlDataSource xmlData;
            private String docTitle;

            @Override
            protected Object executeWorker() {

                try {
                    // With no plan or no plan year, session stays null and the next statement
                    // throws; the catch prints it and updateGui shows nothing.
                    Session session = null;
                    String startDate = null;
                    if (accountingPlan != null && accountingPlan.getFinancialYear() != null) {
                        session = HandlerFactory.getSessionHandler().getSession(accountingPlan.getFinancialYear().getFingerprint());
                        startDate = new DateUtilities(accountingPlan.getFinancialYear().getStartDate()).toString();
                    }
                    XmlDocument boxDoc = new OrganisationToBoxDocumentParser(session.getOrganisation(),
                            session.getFinancialYear()).process();
                    // Keeps only accounts under the year element whose begins attribute equals
                    // startDate as DateUtilities.toString writes it, so that format must match
                    // what the Box parser emits.
                    xmlData = new JRXmlDataSource(boxDoc.asInputStream("UTF-8"), "//year[@begins='" + startDate + "']/accounts/account");
                    // A year without a name gives a title such as "<organisation> - Kontoplan ()".
                    docTitle = session.getOrganisation().getName() + " - Kontoplan (" + (accountingPlan.getFinancialYear().getName() != null ? accountingPlan.getFinancialYear().getName() : "") + ")";
                } catch (Exception ex) {
                    Exceptions.printStackTrace(ex);
                }

                return null;
            }

            protected void updateGui() {

                // xmlData is set before docTitle, so a failure between them leaves the title null;
                // both must be present before a viewer is built.
                if (xmlData == null || docTitle == null) {
                    return;
                }
                viewer = new DocumentViewerTopComponent();
                viewer.setDocumentStream(docTitle, (new DocumentResourceStreamFactory()).getStream("accounting-plan.jasper"), null, xmlData);
            }

            protected String getProgressMessage() {

                return "Skapar dokument";
            }
        }.execute();
    }

    public void setAccountingPlan(AccountingPlan accountingPlan) {

        this.accountingPlan = accountingPlan;
    }
}
