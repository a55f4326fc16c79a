/*
 * Drives the customer register's jobs end to end and checks what reaches the register, the node
 * trees, files and mail. The tests run in method-name order and depend on one another: job03
 * creates a customer that job04 deletes, and job05To07 removes the copy it imports so that later
 * tests still find one active customer. Setup opens an organisation, stores its terms of payment,
 * and saves one active and one passive customer. The static SELECTION feeds GlobalContext's
 * lookup, so a test sets it before running an action that takes no customer argument. Dialog
 * answers are registered before the action that shows the dialog, and waitFor polls for results
 * that arrive later on the event thread.
 */
package se.calrelix.venus.customer;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import javax.mail.Multipart;
import javax.mail.internet.MimeMessage;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.text.JTextComponent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.netbeans.modules.quicksearch.Accessor;
import org.netbeans.modules.quicksearch.CategoryResult;
import org.netbeans.modules.quicksearch.ResultsModel;
import org.netbeans.spi.editor.completion.CompletionProvider;
import org.netbeans.spi.quicksearch.SearchRequest;
import org.openide.nodes.Node;
import org.openide.nodes.NodeTransfer;
import org.openide.util.ContextGlobalProvider;
import org.openide.util.Lookup;
import org.openide.util.lookup.AbstractLookup;
import org.openide.util.lookup.InstanceContent;

import se.calrelix.venus.base.action.AttachUserToOrganisationAction;
import se.calrelix.venus.base.action.OpenOrganisationAction;
import se.calrelix.venus.base.model.tree.DomainNode;
import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.base.test.Dialogs;
import se.calrelix.venus.base.test.LocalServer;
import se.calrelix.venus.completion.provider.CompletionCellItem;
import se.calrelix.venus.core.domain.customer.Customer;
import se.calrelix.venus.core.domain.customer.CustomerAddress;
import se.calrelix.venus.core.domain.customer.CustomerEntityFactory;
import se.calrelix.venus.core.domain.meta.Organisation;
import se.calrelix.venus.core.domain.meta.OrganisationType;
import se.calrelix.venus.core.domain.support.Country;
import se.calrelix.venus.core.domain.support.InvoicingProperties;
import se.calrelix.venus.customer.action.CustomerImportAction;
import se.calrelix.venus.customer.action.DeleteCustomerAction;
import se.calrelix.venus.customer.action.EmailSelectedCustomersAsVcardsAction;
import se.calrelix.venus.customer.action.ExportCustomersToVcardFileAction;
import se.calrelix.venus.customer.action.OpenCustomerFileAction;
import se.calrelix.venus.customer.action.SaveFileToCustomerAction;
import se.calrelix.venus.customer.completion.CustomerCompletionEditor;
import se.calrelix.venus.customer.completion.CustomerCompletionFactory;
import se.calrelix.venus.customer.completion.CustomerNumberCompletionFactory;
import se.calrelix.venus.customer.gui.CustomerEditorTopComponent;
import se.calrelix.venus.customer.model.CustomerNode;
import se.calrelix.venus.customer.model.CustomerNodeFactory;
import se.calrelix.venus.customer.model.CustomerRootNode;
import se.calrelix.venus.customer.model.FilteredCustomerNodeFactory;
import se.calrelix.venus.customer.model.FilteredCustomerRootNode;
import se.calrelix.venus.customer.search.CustomerSearchProvider;

/**
 * The customer register's jobs through the module's own classes, against the real server on
 * temporary data, with an organisation open. Dialogs are answered as a user would.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CustomerJobsTest {

    /**
     * Holds the shared selection. Only job05To07 fills it, and it clears it again in a finally
     * block so that later tests see an empty selection even after a failure.
     */
    private static final InstanceContent SELECTION = new InstanceContent();
    private static LocalServer local;
    private static Organisation organisation;
    /**
     * The user's home directory, where the export and the attached files are written and read
     * back.
     */
    private static File home;

    /** The global selection, as the window system would give it. */
    public static class GlobalContext implements ContextGlobalProvider {

        /**
         * Built once over SELECTION, so a later SELECTION.set changes what this same lookup
         * returns.
         */
        private static final Lookup LOOKUP = new AbstractLookup(SELECTION);

        @Override
        public Lookup createGlobalContext() {
            return LOOKUP;
        }
    }

    /**
     * The order matters: the server must run before any service call, and the user is attached
     * before the organisation is opened. The organisation is then re-read by the id that save
     * returned, so the stored entity is opened rather than the unsaved one.
     */
    @BeforeClass
    public static void startServerAndOpenOrganisation() throws Exception {
        local = LocalServer.start("Kundbolaget AB");
        home = new File(System.getProperty("user.home"));
        Organisation created = new Organisation();
        created.setName("Kundbolaget AB");
        created.setCorporateIdentityNumber("556036-0793");
        created.setOrganisationType(OrganisationType.LIMITED_COMPANY);
        Long id = HandlerFactory.getLicenceHandler().getOrganisationService().save(created);
        new AttachUserToOrganisationAction().performTask(id);
        organisation = HandlerFactory.getLicenceHandler().getOrganisationService().find(id);
        new OpenOrganisationAction(organisation).performTask();
        // The session appears after the open action, possibly later, so waitFor polls for it.
        waitFor(() -> HandlerFactory.getSession() != null);
        // The organisation's own terms of payment, as its invoicing settings store them.
        HandlerFactory.getSession().getPropertyService().save(organisation, InvoicingProperties.TERMS_OF_PAYMENT.getKey(), "20");

        // The active customer has an email address, which export, mail and quick search use. The
        // passive one stays hidden until a root is told to show passive customers.
        saveCustomer("Aktiv AB", false, "info@aktiv.se");
        saveCustomer("Vilande HB", true, null);
    }

    /**
     * Gives every customer the same phone, country, address and terms of 30 days. The customer is
     * saved and then looked up again by the id that save returns, so the caller gets the stored
     * state, including the number the register assigned.
     */
    private static Customer saveCustomer(String name, boolean passive, String email) {
        Customer customer = CustomerEntityFactory.createCustomer();
        customer.setName(name);
        customer.setPassive(passive);
        customer.setEmailAddress(email);
        customer.setPhone("08-123 45");
        customer.setTermsOfPayment(30);
        customer.setCountry(Country.SE);
        customer.setCorporateIdentityNumber("556036-0793");
        CustomerAddress address = CustomerEntityFactory.createAddress();
        address.setLine1("Storgatan 1");
        address.setZip("123 45");
        address.setCity("Staden");
        address.setCountry(Country.SE);
        customer.setInvoiceAddress(address);
        return HandlerFactory.getSession().getCustomerService().find(HandlerFactory.getSession().getCustomerService().save(customer));
    }

    @AfterClass
    public static void stopServer() {
        local.stop();
    }


    /**
     * Tries up to 200 rounds. Each round first runs an empty task with invokeAndWait, so that work
     * already queued on the event thread finishes, and then sleeps 50 ms. The limit is therefore
     * about 10 s plus event time, after which the final assertTrue fails the test. Because
     * invokeAndWait throws an Error on the event dispatch thread, this must be called from another
     * thread.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            EventQueue.invokeAndWait(() -> { });
            Thread.sleep(50);
        }
        assertTrue(condition.call());
    }

    /**
     * Handles the next dialog that shows a component of the given type (the dialog itself for
     * JDialog) and a button with the given text (if any), as a user would.
     */
    private static <T extends Component> void answerNextDialog(final Class<T> type, final String buttonText, final Consumer<T> answer) {
        // Returns null for a dialog that does not match, and otherwise an action that hands the
        // matched component to answer.
        Dialogs.answerNext(dialog -> {
            // If a button text is given and the dialog has no such button, there is no match.
            // Otherwise the dialog itself is used when it has the wanted type (the JDialog case),
            // and else its first descendant of that type.
            T component = buttonText != null && button(dialog, buttonText) == null ? null
                    : type.isInstance(dialog) ? type.cast(dialog) : find(dialog, type);
            return component == null ? null : () -> answer.accept(component);
        });
    }

    /**
     * Depth-first and pre-order: each component is tested before its children, so the first match
     * in that order wins. Returns null when nothing matches.
     */
    private static <T extends Component> T find(Container container, Class<T> type) {
        for (Component component : container.getComponents()) {
            if (type.isInstance(component)) {
                return type.cast(component);
            }
            if (component instanceof Container) {
                T result = find((Container) component, type);
                if (result != null) {
                    return result;
                }
            }
        }
        return null;
    }

    /**
     * Looks depth-first for a button whose text equals the given text exactly, so text must not be
     * null. A button that does not match is still searched inside, because every AbstractButton is
     * a Container.
     */
    private static AbstractButton button(Container container, String text) {
        for (Component component : container.getComponents()) {
            AbstractButton result = component instanceof AbstractButton && text.equals(((AbstractButton) component).getText())
                    ? (AbstractButton) component
                    : component instanceof Container ? button((Container) component, text) : null;
            if (result != null) {
                return result;
            }
        }
        return null;
    }

    private static List<Node> customerNodes(Node root) {
        // getNodes(true) asks for the full child list rather than only what is ready now. The
        // returned list is a fixed-size view.
        return Arrays.asList(root.getChildren().getNodes(true));
    }

    /**
     * Reads the register afresh on each call and returns the first customer, in findAll order,
     * whose name matches, or null when there is none. job04 relies on that null to prove the
     * deletion.
     */
    private static Customer customer(String name) {
        for (Customer customer : HandlerFactory.getSession().getCustomerService().findAll()) {
            if (name.equals(customer.getName())) {
                return customer;
            }
        }
        return null;
    }

    private static List<String> names(List<Node> nodes) {
        List<String> result = new ArrayList<String>();
        for (Node node : nodes) {
            // Every node must be a CustomerNode, or this throws a ClassCastException.
            result.add(((CustomerNode) node).getCustomer().getName());
        }
        return result;
    }

    @Test
    public void job01BrowseWithAndWithoutPassiveCustomersAndDragOne() throws Exception {
        // A new root first lists only the active customer. After setShowPassive(true) the list is
        // rebuilt later, so waitFor polls until both customers appear, the active one first.
        CustomerRootNode root = new CustomerRootNode(new CustomerNodeFactory());
        assertEquals(Arrays.asList("Aktiv AB"), names(customerNodes(root)));
        root.setShowPassive(true);
        waitFor(() -> names(customerNodes(root)).equals(Arrays.asList("Aktiv AB", "Vilande HB")));
        Node aktiv = customerNodes(root).get(0);
        // Dragging the node and reading the transfer as a copy must give back the very same node
        // instance.
        assertSame(aktiv, NodeTransfer.nodes(aktiv.drag(), NodeTransfer.DND_COPY)[0]);
    }

    @Test
    public void job02TableShowsNumberAsTextAndTheCustomersId() throws Exception {
        // The test expects one cell for every two entries in getPropertyColumns: for example, 14
        // entries give 7 cells, indices 0 to 6. Row 0 must match the factory's first customer,
        // with its number shown as text in cell 0 and its id in cell 4.
        FilteredCustomerNodeFactory factory = new FilteredCustomerNodeFactory(organisation);
        FilteredCustomerRootNode root = new FilteredCustomerRootNode(factory);
        Node row = root.getChildren().getNodes(true)[0];
        Node.Property<?>[] cells = row.getPropertySets()[0].getProperties();
        assertEquals(FilteredCustomerNodeFactory.getPropertyColumns().length / 2, cells.length);
        Customer first = factory.getCustomers().get(0);
        assertEquals(String.valueOf(first.getNumber()), cells[0].getValue());
        assertEquals(first.getId(), cells[4].getValue());
        assertEquals(0, cells[6].getValue());
        // Emptying the factory's list and calling update removes the rows, but only later, so the
        // test waits for them to go.
        factory.setCustomers(new ArrayList<Customer>());
        factory.update();
        waitFor(() -> root.getChildren().getNodes(true).length == 0);
    }

    /**
     * getDeclaredField looks only in the object's own runtime class, not in its superclasses. A
     * field declared elsewhere therefore throws NoSuchFieldException.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void job03NewCustomerGetsTheOrganisationsTermsAndTheNextNumber() throws Exception {
        CustomerEditorTopComponent[] editor = new CustomerEditorTopComponent[1];
        // The one-slot array lets the lambda hand back the editor, which is built on the event
        // thread.
        EventQueue.invokeAndWait(() -> editor[0] = new CustomerEditorTopComponent());
        CustomerEditorTopComponent tc = editor[0];
        Method setEditedEntity = CustomerEditorTopComponent.class.getDeclaredMethod("setEditedEntity", Customer.class);
        setEditedEntity.setAccessible(true);
        // The passive customer was saved last in setup, so its number is the highest. If it is 2,
        // the new customer must get 3.
        Long highest = customer("Vilande HB").getNumber();
        EventQueue.invokeAndWait(() -> {
            try {
                // Casting null to Customer passes one null argument to the method, rather than a
                // null argument array. A null entity starts a new customer, and the terms field
                // must then show the organisation's 20 days, not the 30 that the setup customers
                // have.
                setEditedEntity.invoke(tc, (Customer) null);
                assertEquals("20", ((JTextComponent) field(tc, "termsOfPaymentTextField")).getText());
                ((JTextComponent) field(tc, "customerNameTextField")).setText("Nya Kunden AB");
                ((JTextComponent) field(tc, "invoiceAddressLine1TextField")).setText("c/o Ekonomi");
                ((JTextComponent) field(tc, "invoiceAddressLine3TextField")).setText("Box 7");
                // The third invoice line stands under the invoice heading, above the delivery one.
                Container right = (Container) field(tc, "rightPanel");
                // Without a real size, the layout would not place the fields, and the y positions
                // compared next would not reflect the form.
                right.setSize(right.getPreferredSize());
                right.doLayout();
                assertTrue(((Component) field(tc, "invoiceAddressLine3TextField")).getY() < ((Component) field(tc, "deliveryAddressLabel")).getY());
                tc.save();
            } catch (Exception ex) {
                // The checked exception is wrapped so that invokeAndWait passes it on and the test
                // fails.
                throw new IllegalStateException(ex);
            }
        });
        Customer saved = customer("Nya Kunden AB");
        assertEquals(Integer.valueOf(20), saved.getTermsOfPayment());
        assertEquals(Long.valueOf(highest + 1), saved.getNumber());
        assertEquals("Box 7", saved.getInvoiceAddress().getLine3());

        // The editor now holds the stored customer: an edit of it is a change to save.
        Method needsSaving = CustomerEditorTopComponent.class.getDeclaredMethod("needsSaving");
        needsSaving.setAccessible(true);
        // One slot holds the check made right after saving and the other the check made after the
        // phone edit. Both are taken on the event thread.
        boolean[] changed = new boolean[2];
        EventQueue.invokeAndWait(() -> {
            try {
                changed[0] = (Boolean) needsSaving.invoke(tc);
                ((JTextComponent) field(tc, "phoneTextField")).setText("08-123 45");
                changed[1] = (Boolean) needsSaving.invoke(tc);
                tc.save();
            } catch (Exception ex) {
                throw new IllegalStateException(ex);
            }
        });
        assertFalse(changed[0]);
        assertTrue(changed[1]);
        assertEquals("08-123 45", customer("Nya Kunden AB").getPhone());
    }

    @Test
    public void job04DeleteACustomer() throws Exception {
        // Relies on job03 having run first. Name order places job04 after job03 and before job04b,
        // because 'D' sorts before 'b'.
        new DeleteCustomerAction(customer("Nya Kunden AB")).performTask();
        assertNull(customer("Nya Kunden AB"));
    }

    private static List<Long> rowIds(Node root) {
        List<Long> result = new ArrayList<Long>();
        for (Node row : root.getChildren().getNodes(true)) {
            // Every row must be a DomainNode; the returned ids keep the rows' order.
            result.add(((DomainNode<?>) row).getDomainObject().getId());
        }
        return result;
    }

    @Test
    public void job04bAnOpenTableFollowsTheRegister() throws Exception {
        // At this point the table holds both setup customers, the passive one included, since
        // job04 removed the customer made by job03.
        FilteredCustomerRootNode root = new FilteredCustomerRootNode(new FilteredCustomerNodeFactory(organisation));
        assertEquals(2, rowIds(root).size());
        // Saved and deleted as the editor and the delete action do; the register tells the table on the event thread.
        Customer created = saveCustomer("Tabellkunden AB", false, null);
        // The register updates the open table later, on the event thread, so both the added row
        // and its removal are awaited.
        waitFor(() -> rowIds(root).contains(created.getId()));
        new DeleteCustomerAction(created).performTask();
        waitFor(() -> !rowIds(root).contains(created.getId()));
    }

    @Test
    public void job05To07ExportEmailAndImportVcardsRoundTrip() throws Exception {
        Customer aktiv = customer("Aktiv AB");
        // The export and mail actions take no argument and act on this selection.
        SELECTION.set(Arrays.asList(aktiv), null);
        File file = new File(home, "kunder");
        try {
            // The chooser answer is registered before the action that opens the chooser. The
            // export is then read back from the chosen name with .vcf added.
            answerNextDialog(JFileChooser.class, null, chooser -> {
                chooser.setSelectedFile(file);
                chooser.approveSelection();
            });
            new ExportCustomersToVcardFileAction().performTask();

            // Matches only a JDialog that has the send button. The first text component in it
            // receives the recipient before the button is clicked.
            answerNextDialog(JDialog.class, "Skicka", dialog -> {
                find(dialog, JTextComponent.class).setText("mottagare@example.com");
                button(dialog, "Skicka").doClick();
            });
            new EmailSelectedCustomersAsVcardsAction().performTask();
        } finally {
            SELECTION.set(new ArrayList<Object>(), null);
        }
        File vcf = new File(home, "kunder.vcf");
        String text = new String(Files.readAllBytes(vcf.toPath()), "UTF-8");
        assertTrue(text, text.contains("Aktiv AB") && text.contains("info@aktiv.se"));

        // Waits up to 10 s for two messages in all. The vCard mail is the second one received, and
        // its card is in body part 1.
        assertTrue(local.getMail().waitForIncomingEmail(10000, 2));
        MimeMessage message = local.getMail().getReceivedMessages()[1];
        assertEquals("mottagare@example.com", message.getAllRecipients()[0].toString());
        Multipart parts = (Multipart) message.getContent();
        assertEquals("Kunder.vcf", parts.getBodyPart(1).getFileName());

        // Read back, the card gives a new customer with the organisation's terms, no
        // organisation number and the next number.
        long before = HandlerFactory.getSession().getCustomerService().findAll().size();
        new CustomerImportAction().processFile(vcf);
        List<Customer> imported = new ArrayList<Customer>();
        for (Customer customer : HandlerFactory.getSession().getCustomerService().findAll()) {
            if (customer.getName().equals("Aktiv AB") && !customer.getId().equals(aktiv.getId())) {
                imported.add(customer);
            }
        }
        assertEquals(before + 1, HandlerFactory.getSession().getCustomerService().findAll().size());
        Customer copy = imported.get(0);
        assertEquals(aktiv.getEmailAddress(), copy.getEmailAddress());
        assertEquals(aktiv.getPhone(), copy.getPhone());
        assertEquals(aktiv.getInvoiceAddress().getLine1(), copy.getInvoiceAddress().getLine1());
        assertEquals(aktiv.getInvoiceAddress().getCity(), copy.getInvoiceAddress().getCity());
        // An imported customer takes the organisation's 20 days. A missing and an empty
        // organisation number are both accepted, because null is mapped to the empty string.
        assertEquals(Integer.valueOf(20), copy.getTermsOfPayment());
        assertEquals("", copy.getCorporateIdentityNumber() == null ? "" : copy.getCorporateIdentityNumber());
        // Deleting the copy leaves a single active customer of that name for job08 and later jobs.
        new DeleteCustomerAction(copy).performTask();
    }

    @Test
    public void job08And09AttachAFileAndFindItUnderTheCustomer() throws Exception {
        Customer aktiv = customer("Aktiv AB");
        File file = new File(home, "avtal.txt");
        Files.write(file.toPath(), "Avtal".getBytes("UTF-8"));
        CustomerRootNode root = new CustomerRootNode(new CustomerNodeFactory());
        // A new root hides passive customers, so node 0 is the active customer, which has no files
        // yet.
        Node node = customerNodes(root).get(0);
        assertEquals(0, node.getChildren().getNodes(true).length);
        answerNextDialog(JFileChooser.class, null, chooser -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
        new SaveFileToCustomerAction(aktiv).performTask();
        waitFor(() -> node.getChildren().getNodes(true).length == 1);
        Node fileNode = node.getChildren().getNodes(true)[0];
        // The display name drops the extension, while the node name is the stored path with a
        // leading slash.
        assertEquals("avtal", fileNode.getDisplayName());
        assertEquals("/avtal.txt", fileNode.getName());
        assertTrue(fileNode.getPreferredAction() instanceof OpenCustomerFileAction);

        // A file without an extension is titled by its whole name.
        File bare = new File(home, "avtal");
        Files.write(bare.toPath(), "Avtal".getBytes("UTF-8"));
        answerNextDialog(JFileChooser.class, null, chooser -> {
            chooser.setSelectedFile(bare);
            chooser.approveSelection();
        });
        new SaveFileToCustomerAction(aktiv).performTask();
        waitFor(() -> node.getChildren().getNodes(true).length == 2);
        Node bareNode = null;
        // Keeps the last child whose name matches. If none matches, bareNode stays null and the
        // next line throws.
        for (Node child : node.getChildren().getNodes(true)) {
            bareNode = "/avtal".equals(child.getName()) ? child : bareNode;
        }
        assertEquals("avtal", bareNode.getDisplayName());
    }

    @Test
    public void job10QuickSearchFindsCustomersByNameOrEmail() throws Exception {
        List<String> found = new ArrayList<String>();
        // Three queries: one by name, one by a part of the email address, and one that must find
        // nothing.
        for (String text : new String[]{"aktiv", "info@aktiv", "finns inte"}) {
            SearchRequest request = Accessor.DEFAULT.createRequest(text, null);
            CategoryResult result = new CategoryResult(null, false);
            // Accessor.DEFAULT builds the request and a response that fills result, so each
            // evaluate call leaves its hits in result's items.
            new CustomerSearchProvider().evaluate(request, Accessor.DEFAULT.createResponse(result, request));
            for (ResultsModel.ItemResult item : result.getItems()) {
                // HTML tags are stripped from the display name, and each hit is recorded as
                // "query:name" so that it can be traced to its query. The lowercase query must
                // still match the capitalised name.
                found.add(text + ":" + item.getDisplayName().replaceAll("<[^>]*>", ""));
            }
        }
        assertTrue(found.toString(), found.contains("aktiv:Aktiv AB") && found.stream().anyMatch(f -> f.startsWith("info@aktiv:")));
        assertFalse(found.toString(), found.stream().anyMatch(f -> f.startsWith("finns inte:")));
    }

    @Test
    public void job11CompleteCustomerNumberAndName() throws Exception {
        Customer aktiv = customer("Aktiv AB");
        CompletionCellItem byNumber = null;
        for (CompletionCellItem item : new CustomerNumberCompletionFactory().getItems("customer-number")) {
            if (item.getText().equals(String.valueOf(aktiv.getNumber()))) {
                byNumber = item;
            }
        }
        // The number alone is inserted, so the invoice header can read it as a number.
        assertNotNull(byNumber);
        assertEquals(aktiv.getNumber(), Long.valueOf(byNumber.getText()));
        boolean byName = false;
        for (CompletionCellItem item : new CustomerCompletionFactory().getItems("customer-name")) {
            // The |= operator keeps byName true once any item matches.
            byName |= "Aktiv AB".equals(item.getText());
        }
        assertTrue(byName);
        // A repeated Ctrl+Space asks for all items; the editor answers it as it answers the first.
        CustomerCompletionEditor editor = new CustomerCompletionEditor();
        assertNotNull(editor.createTask(CompletionProvider.COMPLETION_ALL_QUERY_TYPE, editor));
    }
}
