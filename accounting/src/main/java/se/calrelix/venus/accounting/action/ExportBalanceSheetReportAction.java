/*
 * Shows a balance sheet report for a period. performTask expects two Date values in params, which
 * are passed in order to the document service together with the session's organisation and
 * financial year. The service returns the report as an XML string, which a Jasper data source
 * reads at /report/main-node. updateGui opens a viewer with balance-sheet.jasper only when both
 * the data and the title were made.
 */
package se.calrelix.venus.accounting.action;

import java.io.ByteArrayInputStream;
import java.util.Date;

import net.sf.jasperreports.engine.data.JRXmlDataSource;

import org.openide.util.Exceptions;

import se.calrelix.venus.accounting.document.DocumentResourceStreamFactory;
import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.support.action.VenusAction;
import se.calrelix.venus.support.gui.DocumentViewerTopComponent;
import se.calrelix.venus.support.gui.VenusIcon;
import se.calrelix.venus.support.gui.VenusWorker;

/**
 * Document action that exports a balance sheet report.
 */
public class ExportBalanceSheetReportAction extends VenusAction {

	public ExportBalanceSheetReportAction() {

		this("Balansrapport");
	}

	public ExportBalanceSheetReportAction(String label) {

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
					// Without an active session or financial year, the worker sets nothing and
					// updateGui opens no viewer.
					if (HandlerFactory.getSessionHandler().getActiveSession() != null
							&& HandlerFactory.getSessionHandler().getActiveSession().getFinancialYear() != null) {
						String doc = HandlerFactory.getSession().getDocumentService().
								getBalanceSheetReport(HandlerFactory.getSession().getOrganisation(), HandlerFactory.getSession().getFinancialYear(),
								(Date) params[0], (Date) params[1]);
						// The report string is turned into UTF-8 bytes explicitly, rather than
						// bytes in the platform's default charset.
						xmlData = new JRXmlDataSource(new ByteArrayInputStream(doc.getBytes("UTF-8")), "/report/main-node");
						docTitle = HandlerFactory.getSessionHandler().getActiveSession().getOrganisation().getName() + " - Balansrapport";
					}
				} catch (Exception ex) {
					Exceptions.printStackTrace(ex);
				}
				return null;
			}

			protected void updateGui() {
				if (docTitle != null && xmlData != null) {
					viewer = new DocumentViewerTopComponent();
					viewer.setDocumentStream(docTitle, (new DocumentResourceStreamFactory()).getStream("balance-sheet.jasper"), null, xmlData);
				}
			}

			protected String getProgressMessage() {
				return "Skapar dokument";
			}
		}.execute();
	}
}
