/*
 * Header strip of the start page, painted with a background image and a logo and split into two
 * parts. The transparent centre area acts as a link: clicking opens the configured main link
 * through OpenPageAction, and hovering shows that link in the status bar. The button on the east
 * side runs UpdateContentAction. Callers can switch the button on and off with enableUpdateButton
 * and disableUpdateButton. paintComponent draws both images behind the transparent children,
 * looking each one up by FeedConfig key on every repaint.
 */
package se.calrelix.venus.start.gui;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JPanel;

import org.openide.awt.StatusDisplayer;

import se.calrelix.venus.start.action.OpenPageAction;
import se.calrelix.venus.start.FeedConfig;
import se.calrelix.venus.start.action.UpdateContentAction;
import se.calrelix.venus.start.img.ImageProvider;
import se.calrelix.venus.start.img.RemoteImageProvider;
import se.calrelix.venus.support.gui.VenusIcon;

class HeaderPanel extends JPanel {

    private JPanel backgroundPanel = new JPanel();
    /**
     * The VenusIcon label string is given as a Unicode escape so the non-ASCII letter survives any
     * source encoding.
     */
    private JButton updateButton = new JButton(new VenusIcon( "update", "Uppdatera inneh\u00e5llet"));
    private JPanel buttonPanel = new JPanel();
    private ImageProvider imageProvider = new RemoteImageProvider();

    private static final Dimension MINIMUM_SIZE = new Dimension(450, 144);
    private static final Dimension PREFERRED_SIZE = new Dimension(1000, 144);
    /**
     * All three sizes fix the height at 144; the maximum width of 32767 (Short.MAX_VALUE) lets the
     * area stretch to any window width.
     */
    private static final Dimension MAXIMUM_SIZE = new Dimension(32767, 144);

    public HeaderPanel() {
        // Read once here and captured by the listener below, so a click always uses the link as it
        // was when the header was built.
        String urlString = FeedConfig.getValue("main-link");
        
        super.setLayout(new BorderLayout());
        // Left transparent so the images drawn by this panel's paintComponent show through; the
        // panel serves only as the mouse target.
        backgroundPanel.setOpaque(false);
        backgroundPanel.setMinimumSize(MINIMUM_SIZE);
        backgroundPanel.setPreferredSize(PREFERRED_SIZE);
        backgroundPanel.setMaximumSize(MAXIMUM_SIZE);
        backgroundPanel.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent evt) {
                // Open link in web browser.
                new OpenPageAction().performTask(new Object[]{urlString});
                StatusDisplayer.getDefault().setStatusText(urlString);
            }

            @Override
            public void mouseExited(MouseEvent evt) {
                // setCursor resolves to the enclosing HeaderPanel, so the cursor changes over the
                // whole header, including the button area.
                setCursor(Cursor.getDefaultCursor());
                StatusDisplayer.getDefault().setStatusText("");
            }

            @Override
            public void mouseEntered(MouseEvent evt) {
                setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                StatusDisplayer.getDefault().setStatusText(urlString);
            }
        });
        add(backgroundPanel, BorderLayout.CENTER);

        buttonPanel.setOpaque(false);
        buttonPanel.add(updateButton);
        updateButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                new UpdateContentAction().performTask();
            }
        });
        add(buttonPanel, BorderLayout.EAST);
    }

    public void enableUpdateButton() {
        updateButton.setEnabled(true);
    }

    public void disableUpdateButton() {
        updateButton.setEnabled(false);
    }

    @Override
    protected void paintComponent(Graphics graphics) {
        // Called first so the normal background is painted before the images are drawn on top of
        // it.
        super.paintComponent(graphics);

        Image image = imageProvider.loadImage(FeedConfig.getValue("header-background-image"));
        Graphics2D graphics2d = (Graphics2D) graphics;

        if (image != null) {
            // Centres the image horizontally: a panel 1000 wide with an 800-wide image gives x =
            // 100; a wider image gets a negative x and is clipped equally on both sides.
            int x = (getWidth() - image.getWidth(null)) / 2;
            graphics2d.drawImage(image, x, 0, null);
        }

        Image logoImage = imageProvider.loadImage(FeedConfig.getValue("header-logo-image"));

        if (logoImage != null) {
            // Drawn after the background at a fixed 12,12 offset, so the logo sits on top of it in
            // the upper-left corner.
            graphics2d.drawImage(logoImage, 12, 12, null);
        }
    }
}
