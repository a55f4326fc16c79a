/*
 * Shows the general ledger for the active organisation and financial year in a document viewer.
 * Callers pass positional params whose order is fixed by the public index constants. executeWorker
 * reads the period, the account list, the history flag and the voucher number series. It asks the
 * document service for the ledger as an XML string and wraps it in a JasperReports XML data
 * source. updateGui opens the viewer with the compiled general-ledger template only when both the
 * title and the data source were set.
 */
package se.calrelix.venus.accounting.action;

import java.io.ByteArrayInputStream;
import java.util.Date;
import java.util.List;

import javax.swing.AbstractAction;

import net.sf.jasperreports.engine.data.JRXmlDataSource;

import org.openide.util.Exceptions;

import se.calrelix.venus.accounting.document.DocumentResourceStreamFactory;
import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.core.domain.Account;
import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.domain.meta.Organisation;
import se.calrelix.venus.support.action.VenusAction;
import se.calrelix.venus.support.gui.DocumentViewerTopComponent;
import se.calrelix.venus.support.gui.VenusIcon;
import se.calrelix.venus.support.gui.VenusWorker;

public class ExportGeneralLedgerAction extends VenusAction{

	/**
	 * Positions in the params array that performTask expects; a caller must place the values in
	 * exactly this order.
	 */
	public static final int PERIOD_START = 0;
	public static final int PERIOD_END = 1;
	public static final int ACCOUNTS = 2;
	public static final int SHOW_HISTORY = 3;
	public static final int VOUCHER_NUMBER_SERIES = 4;
	
	public ExportGeneralLedgerAction(){
		this("Huvudbok");
	}

	public ExportGeneralLedgerAction(String label) {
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
					// Without an active session and financial year the fields stay null and no
					// viewer opens.
					if(HandlerFactory.getSessionHandler().getActiveSession()!=null && HandlerFactory.getSessionHandler().getActiveSession().getFinancialYear()!=null){
						Date startDate = (Date)params[PERIOD_START];
						Date stopDate = (Date)params[PERIOD_END];
						// The casts fail with ClassCastException if a caller puts the wrong type
						// at an index; the catch below logs it.
						Boolean showHistory = (Boolean)params[SHOW_HISTORY];
						List<Account> accounts = (List<Account>)params[ACCOUNTS];
						String vnsStr = params[VOUCHER_NUMBER_SERIES].toString();
						// A null or empty account list means every account in the financial year's
						// accounting plan is included.
						if(accounts==null || accounts.isEmpty())
							accounts = HandlerFactory.getSessionHandler().getActiveSession().getAccountService().findAccountsByAccountingPlanId(HandlerFactory.getSessionHandler().getActiveSession().getFinancialYear().getAccountingPlan().getId());
						Organisation organisation = HandlerFactory.getSessionHandler().getActiveSession().getOrganisation();
						FinancialYear financialYear = HandlerFactory.getSessionHandler().getActiveSession().getFinancialYear();
						String doc = HandlerFactory.getSessionHandler().getActiveSession().getDocumentService().getGeneralLedger(organisation, financialYear, startDate, stopDate, accounts, showHistory, vnsStr);
						// The XML string is encoded as UTF-8 bytes, and the "//account" expression
						// makes each account element, at any depth, one record of the report.
						xmlData = new JRXmlDataSource(new ByteArrayInputStream(doc.getBytes("UTF-8")), "//account");
						docTitle = HandlerFactory.getSessionHandler().getActiveSession().getOrganisation().getName() + " - Huvudbok";
					}
				} catch (Exception ex) {
					// On failure xmlData or docTitle remains null, so updateGui skips the viewer.
					Exceptions.printStackTrace(ex);
				}
				return null;
			}

			protected void updateGui() {
				if(docTitle != null && xmlData != null){
					viewer = new DocumentViewerTopComponent();
					viewer.setDocumentStream(docTitle, new DocumentResourceStreamFactory().getStream("general-ledger.jasper"), null, xmlData);
				}
			}

			protected String getProgressMessage() {
				return "Skapar dokument";
			}
		}.execute();
	} 
}
