/*
 * Builds a bookkeeping voucher proposal for one invoice and shows it as a Jasper report in a
 * document viewer. A VenusWorker asks the voucher service for a suggested voucher, turns it into
 * XML with InvoiceLedgerAssembler and wraps that XML as a report data source. updateGui then opens
 * the viewer only when both a title and data were produced.
 */
package se.calrelix.venus.ledger.action;

import net.sf.jasperreports.engine.data.JRXmlDataSource;

import org.openide.util.Exceptions;

import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.core.domain.Voucher;
import se.calrelix.venus.core.domain.order.Invoice;
import se.calrelix.venus.ledger.document.DocumentResourceStreamFactory;
import se.calrelix.venus.ledger.document.assembler.InvoiceLedgerAssembler;
import se.calrelix.venus.support.action.MultipleInstanceAction;
import se.calrelix.venus.support.gui.DocumentViewerTopComponent;
import se.calrelix.venus.support.gui.VenusWorker;
import se.digitman.lightxml.XmlDocument;

public final class CreateInvoiceLedgerSheetAction extends MultipleInstanceAction<Invoice> {


    public CreateInvoiceLedgerSheetAction() {
        super("Bokf\u00f6ringsorder", Invoice.class);
    }

    /**
     * Entry point for showing the sheet for a single given invoice, for callers that do not go
     * through the action's selection handling; it runs the same worker.
     */
    public void publishLedgerSheet(Invoice invoice) {
        performTaskForEntity(invoice);
    }

    @Override
    protected void performTaskForEntity(final Invoice invoice) {
        new VenusWorker<Object>() {

            private DocumentViewerTopComponent viewer;
            // These fields carry results from executeWorker over to updateGui; if either stays
            // null, no viewer is opened.
            private JRXmlDataSource xmlData;
            private String docTitle;

            @Override
            protected Object executeWorker() {
                // The organisation's cash accounting and simplified closing settings are passed
                // along, so the suggestion follows the session's bookkeeping method.
                Voucher voucherToPropose = HandlerFactory.getSession().getVoucherService().suggestLedgerVoucherByInvoice(invoice,
                        HandlerFactory.getSession().getOrganisation().isCashAccountingMethod(),
                        HandlerFactory.getSession().getOrganisation().isSimplifiedClosing());

                // A null suggestion leaves title and data unset, so nothing is shown.
                if (voucherToPropose != null) {
                    XmlDocument doc = new InvoiceLedgerAssembler(voucherToPropose).process();

                    try {
                        // Each element matched by //root becomes one report record; if conversion
                        // throws, the error is printed and xmlData stays null, which suppresses
                        // the viewer even though a title is then set.
                        xmlData = new JRXmlDataSource(doc.asInputStream("UTF-8"), "//root");
                    } catch (Exception ex) {
                        Exceptions.printStackTrace(ex);
                    }

                    docTitle = "Bokf\u00f6ringsorder - " + invoice.getName();
                }

                return null;
            }

            @Override
            protected void updateGui() {
                if (docTitle != null && xmlData != null) {
                    viewer = new DocumentViewerTopComponent();
                    viewer.setDocumentStream(docTitle, new DocumentResourceStreamFactory().getStream("invoice-ledger.jasper"), null, xmlData);
                    
                }
            }

            @Override
            protected String getProgressMessage() {
                return "Skapar dokument";
            }
        }.execute();
    }
}
