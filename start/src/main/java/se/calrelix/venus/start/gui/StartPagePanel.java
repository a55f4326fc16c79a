/*
 * Base for scrollable start page tabs, and holder of the fonts and colours the other start page
 * views share. Content goes into a wrapping, translucent panel. updateContent clears old content
 * only once a node is stored, shows a loading placeholder, and then calls the subclass's
 * reloadContent. Subclasses fill the panel through addComponent and record their XML with setNode.
 * loadContent runs updateContent only while no node is stored, so repeated calls load a tab once.
 */
package se.calrelix.venus.start.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;

import se.calrelix.venus.start.feed.FeedProvider;
import se.calrelix.venus.support.gui.WrapLayout;
import se.digitman.lightxml.XmlNode;

public abstract class StartPagePanel extends JScrollPane {

    public static final String FONT_NAME = "Verdana";
    public static final int TOP = 0;
    public static final int HEADER_FONT_SIZE = 18;
    public static final int DEFAULT_FONT_SIZE = 14;
    /**
     * English locale so day and month names in feed dates parse the same whatever the system
     * locale is.
     */
    public static final DateFormat DATE_FORMAT = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z", Locale.ENGLISH);
    public static final Color HEADER_COLOR = new Color(231, 116, 31);
    public static final Color LOADING_COLOR = new Color(42, 21, 126);
    public static final Color BACKGROUND_COLOR = new Color(248, 248, 248);
    /**
     * Alpha 153 of 255 gives 60% opacity over whatever is painted behind the scroll pane.
     */
    public static final Color TRANSLUCENT = new Color(248, 248, 248, 153);
    public static final Color TRANSPARENT = new Color(255, 255, 255, 0);
    public static final Font HEADER_FONT =
            new Font(FONT_NAME, Font.BOLD, HEADER_FONT_SIZE);
    public static final Font DATE_FONT =
            new Font(FONT_NAME, Font.PLAIN, DEFAULT_FONT_SIZE);
    public static final Font DESCRIPTION_FONT =
            new Font(FONT_NAME, Font.PLAIN, DEFAULT_FONT_SIZE);
    public static final Font LOADING_FONT =
            new Font(FONT_NAME, Font.ITALIC, HEADER_FONT_SIZE);
    public static final Font INFO_FONT = new Font(FONT_NAME, Font.PLAIN, 12);
    public static final Font EMPHASED_INFO_FONT = new Font(FONT_NAME, Font.BOLD, 12);
    private final JPanel contentPanel = new JPanel(new WrapLayout());
    private final JPanel contentLoadingPanel = new ContentLoadingPanel();
    private FeedProvider provider;
    private XmlNode node;


    public StartPagePanel() {
        super();

        setViewportView(contentPanel);
        setOpaque(false);
        // One scroll-arrow or wheel step moves the view by 14 pixels.
        getVerticalScrollBar().setUnitIncrement(DEFAULT_FONT_SIZE);

        contentPanel.setOpaque(true);
        contentPanel.setBackground(TRANSLUCENT);
        // Repaints the whole viewport on every scroll instead of copying already painted pixels,
        // which keeps the translucent background drawn consistently.
        getViewport().setScrollMode(JViewport.SIMPLE_SCROLL_MODE);
    }

    public void setProvider(FeedProvider provider) {
        this.provider = provider;
    }

    public void updateContent() {
        // With no node yet, the panel has held at most the loading placeholder, so nothing is
        // cleared before it is added.
        if (getNode() != null) {
            removeAllComponents();
            this.repaint();
        }

        // The same placeholder instance is reused; adding it again moves it rather than
        // duplicating it, because a Swing component has a single parent.
        this.addComponent(contentLoadingPanel);
        this.repaint();

        reloadContent();
    }

    public void loadContent() {
        // Called whenever a tab is selected; the null check makes this a one-time load per tab,
        // while updateContent always reloads.
        if (getNode() == null) {
            updateContent();
        }
    }

    protected FeedProvider getProvider() {
        return provider;
    }

    public void addComponent(Component comp) {
        this.contentPanel.add(comp);
    }

    public void removeAllComponents() {
        //Remove all components from panel
        contentPanel.removeAll();
    }

    protected abstract void reloadContent();

    protected XmlNode getNode() {
        return node;
    }

    protected void setNode(XmlNode node) {
        this.node = node;
    }

    protected JPanel getContentPanel() {
        return contentPanel;
    }

    /**
     * Loading view: a transparent spacer 170 pixels high pushes the message down, and the message
     * label fills the centre beneath it.
     */
    private class ContentLoadingPanel extends JPanel {

        public ContentLoadingPanel() {
            super();

            this.setLayout(new BorderLayout());
            this.setOpaque(false);
            this.setBackground(TRANSLUCENT);

            JPanel placeHolder = new JPanel();
            placeHolder.setOpaque(false);
            placeHolder.setPreferredSize(new Dimension(1, 170));
            add(placeHolder, BorderLayout.NORTH);

            JLabel messageLabel = new JLabel("Hämtar innehåll...");
            messageLabel.setOpaque(false);
            messageLabel.setFont(LOADING_FONT);
            messageLabel.setForeground(LOADING_COLOR);
            add(messageLabel, BorderLayout.CENTER);
        }
    }
}
