/*
 * Shows the e-books listed in a channel/item node as a header, an info line and one clickable
 * label per item. When the channel has at least one item, the header and info texts change to
 * announce the local list. Clicking a label passes the item's link text to OpenFileAction. Two
 * GroupLayouts build the view. The inner one stacks the book labels in contentPanel. The outer one
 * stacks the header, the info line and contentPanel.
 */
package se.calrelix.venus.start.gui;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import se.calrelix.venus.start.action.OpenFileAction;
import se.digitman.lightxml.XmlNode;

public class LocallyStoredBooksPanel extends JPanel {

    private JPanel contentPanel;
    private JLabel headerLabel;
    private JLabel infoLabel;
    private final XmlNode node;

    static final Color HEADER_COLOR = new Color(51, 17, 153);
    /**
     * Style value 1 is Font.BOLD; INFO_FONT below uses 2, which is Font.ITALIC.
     */
    static final Font HEADER_FONT = new Font("Verdana", 1, 18);
    static final Font INFO_FONT = new Font("Verdana", 2, 14);
    private static final Font BOOK_LABEL_FONT = new java.awt.Font("Verdana", 1, 14);
    /**
     * Sizes for each BookLabel: the height is fixed at 24, and because the maximum is set to
     * PREFERRED_SIZE a label's own limit is 800 wide.
     */
    private static final Dimension MINIMUM_SIZE = new Dimension(500, 24);
    private static final Dimension PREFERRED_SIZE = new Dimension(800, 24);
    private static final Color LABEL_COLOR = HEADER_COLOR;

    public LocallyStoredBooksPanel(XmlNode node) {
        this.node = node;
        initComponents();
    }

    private void initComponents() {

        headerLabel = new JLabel();
        infoLabel = new JLabel();
        contentPanel = new JPanel();

        setOpaque(false);

        // Default texts, kept when the channel has no item child.
        String headerMessage = "eBöcker";
        String infoMessage = "Det gick inte att komma åt servern.";

        if (node.getChild("channel").hasChildNamed("item")) {
            // With items, the header becomes "Lokalt sparade eBöcker" and the info line gets the
            // listing sentence appended after the server message.
            headerMessage = "Lokalt sparade " + headerMessage;
            infoMessage += " Här listas dina lokalt sparade eBöcker:";
        }

        headerLabel.setFont(HEADER_FONT);
        headerLabel.setForeground(HEADER_COLOR);
        headerLabel.setHorizontalAlignment(SwingConstants.CENTER);
        headerLabel.setText(headerMessage);

        infoLabel.setFont(INFO_FONT);
        infoLabel.setHorizontalAlignment(SwingConstants.CENTER);
        infoLabel.setText(infoMessage);
        
        contentPanel.setOpaque(false);

        GroupLayout layout = new GroupLayout(contentPanel);
        
        // -- nested parallel group
        GroupLayout.ParallelGroup contentPannelHorizontalGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
        GroupLayout.SequentialGroup contentPannelVerticalGroup = layout.createSequentialGroup();
        
        // Margins are opened here and closed after the loop, so even with zero items the inner
        // panel still gets two container gaps and stays empty.
        contentPannelVerticalGroup.addContainerGap();
        
        for (XmlNode itemNode : node.getChild("channel").getChildren("item")) {
            BookLabel bookLabel = new BookLabel(itemNode);
            // The maximum of Short.MAX_VALUE lets the group stretch a label horizontally beyond
            // its own 800 maximum.
            contentPannelHorizontalGroup.addComponent(bookLabel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE);
            contentPannelVerticalGroup.addComponent(bookLabel);
            // Adds a related-size gap after each label, so consecutive books are evenly spaced.
            contentPannelVerticalGroup.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED);
        }
        
        contentPannelVerticalGroup.addContainerGap();
        
        contentPanel.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(contentPannelHorizontalGroup)
                                .addContainerGap()));
        layout.setVerticalGroup(
                layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(contentPannelVerticalGroup));
        
        GroupLayout groupLayout = new javax.swing.GroupLayout(this);
        setLayout(groupLayout);
        groupLayout.setHorizontalGroup(
                groupLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(groupLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
                                        .addComponent(headerLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(infoLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(contentPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addContainerGap()));
        // The fixed 18-pixel gap separates the header from the info line; contentPanel takes any
        // extra vertical space because its maximum is Short.MAX_VALUE.
        groupLayout.setVerticalGroup(
                groupLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(groupLayout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(headerLabel)
                                .addGap(18, 18, 18)
                                .addComponent(infoLabel)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(contentPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addContainerGap()));
    }

    /**
     * An inner class, so each label can reuse the outer class's fonts, sizes and colour; it keeps
     * its own item node for the click handler.
     */
    private class BookLabel extends JLabel {

        private final XmlNode itemNode;

        public BookLabel(XmlNode node) {
            this.itemNode = node;

            // Expects each item to have a title child; its text becomes the label text.
            setText(itemNode.getChild("title").getText());
            setMinimumSize(MINIMUM_SIZE);
            setPreferredSize(PREFERRED_SIZE);
            setMaximumSize(PREFERRED_SIZE);
            setForeground(LABEL_COLOR);
            setFont(BOOK_LABEL_FONT);

            addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    // The link is read from the item node at click time and passed to
                    // OpenFileAction as a single argument.
                    new OpenFileAction().performTask(itemNode.getChild("link").getText());
                }

                @Override
                public void mouseEntered(MouseEvent e) {
                    // The cursor is set on this label only, so the hand appears just while the
                    // pointer is over a book title.
                    BookLabel.this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                }

                @Override
                public void mouseExited(MouseEvent e) {
                    BookLabel.this.setCursor(Cursor.getDefaultCursor());
                }
            });

        }
    }
}
