/*
 * Builds the tree node for one customer and, beneath it, one leaf node per file stored for that
 * customer. CustomerNode takes its children from FileNodeFactory. That factory asks the session's
 * file service for the customer's files and, from its first build on, listens to that service so
 * later notices rebuild the list. Each FileNode carries its FileEntity in its lookup and opens the
 * file by id. The customer's menu adds the actions that other modules register as
 * CustomerActionsFactory.
 */
package se.calrelix.venus.customer.model;

import java.awt.Image;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.swing.Action;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.ChildFactory;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.util.Lookup;
import org.openide.util.lookup.Lookups;

import se.calrelix.venus.base.model.tree.DomainNode;
import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.core.domain.customer.Customer;
import se.calrelix.venus.core.domain.file.FileEntity;
import se.calrelix.venus.customer.action.DeleteCustomerAction;
import se.calrelix.venus.customer.action.EmailSelectedCustomersAsVcardsAction;
import se.calrelix.venus.customer.action.ExportCustomersToVcardFileAction;
import se.calrelix.venus.customer.action.OpenCustomerEditorAction;
import se.calrelix.venus.customer.action.OpenCustomerFileAction;
import se.calrelix.venus.customer.action.SaveFileToCustomerAction;
import se.calrelix.venus.customer.gui.FileCustomerPanelFactory;
import se.calrelix.venus.customer.model.pluggable.CustomerActionsFactory;
import se.calrelix.venus.support.gui.VenusIcon;

/**
 * One customer, draggable onto an invoice. Its children are the files attached to it.
 */
public class CustomerNode extends DomainNode<Customer> {

    public CustomerNode(Customer customer) {
        // Passing true has the file nodes computed off the event thread, so a slow file query does
        // not block the tree.
        super(Children.create(new FileNodeFactory(customer), true), customer);
    }

    public Customer getCustomer() {
        return getDomainObject();
    }

    @Override
    public String getDisplayName() {
        // Number and name joined by one space, for example number 12 and name Nord give "12 Nord".
        return getCustomer().getNumber() + " " + getCustomer().getName();
    }

    @Override
    public Image getIcon(int type) {
        return VenusIcon.getImage("vcard");
    }

    @Override
    public Action getPreferredAction() {
        return new OpenCustomerEditorAction(getCustomer());
    }

    @Override
    public Action[] getActions(boolean context) {
        List<Action> result = new ArrayList<Action>();
        // The preferred action comes first, so the editor opener also heads the popup menu; the
        // export and email actions below take no customer.
        result.add(getPreferredAction());
        result.add(new SaveFileToCustomerAction(getCustomer()));
        result.add(new DeleteCustomerAction(getCustomer()));
        result.add(SEPARATOR);
        result.add(new ExportCustomersToVcardFileAction());
        result.add(new EmailSelectedCustomersAsVcardsAction());
        result.addAll(getPluggableCustomerActions());
        return actionArray(result);
    }

    private List<? extends Action> getPluggableCustomerActions() {
        List<Action> actionsToAdd = new ArrayList<Action>();
        // Other modules, invoicing for one, add their customer actions here.
        for (CustomerActionsFactory factory : Lookup.getDefault().lookupAll(CustomerActionsFactory.class)) {
            // Each registered factory's actions for this customer are appended after the built-in
            // ones, in lookup order.
            actionsToAdd.addAll(factory.getActions(getCustomer()));
        }
        return actionsToAdd;
    }

    /**
     * The files stored for a customer; rebuilt when the file service saves one.
     */
    private static class FileNodeFactory extends ChildFactory<FileEntity> implements Observer {

        private final Customer customer;
        private boolean observing = false;

        FileNodeFactory(Customer customer) {
            this.customer = customer;
        }

        @Override
        protected boolean createKeys(List<FileEntity> keys) {
            // Without a session, or for a customer with no id yet, no keys are added and returning
            // true still ends the build, so the node stays empty.
            if (HandlerFactory.getSession() != null && customer.getId() != null) {
                // Only customers whose files have been shown follow the file service.
                if (!observing) {
                    HandlerFactory.getSession().getFileService().addObserver(this);
                    // The flag keeps a single registration however often refresh calls createKeys
                    // again.
                    observing = true;
                }
                // Copied into a new list so the sort does not reorder the list the service
                // returned.
                List<FileEntity> files = new ArrayList<FileEntity>(HandlerFactory.getSession().getFileService().findByClassAndEntityId(Customer.class, customer.getId()));
                Collections.sort(files, new Comparator<FileEntity>() {

                    @Override
                    public int compare(FileEntity a, FileEntity b) {
                        // Titles compare ignoring case, so "offer" sorts before "Price"; a null
                        // title compares as the text "null".
                        return String.valueOf(a.getTitle()).compareToIgnoreCase(String.valueOf(b.getTitle()));
                    }
                });
                keys.addAll(files);
            }
            return true;
        }

        @Override
        protected Node createNodeForKey(FileEntity key) {
            return new FileNode(key);
        }

        @Override
        public void update(Observable o, Object arg) {
            // Only notices whose argument is a FileEntity or a Long rebuild the keys; any other
            // argument is ignored.
            if (arg instanceof FileEntity || arg instanceof Long) {
                refresh(false);
            }
        }
    }

    /**
     * One attached file; opening it writes it locally and opens it.
     */
    private static class FileNode extends AbstractNode {

        private final FileEntity fileEntity;

        FileNode(FileEntity fileEntity) {
            // Code that reads this node's lookup finds the file entity there.
            super(Children.LEAF, Lookups.singleton(fileEntity));
            this.fileEntity = fileEntity;
            setName(fileEntity.getFileName());
            setDisplayName(fileEntity.getTitle());
            setShortDescription(fileEntity.getFileName());
        }

        @Override
        public Image getIcon(int type) {
            String fileName = fileEntity.getFileName();
            // The extension is the text after the last dot, so "report.v2.pdf" asks for the icon
            // of "pdf"; a name without a dot, or an extension with no icon name, falls back to
            // page_white.
            String iconName = fileName != null && fileName.contains(".")
                    ? FileCustomerPanelFactory.getIconName(fileName.substring(fileName.lastIndexOf(".") + 1))
                    : null;
            return VenusIcon.getImage(iconName != null ? iconName : "page_white");
        }

        @Override
        public Action getPreferredAction() {
            // The action is given only the file's id, not the entity held here.
            return new OpenCustomerFileAction(fileEntity.getId());
        }

        @Override
        public Action[] getActions(boolean context) {
            return new Action[]{getPreferredAction()};
        }
    }
}
