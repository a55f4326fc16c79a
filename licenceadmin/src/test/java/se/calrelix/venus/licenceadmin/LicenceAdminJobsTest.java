/*
 * The tests drive the administration windows on the event thread and check the outcome by asking
 * the licence service directly with the administrator's credentials. They run in name order, a to
 * e, and share the server, the two windows and the login: a ends logged in, b adds a licence, c
 * and e use the first licence the service lists, and d ends back on the licence table. Helpers
 * find buttons, labels and text fields by walking the component tree, run work on the event thread
 * through onEdt, and poll with waitFor because the server's answers and the table updates arrive
 * later. Quick search is tested by calling the provider with a request and response made through
 * the module's accessor.
 */
package se.calrelix.venus.licenceadmin;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.netbeans.modules.quicksearch.Accessor;
import org.netbeans.modules.quicksearch.CategoryResult;
import org.netbeans.modules.quicksearch.ProviderModel;
import org.netbeans.modules.quicksearch.ResultsModel;
import org.netbeans.spi.quicksearch.SearchRequest;
import org.netbeans.swing.outline.Outline;
import org.openide.explorer.ExplorerManager;
import org.openide.nodes.Node;
import org.openide.util.Utilities;
import org.openide.windows.TopComponent;

import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.base.test.Dialogs;
import se.calrelix.venus.base.test.LocalServer;
import se.calrelix.venus.core.domain.licence.Administrator;
import se.calrelix.venus.core.domain.licence.LicenceKey;
import se.calrelix.venus.core.domain.licence.LicencePropertyName;
import se.calrelix.venus.core.domain.meta.VenusUser;
import se.calrelix.venus.core.server.VenusServer;
import se.calrelix.venus.core.service.LicenceService;
import se.calrelix.venus.licenceadmin.gui.AdminOutlineManager;
import se.calrelix.venus.licenceadmin.gui.LicenceAdminTopComponent;
import se.calrelix.venus.licenceadmin.gui.LicenceEditorTopComponent;
import se.calrelix.venus.licenceadmin.gui.PropertyManagerTopComponent;
import se.calrelix.venus.licenceadmin.gui.UserListTopComponent;
import se.calrelix.venus.licenceadmin.gui.support.LicenceKeyNodeCellRenderer;
import se.calrelix.venus.licenceadmin.node.LicenceKeyNode;

/**
 * The licence administration jobs through the module's own windows, against the real server on
 * temporary data, with the first administrator from the server's settings. Buttons are pressed and
 * fields filled as a user would.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LicenceAdminJobsTest {

    /**
     * Created here rather than through LocalServer.start, so the administrator's system properties
     * can be set before it exists.
     */
    private static VenusServer server;
    /**
     * Both windows are made once and shared by every test.
     */
    private static LicenceAdminTopComponent admin;
    private static LicenceEditorTopComponent editor;

    @BeforeClass
    public static void startServerAndOpenWindows() throws Exception {
        // One new temporary directory is both the user home and the data directory, so settings
        // and server data start empty.
        File data = Files.createTempDirectory("venus-licenceadmin-test").toFile();
        System.setProperty("user.home", data.getPath());
        // The server takes a free port, and the client is pointed at the same port through
        // useCustomServer.
        int port = LocalServer.freePort();
        System.setProperty("venus.data.dir", data.getPath());
        // Set before the server is created and started, so it begins with this administrator.
        System.setProperty(VenusServer.ADMIN_NAME_PROPERTY, "admin");
        System.setProperty(VenusServer.ADMIN_PASSWORD_PROPERTY, "hemligt");
        server = new VenusServer(port);
        server.start();
        LocalServer.useCustomServer(port);
        // The editor opens first; the admin window then becomes active, so the global context
        // follows its selection.
        onEdt(() -> {
            editor = new LicenceEditorTopComponent();
            editor.open();
            admin = new LicenceAdminTopComponent();
            admin.open();
            admin.requestActive();
            return null;
        });
        // The window system finds the editor by its id through the layer; here it is handed over.
        Field field = LicenceAdminTopComponent.class.getDeclaredField("editor");
        // setAccessible lets the private field be written.
        field.setAccessible(true);
        field.set(admin, editor);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static LicenceService service() {
        return HandlerFactory.getLicenceHandler().getLicenceService();
    }

    @Test
    public void a_wrongPasswordIsRefusedAndTheRightOneLogsInAndOut() throws Exception {
        login("admin", "fel");
        // A wrong password shows the error label, caches no credentials and keeps the logout
        // button hidden.
        assertEquals("Felaktigt användarnamn eller lösenord", label(admin, "Felaktigt användarnamn eller lösenord").getText());
        assertNull(CredentialsCache.getCredentials());
        assertFalse(button(admin, "Logga ut").isShowing());

        login("admin", "hemligt");
        assertEquals("admin", CredentialsCache.getCredentials().getUsername());
        assertTrue(button(admin, "Logga ut").isShowing());
        // A successful login opens the editor.
        assertTrue(editor.isOpened());

        click(admin, "Logga ut");
        assertNull(CredentialsCache.getCredentials());
        // Logging out clears the cached credentials and closes the editor.
        assertFalse(editor.isOpened());
        assertTrue(button(admin, "Logga in").isShowing());
        // Left logged in, since every later test needs it.
        login("admin", "hemligt");
    }

    @Test
    public void b_newLicenceIsListedWithItsColumnsSelectedAndFoundByQuickSearch() throws Exception {
        // The count before gives the index of the new licence, which get(before) expects the
        // service to list last.
        int before = service().getLicences("admin", "hemligt").size();
        click(admin, "Ny licens");
        // The licence is created through the server, so the count is polled.
        waitFor(() -> service().getLicences("admin", "hemligt").size() == before + 1);
        final String id = service().getLicences("admin", "hemligt").get(before).getId();
        // The new licence is listed; the user selects it (the window's own selection of it may come
        // before the list has it).
        waitFor(() -> selected(id) != null);
        onEdt(() -> {
            admin.getExplorerManager().setSelectedNodes(new Node[] {selected(id)});
            return null;
        });

        // The licence table is reached through AdminOutlineManager by the name of its first
        // column.
        Outline outline = AdminOutlineManager.getOutlineView("Licensnummer").getOutline();
        List<String> headers = onEdt(() -> {
            List<String> result = new ArrayList<>();
            for (int i = 0; i < outline.getColumnCount(); i++) {
                result.add(outline.getColumnName(i));
            }
            return result;
        });
        assertEquals(List.of("Licensnummer", "Kundnummer", "Namn", "Telefon", "E-post", "Adress", "GTD", "Demo", "Abonnemangstyp"), headers);
        String expires = onEdt(() -> {
            int row = outline.getSelectedRow();
            // Column 6 of the selected row is a node property; the licence renderer turns its Date
            // value into text, and the pattern only checks four, two and two digits joined by
            // dashes.
            return ((JLabel) new LicenceKeyNodeCellRenderer().getTableCellRendererComponent(outline, outline.getValueAt(row, 6), false, false, row, 6)).getText();
        });
        assertTrue(expires, expires.matches("\\d{4}-\\d{2}-\\d{2}"));

        // Quick search by the customer name; picking the hit selects its licence in the table.
        LicenceKey key = licence(id);
        // Changed through the service, giving the search a customer name and number to match.
        key.setCustomerId("K-17");
        key.setCustomerName("Kundbolaget AB");
        service().update(key, "admin", "hemligt");
        onEdt(() -> {
            // With the selection cleared, a selection seen afterwards can only come from the hit's
            // action.
            admin.getExplorerManager().setSelectedNodes(new Node[0]);
            return null;
        });
        List<ResultsModel.ItemResult> hits = quickSearch("Kundbolaget");
        assertEquals(1, hits.size());
        // The display name is HTML: the licence id, then the customer name with the searched text
        // in bold, then the customer number in brackets.
        assertEquals("<html>" + id + " - <b>Kundbolaget</b> AB (K-17)", hits.get(0).getDisplayName());
        hits.get(0).getAction().run();
        // The hit's action selects the licence later, so the selection is polled.
        waitFor(() -> selected() != null && id.equals(selected().getLicenceKey().getId()));
        // A text that matches nothing gives no hits.
        assertTrue(quickSearch("finns-inte").isEmpty());
    }

    @Test
    public void c_propertyNamesAreCreatedAndDeletedAndAChangedLicencePropertyIsStored() throws Exception {
        // The window is found and opened on the event thread.
        PropertyManagerTopComponent properties = onEdt(() -> {
            PropertyManagerTopComponent tc = PropertyManagerTopComponent.findInstance();
            tc.open();
            return tc;
        });
        assertTrue(properties.isOpened());
        onEdt(() -> {
            // The first single-line text field of the window takes the new name.
            field(properties).setText("Kontaktperson");
            return null;
        });
        click(properties, "Skapa");
        // Both the server's list and the table are polled; the table's last column becomes the new
        // property once it is known.
        waitFor(() -> names().contains("Kontaktperson"));
        Outline outline = AdminOutlineManager.getOutlineView("Licensnummer").getOutline();
        waitFor(() -> "Kontaktperson".equals(outline.getColumnName(outline.getColumnCount() - 1)));

        // A licence node builds its properties once, so the new one shows after logging in again.
        // The licence the user selects shows in the editor, where the new property is changed.
        click(admin, "Logga ut");
        login("admin", "hemligt");
        // The first licence the service lists is the one edited.
        final String id = service().getLicences("admin", "hemligt").get(0).getId();
        waitFor(() -> selected(id) != null);
        onEdt(() -> {
            // Logout closed the editor, so it is opened again, and the admin window is made active
            // so its selection reaches the global context the editor listens to.
            editor.open();
            admin.requestActive();
            admin.getExplorerManager().setSelectedNodes(new Node[] {selected(id)});
            return null;
        });
        // The editor takes the licence as its activated node once it sees the selection; opening
        // it may take the focus, so the table is kept active while polling.
        waitWithTableActive(() -> editor.getActivatedNodes().length == 1);
        LicenceKeyNode shown = (LicenceKeyNode) editor.getActivatedNodes()[0];
        assertEquals(id, shown.getName());
        Node.Property<?> contact = property(shown, "Kontaktperson");
        // The new property can be written, while customerName is read only.
        assertTrue(contact.canWrite());
        assertFalse(property(shown, "customerName").canWrite());
        ((Node.Property<String>) contact).setValue("Anna Andersson");
        // Setting the value writes through to the server, which is polled for it.
        waitFor(() -> "Anna Andersson".equals(licence(id).getProperty("Kontaktperson")));

        click(properties, "Ta bort");
        // Deleting the name removes it from the server's list and then from the table's last
        // column.
        waitFor(() -> !names().contains("Kontaktperson"));
        waitFor(() -> !"Kontaktperson".equals(outline.getColumnName(outline.getColumnCount() - 1)));
        // The licence table is made active again for the next test.
        admin.requestActive();
    }

    @Test
    public void d_administratorsAreListedRenamedAndAdded() throws Exception {
        // Switches the admin window to the administrators table.
        click(admin, "Administratörer");
        // The explorer manager comes from the outline view's parent, which has to be an
        // ExplorerManager.Provider or the cast fails.
        ExplorerManager manager = ((ExplorerManager.Provider) AdminOutlineManager.getOutlineView("Administratörer").getParent()).getExplorerManager();
        // At first only the administrator from the server's settings exists.
        waitFor(() -> manager.getRootContext().getChildren().getNodes(true).length == 1);
        Node first = manager.getRootContext().getChildren().getNodes()[0];
        Outline outline = AdminOutlineManager.getOutlineView("Administratörer").getOutline();
        assertTrue(onEdt(() -> outline.isCellEditable(0, 0)));
        ((Node.Property<String>) property(first, "realName")).setValue("Adam Admin");
        // Setting the real name through the node stores it at once, so the service is read without
        // polling; the username cannot be changed.
        assertEquals("Adam Admin", service().getAdministrators("admin", "hemligt").get(0).getRealName());
        assertFalse(property(first, "username").canWrite());

        // Queued before the click that opens the dialog; the three texts fill its fields in tree
        // order, real name, username and password, before its first button is pressed.
        answerNextDialog("Bertil Bertilsson", "bertil", "lösen");
        click(admin, "Ny administratör");
        waitFor(() -> manager.getRootContext().getChildren().getNodes(true).length == 2);
        // The list is asked for with the new administrator's own credentials, so a result shows
        // they are accepted; names come in the order the service lists them.
        List<String> names = new ArrayList<>();
        // The new administrator's own credentials are accepted.
        for (Administrator administrator : service().getAdministrators("bertil", "lösen")) {
            names.add(administrator.getRealName());
        }
        assertEquals(List.of("Adam Admin", "Bertil Bertilsson"), names);
        // Back to the licence table.
        click(admin, "Licenser");
    }

    @Test
    public void e_usersOfTheSelectedLicenceAreListedAndSavedUnderIt() throws Exception {
        final String id = service().getLicences("admin", "hemligt").get(0).getId();
        // The licence's own client sets its number of users and adds its first user.
        service().setNbrOfUsers(id, 2);
        // The licence is allowed two users, and one is saved through that licence's own user
        // service, as its client would.
        VenusUser user = new VenusUser();
        user.setName("Cecilia");
        user.setUsername("cecilia");
        user.setPassword("hemligt");
        HandlerFactory.getLicenceHandler().getUserServiceByLicenceKey(id).save(user, null);

        UserListTopComponent users = onEdt(() -> {
            UserListTopComponent tc = new UserListTopComponent();
            tc.open();
            return tc;
        });
        // A new selection of the licence shows its users.
        onEdt(() -> {
            // Clearing the selection and then selecting the licence again gives a selection change
            // the user list reacts to, even if the licence was selected before.
            admin.requestActive();
            admin.getExplorerManager().setSelectedNodes(new Node[0]);
            return null;
        });
        onEdt(() -> {
            admin.getExplorerManager().setSelectedNodes(new Node[] {selected(id)});
            return null;
        });
        // The user list fills once it sees the licence; the table is kept active while polling.
        waitWithTableActive(() -> users.getExplorerManager().getRootContext().getChildren().getNodes(true).length == 1);
        // The global context, following the active admin window, holds the selected licence key.
        assertEquals(id, Utilities.actionsGlobalContext().lookup(LicenceKey.class).getId());
        Node node = users.getExplorerManager().getRootContext().getChildren().getNodes()[0];
        assertEquals("Cecilia", node.getName());
        ((Node.Property<String>) property(node, "email")).setValue("cecilia@example.com");
        // Setting the email through the node stores it; the licence's user service returns it on
        // its first user.
        assertEquals("cecilia@example.com", HandlerFactory.getLicenceHandler().getUserServiceByLicenceKey(id).getUsers().get(0).getEmail());
        // Editing the licence's users here leaves no user in the user handler's lookup.
        assertNull(HandlerFactory.getUserHandler().getLookup().lookup(VenusUser.class));
    }

    // --- helpers

    private static void login(String username, String password) throws Exception {
        // Every text field of the admin window is filled: password fields with the password, all
        // others with the username.
        onEdt(() -> {
            for (JTextComponent field : textFields(admin)) {
                field.setText(field instanceof JPasswordField ? password : username);
            }
            return null;
        });
        click(admin, "Logga in");
    }

    /**
     * Reads the selection on the event thread; null unless exactly one node is selected, which is
     * then cast to a licence node.
     */
    private static LicenceKeyNode selected() throws Exception {
        return onEdt(() -> {
            Node[] nodes = admin.getExplorerManager().getSelectedNodes();
            return nodes.length == 1 ? (LicenceKeyNode) nodes[0] : null;
        });
    }

    /**
     * Searches the table's fully computed root children for the node named by the licence id; null
     * while it is not listed, which the waitFor calls rely on.
     */
    private static Node selected(String id) {
        for (Node node : admin.getExplorerManager().getRootContext().getChildren().getNodes(true)) {
            if (node.getName().equals(id)) {
                return node;
            }
        }
        return null;
    }

    /**
     * Reads all licences from the server on each call, so it sees the latest stored values; null
     * if the id is absent.
     */
    private static LicenceKey licence(String id) {
        for (LicenceKey key : service().getLicences("admin", "hemligt")) {
            if (key.getId().equals(id)) {
                return key;
            }
        }
        return null;
    }

    /**
     * The ids of the property names the server holds.
     */
    private static List<String> names() {
        List<String> result = new ArrayList<>();
        for (LicencePropertyName name : service().getLicencePropertyNames("admin", "hemligt")) {
            result.add(name.getId());
        }
        return result;
    }

    /**
     * Looks through every property set by name; a missing property fails the test instead of
     * returning null.
     */
    private static Node.Property<?> property(Node node, String name) {
        for (Node.PropertySet set : node.getPropertySets()) {
            for (Node.Property<?> property : set.getProperties()) {
                if (property.getName().equals(name)) {
                    return property;
                }
            }
        }
        throw new AssertionError("No property " + name);
    }

    private static List<ResultsModel.ItemResult> quickSearch(String text) throws Exception {
        // Loading with initialisation runs SearchRequest's static setup before Accessor.DEFAULT is
        // read below.
        Class.forName(SearchRequest.class.getName(), true, SearchRequest.class.getClassLoader());
        // Hits collect in a category result labelled like the licence category; a new provider is
        // evaluated directly, so no search field is involved.
        CategoryResult result = new CategoryResult(new ProviderModel.Category(null, "Licenser", null), false);
        SearchRequest request = Accessor.DEFAULT.createRequest(text, null);
        new LicenceSearchProvider().evaluate(request, Accessor.DEFAULT.createResponse(result, request));
        return result.getItems();
    }

    /**
     * The first JTextField in tree order, a password field included since it is one too; null if
     * none.
     */
    private static JTextField field(Container container) {
        for (JTextComponent field : textFields(container)) {
            if (field instanceof JTextField) {
                return (JTextField) field;
            }
        }
        return null;
    }

    /**
     * Runs the task on the event thread and waits; an exception it throws is carried back and
     * rethrown on the calling thread, otherwise its result, null included, is returned.
     */
    private static <T> T onEdt(Callable<T> task) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> error = new AtomicReference<>();
        EventQueue.invokeAndWait(() -> {
            try {
                result.set(task.call());
            } catch (Exception ex) {
                error.set(ex);
            }
        });
        if (error.get() != null) {
            throw error.get();
        }
        return result.get();
    }

    /**
     * Up to 200 polls, each letting the event queue run what it holds and then sleeping 50 ms,
     * about ten seconds; the last assertTrue fails the test if the condition still fails.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            EventQueue.invokeAndWait(() -> { });
            Thread.sleep(50);
        }
        assertTrue(condition.call());
    }

    /** A window that shows may take the focus; the user goes back to the licence table. */
    private static void waitWithTableActive(Callable<Boolean> condition) throws Exception {
        // On every poll the admin window is made active again if another window took over, then
        // the condition is checked.
        waitFor(() -> {
            if (TopComponent.getRegistry().getActivated() != admin) {
                onEdt(() -> {
                    admin.requestActive();
                    return null;
                });
            }
            return condition.call();
        });
    }

    private static void click(Container container, String text) throws Exception {
        onEdt(() -> {
            // The button is found on the event thread; a missing one fails the test.
            button(container, text).doClick();
            return null;
        });
        // An empty task runs only after the events the click queued ahead of it, so those are
        // handled when click returns.
        EventQueue.invokeAndWait(() -> { });
    }

    /** Fills the fields of the next dialog shown, in their order, and presses its first button. */
    private static void answerNextDialog(final String... texts) {
        // Texts go into the fields by index, so more texts than fields throws; the first button in
        // tree order is then pressed.
        Dialogs.answerNext(dialog -> () -> {
            List<JTextComponent> fields = textFields(dialog);
            for (int f = 0; f < texts.length; f++) {
                fields.get(f).setText(texts[f]);
            }
            buttons(dialog).get(0).doClick();
        });
    }

    /**
     * The first button in tree order whose text matches exactly; none fails the test.
     */
    private static AbstractButton button(Container container, String text) {
        for (AbstractButton button : buttons(container)) {
            if (text.equals(button.getText())) {
                return button;
            }
        }
        throw new AssertionError("No button " + text);
    }

    /**
     * The first label in tree order with exactly this text; none fails the test.
     */
    private static JLabel label(Container container, String text) {
        for (Component component : all(container, new ArrayList<>())) {
            if (component instanceof JLabel && text.equals(((JLabel) component).getText())) {
                return (JLabel) component;
            }
        }
        throw new AssertionError("No label " + text);
    }

    /**
     * Every AbstractButton in tree order, toggle and menu buttons included.
     */
    private static List<AbstractButton> buttons(Container container) {
        List<AbstractButton> result = new ArrayList<>();
        for (Component component : all(container, new ArrayList<>())) {
            if (component instanceof AbstractButton) {
                result.add((AbstractButton) component);
            }
        }
        return result;
    }

    /**
     * JPasswordField is a JTextField, so the second check adds none; the fields come in tree
     * order, which login and answerNextDialog depend on.
     */
    private static List<JTextComponent> textFields(Container container) {
        List<JTextComponent> result = new ArrayList<>();
        for (Component component : all(container, new ArrayList<>())) {
            if (component instanceof JTextField || component instanceof JPasswordField) {
                result.add((JTextComponent) component);
            }
        }
        return result;
    }

    /**
     * Adds each child before its own children, depth first, into the given list and returns it;
     * every Swing component is a Container, so nested panels are walked too.
     */
    private static List<Component> all(Container container, List<Component> result) {
        for (Component component : container.getComponents()) {
            result.add(component);
            if (component instanceof Container) {
                all((Container) component, result);
            }
        }
        return result;
    }
}
