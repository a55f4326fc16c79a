/*
 * Runs the start page end to end against a feed server and a licence server. A one-time setup
 * points the start page at both servers through system properties, gives it a temporary home
 * directory and selects the customer licence key. The tests run in name order and share state:
 * job1 creates the start page that later tests read their tabs from, and job6 downloads the book
 * that job8 finds stored locally. Every Swing access goes through onEdt, and asynchronous loading
 * is awaited with waitFor.
 */
package se.calrelix.venus.start.gui;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.openide.util.NbPreferences;

import se.calrelix.venus.base.options.licence.LicencePanel;
import se.calrelix.venus.base.test.LocalServer;
import se.calrelix.venus.core.domain.licence.LicenceKey;
import se.calrelix.venus.core.server.VenusServer;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;
import se.calrelix.venus.standin.feed.FeedServer;
import se.calrelix.venus.start.FeedConfig;
import se.calrelix.venus.start.action.LoadContentAction;
import se.calrelix.venus.start.action.OpenRemoteFileAction;
import se.calrelix.venus.start.feed.BookFeedProvider;
import se.digitman.lightxml.XmlNode;

/**
 * The start page jobs against the feed server stand-in on a free local port, and the licence
 * server for the customer number of the e-books: the tabs of the configuration and the user's own
 * file, loading on selection and on update, the header, news, the online tab, guides, e-books with
 * cover flow and download, the demo and no-connection panels.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartPageJobsTest {

    private static FeedServer feedServer;
    private static VenusServer server;
    private static File home;
    /**
     * Created in job1 and reached by later tests through tab and selectTab, so those tests depend
     * on job1 having run first.
     */
    private static StartPageTopComponent startPage;

    @BeforeClass
    public static void startServers() throws Exception {
        // A fresh temporary home keeps the user's own feed file and the downloaded books out of
        // the real home directory.
        home = Files.createTempDirectory("venus-start-test").toFile();
        System.setProperty("user.home", home.getPath());
        // Port 0 lets the server choose a free port, and getAddress reads back the address it
        // actually uses.
        feedServer = new FeedServer(0);
        feedServer.start();
        System.setProperty(FeedConfig.FEED_SERVER_PROPERTY, feedServer.getAddress());

        System.setProperty("venus.data.dir", new File(home, "data").getPath());
        System.setProperty("venus.admin.name", "admin");
        System.setProperty("venus.admin.password", "admin");
        // The licence server gets its own free port, and LocalServer.useCustomServer later makes
        // the client side use it.
        int port = LocalServer.freePort();
        server = new VenusServer(port);
        server.start();
        // Customer numbers are given by the licence department; the demo key has none.
        server.getCommandExecutor().executeInTransaction(new AbstractServiceCommand<Void>() {
            @Override
            public Void execute() {
                LicenceKey customer = new LicenceKey("START-KUND");
                customer.setCustomerId("4711");
                getDaoFactory().getLicenceKeyDao().save(customer);
                // This key is saved without a customer id, for the demo case in job7.
                getDaoFactory().getLicenceKeyDao().save(new LicenceKey("START-DEMO"));
                return null;
            }
        }, null);
        LocalServer.useCustomServer(port);
        // The customer key is the default for all tests; job7 switches to the demo key and back.
        NbPreferences.forModule(LicencePanel.class).put("LICENCE_KEY", "START-KUND");
    }

    @AfterClass
    public static void stopServers() throws Exception {
        feedServer.stop();
        server.stop();
        try (java.util.stream.Stream<java.nio.file.Path> files = Files.walk(home.toPath())) {
            // Reverse order sorts every path after its contents, so files and subdirectories are
            // deleted before the directories holding them, as File.delete requires.
            files.sorted(java.util.Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
        }
    }

    @Test
    public void job1TabsFromConfigAndUserFileLoadOnSelectionAndUpdate() throws Exception {
        // The file is written before the start page is built, so its extra tab, pointing at a path
        // on the feed server, is among the tabs.
        File userFeeds = new File(home, ".blekonomi/startsida.xml");
        userFeeds.getParentFile().mkdirs();
        Files.write(userFeeds.toPath(), ("<feeds><tabs><tab label=\"Mina guider\" url=\"" + feedServer.getAddress()
                + "/sok/\" provider=\"se.calrelix.venus.start.feed.SmartAssFeedProvider\"/></tabs></feeds>")
                .getBytes(StandardCharsets.UTF_8));
        onEdt(() -> {
            startPage = new StartPageTopComponent();
            startPage.open();
            return null;
        });
        JTabbedPane tabs = find(startPage, JTabbedPane.class).get(0);
        // The user's own tab is appended last, after the four others.
        assertEquals(5, tabs.getTabCount());
        assertEquals("Nyheter", tabs.getTitleAt(0));
        assertEquals("Guider", tabs.getTitleAt(3));
        assertEquals("Mina guider", tabs.getTitleAt(4));

        // The first tab loads at once; the others wait for their selection.
        StartPagePanel news = (StartPagePanel) tabs.getComponentAt(0);
        waitFor(() -> find(news, NewsItemPanel.class).size() == 3);
        StartPagePanel ownGuides = (StartPagePanel) tabs.getComponentAt(4);
        // A null node means this tab has not loaded its feed yet.
        assertNull(ownGuides.getNode());
        onEdt(() -> {
            tabs.setSelectedIndex(4);
            return null;
        });
        waitFor(() -> find(ownGuides, NewsItemPanel.class).size() == 2);

        // The header's update button reloads the selected tab only.
        XmlNode loaded = ownGuides.getNode();
        // Both nodes are kept so a reload can be detected by identity: a new node object means the
        // tab loaded again.
        XmlNode newsLoaded = news.getNode();
        onEdt(() -> {
            // The first button found in the header is taken as the update button.
            find(find(startPage, HeaderPanel.class).get(0), JButton.class).get(0).doClick();
            return null;
        });
        waitFor(() -> ownGuides.getNode() != loaded && find(ownGuides, NewsItemPanel.class).size() == 2);
        assertSame(newsLoaded, news.getNode());
    }

    @Test
    public void job2HeaderShowsImagesFromConfig() throws Exception {
        // Paints a header that sits in no window straight into an image, so this test needs
        // neither the start page nor a visible frame.
        BufferedImage shot = onEdt(() -> {
            HeaderPanel header = new HeaderPanel();
            header.setSize(1000, 144);
            BufferedImage image = new BufferedImage(1000, 144, BufferedImage.TYPE_INT_RGB);
            header.paint(image.getGraphics());
            return image;
        });
        // The mask drops the alpha byte that getRGB returns, leaving only the RGB value to
        // compare. One sample point is near the bottom middle and one is near the top left.
        assertEquals(0xE7741F, shot.getRGB(500, 120) & 0xFFFFFF);
        assertEquals(0x2A157E, shot.getRGB(20, 20) & 0xFFFFFF);
    }

    @Test
    public void job3NewsItems() throws Exception {
        StartPagePanel news = (StartPagePanel) tab(0);
        // Label 0 of each news row is its title, and the rows come in the order find meets them.
        List<String> titles = texts(news, 0);
        assertEquals("Nya momssatser i programmet", titles.get(0));
        // The publication date in short form, the description without its markup.
        assertTrue(find(news, JLabel.class).stream().anyMatch(l -> l.getText().equals("2026-12-07")));
        assertTrue(find(news, javax.swing.JTextArea.class).stream()
                .anyMatch(t -> t.getText().equals("Lär dig göra bokslut steg för steg på vår halvdagskurs…")));
    }

    @Test
    public void job4OnlineTabWithContactsAndTips() throws Exception {
        onEdt(() -> {
            // selectTab touches Swing directly, so it is only called inside onEdt.
            selectTab(1);
            return null;
        });
        StartPagePanel online = (StartPagePanel) tab(1);
        assertTrue(online instanceof BleOnlinePanel);
        // Waits for both sub panels; the second one is taken as the tips list.
        waitFor(() -> find(online, OnlineSubPanel.class).size() == 2);
        assertEquals(2, find(online, NewsItemPanel.class).size());
        OnlineSubPanel tips = find(online, OnlineSubPanel.class).get(1);
        assertTrue(find(tips, JLabel.class).stream().anyMatch(l -> l.getText().equals("Kortkommandon i verifikationen")));
        assertTrue(find(tips, JLabel.class).stream().anyMatch(l -> l.getText().equals("Skriv ut momsrapporten")));
    }

    @Test
    public void job5GuidesThroughStylesheet() throws Exception {
        onEdt(() -> {
            selectTab(3);
            return null;
        });
        StartPagePanel guides = (StartPagePanel) tab(3);
        waitFor(() -> find(guides, NewsItemPanel.class).size() == 2);
        // The node is read after the stylesheet has reshaped the feed into channel and item form,
        // so the assertions see the transformed values.
        XmlNode item = guides.getNode().getChild("channel").getChild("item");
        assertEquals("Bokför en leverantörsfaktura", item.getChild("title").getText());
        assertEquals(feedServer.getAddress() + "/sida.html?guide=102", item.getChild("link").getText());
        assertEquals("2026-12-10", item.getChild("pubDate").getText());
        assertEquals("Så bokför du en inkommande faktura och betalningen av den.", item.getChild("description").getText());
    }

    @Test
    public void job6EBooksCoverFlowInfoAndDownloadWhenNewer() throws Exception {
        onEdt(() -> {
            selectTab(2);
            return null;
        });
        BookPanel books = (BookPanel) tab(2);
        waitFor(() -> find(books, FlowFeedPanel.class).size() == 1);
        // One cleaned title per item, in reverse title order.
        List<XmlNode> items = books.getNode().getChild("channel").getChildren("item");
        assertEquals(2, items.size());
        assertEquals(1, items.get(0).getChildren("title").size());
        assertEquals("Fakturering", items.get(0).getChild("title").getText());
        assertEquals("Bokföring steg för steg", items.get(1).getChild("title").getText());

        // A click on the front cover shows its book.
        FlowFeedPanel flow = find(books, FlowFeedPanel.class).get(0);
        BookInfoPanel info = find(books, BookInfoPanel.class).get(0);
        onEdt(() -> {
            // The size is set first so that the click at 350, 155, the centre of a 700 by 310
            // panel, lands on the front cover.
            flow.setSize(700, 310);
            flow.dispatchEvent(new MouseEvent(flow, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 350, 155, 1, false));
            return null;
        });
        assertSame(items.get(0), info.getSelectedNode());
        assertTrue(find(info, JLabel.class).stream().anyMatch(l -> l.getText().equals("Uppdaterad 2026-10-05")));

        // Opening the book downloads it to the book folder.
        File book = new File(home, ".blekonomi/startsida/ebocker/Fakturering.pdf");
        onEdt(() -> {
            BookPanel.openFile(info.getSelectedNode());
            return null;
        });
        // The download finishes after openFile returns, so the length is polled until it reaches
        // the expected 697 bytes.
        waitFor(() -> book.length() == 697);
        // ISO-8859-1 maps every byte to one character, so the binary file can be read as text to
        // check its header.
        assertTrue(new String(Files.readAllBytes(book.toPath()), StandardCharsets.ISO_8859_1).startsWith("%PDF"));

        // A local copy newer than the publication date stays; an older one is replaced.
        Files.write(book.toPath(), "lokal".getBytes(StandardCharsets.UTF_8));
        // The five-byte local copy was just written, so it is newer than the publication date and
        // must survive this open unchanged.
        openAndSettle(info.getSelectedNode());
        assertEquals(5, book.length());
        // Backdating the copy to before the update date shown above makes it older, so the next
        // open downloads the book again.
        assertTrue(book.setLastModified(new se.digitman.util.DateUtilities(2026, 10, 1).get().getTime()));
        openAndSettle(info.getSelectedNode());
        waitFor(() -> book.length() == 697);

        // A query after the file name, even one with a dot, does not change its extension.
        assertTrue(book.delete());
        XmlNode link = info.getSelectedNode().getChild("link");
        // The query is appended to the link node itself, so the next open reads the changed
        // address.
        link.setText(link.getText() + "?v=1.2");
        openAndSettle(info.getSelectedNode());
        // Listing the folder shows that no file with a different name was created beside the
        // expected one.
        assertEquals("[Fakturering.pdf]", java.util.Arrays.toString(book.getParentFile().list()));
        assertEquals(697, book.length());
    }

    @Test
    public void job7DemoLicenceShowsDemoPanel() throws Exception {
        NbPreferences.forModule(LicencePanel.class).put("LICENCE_KEY", "START-DEMO");
        try {
            BookPanel books = onEdt(() -> {
                // A fresh BookPanel, separate from the start page, whose provider points at the
                // feed server's /kunder/ path. loadContent starts loading without any tab being
                // selected.
                BookPanel panel = new BookPanel();
                BookFeedProvider provider = new BookFeedProvider();
                provider.setAddress(feedServer.getAddress() + "/kunder/");
                panel.setProvider(provider);
                panel.loadContent();
                return panel;
            });
            waitFor(() -> find(books, DemoBookPanel.class).size() == 1);
            assertEquals("true", books.getNode().getAttribute("demo-subscription"));
            assertTrue(find(books, FlowFeedPanel.class).isEmpty());
        } finally {
            // The key is restored in finally, so later tests use the customer key even if an
            // assertion fails.
            NbPreferences.forModule(LicencePanel.class).put("LICENCE_KEY", "START-KUND");
        }
    }

    @Test
    public void job8NoConnectionPanels() throws Exception {
        // The same tabs once more, now with the feed server out of reach.
        System.setProperty(FeedConfig.FEED_SERVER_PROPERTY, "http://localhost:" + LocalServer.freePort());
        // The property now names a free port with nothing listening on it, so every feed request
        // fails.
        try {
            onEdt(() -> {
                // Reloading builds the tabs again, and the new ones follow the five from job1;
                // hence ten tabs and indices 5 to 9.
                new LoadContentAction().performTask();
                return null;
            });
            JTabbedPane tabs = find(startPage, JTabbedPane.class).get(0);
            assertEquals(10, tabs.getTabCount());
            for (int i : new int[] {5, 6, 8}) {
                onEdt(() -> {
                    tabs.setSelectedIndex(i);
                    return null;
                });
                StartPagePanel panel = (StartPagePanel) tabs.getComponentAt(i);
                // NoConnectionPanel is a single instance, so it can sit in only one parent at a
                // time. Its parent shows which tab put it up last, and each pass checks the tab
                // just selected.
                waitFor(() -> NoConnectionPanel.getInstance().getParent() == panel.getContentPanel());
                assertTrue(find(panel, NewsItemPanel.class).isEmpty());
            }
            // The online tab keeps its support contacts.
            assertEquals(1, find((Container) tabs.getComponentAt(6), OnlineSubPanel.class).size());

            // The e-books tab lists the books stored here.
            onEdt(() -> {
                tabs.setSelectedIndex(7);
                return null;
            });
            StartPagePanel books = (StartPagePanel) tabs.getComponentAt(7);
            // This lists the book downloaded in job6, which the temporary home still holds.
            waitFor(() -> find(books, LocallyStoredBooksPanel.class).size() == 1);
            assertTrue(find(books, JLabel.class).stream().anyMatch(l -> l.getText().equals("Fakturering")));
            assertTrue(find(books, JLabel.class).stream().anyMatch(l -> l.getText().equals("Lokalt sparade eBöcker")));
        } finally {
            // Restored even on failure, so the feed server is reachable again for any later test.
            System.setProperty(FeedConfig.FEED_SERVER_PROPERTY, feedServer.getAddress());
        }
    }

    /**
     * Used where the expected outcome is no change, so there is nothing to poll for. It waits one
     * second for the open to act, then makes an empty event-thread call so that events already
     * queued run first.
     */
    private static void openAndSettle(XmlNode item) throws Exception {
        onEdt(() -> {
            BookPanel.openFile(item);
            return null;
        });
        Thread.sleep(1000);
        onEdt(() -> null);
    }

    private static Component tab(int index) throws Exception {
        return onEdt(() -> find(startPage, JTabbedPane.class).get(0).getComponentAt(index));
    }

    private static void selectTab(int index) {
        find(startPage, JTabbedPane.class).get(0).setSelectedIndex(index);
    }

    /** The texts of the header labels of the news rows. */
    private static List<String> texts(Container panel, int labelIndex) throws Exception {
        return onEdt(() -> {
            List<String> result = new ArrayList<String>();
            for (NewsItemPanel item : find(panel, NewsItemPanel.class)) {
                result.add(find(item, JLabel.class).get(labelIndex).getText());
            }
            return result;
        });
    }

    /**
     * Walks the tree depth first and adds a match before its own descendants, so matches nested
     * inside matches are found too and get(0) is the first in that order. Every Swing component is
     * a Container, so the walk reaches all of them.
     */
    private static <T> List<T> find(Container container, Class<T> type) {
        List<T> result = new ArrayList<T>();
        for (Component component : container.getComponents()) {
            if (type.isInstance(component)) {
                result.add(type.cast(component));
            }
            if (component instanceof Container) {
                result.addAll(find((Container) component, type));
            }
        }
        return result;
    }

    /**
     * Runs the task on the event thread and waits for it. The lists carry the result and any
     * exception out of the lambda, which cannot assign local variables, and the first exception is
     * rethrown here. Calling this from the event thread itself makes invokeAndWait throw an Error.
     */
    private static <T> T onEdt(Callable<T> task) throws Exception {
        List<T> result = new ArrayList<T>();
        List<Exception> failure = new ArrayList<Exception>();
        EventQueue.invokeAndWait(() -> {
            try {
                result.add(task.call());
            } catch (Exception ex) {
                failure.add(ex);
            }
        });
        if (!failure.isEmpty()) {
            throw failure.get(0);
        }
        return result.get(0);
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Gives the condition 20 seconds, checking it on the event thread every 100 milliseconds.
        // A condition that is already true returns at once without sleeping.
        long end = System.currentTimeMillis() + 20000;
        while (!onEdt(condition)) {
            assertTrue("Timed out", System.currentTimeMillis() < end);
            Thread.sleep(100);
        }
    }
}
