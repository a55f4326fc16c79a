/*
 * Shows the accounting scheme of the active session as a document. performTask first probes for
 * the tax return form resource of the stop-date year and only shows a message when it is absent.
 * Otherwise, the worker has AccountingSchemeAssembler build the scheme XML, wraps its report-node
 * elements in a Jasper data source, and builds a title. updateGui shows accounting-scheme.jasper,
 * or a no-company message when no data source was made.
 */
package se.calrelix.venus.accounting.action;

import java.io.IOException;
import java.io.InputStream;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.data.JRXmlDataSource;

import org.openide.util.Exceptions;

import se.calrelix.venus.accounting.document.DocumentResourceStreamFactory;
import se.calrelix.venus.accounting.document.assembler.AccountingSchemeAssembler;
import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.base.session.Session;
import se.calrelix.venus.core.domain.AccountingPlan;
import se.calrelix.venus.support.action.VenusAction;
import se.calrelix.venus.support.gui.DocumentViewerTopComponent;
import se.calrelix.venus.support.gui.VenusIcon;
import se.calrelix.venus.support.gui.VenusWorker;
import se.calrelix.venus.support.gui.dialog.VenusDialog;
import se.digitman.lightxml.XmlDocument;
import se.digitman.util.DateUtilities;
import se.digitman.util.resource.ResourceLoader;

/**
 * Document action that exports an accounting scheme that
 * is a segment of the corporate tax return with account balances
 * inserted.
 */
public final class ExportAccountingSchemeAction extends VenusAction {

	public static final int PERIOD_START = 0;
	public static final int PERIOD_END = 1;

	public ExportAccountingSchemeAction() {

		this("Räkenskapsschema");
	}

	public ExportAccountingSchemeAction(String label) {

		super(label);
		this.putValue(SMALL_ICON, new VenusIcon("table"));
	}

	@Override
	public void performTask(Object... params) {
		// The form year is the calendar year of the stop date. A year ending 2021-12-31 selects
		// tax-return-forms-2021.xml.
		String year = String.valueOf(new DateUtilities(HandlerFactory.getSessionHandler().getActiveSession().getFinancialYear().getStopDate()).getYear());
		InputStream resourceAsStream = ResourceLoader.getResourceAsStream("/se/calrelix/venus/core/resource/taxreturnform/tax-return-forms-" + year + ".xml");
		if (resourceAsStream == null) {
			VenusDialog.showMessageDialog("Stöd saknas för att skapa Räkenskapsschema för detta år: " + year);
		} else {
			try {
				// The stream is opened only to test that the resource exists, so it is closed at
				// once; the worker never reads it.
				resourceAsStream.close();
			} catch (IOException ex) {
				Exceptions.printStackTrace(ex);
			}
			new VenusWorker<Object>() {

				@SuppressWarnings("unused")
				private DocumentViewerTopComponent viewer;
				private JRXmlDataSource xmlData;
				private String docTitle;

				@Override
				protected Object executeWorker() {
					Session session = HandlerFactory.getSessionHandler().getActiveSession();

					// Assemble an XML document containing the accounting scheme data.
					XmlDocument doc = new AccountingSchemeAssembler(session).parse();
					// The title takes the year name through the plan's financial year, not
					// directly from the session's year.
					AccountingPlan accountingPlan = session.getFinancialYear().getAccountingPlan();
					try {
						xmlData = new JRXmlDataSource(doc.asInputStream("UTF-8"), "/report/report-node");
					} catch (JRException ex) {
						Exceptions.printStackTrace(ex);
					}
					// A year without a name gives a title ending in "Räkenskapsschema ()".
					docTitle = session.getOrganisation().getName() + " - Räkenskapsschema (" + (accountingPlan.getFinancialYear().getName() != null ? accountingPlan.getFinancialYear().getName() : "") + ")";

					return null;
				}

				protected void updateGui() {

					if (xmlData != null) {
						viewer = new DocumentViewerTopComponent();
						viewer.setDocumentStream(docTitle, (new DocumentResourceStreamFactory()).getStream("accounting-scheme.jasper"), null, xmlData);
					} else {
						VenusDialog.showMessageDialog("Inget företag är valt");
					}
				}
			}.execute();
		}
	}

	@Override
	public boolean isEnabled() {
		return HandlerFactory.getSessionHandler().getActiveSession() != null;
	}

	@Override
	public String getName() {

		return "Räkenskapsschema";
	}
}
