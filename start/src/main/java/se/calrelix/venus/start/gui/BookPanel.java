package se.calrelix.venus.start.gui;

import be.pwnt.jflow.JFlowPanel;
import be.pwnt.jflow.event.ShapeEvent;
import be.pwnt.jflow.event.ShapeListener;

import java.awt.event.MouseEvent;
import java.io.File;
import java.text.ParseException;
import java.util.Date;

import javax.swing.SwingWorker;

import se.calrelix.venus.start.FeedConfig;
import se.calrelix.venus.start.action.OpenRemoteFileAction;
import se.calrelix.venus.start.gui.flow.FilePicture;
import se.digitman.lightxml.NodeFactory;
import se.digitman.lightxml.XmlNode;
import se.digitman.util.DateUtilities;

/**
 * Start page panel showing the books, either as a flow of the feed, a demo
 * panel or the locally stored books.
 */
public class BookPanel extends StartPagePanel {

  // ---------------------------------------------------------INSTANCE VARIABLES---
  private JFlowPanel flowFeedPanel;
  /**
   * Replaced on every reload; only the panels of the branch taken last are current.
   */
  private BookInfoPanel bookInfoPanel;
  private LocallyStoredBooksPanel locallyStoredBooksPanel;
  private DemoBookPanel demoBookPanel;

  // ---------------------------------------------------------CONSTRUCTOR---------
  /**
   * Constructor
   */
  public BookPanel() {
    getContentPanel().setOpaque(true);
    getContentPanel().setBackground(StartPagePanel.BACKGROUND_COLOR);
  }

  // ---------------------------------------------------------PUBLIC METHODS------
  @Override
  protected void reloadContent() {
    // Refresh the panel
    new SwingWorker<Void, Void>() {
      @Override
      protected Void doInBackground() throws Exception {
        // Use the provider to process all data
        getProvider().process();

        // Then set the parsed xml
        setNode(getProvider().getXml());

        return null;
      }

      @Override
      protected void done() {
        // Reset the panel
        removeAllComponents();
        // Three cases: no feed shows local books, a demo-subscription attribute shows the demo
        // panel, otherwise the flow.
        repaint();

        // The check for empty node
        if (getNode() == null) {
          // Create the panel and add it
          locallyStoredBooksPanel = new LocallyStoredBooksPanel(getLocalXml());
          addComponent(locallyStoredBooksPanel);
        } else if (getNode().hasAttribute("demo-subscription")) {
          // Create the demo book panel (default info panel)
          demoBookPanel = new DemoBookPanel();
          addComponent(demoBookPanel);
        } else {
          // Create the flow panel
          flowFeedPanel = new FlowFeedPanel(getNode());

          // Create the info panel connected to it
          bookInfoPanel = new BookInfoPanel();

          addComponent(flowFeedPanel);
          addComponent(bookInfoPanel);

          // Also add a listener to the flow panel
          flowFeedPanel.addListener(new ShapeListener() {

            @Override
            public void shapeActivated(ShapeEvent shapeEvent) {
              // Assumes every shape in the flow is a FilePicture.
              bookInfoPanel.updateInfo(((FilePicture) shapeEvent.getShape()).getXmlData());
            }

            @Override
            public void shapeDeactivated(ShapeEvent shapeEvent) {
            }

            @Override
            public void shapeClicked(ShapeEvent shapeEvent) {
              bookInfoPanel.updateInfo(((FilePicture) shapeEvent.getShape()).getXmlData());

              MouseEvent mouseEvent = shapeEvent.getMouseEvent();
              // Only exactly two clicks open the book; consuming the event keeps another listener
              // from opening it again.
              if (mouseEvent.getClickCount() == 2 && !mouseEvent.isConsumed()) {
                mouseEvent.consume();
                // Open the book
                if (bookInfoPanel.getSelectedNode() != null) {
                  openFile(bookInfoPanel.getSelectedNode());
                }
              }
            }
          });
        }
      }

      private XmlNode getLocalXml() {
        // Create the absolute path string
        String localPath = FeedConfig.getValue("local-book-directory");
        // The configured value is appended directly to the home directory, so it must start with a
        // separator, e.g. "/books" gives "/home/u/books".
        String basePath = System.getProperty("user.home") + localPath;
        File directory = new File(basePath);

        XmlNode result = NodeFactory.createNode("rss");
        XmlNode channelNode = NodeFactory.createNode("channel");

        if (directory.exists()) {
          // Run through the directory and create nodes for all files found
          for (File file : directory.listFiles()) {
            XmlNode itemNode = NodeFactory.createNode("item");
            // Files without extension keep their whole name as title
            int dotIndex = file.getName().lastIndexOf(".");
            itemNode.addChild(NodeFactory.createNode("title", dotIndex < 0 ? file.getName()
                    : file.getName().substring(0, dotIndex)));
            // Empty description and pubDate children keep updateInfo's lookups working; the empty
            // pubDate makes openFile use the current date.
            itemNode.addChild(NodeFactory.createNode("description"));
            itemNode.addChild(NodeFactory.createNode("link", file.getAbsolutePath()));
            itemNode.addChild(NodeFactory.createNode("pubDate"));
            channelNode.addChild(itemNode);
          }
        }

        result.addChild(channelNode);
        return result;
      }
    }.execute();
  }

  // ---------------------------------------------------------LOCAL METHODS-------
  /**
   * Opens a file from node
   * 
   * @param itemNode containing the xml-data
   */
  static void openFile(XmlNode itemNode) {
    String remoteFile = itemNode.getChild("link").getText();
    String linkText = remoteFile;
    String localFileName = itemNode.getChild("title").getText();
    String fileDownload = "File/download";
    String localPath = null;
    String pubDate;
    // An unparsable pubDate is passed on as its raw text.
    if (itemNode.hasChildNamed("pubDate") && !itemNode.getChild("pubDate").getText().equals("")) {
      // Check if there is a suitable date in the pubDate
      try {
        DateUtilities dateUtilities = new DateUtilities(DATE_FORMAT.parse(itemNode.getChild(
                "pubDate").getText()));
        pubDate = dateUtilities.toString();
      } catch (ParseException ex) {
      // Check if the pubDate can be used anyway
        pubDate = itemNode.getChild("pubDate").getText();
      }
    } else {
      // Assume that the current date should be used!
      DateUtilities dateUtilities = new DateUtilities(new Date());
      pubDate = dateUtilities.toString();
    }

    // Check if a local path should be used for storage
    if (linkText.contains(fileDownload)) {
      // For a link ending ".../File/download/a/b/book.pdf" this gives "/a/b"; links without
      // "File/download" leave localPath null.
      localPath = linkText.substring(linkText.lastIndexOf(fileDownload) + fileDownload.length(),
                linkText.lastIndexOf("/"));
    }
    // Download the file and open it
    new OpenRemoteFileAction().performTask(remoteFile, localFileName, localPath, pubDate);
  }
}
