/*
 * Runs the article register's jobs in name order, and later tests lean on earlier ones: job06
 * deletes the A-0 saved in job01, and job10's expected hits assume the articles left by jobs 01 to
 * 06. Class setup starts a local server, opens a new organisation and saves the one-article list
 * "Prislista". Each test then drives actions, nodes, editors and dialogs; a dialog is answered by
 * a handler registered before the call that shows it, and waitFor polls until asynchronous
 * refreshes have landed.
 */
package se.calrelix.venus.article;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.text.JTextComponent;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.data.JRXmlDataSource;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.netbeans.modules.quicksearch.Accessor;
import org.netbeans.modules.quicksearch.CategoryResult;
import org.netbeans.modules.quicksearch.ResultsModel;
import org.netbeans.spi.quicksearch.SearchRequest;
import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.nodes.NodeTransfer;
import org.openide.util.ContextGlobalProvider;
import org.openide.util.Lookup;
import org.openide.util.lookup.AbstractLookup;
import org.openide.util.lookup.InstanceContent;

import se.calrelix.venus.article.action.AddArticleRowToEditorAction;
import se.calrelix.venus.article.action.ArticleImportAction;
import se.calrelix.venus.article.action.DeleteArticleAction;
import se.calrelix.venus.article.action.DeleteArticleListAction;
import se.calrelix.venus.article.action.MoveUpAction;
import se.calrelix.venus.article.action.NewArticleListAction;
import se.calrelix.venus.article.action.RenameArticleListAction;
import se.calrelix.venus.article.completion.ArticleNameCompletionFactory;
import se.calrelix.venus.article.completion.ArticleNumberCompletionFactory;
import se.calrelix.venus.article.document.DocumentResourceStreamFactory;
import se.calrelix.venus.article.document.assembler.ArticleListAssembler;
import se.calrelix.venus.article.gui.ArticleEditorTopComponent;
import se.calrelix.venus.article.gui.ArticleListFileFormatDialog;
import se.calrelix.venus.article.gui.dialog.ArticleListProviderSelectDialog;
import se.calrelix.venus.article.importing.PriceListProcessor;
import se.calrelix.venus.article.model.ArticleDataNode;
import se.calrelix.venus.article.model.ArticleDataNodeFactory;
import se.calrelix.venus.article.model.ArticleFactory;
import se.calrelix.venus.article.model.ArticleListNode;
import se.calrelix.venus.article.model.ArticleListNodeFactory;
import se.calrelix.venus.article.model.ArticleListRootNode;
import se.calrelix.venus.article.model.ArticleNode;
import se.calrelix.venus.article.search.ArticleSearchProvider;
import se.calrelix.venus.base.action.AttachUserToOrganisationAction;
import se.calrelix.venus.base.action.OpenOrganisationAction;
import se.calrelix.venus.base.service.ArticleServiceProxy;
import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.base.test.Dialogs;
import se.calrelix.venus.base.test.LocalServer;
import se.calrelix.venus.completion.provider.CompletionCellItem;
import se.calrelix.venus.core.domain.VatRate;
import se.calrelix.venus.core.domain.article.Article;
import se.calrelix.venus.core.domain.article.ArticleData;
import se.calrelix.venus.core.domain.article.ArticleEntityFactory;
import se.calrelix.venus.core.domain.article.ArticleList;
import se.calrelix.venus.core.domain.meta.Organisation;
import se.calrelix.venus.core.domain.meta.OrganisationType;
import se.calrelix.venus.core.domain.order.Invoice;

/**
 * The article register's jobs through the module's own classes, against the real server on
 * temporary data, with an organisation open. Dialogs are answered as a user would.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ArticleJobsTest {

    /**
     * The content behind GlobalContext's lookup; a test sets the selection here and must empty it
     * afterwards so later tests see nothing selected.
     */
    private static final InstanceContent SELECTION = new InstanceContent();
    private static LocalServer local;
    /**
     * Holds the saved copy of the list from setup, as returned by the service.
     */
    private static ArticleList priceList;

    /** The global selection, as the window system would give it. */
    public static class GlobalContext implements ContextGlobalProvider {

        /**
         * Built once over SELECTION, so any change to SELECTION shows in this same lookup.
         */
        private static final Lookup LOOKUP = new AbstractLookup(SELECTION);

        @Override
        public Lookup createGlobalContext() {
            return LOOKUP;
        }
    }

    @BeforeClass
    public static void startServerAndOpenOrganisation() throws Exception {
        // The server runs on temporary data; the organisation is saved, the user is attached to it
        // and then it is opened, which makes a session available a little later.
        local = LocalServer.start("Artikelbolaget AB");
        Organisation organisation = new Organisation();
        organisation.setName("Artikelbolaget AB");
        organisation.setCorporateIdentityNumber("556036-0793");
        organisation.setOrganisationType(OrganisationType.LIMITED_COMPANY);
        Long id = HandlerFactory.getLicenceHandler().getOrganisationService().save(organisation);
        new AttachUserToOrganisationAction().performTask(id);
        new OpenOrganisationAction(HandlerFactory.getLicenceHandler().getOrganisationService().find(id)).performTask();
        // Opening is asynchronous, so the setup blocks until a session exists before using its
        // article service.
        waitFor(() -> HandlerFactory.getSession() != null);

        // An imported article: no URL, no weight.
        priceList = ArticleEntityFactory.createArticleList("Prislista");
        Article article = ArticleEntityFactory.createArticle();
        article.setNumber("A-1");
        article.setName("Skruv");
        article.setPrice(2.5);
        article.setVatRate(VatRate.TWENTYFIVE);
        article.setShippingRate(false);
        article.setArticleList(priceList);
        // A modifiable list is given, so the articles can be added to or changed later.
        priceList.setArticles(new ArrayList<Article>(Arrays.asList(article)));
        // The saved list replaces the local one.
        priceList = HandlerFactory.getSession().getArticleService().saveArticleList(priceList);
    }

    @AfterClass
    public static void stopServer() {
        local.stop();
    }


    /**
     * Tries up to 200 times, each time letting the event queue run all pending work and then
     * sleeping 50 ms, so it waits about ten seconds at most; the final check fails the test if the
     * condition still does not hold.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            // An empty task queued with invokeAndWait returns only after every event queued before
            // it has run, so refreshes posted to the event thread get done between checks.
            EventQueue.invokeAndWait(() -> { });
            Thread.sleep(50);
        }
        assertTrue(condition.call());
    }

    /**
     * Answers the next dialog that shows a button with the given text: the first text field gets
     * the text (if any), then the button is pressed.
     */
    private static void answerNextDialog(final String buttonText, final String text) {
        // Fills in the text first, because the button press may close the dialog and read the
        // field.
        answerNextDialog(JDialog.class, buttonText, dialog -> {
            if (text != null) {
                find(dialog, JTextComponent.class, null).setText(text);
            }
            find(dialog, AbstractButton.class, buttonText).doClick();
        });
    }

    /**
     * Handles the next dialog of the given type that shows a button with the given text.
     */
    private static <T extends JDialog> void answerNextDialog(final Class<T> type, final String buttonText, final Consumer<T> answer) {
        // The handler gives an answering task only for a dialog of the wanted type that holds a
        // button with the text, and null for any other dialog.
        Dialogs.answerNext(dialog -> type.isInstance(dialog) && find(dialog, AbstractButton.class, buttonText) != null
                ? () -> answer.accept(type.cast(dialog)) : null);
    }

    /**
     * Searches depth first through nested containers and returns the first match or null. A
     * non-null text is compared with the component's button text, so a text is given only when
     * looking for buttons.
     */
    private static <T extends Component> T find(Container container, Class<T> type, String text) {
        for (Component component : container.getComponents()) {
            if (type.isInstance(component) && (text == null || text.equals(((AbstractButton) component).getText()))) {
                return type.cast(component);
            }
            if (component instanceof Container) {
                T result = find((Container) component, type, text);
                if (result != null) {
                    return result;
                }
            }
        }
        return null;
    }

    /**
     * Asks for the nodes with true, so the children are computed before the loop, and returns null
     * when no list has that name.
     */
    private static ArticleListNode listNode(Node root, String name) {
        for (Node node : root.getChildren().getNodes(true)) {
            if (node.getName().equals(name)) {
                return (ArticleListNode) node;
            }
        }
        return null;
    }

    private static ArticleList findList(String name) {
        return HandlerFactory.getSession().getArticleService().findArticleListByName(name);
    }

    @Test
    public void job01BrowseTheListsAndDragAnArticle() throws Exception {
        // Each test builds its own root and factory, and the factory observes the article service,
        // so saves made through the service rebuild this tree.
        ArticleListRootNode root = new ArticleListRootNode(new ArticleListNodeFactory());
        ArticleListNode list = listNode(root, "Prislista");
        Node[] articles = list.getChildren().getNodes(true);
        assertEquals(1, articles.length);
        assertTrue(articles[0] instanceof ArticleNode);
        assertEquals("A-1", ((ArticleNode) articles[0]).getDomainObject().getNumber());
        // Dragging as a copy hands over the node itself, the same object the list shows.
        Node[] dragged = NodeTransfer.nodes(articles[0].drag(), NodeTransfer.DND_COPY);
        assertSame(articles[0], dragged[0]);

        // A saved article shows in a rebuilt list.
        Article article = ArticleFactory.createArticle();
        assertEquals(VatRate.TWENTYFIVE, article.getVatRate());
        article.setNumber("A-0");
        article.setName("Bricka");
        article.setPrice(0.5);
        article.setShippingRate(false);
        article.setArticleList(findList("Prislista"));
        HandlerFactory.getSession().getArticleService().save(article);
        // The list refreshes asynchronously after the save; since numbers sort as text, "A-0" then
        // comes before "A-1" at index 0.
        waitFor(() -> listNode(root, "Prislista").getChildren().getNodes(true).length == 2);
        assertEquals("A-0", ((ArticleNode) listNode(root, "Prislista").getChildren().getNodes(true)[0]).getDomainObject().getNumber());
    }

    @Test
    public void job02To04CreateRenameAndDeleteAList() throws Exception {
        ArticleListRootNode root = new ArticleListRootNode(new ArticleListNodeFactory());
        // Registered before the action runs, because the action shows the name dialog while it
        // executes.
        answerNextDialog("OK", "Verktyg");
        new NewArticleListAction(root).performTask();
        waitFor(() -> listNode(root, "Verktyg") != null);

        answerNextDialog("OK", "Verktygslista");
        new RenameArticleListAction(listNode(root, "Verktyg")).performTask();
        // A rename rebuilds the list nodes, so the old name has to disappear as well as the new
        // one appearing.
        waitFor(() -> listNode(root, "Verktygslista") != null && listNode(root, "Verktyg") == null);

        ArticleList tools = findList("Verktygslista");
        Article hammer = ArticleEntityFactory.createArticle();
        hammer.setNumber("V-1");
        hammer.setName("Hammare");
        hammer.setPrice(99.0);
        hammer.setVatRate(VatRate.TWENTYFIVE);
        hammer.setShippingRate(false);
        hammer.setArticleList(tools);
        HandlerFactory.getSession().getArticleService().save(hammer);
        // Waits until the node's list shows the saved hammer, so the delete that follows works on
        // a list that has articles.
        waitFor(() -> listNode(root, "Verktygslista").getDomainObject().getArticles().size() == 1);

        // A list with articles is deleted, articles and all, only after a yes.
        answerNextDialog("Ja", null);
        new DeleteArticleListAction(listNode(root, "Verktygslista")).performTask();
        waitFor(() -> listNode(root, "Verktygslista") == null);
        // The article is gone together with its list.
        assertNull(HandlerFactory.getSession().getArticleService().findByNumber("V-1"));
    }

    /**
     * Sets a private text field of the editor by name through reflection, as if the user had typed
     * into it.
     */
    private static void type(Object editor, String field, String text) throws Exception {
        Field f = editor.getClass().getDeclaredField(field);
        f.setAccessible(true);
        ((JTextComponent) f.get(editor)).setText(text);
    }

    @Test
    public void job05CreateAndEditAnArticleInTheEditor() throws Exception {
        // The editor is a Swing component, so it is created on the event thread and passed back
        // out through a one-element array.
        ArticleEditorTopComponent[] editor = new ArticleEditorTopComponent[1];
        EventQueue.invokeAndWait(() -> editor[0] = new ArticleEditorTopComponent());
        ArticleEditorTopComponent tc = editor[0];
        // The private method that copies the fields into the article is called through reflection,
        // before each save.
        Method update = ArticleEditorTopComponent.class.getDeclaredMethod("updateArticle");
        update.setAccessible(true);
        EventQueue.invokeAndWait(() -> {
            try {
                tc.setArticle(ArticleFactory.createArticle());
                tc.setArticleList(findList("Prislista"));
                type(tc, "numberTextField", "A-2");
                type(tc, "nameTextField", "Hammare");
                // Fields take a decimal comma, as the assertions show: "99,50" is stored as 99.5
                // and "1,2" as 1.2.
                type(tc, "priceTextField", "99,50");
                type(tc, "weightTextField", "1,2");
                type(tc, "unitTextField", "st");
                type(tc, "urlTextField", "www.example.com/hammare");
                update.invoke(tc);
                tc.save();
            } catch (Exception ex) {
                throw new IllegalStateException(ex);
            }
        });
        Article saved = HandlerFactory.getSession().getArticleService().findByNumber("A-2");
        assertEquals("Hammare", saved.getName());
        assertEquals(99.5, saved.getPrice(), 0.001);
        assertEquals(1.2, saved.getWeight(), 0.001);
        assertEquals("Prislista", saved.getArticleList().getName());
        assertEquals(VatRate.TWENTYFIVE, saved.getVatRate());

        EventQueue.invokeAndWait(() -> {
            try {
                // The editor keeps the article it saved: a second save updates that article.
                type(tc, "nameTextField", "Snickarhammare");
                update.invoke(tc);
                tc.save();
            } catch (Exception ex) {
                throw new IllegalStateException(ex);
            }
        });
        Article edited = HandlerFactory.getSession().getArticleService().findByNumber("A-2");
        // The same id shows the second save updated the first article rather than creating a new
        // one.
        assertEquals(saved.getId(), edited.getId());
        assertEquals("Snickarhammare", edited.getName());
    }

    @Test
    public void job06DeleteTheSelectedArticle() throws Exception {
        Article article = HandlerFactory.getSession().getArticleService().findByNumber("A-0");
        // With A-0 selected, the delete action takes it from the global context and is enabled.
        SELECTION.set(Arrays.asList(article), null);
        try {
            DeleteArticleAction action = new DeleteArticleAction();
            assertTrue(action.isEnabled());
            answerNextDialog("Ja", null);
            // The Ja answer is registered first, so the confirmation shown by actionPerformed is
            // accepted.
            action.actionPerformed(null);
        } finally {
            SELECTION.set(new ArrayList<Object>(), null);
        }
        assertNull(HandlerFactory.getSession().getArticleService().findByNumber("A-0"));
    }

    @Test
    public void job07PrintAListWhoseArticleHasNoWeight() throws Exception {
        ArticleList list = findList("Prislista");
        // The list is assembled to XML and read back with each root element as one report record.
        JRXmlDataSource data = new JRXmlDataSource(new ArticleListAssembler(list).process().asInputStream("UTF-8"), "//root");
        // An empty parameter map is passed; the report takes everything from the data source.
        JasperPrint print = JasperFillManager.fillReport(new DocumentResourceStreamFactory().getStream("articles.jasper"), new HashMap<String, Object>(), data);
        List<String> texts = new ArrayList<String>();
        for (JRPrintPage page : print.getPages()) {
            for (JRPrintElement element : page.getElements()) {
                collectTexts(element, texts);
            }
        }
        assertTrue(texts.toString(), texts.contains("Artikellista: Prislista"));
        // A-1 has no URL and no weight, yet its row is printed, with the price as "2.5".
        assertTrue(texts.toString(), texts.contains("A-1") && texts.contains("Skruv") && texts.contains("2.5"));
    }

    /**
     * Text elements give their text; frames are searched recursively, and other elements are
     * ignored.
     */
    private static void collectTexts(JRPrintElement element, List<String> texts) {
        if (element instanceof JRPrintText) {
            texts.add(((JRPrintText) element).getFullText());
        } else if (element instanceof net.sf.jasperreports.engine.JRPrintFrame) {
            for (JRPrintElement child : ((net.sf.jasperreports.engine.JRPrintFrame) element).getElements()) {
                collectTexts(child, texts);
            }
        }
    }

    /**
     * Answers the next import dialog: the user picks the template and names a new list; the
     * prefix is the suggested one.
     */
    private static void answerImportDialog(final String listName) {
        // The combo boxes are private, so they are reached by reflection; a list name not yet
        // present makes the import create a new list.
        answerNextDialog(ArticleListProviderSelectDialog.class, "OK", dialog -> {
            try {
                ((JComboBox<?>) field(dialog, "selectProviderComboBox")).setSelectedItem("Semikolonavgränsad text");
                ((JComboBox<?>) field(dialog, "selectArticleListComboBox")).setSelectedItem(listName);
                find(dialog, AbstractButton.class, "OK").doClick();
            } catch (Exception ex) {
                throw new IllegalStateException(ex);
            }
        });
    }

    /**
     * Sorted, so comparisons do not depend on the order the service returns.
     */
    private static List<String> numbers(ArticleList list) {
        List<String> result = new ArrayList<String>();
        for (Article article : list.getArticles()) {
            result.add(article.getNumber());
        }
        Collections.sort(result);
        return result;
    }

    @Test
    public void job08ImportASupplierPriceList() throws Exception {
        File file = new File(System.getProperty("user.home"), "leverantor.csv");
        // Semicolon separated with decimal commas; after import the numbers carry the prefix
        // "sem-" and "0,30" becomes 0.3.
        Files.write(file.toPath(), "L1;Spik 50 mm;0,20;st\nL2;Spik 75 mm;0,30;st\n".getBytes("UTF-8"));
        // One action, as the menu keeps it, so both imports use the same template.
        ArticleImportAction action = new ArticleImportAction();
        answerImportDialog("Leverantör");
        // Run later on the event thread, so this thread stays free to wait while the dialog is
        // answered there.
        EventQueue.invokeLater(() -> action.processFile(file));
        waitFor(() -> findList("Leverantör") != null);
        assertEquals(0.3, HandlerFactory.getSession().getArticleService().findByNumber("sem-L2").getPrice(), 0.001);
        assertEquals("Leverantör", HandlerFactory.getSession().getArticleService().findByNumber("sem-L1").getArticleList().getName());

        // A second file into a new list gives that file's articles only; the first list keeps its own.
        File second = new File(System.getProperty("user.home"), "leverantor2.csv");
        Files.write(second.toPath(), "L3;Spikbox;0,40;st\nL4;Bult M8;1,10;st\n".getBytes("UTF-8"));
        answerImportDialog("Leverantör 2");
        EventQueue.invokeLater(() -> action.processFile(second));
        waitFor(() -> findList("Leverantör 2") != null);
        // The second list holds only L3 and L4, and the first still only L1 and L2.
        assertEquals(Arrays.asList("sem-L3", "sem-L4"), numbers(findList("Leverantör 2")));
        assertEquals(Arrays.asList("sem-L1", "sem-L2"), numbers(findList("Leverantör")));
    }

    @Test
    public void job09EditATemplateAndImportWithIt() throws Exception {
        // The same path the template provider reads the user's library from.
        File library = new File(System.getProperty("user.home"), ".blekonomi/options/price-list-templates.xml");
        // A library that can't be written is reported, not taken as saved.
        assertTrue(library.mkdirs());
        AtomicBoolean reported = new AtomicBoolean();
        // Catches the error dialog, notes that it came and closes it.
        answerNextDialog(JDialog.class, "OK", dialog -> {
            reported.set(true);
            find(dialog, AbstractButton.class, "OK").doClick();
        });
        EventQueue.invokeAndWait(() -> {
            try {
                ArticleListFileFormatDialog dialog = new ArticleListFileFormatDialog(null, false);
                ((JComboBox<?>) field(dialog, "supplierComboBox")).setSelectedItem("Egen fast mall");
                ((AbstractButton) field(dialog, "saveButton")).doClick();
                assertTrue(reported.get());
                // Deleting the directory frees the path for the real save further on.
                assertTrue(library.delete());

                // The column shown for the caret or a selection in the preview: in csv mode a
                // caret after the last line break stands in the first column of an empty row; in
                // fixed-length mode a shorter row below changes neither, and a selection may end
                // at its row's end.
                JTextArea preview = (JTextArea) field(dialog, "previewTextArea");
                JTextComponent column = (JTextComponent) field(dialog, "caretPositionTextField");
                ((JTabbedPane) field(dialog, "optionsTabbedPane")).setSelectedComponent((Component) field(dialog, "csvPanel"));
                preview.setText("a\nb\n");
                // Offset 4 is after the last line break of "a\nb\n", which counts as column 1 of
                // an empty row.
                preview.setCaretPosition(4);
                assertEquals("1", column.getText());
                ((JTabbedPane) field(dialog, "optionsTabbedPane")).setSelectedComponent((Component) field(dialog, "fixedLengthPanel"));
                preview.setText("F-100 Tumstock  002450\nkort\n");
                // Offset 8 lies in the first line, giving the 1-based column 9; the shorter "kort"
                // row below does not change it.
                preview.setCaretPosition(8);
                assertEquals("9", column.getText());
                // Offsets 16 to 22 select "002450" up to the end of its row, shown as columns 17
                // to 23.
                preview.select(16, 22);
                assertEquals("17 - 23", column.getText());

                // Begin and end columns of each field, matching the preview line: number in 1 to
                // 7, name in 7 to 17, price in 17 to 23.
                String[][] positions = {{"Number", "1", "7"}, {"Name", "7", "17"}, {"Price", "17", "23"}};
                for (String[] position : positions) {
                    ((JTextComponent) field(dialog, "fixedLength" + position[0] + "BeginsTextField")).setText(position[1]);
                    ((JTextComponent) field(dialog, "fixedLength" + position[0] + "EndsTextField")).setText(position[2]);
                }
                ((AbstractButton) field(dialog, "priceTypeCheckBox")).setSelected(false);
                ((AbstractButton) field(dialog, "saveButton")).doClick();
                dialog.dispose();
            } catch (Exception ex) {
                throw new IllegalStateException(ex);
            }
        });
        assertTrue(library.isFile());
        try {
            // Reloads the templates, so the newly saved library is read instead of the shipped
            // one.
            PriceListProcessor.init();
            // The user's library keeps the shipped templates beside the new one.
            assertTrue(PriceListProcessor.getLabels().containsAll(Arrays.asList("Egen fast mall", "Semikolonavgränsad text")));
            File file = new File(System.getProperty("user.home"), "fast.txt");
            Files.write(file.toPath(), "F-100 Tumstock  002450\n".getBytes("UTF-8"));
            PriceListProcessor processor = new PriceListProcessor(file, "Egen fast mall", ArticleEntityFactory.createArticleList("Fast"), null);
            processor.process();
            Article article = processor.getArticleList().getArticles().get(0);
            assertEquals("F-100", article.getNumber());
            assertEquals("Tumstock", article.getName());
            // With the price-type box cleared, "002450" is read as 24.5, as this assertion
            // expects.
            assertEquals(24.5, article.getPrice(), 0.001);
        } finally {
            // Deleting the library and reloading restores the shipped templates for later tests
            // and runs.
            library.delete();
            PriceListProcessor.init();
        }
    }

    /**
     * Reads a private field declared by the owner's own class, not by its superclasses.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void job10QuickSearchFindsArticlesByNumberNameOrPrice() throws Exception {
        List<String> found = new ArrayList<String>();
        // Each text is run as its own request; "finns inte" must find nothing.
        for (String text : new String[]{"a-1", "skruv", "2.5", "finns inte"}) {
            SearchRequest request = Accessor.DEFAULT.createRequest(text, null);
            CategoryResult result = new CategoryResult(null, false);
            new ArticleSearchProvider().evaluate(request, Accessor.DEFAULT.createResponse(result, request));
            for (ResultsModel.ItemResult item : result.getItems()) {
                // Tags are stripped from the display names, so only the names are compared.
                found.add(text + ":" + item.getDisplayName().replaceAll("<[^>]*>", ""));
            }
        }
        // Each hit is stored as "query:name", so the order of the list reflects the order of the
        // queries.
        assertEquals(Arrays.asList("a-1:Skruv", "skruv:Skruv", "2.5:Skruv"), found);
    }

    @Test
    public void job11CompleteArticleNumbersAndNamesWithDocumentation() throws Exception {
        ArticleServiceProxy.getCommonObservable();
        CompletionCellItem number = null;
        for (CompletionCellItem item : new ArticleNumberCompletionFactory().getItems("article-number")) {
            // Matching on "A-1 " with its space excludes other numbers that begin with "A-1".
            if (item.getText().startsWith("A-1 ")) {
                number = item;
            }
        }
        // The inserted text names the list, which the row listener splits off again.
        assertEquals("A-1 (Prislista)", number.getText());
        boolean named = false;
        for (CompletionCellItem item : new ArticleNameCompletionFactory().getItems("article-name")) {
            named |= item.getText().contains("Skruv");
        }
        assertTrue(named);
        // For another completion id the number factory gives no items.
        assertTrue(new ArticleNumberCompletionFactory().getItems("customer-number").isEmpty());
    }

    @Test
    public void job12InvoiceRowsForTheInvoiceEditor() throws Exception {
        Invoice invoice = HandlerFactory.getSession().getOrderService().createInvoiceWithDefaultSettings();
        ArticleData screw = ArticleEntityFactory.createArticleData(HandlerFactory.getSession().getArticleService().findByNumber("A-1"));
        // Placing the screw at row 2 on a fresh invoice leaves rows 0 and 1 empty, and the factory
        // lists those gap rows too.
        invoice.getOrder().addOrReplaceArticleData(screw, 2);
        // Built synchronously, so getNodes returns every row at once.
        Node root = new AbstractNode(Children.create(new ArticleDataNodeFactory(invoice), false));
        Node[] rows = root.getChildren().getNodes(true);
        for (int i = 0; i < rows.length; i++) {
            ArticleData row = ((ArticleDataNode) rows[i]).getDomainObject();
            // Rows come in row order, the empty ones between included, each tied to the invoice.
            assertEquals(Integer.valueOf(i), row.getRowIndex());
            assertSame(invoice, row.getInvoice());
        }
        ArticleDataNode screwNode = (ArticleDataNode) rows[2];
        assertSame(screw, screwNode.getDomainObject());
        List<String> columns = new ArrayList<String>();
        for (Node.Property<?> property : screwNode.getPropertySets()[0].getProperties()) {
            // A mark is added to any property that is not a writable String, so the expected list,
            // which has no marks, checks every column is editable text.
            columns.add(property.getName() + (property.canWrite() && property.getValueType() == String.class ? "" : "!"));
        }
        assertEquals(Arrays.asList("number", "name", "amount", "unit", "price", "discount", "discountUnit", "vatRate", "total"), columns);
        assertEquals("A-1", screwNode.getPropertySets()[0].getProperties()[0].getValue());

        // From the row popup: a new row before the article, then the article up again.
        new AddArticleRowToEditorAction(screwNode).performTask();
        waitFor(() -> root.getChildren().getNodes(true).length == rows.length + 1
                && ((ArticleDataNode) root.getChildren().getNodes(true)[3]).getDomainObject() == screw);
        // Moving the screw up from 3 brings it back to index 2.
        new MoveUpAction((ArticleDataNode) root.getChildren().getNodes(true)[3]).performTask();
        waitFor(() -> ((ArticleDataNode) root.getChildren().getNodes(true)[2]).getDomainObject() == screw);
    }
}
