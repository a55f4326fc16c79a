/*
 * One row of the news feed, built from an RSS-style item node, with the title and date on one
 * baseline and a cleaned-up description beneath them. The header label, date label and description
 * area all forward clicks, enters and exits to the same three handlers, so the whole row behaves
 * as one link. A click opens the item's trimmed link with OpenPageAction. Hovering shows the link
 * in the status bar and a hand cursor on the owning feed panel. The constructor sets sizes and the
 * border, builds the children in header, date, description, layout order, and then reads the link.
 */
package se.calrelix.venus.start.gui;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.ParseException;
import java.util.MissingResourceException;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

import org.openide.awt.StatusDisplayer;

import se.calrelix.venus.start.action.OpenPageAction;
import se.digitman.lightxml.XmlNode;
import se.digitman.util.DateUtilities;

class NewsItemPanel extends JPanel {
    
    /**
     * Preferred and maximum widths for the horizontal group: title 650 plus a related gap plus
     * date 110 share one line, and the description may span 860.
     */
    private static final int HEADER_WIDTH = 650;
    private static final int DATE_WIDTH = 110;
    private static final int GENERAL_WIDTH = 860;
    
    /**
     * An alpha of 1 out of 255 makes the line border almost fully transparent.
     */
    private static final Border ITEM_BORDER = new LineBorder(new Color(244, 244, 244, 1));
    /**
     * Rows are 90 high; the maximum equals the preferred size, which caps a row at 800 by 90.
     */
    private static final Dimension PREFERRED_ITEM_DIMENSION = new Dimension(800, 90);
    private static final Dimension MINIMUM_ITEM_DIMENSION = new Dimension(500, 90);
    private JLabel dateLabel;
    private JLabel headerLabel;
    private JTextArea descriptionTextArea;
    private final String link;
    /**
     * The feed panel that gets the cursor changes, so the hand shows across the whole feed rather
     * than on a single child.
     */
    private final NewsFeedPanel outer;
    
    public NewsItemPanel(XmlNode itemNode, NewsFeedPanel outer) {
        
        this.outer = outer;
        
        setToolTipText(Bundle.HINT_NewsFeedPanel());
        setMinimumSize(MINIMUM_ITEM_DIMENSION);
        setPreferredSize(PREFERRED_ITEM_DIMENSION);
        setMaximumSize(PREFERRED_ITEM_DIMENSION);
        setOpaque(false);
        setBorder(ITEM_BORDER);
        
        initComponents(itemNode);
        
        // Assigned after the children are built; the handlers read it only on mouse events, which
        // can arrive only after construction. Trimming strips whitespace around the URL text in
        // the feed.
        link = itemNode.getChild("link").getText().trim();
    }
    
    /**
     * MissingResourceException can come from the Bundle tooltip lookups made while building the
     * children.
     */
    private void initComponents(XmlNode itemNode) throws MissingResourceException {
        
        createHeader(itemNode);
        createDate(itemNode);
        createDescription(itemNode);
        createLayout();
    }
    
    private void createHeader(XmlNode itemNode) {
        
        // The title is trimmed; leading alignment keeps it at the left of its slot.
        headerLabel = new JLabel(itemNode.getChild("title").getText().trim(), SwingConstants.LEADING);
        headerLabel.setToolTipText(Bundle.HINT_NewsFeedPanel());
        headerLabel.setFont(StartPagePanel.HEADER_FONT);
        headerLabel.setForeground(StartPagePanel.HEADER_COLOR);
        headerLabel.setOpaque(false);
        headerLabel.addMouseListener(new MouseAdapter() {
            
            @Override
            public void mouseClicked(MouseEvent evt) {
                panelMouseClicked(evt);
            }
            
            @Override
            public void mouseExited(MouseEvent evt) {
                panelMouseExited(evt);
            }
            
            @Override
            public void mouseEntered(MouseEvent evt) {
                panelMouseEntered(evt);
            }
        });
        add(headerLabel);
    }
    
    private void createDate(XmlNode itemNode) {
        
        String dateString;
        
        // -- Could be empty
        if (itemNode.getChild("pubDate").getText().equals("")) {
            // The empty check uses the untrimmed text. A whitespace-only pubDate therefore goes to
            // the parse branch, where parsing the trimmed empty string throws ParseException, and
            // the fallback also yields an empty string.
            dateString = "";
            
            // -- Most times
        } else {
            try {
                // Parses with the shared StartPagePanel.DATE_FORMAT and shows the result in the
                // form produced by DateUtilities.toString.
                dateString = new DateUtilities(StartPagePanel.DATE_FORMAT.parse(itemNode.getChild("pubDate").getText().trim())).toString();
                
                // -- Fallback...
            } catch (ParseException ex) {
                // A date that does not match the format is shown as its raw trimmed text instead
                // of being dropped.
                dateString = itemNode.getChild("pubDate").getText().trim();
            }
        }
        // Trailing alignment pushes the date to the right edge of its 100 to 110 pixel slot.
        dateLabel = new JLabel(dateString, SwingConstants.TRAILING);
        dateLabel.setToolTipText(Bundle.HINT_NewsFeedPanel());
        
        // -- Setup formatting
        dateLabel.setOpaque(false);
        dateLabel.setFont(StartPagePanel.DATE_FONT);
        
        // -- Add listener after setup
        dateLabel.addMouseListener(new MouseAdapter() {
            
            @Override
            public void mouseClicked(MouseEvent evt) {
                panelMouseClicked(evt);
            }
            
            @Override
            public void mouseExited(MouseEvent evt) {
                panelMouseExited(evt);
            }
            
            @Override
            public void mouseEntered(MouseEvent evt) {
                panelMouseEntered(evt);
            }
        });
        
        // -- Layout
        add(dateLabel);
    }
    
    /**
     * The text area is not added here; createLayout adds it, since GroupLayout adds any component
     * placed in a group that is not yet in the host.
     */
    private void createDescription(XmlNode itemNode) throws MissingResourceException {
        
        String description = cleanUpText(itemNode);
        
        // Five rows and 60 columns are only a size hint; createLayout sets the actual width
        // limits.
        descriptionTextArea = new JTextArea(description, 5, 60);
        
        descriptionTextArea.setToolTipText(Bundle.HINT_NewsFeedPanel());
        descriptionTextArea.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        descriptionTextArea.setEditable(false);
        // A transparent background together with setOpaque(false) lets the row's background show
        // through the read-only text.
        descriptionTextArea.setBackground(StartPagePanel.TRANSPARENT);
        descriptionTextArea.setFont(StartPagePanel.DESCRIPTION_FONT);
        // Wrapping at word boundaries keeps long descriptions inside the fixed row width instead
        // of in one long line.
        descriptionTextArea.setLineWrap(true);
        descriptionTextArea.setWrapStyleWord(true);
        descriptionTextArea.setOpaque(false);
        descriptionTextArea.addMouseListener(new MouseAdapter() {
            
            @Override
            public void mouseClicked(MouseEvent evt) {
                panelMouseClicked(evt);
            }
            
            @Override
            public void mouseExited(MouseEvent evt) {
                panelMouseExited(evt);
            }
            
            @Override
            public void mouseEntered(MouseEvent evt) {
                panelMouseEntered(evt);
            }
        });
    }
    
    private String cleanUpText(XmlNode itemNode) {
        // Newlines become spaces, then runs of whitespace collapse to one space,
        // non-breaking-space entities become spaces, and the ends are trimmed.
        String description = itemNode.getChild("description").getText().replaceAll("\n", " ");
        
        description = description.replaceAll("\\s+", " ").replaceAll("&nbsp;", " ").trim();
        
        // --- Replace special characters ---
        
        if (description.contains("&#8221;")) {
            // Converts the numeric entity for a right double quotation mark into the character
            // itself.
            description = description.replaceAll("&#8221;", "”");
        }
        
        if (description.contains("&#8230;")) {
            // Keeps only the text before the first ellipsis entity and appends a real ellipsis, so
            // any trailing "read more" text is dropped.
            description = description.substring(0, description.indexOf("&#8230;")) + "…";
        }
        
        if (description.contains("<")) {
            // Cuts at the first "<", so any markup and everything after it is dropped and an
            // ellipsis marks the cut.
            description = description.substring(0, description.indexOf("<")) + "…";
        }
        
        // -- Replace dash and ellipsis entities
        description = description.replaceAll("&#8211;", "–").replaceAll("&#8230;", "…");
        
        // -- Remove trailing dot and such before ellipsis.
        description = description.replaceAll("[\\.!\\?]\\s*…", "…");
        
        // Example: "Text here. <a>more</a>" is cut to "Text here. …", and the final rule removes
        // the ". " before the ellipsis, giving "Text here…".
        return description;
    }
    
    private void createLayout() {
        
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addComponent(headerLabel, 360, HEADER_WIDTH, HEADER_WIDTH)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(dateLabel, 100, DATE_WIDTH, DATE_WIDTH))
                .addComponent(descriptionTextArea, 500, GENERAL_WIDTH, GENERAL_WIDTH))
                .addContainerGap()));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(dateLabel)
                .addComponent(headerLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(descriptionTextArea)
                .addContainerGap(21, Short.MAX_VALUE)));
    }
    
    private void panelMouseClicked(MouseEvent evt) {
        // The status text is set before the page is opened, so the status bar shows which link was
        // followed.
        StatusDisplayer.getDefault().setStatusText(link);
        new OpenPageAction().performTask(new Object[]{link});
    }
    
    private void panelMouseEntered(MouseEvent evt) {
        StatusDisplayer.getDefault().setStatusText(link);
        // When the pointer moves between children, the exit of one resets the cursor and the enter
        // of the next sets the hand again.
        outer.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }
    
    private void panelMouseExited(MouseEvent evt) {
        StatusDisplayer.getDefault().setStatusText("");
        outer.setCursor(Cursor.getDefaultCursor());
    }
}
