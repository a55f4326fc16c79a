/*
 * Builds the support news panel on the start page. reloadContent runs the feed provider on a
 * SwingWorker background thread, then rebuilds the rows in done() on the event dispatch thread. It
 * adds one NewsItemPanel per channel item, or the no-connection panel when no feed was parsed.
 * After the rows it adds a spacer and a block with fixed support contact rows and, when a separate
 * tips feed can be read, up to five tip headlines. Every row size comes from the width field,
 * which done() sets before any helper runs.
 */
package se.calrelix.venus.start.gui;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URI;
import java.net.URISyntaxException;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import org.openide.awt.StatusDisplayer;
import org.openide.windows.WindowManager;

import se.calrelix.venus.start.FeedConfig;
import se.calrelix.venus.start.action.OpenPageAction;
import se.calrelix.venus.support.gui.VenusIcon;
import se.digitman.lightxml.DocumentToXmlNodeParser;
import se.digitman.lightxml.XmlNode;

public class BleOnlinePanel extends NewsFeedPanel {

  /**
   * Clicking any tip headline opens this address, and getTipNode reads the tips feed from this
   * address plus "feed/".
   */
  private static final String TIP_ADDRESS = "http://www.support-portal.example/category/tips-fran-supporten/";
  // --------------------------------------------------------INSTANCE VARIABLES---------
  int width;
  /**
   * Set to this by reloadContent. The sub panels and the cursor handlers use it, so it is null
   * until the first reload.
   */
  private NewsFeedPanel panel;
  /**
   * Cached tips feed. It stays null while fetching fails, so each later getTipNode call tries the
   * download again.
   */
  private XmlNode tipNode = null;
  /**
   * True only until the first worker finishes. That first done() starts a second load instead of
   * building rows.
   */
  private boolean initializing = true;

  // -------------------------------------------------------- PUBLIC METHODS----
  @Override
  protected void reloadContent() {

    panel = this;

    // The provider's process and getXml run off the event thread. Everything that touches
    // components happens in done().
    new SwingWorker<Void, Void>() {
      @Override
      protected Void doInBackground() throws Exception {
        getProvider().process();
        setNode(getProvider().getXml());
        return null;
      }

      @Override
      protected void done() {
        // Check for first initialization
        if (initializing) {
          initializing = false;
          // Starts a second worker, which runs the provider again. Rows are built only when this
          // second load and later ones complete.
          reloadContent();
        } else {
          // Reset the panel
          removeAllComponents();
          repaint();
          // The width comes from the start page top component minus a 200 px margin. For example,
          // 1200 gives 1000, and the helpers then use Math.round(1000/2.2) = 455 per column.
          width = (int) Math.round(WindowManager.getDefault().findTopComponent("StartPageTopComponent").getSize()
            .getWidth()) - 200;

        
          // A null node means the provider produced no XML, and that case shows the no-connection
          // panel.
          if (getNode() != null) {
            // Add all information panels
            for (XmlNode item : getNode().getChild("channel").getChildren("item")) {

              JPanel newsItemPanel = new NewsItemPanel(item, BleOnlinePanel.this);
              addComponent(newsItemPanel);

            }
          } else {

            // No contact, show a no connection panel instead
            addComponent(NoConnectionPanel.getInstance());
          }


          // done() runs on the event dispatch thread, so the first tips feed download made by
          // getTipNode happens there.
          addSpecialContent();
          // The rows were added after the last layout, so the panel is laid out again.
          revalidate();

          // Move to top
          SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
              // Queued with invokeLater, so the scroll reset runs after the current done() handler
              // has returned.
              getVerticalScrollBar().setValue(0);
            }
          });
        }

      }
    }.execute();

  }

  // ----------------------------------------------------------- PRIVATE METHODS--
  private void addSpecialContent() {
    // With one row, GridLayout divides the width among the components added. When the tips feed is
    // missing, the contact panel therefore spans the full width.
    JPanel staticContainerPanel  = new JPanel( new GridLayout(1, 2));
    staticContainerPanel.setBackground(TRANSPARENT);
    staticContainerPanel.setPreferredSize(new Dimension(width, 240));

    // Add support contact info
    staticContainerPanel.add(getSupportContactPanel());
    
    // Add tip info
    if (getTipNode() != null) {
      staticContainerPanel.add(getTipPanel());
    }

    // A blank 20 px row separates the feed items from the contact and tips block.
    JLabel placeHolder = new JLabel(" ");
    placeHolder.setPreferredSize(new Dimension(width, 20));
    placeHolder.setHorizontalAlignment(JLabel.CENTER);
    addComponent(placeHolder);

    addComponent(staticContainerPanel);
    
    repaint();

  }

  private JPanel getSupportContactPanel() {
    JPanel result = new OnlineSubPanel("Kontakta supporten",
            "http://www.support-portal.example/kontakt/support/telefon-och-e-post/", panel);

    result.add(createVerticalSpace());
    
    
    JLabel phoneLabel = createTextRow("Telefon: 0000-00 00 00");
    phoneLabel.setFont(EMPHASED_INFO_FONT);
    result.add(phoneLabel);
    result.add(createTextRow("Vår support har öppet måndag – fredag kl 09.30 – 16.00"));
    result.add(createTextRow("Lunchstängt kl 12.00 – 13.00"));
    
    result.add(createVerticalSpace());
    
    JLabel mailLabel = createTextRow("E-post: support@support-portal.example");
    mailLabel.setFont(EMPHASED_INFO_FONT);
    result.add(mailLabel);
    
    result.add(createTextRow("E-postar du supportfrågor så svarar vi så snart som möjligt."));
    result.add(createTextRow("Skickar du frågan utanför våra öppettider svarar vi nästa arbetsdag."));
    
    result.add(createVerticalSpace());
    result.add(createVerticalSpace());

    // Add icon links
    JPanel iconLinkPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
    iconLinkPanel.setOpaque(false);
    // The width matches the text rows (width/2.2), so the icon row lines up with the contact text.
    iconLinkPanel.setSize(new Dimension((int) Math.round(width/2.2), 28));
    iconLinkPanel.add(createIconLink("bl", "http://www.company.example/", "Exempelföretaget"));
    iconLinkPanel.add(createIconLink("facebook", "http://www.facebook.com/exempelprogrammet", "Exempelprogrammet på Facebook"));
    iconLinkPanel.add(createIconLink("youtube", "http://www.youtube.com/user/Exempelforetaget", "Exempelföretaget på YouTube"));
    iconLinkPanel.add(createIconLink("twitter", "https://twitter.com/exempelforetaget", "Exempelföretaget på Twitter"));
    result.add(iconLinkPanel);
    
    return result;
        
  }

  private JPanel getTipPanel() {
    
    JPanel result = new OnlineSubPanel("Tips från supporten",
            "http://www.support-portal.example/category/tips-fran-supporten/", panel);

    result.add(createVerticalSpace());
    
    int i = 0;
     // i counts the tips already shown. A spacer goes before every item after the first, and the
     // loop stops when i reaches 5. With six or more items, the spacer added on the sixth pass
     // remains after the fifth tip.
     for (XmlNode itemNode : getTipNode().getChild("channel").getChildren("item")) {
       if (i > 0) {
         result.add(createVerticalSpace());
       }
       if (i > 4) {
         // Limit here
         break;
       }
       // Each item is expected to have title and description children. Their text fills the
       // headline and the row below it.
       JLabel headerLabel = createTextRow(itemNode.getChild("title").getText());
       headerLabel.setFont(EMPHASED_INFO_FONT);
       headerLabel.addMouseListener(new MouseAdapter() {
          @Override
          public void mouseClicked(MouseEvent e) {
            // Every headline opens the same category address, not the item's own link.
            panelMouseClicked(TIP_ADDRESS);
          }

          @Override
          public void mouseEntered(MouseEvent e) {
            panelMouseEntered(TIP_ADDRESS);
          }

          @Override
          public void mouseExited(MouseEvent e) {
            panelMouseExited();
          }
        });
        result.add(headerLabel);
        result.add(createTextRow(itemNode.getChild("description").getText()));
        i++;
     }
    
        
    return result;
  }
  
  private JLabel createTextRow(String text) {
    // Each column gets width/2.2 so two of them fit side by side in the grid. Rows are 14 px tall.
    int labelWidth = (int) Math.round(width/2.2);
    JLabel result = new JLabel(text);
    result.setPreferredSize(new Dimension(labelWidth, 14));
    result.setFont(INFO_FONT);
    return result;
  }
  
 private JLabel createVerticalSpace() {
            int labelWidth = (int) Math.round(width/2.2);
    JLabel result = new JLabel(" ");
        result.setPreferredSize(new Dimension(labelWidth, 6));
        return result;
  }
  
  private JLabel createIconLink(String iconName, final String link, String hint) {

    // The icon is looked up by name through VenusIcon. The hint becomes the tooltip.
    JLabel result = new JLabel(VenusIcon.getIcon(iconName));
    result.setToolTipText(hint);
    result.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        panelMouseClicked(link);
      }

      @Override
      public void mouseEntered(MouseEvent e) {
        panelMouseEntered(link);
      }

      @Override
      public void mouseExited(MouseEvent e) {
        panelMouseExited();
      }
    });
    return result;

  }
  
  private void panelMouseClicked(String link) {
    StatusDisplayer.getDefault().setStatusText(link);
    // The link is passed as the single task argument.
    new OpenPageAction().performTask(new Object[] {link});
  }

  private void panelMouseEntered(String link) {
    StatusDisplayer.getDefault().setStatusText(link);
    // The hand cursor is set on the whole feed panel, not on the hovered label. panelMouseExited
    // resets it.
    panel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
  }

  private void panelMouseExited() {
    StatusDisplayer.getDefault().setStatusText("");
    panel.setCursor(Cursor.getDefaultCursor());
  }

   /**
    * Fetches and parses the tips feed lazily. Syntax and I/O errors are swallowed and leave
    * tipNode null, which makes addSpecialContent omit the tip column.
    */
   private XmlNode getTipNode() {
    Reader reader = null;

    if (tipNode == null) {
      try {
        // The address goes through FeedConfig.resolve before it is opened, and the stream is
        // decoded as UTF-8.
        reader = new InputStreamReader(new URI(FeedConfig.resolve(TIP_ADDRESS + "feed/")).toURL().openStream(), "UTF-8");
        DocumentToXmlNodeParser parser = new DocumentToXmlNodeParser(reader);
        tipNode = parser.parse();
      } catch (URISyntaxException ex) {
        // Do nothing
      } catch (IOException ex) {
        // Do nothing
      } finally {
        // The reader is closed in finally whether or not parsing succeeded. Errors while closing
        // are ignored.
        try {
          if (reader != null) {
            reader.close();
          }
        } catch (IOException ex) {
          // Do nothing
        }
      }
    }

    return tipNode;
  }
}
