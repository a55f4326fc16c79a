/*
 * Shows the income statement for the active organisation and financial year over the period in
 * params[0] and params[1]. executeWorker reads a user preference for the sign of income and
 * fetches the statement as XML from the document service. It then wraps the statement in a
 * JasperReports data source. updateGui opens the income-statement template in a new viewer once
 * both the title and the data are present.
 */
package se.calrelix.venus.accounting.action;

import java.io.ByteArrayInputStream;
import java.util.Date;

import javax.swing.AbstractAction;

import net.sf.jasperreports.engine.data.JRXmlDataSource;

import org.openide.util.Exceptions;
import org.openide.util.NbPreferences;

import se.calrelix.venus.accounting.document.DocumentResourceStreamFactory;
import se.calrelix.venus.accounting.gui.dialog.ReportDateDialog;
import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.support.action.VenusAction;
import se.calrelix.venus.support.gui.DocumentViewerTopComponent;
import se.calrelix.venus.support.gui.VenusIcon;
import se.calrelix.venus.support.gui.VenusWorker;

public class ExportIncomeStatementReportAction extends VenusAction{

	public ExportIncomeStatementReportAction(){
		this("Resultatrapport");
	}

	public ExportIncomeStatementReportAction(String label) {
		super(label);
		putValue(AbstractAction.SMALL_ICON, new VenusIcon("table")); // NOI18N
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
					// Both a session and its financial year must exist; otherwise xmlData stays
					// null and nothing is displayed.
					if(HandlerFactory.getSessionHandler().getActiveSession()!=null && HandlerFactory.getSessionHandler().getActiveSession().getFinancialYear()!=null){
						// Read from the preferences node of the ReportDateDialog module with a
						// default of false, then passed on as the flipSigns argument.
						boolean flipSigns = NbPreferences.forModule(ReportDateDialog.class).getBoolean("SHOW_INCOME_AS_POSITIVE", false);
						String doc = HandlerFactory.getSession().getDocumentService().getIncomeStatement(HandlerFactory.getSessionHandler().getActiveSession().getOrganisation(), HandlerFactory.getSessionHandler().getActiveSession().getFinancialYear(), (Date)params[0], (Date)params[1], flipSigns);
						// Only elements at the absolute path /report/main-node become report
						// records; a different root name yields no rows.
						xmlData = new JRXmlDataSource(new ByteArrayInputStream(doc.getBytes("UTF-8")), "/report/main-node");
						docTitle = HandlerFactory.getSessionHandler().getActiveSession().getOrganisation().getName() + " - Resultatrapport";

					}
				} catch (Exception ex) {
					// Errors are logged only, which leaves the fields unset so updateGui does
					// nothing.
					Exceptions.printStackTrace(ex);
				}
				return null;
			}

			protected void updateGui() {
				if(docTitle != null && xmlData != null){
					viewer = new DocumentViewerTopComponent();
					viewer.setDocumentStream(docTitle, new DocumentResourceStreamFactory().getStream("income-statement.jasper"), null, xmlData);
				}
			}

			protected String getProgressMessage() {
				return "Skapar dokument";
			}
		}.execute();
	} 


}
