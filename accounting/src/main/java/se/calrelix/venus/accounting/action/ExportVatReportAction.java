/*
 * Shows the VAT report for the period in params[0] and params[1] as a Jasper report. executeWorker
 * runs only when there is an active session with a financial year. It builds the report with the
 * two-argument VatReportAssembler constructor, unlike the tax sheet and the electronic file, which
 * pass a third flag. The XML is wrapped in a data source over its report node, and updateGui opens
 * the vat-report template.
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

public class ExportVatReportAction extends VenusAction{

	public static final String FIRST_PERIOD = "firstPeriod";
	public static final String END_PERIOD = "endPeriod";
	
	public ExportVatReportAction(){
		super("Momsrapport");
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
					if(HandlerFactory.getSessionHandler().getActiveSession()!=null && HandlerFactory.getSessionHandler().getActiveSession().getFinancialYear()!=null){  
						// params must hold Dates at positions 0 and 1; a wrong type throws and is
						// logged by the catch below.
						XmlDocument doc = new VatReportAssembler((Date)params[0], (Date)params[1]).process();
						// Each report element becomes one record; the template reads its values
						// from there.
						xmlData = new JRXmlDataSource(doc.asInputStream("UTF-8"), "//report");
						docTitle = HandlerFactory.getSessionHandler().getActiveSession().getOrganisation().getName() + " - Momsrapport";
					}
				} catch (Exception ex) {
					Exceptions.printStackTrace(ex);
				}
				return null;
			}

			protected void updateGui() {
				// Both fields stay null on any failure above, so no viewer opens.
				if(docTitle != null && xmlData != null){
					viewer = new DocumentViewerTopComponent();
					viewer.setDocumentStream(docTitle, new DocumentResourceStreamFactory().getStream("vat-report.jasper"), null, xmlData);
				}
			}

			protected String getProgressMessage() {
				return "Skapar dokument";
			}
		}.execute();
		
	} 

	
}
