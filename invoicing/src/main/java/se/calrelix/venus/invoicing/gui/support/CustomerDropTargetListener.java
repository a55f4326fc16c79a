/*
 * Accepts drops of customer nodes on the components passed to setDragDropComponentList. Every
 * dropped customer is collected into customersToInvoice, and the first one becomes the editor's
 * customer. A drop that contains any non-customer node is rejected as a whole.
 */
package se.calrelix.venus.invoicing.gui.support;

import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

import org.openide.nodes.Node;
import org.openide.nodes.NodeTransfer;

import se.calrelix.venus.core.domain.customer.Customer;
import se.calrelix.venus.customer.model.CustomerNode;
import se.calrelix.venus.invoicing.gui.InvoiceEditorTopComponent;

public class CustomerDropTargetListener extends AbstractDropTargetListener {

    /**
     * Null until the first drop, and replaced with a new list on every drop.
     */
    private List<Customer> customersToInvoice;

    private InvoiceEditorTopComponent tc;



    public CustomerDropTargetListener(InvoiceEditorTopComponent tc) {
        this.tc = tc;
    }

    public List<Customer> getCustomersToInvoice(){
        return customersToInvoice;
    }

    @Override
    public void dragOver(DropTargetDragEvent dtde) {
        Transferable t = dtde.getTransferable();
        Node[] nodes = NodeTransfer.nodes(t, dtde.getSourceActions());
        if (nodes!=null && nodes.length>0 && nodes[0] instanceof CustomerNode) {
            dtde.acceptDrag(DnDConstants.ACTION_COPY);
        }
    }

    @Override
    public void drop(DropTargetDropEvent dtde) {
            // Because the list is rebuilt here, getCustomersToInvoice reflects only the latest
            // drop; after a rejection it holds the customers that came before the first
            // non-customer node.
            customersToInvoice = new ArrayList<Customer>();
       Transferable t = dtde.getTransferable();
       Node[] nodes = NodeTransfer.nodes(t, dtde.getSourceActions());

       if (nodes!=null) {
           for (Node n : nodes) {
                if (!(n instanceof CustomerNode)){
                    dtde.rejectDrop();
                    dtde.dropComplete(false);
                    return;
                } else {
                    customersToInvoice.add(((CustomerNode) n).getCustomer());
                }
           }
       }
       if (nodes!=null && nodes.length>0) {
           dtde.acceptDrop(DnDConstants.ACTION_COPY);
           // Every node has passed the CustomerNode check above, so this cast holds; only the
           // first customer is set on the editor.
           updateCustomer(((CustomerNode) nodes[0]).getCustomer());
           dtde.dropComplete(true);
       }
    }

    private void updateCustomer(Customer customer){
        tc.setCustomer(customer);
    }

    /**
     * The drop listener is registered on these components through the base class init.
     */
    public void setDragDropComponentList(JComponent[] components){
        super.init(components);
    }

}
