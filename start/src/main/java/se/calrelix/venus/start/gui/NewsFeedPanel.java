package se.calrelix.venus.start.gui;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import se.digitman.lightxml.XmlNode;

public class NewsFeedPanel extends StartPagePanel {

    /**
     * Fetches the XML document in a background thread and creates an item panel for each item,
     * allowing the interface to keep on responding.
     */
    @Override
    protected void reloadContent() {
        // Do everything in a background thread.
        SwingWorker<Void, Void> worker = new SwingWorker<Void, Void>() {
            @Override
            protected Void doInBackground() throws Exception {
                // Runs off the event thread. Only the provider and the node are touched here; all
                // component work waits for done().
                getProvider().process();
                setNode(getProvider().getXml());
                return null;
            }

            @Override
            protected void done() {
                // done() runs on the event thread. Old rows are cleared first so that a reload
                // replaces the items instead of appending to them.
                removeAllComponents();
                repaint();

                if (getNode() != null) {
                    for (XmlNode item : getNode().getChild("channel").getChildren("item")) {
                        JPanel newsItemPanel = new NewsItemPanel(item, NewsFeedPanel.this);
                        addComponent(newsItemPanel);
                    }

                    // -- No connection
                } else {
                    // A null node means the feed could not be fetched. The panel is a single
                    // shared instance, so adding it again moves it rather than duplicating it.
                    addComponent(NoConnectionPanel.getInstance());
                }
                // The rows were added after the last layout, so the panel is laid out again.
                revalidate();

                // -- Scroll to the top.
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        // Queued instead of run directly so the scroll reset happens after the
                        // layout of the newly added rows.
                        getVerticalScrollBar().setValue(0);
                    }
                });
            }
        };

        worker.execute();
    }
}
