/*
 * Prints the selected voucher by turning it into an XML document and feeding that to the
 * "voucher-sheet.jasper" report in a new document viewer. The work runs in a VenusWorker:
 * executeWorker builds the XML data source and the title, and updateGui either shows the viewer or
 * a message dialog.
 */
package se.calrelix.venus.accounting.action;

import java.awt.event.ActionEvent;
import java.util.Date;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.data.JRXmlDataSource;

import org.openide.util.Exceptions;
import org.openide.util.Utilities;

import se.calrelix.venus.accounting.document.DocumentResourceStreamFactory;
import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.base.session.Session;
import se.calrelix.venus.core.domain.TransactionRecord;
import se.calrelix.venus.core.domain.Voucher;
import se.calrelix.venus.support.action.LookupDependantAction;
import se.calrelix.venus.support.gui.DocumentViewerTopComponent;
import se.calrelix.venus.support.gui.VenusWorker;
import se.calrelix.venus.support.gui.dialog.VenusDialog;
import se.digitman.lightxml.NodeFactory;
import se.digitman.lightxml.XmlDocument;
import se.digitman.lightxml.XmlNode;
import se.digitman.util.DateUtilities;

public final class PrintVoucherAction extends LookupDependantAction<Voucher> {

    public PrintVoucherAction() {
        super(Utilities.actionsGlobalContext(), Voucher.class);
    }

    public void actionPerformed(ActionEvent e) {
        
        // Takes the first dependency object from the lookup this action depends on; a null entry
        // skips printing.
        Voucher voucher = (Voucher)getDependencyObjects().get(0);
        if (voucher != null)
            printVoucher(voucher);
        
    }


    protected String getIconName() {
        return "printer";
    }

    public void printVoucher(final Voucher voucher) {

        new VenusWorker<Object>() {

            private DocumentViewerTopComponent viewer;
            private JRXmlDataSource xmlData;
            private String docTitle;

            @Override
            protected Object executeWorker() {

                Session session = HandlerFactory.getSessionHandler().getActiveSession();
                XmlDocument doc = getVoucherAsXml(voucher);

                try {
                    // The XML is streamed as UTF-8, and "/result" selects the root node, matching
                    // the root created in getVoucherAsXml.
                    xmlData = new JRXmlDataSource(doc.asInputStream("UTF-8"), "/result");
                } catch (JRException ex) {
                    // On a JRException, the trace is printed and xmlData stays null, which sends
                    // updateGui to the message branch.
                    Exceptions.printStackTrace(ex);
                }

                // The title is the organisation name followed by " - Verifikation".
                docTitle = session.getOrganisation().getName() + " - Verifikation";

               return null;
           }

            protected void updateGui() {

                // A null data source means the report could not be prepared, so a message dialog
                // is shown instead of a viewer.
                if (xmlData != null) {

                    // prepare the viewer and set the document into it
                    viewer = new DocumentViewerTopComponent();
                    viewer.setDocumentStream(
                            docTitle,
                                new DocumentResourceStreamFactory().getStream(
                                "voucher-sheet.jasper"),
                                    null,
                                    xmlData
                    );
                }
                else VenusDialog.showMessageDialog("Inget företag är valt");
            }
        }.execute();
    }

    /**
     * Get the voucher as an xml-document
     *
     * @return an xml-document describing the voucher and its transaction records
     */
    private XmlDocument getVoucherAsXml(Voucher voucher) {

        Session activeSession = HandlerFactory.getSessionHandler().getActiveSession();
        // Running totals for the root's debet-sum and credit-sum attributes, built up over the
        // transaction records.
        Double debet = 0.0;
        Double credit = 0.0;
        // create the "result" root node
        XmlDocument doc = new XmlDocument(NodeFactory.createNode("result"));
        doc.getRoot().addAttribute("company-name", activeSession.getOrganisation().getName());
        doc.getRoot().addAttribute("voucher-name", voucher.getName());
        doc.getRoot().addAttribute("voucher-create-date", voucher.getDate());
        doc.getRoot().addAttribute("voucher-print-date", new DateUtilities(new Date()).toString());
        doc.getRoot().addAttribute("voucher-text", voucher.getText());
        for (TransactionRecord transaction : voucher.getTransactionRecords()) {
            XmlNode transactionNode = NodeFactory.createNode("transaction-record");
            transactionNode.addAttribute("account-number", transaction.getAccount().getNumber());
            transactionNode.addAttribute("account-name", transaction.getAccount().getName());
            // Zero counts as debit. For example, amounts 100.0, 0.0 and -40.0 give a debet-sum of
            // 100.0 and a credit-sum of -40.0. The credit side keeps its minus sign.
            if (transaction.getAmount() >= 0) {
                transactionNode.addAttribute("transaction-debet", transaction.getAmount().toString());
                // The unused column gets an empty string, so every record has both attributes.
                transactionNode.addAttribute("transaction-credit", "");
                debet += transaction.getAmount();
            }
            else {
                transactionNode.addAttribute("transaction-debet", "");
                transactionNode.addAttribute("transaction-credit", transaction.getAmount().toString());
                credit += transaction.getAmount();
            }
            transactionNode.addAttribute("transaction-text", transaction.getText());
            doc.getRoot().addChild(transactionNode);            
        }
        // The sums are added after the loop. With no transaction records, both are "0.0".
        doc.getRoot().addAttribute("debet-sum", debet.toString());
        doc.getRoot().addAttribute("credit-sum", credit.toString());

        return doc;
    }

}
