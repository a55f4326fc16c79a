/*
 * Runs a background import of every customer child of a customers node into the active session. It
 * saves each customer and then that customer's property entries, and shows a progress viewer while
 * the work runs. The session is captured at construction, and start executes only when a session
 * exists. done stops the viewer and reports either completion or the failure.
 */
package se.calrelix.venus.box.importing;

import java.util.concurrent.ExecutionException;

import org.openide.awt.StatusDisplayer;

import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.base.session.Session;
import se.calrelix.venus.box.BoxDocumentNode;
import se.calrelix.venus.core.domain.customer.Customer;
import se.calrelix.venus.support.gui.ProgressViewer;
import se.calrelix.venus.support.gui.SimpleProgressViewer;
import se.calrelix.venus.support.gui.dialog.VenusDialog;
import se.digitman.lightxml.XmlNode;

/**
 * Imports customers from a document node.
 */
public class CustomersImportInvoker extends AbstractImportInvoker {

    private final Session session;
    private ProgressViewer transferToDatabaseProgressViewer = new SimpleProgressViewer("Importerar kunder");
    private final XmlNode customersNode;

    public CustomersImportInvoker(XmlNode node) {
        customersNode = node;
        session = HandlerFactory.getSessionHandler().getActiveSession();
        // Without an active session, a message dialog is shown, and mayImport then returns false,
        // so start does nothing.
        if (session == null) {
            VenusDialog.showMessageDialog("Du måste aktivera en organisation att importera till.");
        }
    }

    /**
     * Imports and stores data (customers) from the customers node.
     * @return nothing
     */
    @Override
    protected Void doInBackground() throws Exception {
        for (XmlNode node : customersNode.getChildren(BoxDocumentNode.CUSTOMER.getNodeName())) {
            Customer customer = new CustomerImporter(node).getDomainObject();
            // The customer is saved first so that the returned id can be set on it before its
            // properties are saved against it.
            Long id = session.getCustomerService().save(customer);
            customer.setId(id);
            if (node.hasChildNamed(BoxDocumentNode.PROPERTY.getNodeName())) {
                for (XmlNode propertyNode : node.getChildren(BoxDocumentNode.PROPERTY.getNodeName())) {
                    // Each property is stored as a key and text pair. An exception from any save
                    // ends doInBackground and reaches done through get.
                    session.getPropertyService().save(customer, propertyNode.getAttribute("key"), propertyNode.getText());
                }
            }
        }
        return null;
    }

    @Override
    public void start() {
        if (mayImport()) {
            // The viewer is started before execute so that it is visible while doInBackground
            // runs, and done stops it.
            transferToDatabaseProgressViewer.start();
            execute();
        }
    }

    @Override
    protected void done() {
        transferToDatabaseProgressViewer.stop();
        // A failure in the background import is shown instead of the finished status.
        try {
            get();
            StatusDisplayer.getDefault().setStatusText("Importen avslutad.");
        } catch (InterruptedException ex) {
            // Restores the thread's interrupt flag, and no completion status is shown in this
            // case.
            Thread.currentThread().interrupt();
        } catch (ExecutionException ex) {
            VenusDialog.showErrorDialog(ex.getCause());
        }
    }

    @Override
    public boolean mayImport() {
        return session != null;
    }
}
