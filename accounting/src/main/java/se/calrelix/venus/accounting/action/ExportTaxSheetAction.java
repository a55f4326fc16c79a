/*
 * Shows the tax sheet for the period in params[0] and params[1] as a Jasper report. executeWorker
 * runs only when there is an active session with a financial year. It assembles the VAT report
 * with the configuration flag set and wraps the resulting XML in a data source over its report
 * node. updateGui opens the tax-sheet template in a new viewer when the title and the data are
 * set.
 */
package se.calrelix.venus.accounting.action;

import java.util.Date;

import net.sf.jasperreports.engine.data.JRXmlDataSource;

import org.openide.util.Exceptions;

import se.calrelix.venus.accounting.document.DocumentResourceStreamFactory;
import se.calrelix.venus.accounting.document.assembler.VatReportAssembler;
import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.support.action.VenusAction;
import se.calrelix.venus.support.gui.DocumentViewerTopComponent;
import se.calrelix.venus.support.gui.VenusWorker;
import se.digitman.lightxml.XmlDocument;

public class ExportTaxSheetAction extends VenusAction{

	public static final String FIRST_PERIOD = "firstPeriod";
	public static final String END_PERIOD = "endPeriod";

	public ExportTaxSheetAction(){
		super("Skattedeklaration");
	}


	@Override
	public void performTask(final Object... params) {

		new VenusWorker<Object>(){   

			private DocumentViewerTopComponent viewer;
			private JRXmlDataSource xmlData;
			private String docTitle;

			@Override
			protected Object executeWorker() {
				try {
					// Without a session and financial year nothing is assembled, and updateGui
					// skips the viewer.
					if(HandlerFactory.getSessionHandler().getActiveSession()!=null && HandlerFactory.getSessionHandler().getActiveSession().getFinancialYear()!=null){

						// Passed as the third argument of VatReportAssembler; ExportESKDFileAction
						// passes true there as well.
						boolean configuration = true;

						XmlDocument doc = new VatReportAssembler((Date)params[0], (Date)params[1], configuration).process();
						xmlData = new JRXmlDataSource(doc.asInputStream("UTF-8"), "//report"); // (the report-node has the data necessary to generate the report)
						docTitle = HandlerFactory.getSessionHandler().getActiveSession().getOrganisation().getName() + " - Skattedeklaration";
					}
				} catch (Exception ex) {
					// The exception is only logged, so the user sees no report and no error
					// dialog.
					Exceptions.printStackTrace(ex);
				}
				return null;
			}

			protected void updateGui() {
				// Both fields are set together at the end of the try block, so a failure before
				// then leaves them null and nothing opens.
				if(docTitle != null && xmlData != null){
					viewer = new DocumentViewerTopComponent();
					viewer.setDocumentStream(docTitle, new DocumentResourceStreamFactory().getStream("tax-sheet.jasper"), null, xmlData);
				}
			}

			protected String getProgressMessage() {
				return "Skapar dokument";
			}


		}.execute();

	} 


}
