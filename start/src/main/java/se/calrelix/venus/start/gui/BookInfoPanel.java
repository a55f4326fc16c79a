/*
 * Shows the title, publication date and description of the book selected in the flow, with an open
 * button and an e-library button. updateInfo stores the node and fills the fields, or clears them
 * and disables the open button when given null. Clicks on the title label, the date label and the
 * open button all pass the stored node to BookPanel.openFile, and do nothing while no node is
 * stored. The constructor creates every component in initComponents before any updateInfo call can
 * use them.
 */
package se.calrelix.venus.start.gui;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import se.calrelix.venus.start.action.OpenPageAction;
import se.calrelix.venus.start.FeedConfig;
import se.digitman.lightxml.XmlNode;

/**
 * This panel shows some additional information about a selected book in the
 * flow of file pictures
 */
class BookInfoPanel extends javax.swing.JPanel {
  /**
   * Placeholder text used for cleared fields and for an empty pubDate.
   */
  private static final String SPACE = " ";
	/**
	 * Used as minimum, preferred and maximum size, so the panel keeps exactly 700x160 in any
	 * layout.
	 */
	private static final Dimension BOOK_INFO_PANEL_DIMENSION = new java.awt.Dimension(700, 160);
  
	private JLabel dateLabel;
	private JScrollPane descriptionScrollPane;
	private JTextArea descriptionTextArea;
	private JLabel titleLabel;
	private JButton openBookButton;
	private JButton bookLibraryButton;

  /**
   * Null until updateInfo receives a node, and null again after a null update. BookPanel reads it
   * through getSelectedNode when handling a double-click.
   */
  private XmlNode selectedNode;

  // ---------------------------------------------------------LOCAL METHODS-------
	BookInfoPanel() {
		super();
		initComponents();
	}

  XmlNode getSelectedNode() {
    return selectedNode;
  }

  /**
   * Expects a non-null node to have title, pubDate and description children.
   */
  void updateInfo(XmlNode xmlData) {
    if (xmlData != null) {
      // Make sure to store the selected node for later operations
      this.selectedNode = xmlData;
      
      // There is info to show
      titleLabel.setText(xmlData.getChild("title").getText());
      // Tooltips exist only while a book is shown. The null branch clears them.
      titleLabel.setToolTipText(Bundle.HINT_OpenBook());
      // The emptiness test uses the untrimmed text. "" shows only a space, while " 2 May " shows
      // the updated message, a space and "2 May". A whitespace-only pubDate shows the message
      // followed by a space.
      dateLabel.setText(xmlData.getChild("pubDate").getText().equals("") ? SPACE :
        Bundle.CTL_BookInfoPanelUpdatedMessage() + SPACE
        + xmlData.getChild("pubDate").getText().trim());
      dateLabel.setToolTipText(Bundle.HINT_OpenBook());
      descriptionTextArea.setText(xmlData.getChild("description").getText());
      // Opening is allowed only once a node is stored. The null branch below disables it again.
      openBookButton.setEnabled(true);
    } else {
      selectedNode = null;
      // No data given, clear all fields
      titleLabel.setText(SPACE);
      titleLabel.setToolTipText("");
      dateLabel.setText(SPACE);
      dateLabel.setToolTipText("");
      descriptionTextArea.setText(SPACE);
      openBookButton.setEnabled(false);
    }
  }

	// -----------------------------------------------PRIVATE METHODS-------------
	private void initComponents() {
    // Not opaque, so the parent background shows through. The description area is painted with
    // BACKGROUND_COLOR to match it.
    setOpaque(false);
		setMinimumSize(BOOK_INFO_PANEL_DIMENSION);
		setPreferredSize(BOOK_INFO_PANEL_DIMENSION);
		setMaximumSize(BOOK_INFO_PANEL_DIMENSION);
		titleLabel = new JLabel();
		dateLabel = new JLabel();
		descriptionScrollPane = new JScrollPane();
		descriptionTextArea = new JTextArea();
		openBookButton = new JButton(Bundle.CTL_OpenBookButton());
		bookLibraryButton = new JButton(Bundle.CTL_ELibraryButton());
		bookLibraryButton.setToolTipText(Bundle.HINT_ELibraryButton());

		titleLabel.setFont(StartPagePanel.HEADER_FONT);
		titleLabel.setForeground(StartPagePanel.HEADER_COLOR);
		titleLabel.setOpaque(false);
    titleLabel.setText(SPACE);
		titleLabel.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent evt) {
				// This setCursor targets the whole BookInfoPanel. The wait cursor stays until the
				// pointer leaves the label and mouseExited restores the default.
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // Open the book
        if (selectedNode != null) {
          BookPanel.openFile(BookInfoPanel.this.selectedNode);
        }
			}

			@Override
			public void mouseExited(MouseEvent evt) {
				setCursor(Cursor.getDefaultCursor());
			}

			@Override
			public void mouseEntered(MouseEvent evt) {
				setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			}

		});

		dateLabel.setFont(StartPagePanel.DATE_FONT);
		// Trailing alignment keeps the date against the right edge, opposite the title.
		dateLabel.setHorizontalAlignment(SwingConstants.TRAILING);
		dateLabel.setOpaque(false);
    dateLabel.setText(SPACE);
		dateLabel.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent evt) {
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // Open the book
        if (selectedNode != null) {
          BookPanel.openFile(BookInfoPanel.this.selectedNode);
        }
			}

			@Override
			public void mouseExited(MouseEvent evt) {
				setCursor(Cursor.getDefaultCursor());
			}

			@Override
			public void mouseEntered(MouseEvent evt) {
				setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			}
		});

    descriptionScrollPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    descriptionScrollPane.setOpaque(false);
    
    descriptionTextArea.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    // Twenty columns and five rows set the text area's preferred size. The vertical layout pins
    // the scroll pane to that preferred height.
    descriptionTextArea.setColumns(20);
		descriptionTextArea.setEditable(false);
		descriptionTextArea.setFont(StartPagePanel.DESCRIPTION_FONT);
		// Wraps at word boundaries, so long descriptions grow downward inside the scroll pane
		// instead of sideways.
		descriptionTextArea.setLineWrap(true);
		descriptionTextArea.setBackground(StartPagePanel.BACKGROUND_COLOR);
		descriptionTextArea.setRows(5);
		descriptionTextArea.setWrapStyleWord(true);
		descriptionScrollPane.setViewportView(descriptionTextArea);

		// Starts disabled because no node is stored until updateInfo is called.
		openBookButton.setEnabled(false);
		openBookButton.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent event) {
        // Open the book
        if (selectedNode != null) {
          BookPanel.openFile(BookInfoPanel.this.selectedNode);
        }
			}
		});

		// Handle the e-book-library
		bookLibraryButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent event) {
				// The e-library address comes from the FeedConfig key "e-book-library" and is
				// opened as a page.
				new OpenPageAction().performTask(new Object[]{FeedConfig.getValue("e-book-library")});
			}

		});

		GroupLayout bookInfoPanelLayout = new GroupLayout(this);
		this.setLayout(bookInfoPanelLayout);
		bookInfoPanelLayout.setHorizontalGroup(
						bookInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).
						addGroup(bookInfoPanelLayout.createSequentialGroup().
						addContainerGap().
						addGroup(bookInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).
						addComponent(descriptionScrollPane).
						addGroup(bookInfoPanelLayout.createSequentialGroup().
						addComponent(titleLabel).
						addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).
						addComponent(dateLabel)).
						addGroup(bookInfoPanelLayout.createSequentialGroup().
						addComponent(openBookButton).
						addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).
						addComponent(bookLibraryButton))).
						addContainerGap()));
		bookInfoPanelLayout.setVerticalGroup(
						bookInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).
						addGroup(bookInfoPanelLayout.createSequentialGroup().
						addContainerGap().
						addGroup(bookInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).
						addComponent(titleLabel).
						addComponent(dateLabel)).
						addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).
						addComponent(descriptionScrollPane, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).
						addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).
						addGroup(bookInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).
						addComponent(openBookButton).
						addComponent(bookLibraryButton))));
	}
}
