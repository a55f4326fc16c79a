/*
 * Shows the journal of vouchers for the active organisation in a document viewer. Positional
 * params are read through the index constants. The period falls back to the financial year's dates
 * when fewer than two params are given, and the account list and history flag have defaults too.
 * JournalAssembler produces the journal XML, which becomes a JasperReports data source with one
 * record per voucher. updateGui then opens the journal template when both the title and the data
 * are present.
 */
package se.calrelix.venus.accounting.action;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.AbstractAction;

import net.sf.jasperreports.engine.data.JRXmlDataSource;

import org.openide.util.Exceptions;

import se.calrelix.venus.accounting.document.DocumentResourceStreamFactory;
import se.calrelix.venus.accounting.document.assembler.JournalAssembler;
import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.core.domain.Account;
import se.calrelix.venus.support.action.VenusAction;
import se.calrelix.venus.support.gui.DocumentViewerTopComponent;
import se.calrelix.venus.support.gui.VenusIcon;
import se.calrelix.venus.support.gui.VenusWorker;
import se.digitman.lightxml.XmlDocument;

public class ExportJournalAction extends VenusAction{

	public ExportJournalAction(){
		this("Dagbok");
	}

	public ExportJournalAction(String label) {
		super(label);
		putValue(AbstractAction.SMALL_ICON, new VenusIcon("table")); // NOI18N
	}

	@Override
	public void performTask(final Object... params) {
		new VenusWorker<Object>(){   
			
			// Positions in params; START_DATE and STOP_DATE hold Dates, LOW and HIGH hold Integers
			// passed straight to the assembler.
			private static final int START_DATE = 0;
			private static final int STOP_DATE = 1;
			private static final int ACCOUNTS = 2;
			private static final int SHOW_HISTORY = 3;
			private static final int VOUCHER_NUMBER_SERIES = 4;
			private static final int LOW = 5;
			private static final int HIGH = 6;

			private DocumentViewerTopComponent viewer;
			private JRXmlDataSource xmlData;
			private String docTitle;

			@Override
			protected Object executeWorker() {
				try {
					
					if(HandlerFactory.getSessionHandler().getActiveSession()!=null && HandlerFactory.getSessionHandler().getActiveSession().getFinancialYear()!=null){
						// With fewer than two params, the active financial year's start and stop
						// dates are used as the period.
						Date beginDate = (params != null && params.length > 1) ? (Date)params[START_DATE] : HandlerFactory.getSessionHandler().getActiveSession().getFinancialYear().getStartDate();
						Date endDate = (params != null && params.length > 1) ? (Date)params[STOP_DATE] : HandlerFactory.getSessionHandler().getActiveSession().getFinancialYear().getStopDate();
						// The caller's list is used only when more than three params are given and
						// the list is non-empty; otherwise an empty list goes to the assembler.
						List<Account> accounts = (params != null && params.length > 3 && !((List<Account>)params[ACCOUNTS]).isEmpty())? (List<Account>)params[ACCOUNTS] : new ArrayList<Account>();
						// Defaults to false when three or fewer params are given; otherwise the
						// Boolean at SHOW_HISTORY is unboxed.
						boolean showHistory = (params != null && params.length > 3) && (Boolean)params[SHOW_HISTORY];
						String vnsStr = params[VOUCHER_NUMBER_SERIES].toString();

						
						// This is all about taking the journal as an xml document and apply it to the jasper template
						XmlDocument reportDocument = new JournalAssembler(HandlerFactory.getSessionHandler().getActiveSession().getOrganisation(), beginDate, endDate, accounts, showHistory, vnsStr, (Integer)params[LOW], (Integer)params[HIGH]).process();
						// "//voucher" makes each voucher element, wherever it sits, one row of the
						// journal report.
						xmlData = new JRXmlDataSource(reportDocument.asInputStream("UTF-8"), "//voucher");
						
						docTitle = HandlerFactory.getSessionHandler().getActiveSession().getOrganisation().getName() + " - Dagbok";

					}
				} catch (Exception ex) {
					// A failure is only logged, leaving xmlData and docTitle null so no viewer
					// appears.
					Exceptions.printStackTrace(ex);
				}
				return null;
			}

			protected void updateGui() {
				if(docTitle != null && xmlData != null){
					viewer = new DocumentViewerTopComponent();
					viewer.setDocumentStream(docTitle, new DocumentResourceStreamFactory().getStream("journal.jasper"), null, xmlData);
				}
			}

			protected String getProgressMessage() {
				return "Skapar dokument";
			}
		}.execute();
	} 
}
