/*
 * Produces the ledger list report for a date the user picks. actionPerformed shows
 * LedgerReportDateDialog and stops if no date comes back. Otherwise it starts a VenusWorker that
 * assembles the report XML with LedgerReportAssembler, wraps it as a Jasper XML data source and
 * titles it with the date. updateGui opens a DocumentViewerTopComponent with the ledger-report
 * template when data was produced.
 */
package se.calrelix.venus.ledger.action;

import java.awt.event.ActionEvent;
import java.util.Date;

import net.sf.jasperreports.engine.data.JRXmlDataSource;

import org.openide.util.Exceptions;

import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.base.session.Session;
import se.calrelix.venus.ledger.document.DocumentResourceStreamFactory;
import se.calrelix.venus.ledger.document.assembler.LedgerReportAssembler;
import se.calrelix.venus.ledger.gui.dialog.LedgerReportDateDialog;
import se.calrelix.venus.support.action.LookupDependantAction;
import se.calrelix.venus.support.gui.DocumentViewerTopComponent;
import se.calrelix.venus.support.gui.VenusWorker;
import se.digitman.lightxml.XmlDocument;
import se.digitman.util.DateUtilities;

public final class CreateLedgerReportAction extends LookupDependantAction<Session> {

    /**
     * Built against the session handler's lookup, with Session as the type this action depends on.
     */
    public CreateLedgerReportAction() {
        super(HandlerFactory.getSessionHandler().getLookup(), Session.class);        
    }

    @Override
    protected String getIconName() {
        return "page_white_wrench";
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        
        final LedgerReportDateDialog dateDialog = new LedgerReportDateDialog();
        dateDialog.setVisible(true);
        
        // The date is read as soon as setVisible returns; a null date ends the action without
        // starting any background work.
        final Date date = dateDialog.getDate();
        
        if (date == null)
            return;
        
        
        new VenusWorker<Object>() {

            private DocumentViewerTopComponent viewer;
            private JRXmlDataSource xmlData;
            private String docTitle;

            @Override
            protected Object executeWorker() {

                XmlDocument doc = new LedgerReportAssembler(date).process();

                try {
                    // If building the data source throws, the exception is printed and xmlData
                    // stays null, so updateGui opens no viewer although docTitle is still set.
                    xmlData = new JRXmlDataSource(doc.asInputStream("UTF-8"), "//root");
                } catch (Exception ex) {
                    Exceptions.printStackTrace(ex);
                }

                docTitle = "Reskontralista - " + new DateUtilities(date).toString();

                return null;
            }

            @Override
            protected void updateGui() {
                if (docTitle != null && xmlData != null) {
                    viewer = new DocumentViewerTopComponent();
                    viewer.setDocumentStream(docTitle, new DocumentResourceStreamFactory().getStream("ledger-report.jasper"), null, xmlData);
                }
            }

            @Override
            protected String getProgressMessage() {
                return "Skapar dokument";
            }
        }.execute();

    }

}
