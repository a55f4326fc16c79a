/*
 * Shows one clickable header label inside an empty titled border, and the label acts as a link to
 * the given address. The label's mouse events go through small forwarding methods. Entering the
 * label shows the address in the status bar and sets a hand cursor on the supplied NewsFeedPanel.
 * Leaving clears both. Clicking shows the address and passes it to OpenPageAction as a one-element
 * argument array.
 */
package se.calrelix.venus.start.gui;

import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.openide.awt.Mnemonics;
import org.openide.awt.StatusDisplayer;

import se.calrelix.venus.start.action.OpenPageAction;

public class OnlineSubPanel extends JPanel {
    private final String title;
    private final String link;
    private NewsFeedPanel panel;

    public OnlineSubPanel(String title, String link, NewsFeedPanel panel) {
        this.title = title;
        this.link = link;
        this.panel = panel;
        initComponents();
        // The layout is replaced after initComponents has already added the label; FlowLayout
        // keeps no per-component state, so the label is still laid out.
        this.setLayout(new FlowLayout(FlowLayout.CENTER));
    }

    private void initComponents() {
        headerLabel = new JLabel();
        setBorder(BorderFactory.createTitledBorder(""));

        setOpaque(false);

        headerLabel.setFont(StartPagePanel.HEADER_FONT);
        headerLabel.setForeground(StartPagePanel.HEADER_COLOR);
        // Sets the text from title, treating an ampersand in it as the mnemonic marker rather than
        // showing it.
        Mnemonics.setLocalizedText(headerLabel, title);
        headerLabel.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                headerLabelMouseClicked(evt);
            }

            public void mouseExited(MouseEvent evt) {
                headerLabelMouseExited(evt);
            }

            public void mouseEntered(MouseEvent evt) {
                headerLabelMouseEntered(evt);
            }
        });
        add(headerLabel);

    }

    private void headerLabelMouseClicked(MouseEvent evt) {
        panelMouseClicked();
    }

    private void headerLabelMouseEntered(MouseEvent evt) {
        panelMouseEntered();
    }

    private void headerLabelMouseExited(MouseEvent evt) {
        panelMouseExited();
    }

    private void panelMouseClicked() {
        StatusDisplayer.getDefault().setStatusText(link);
        new OpenPageAction().performTask(new Object[]{link});
    }

    private void panelMouseEntered() {
        StatusDisplayer.getDefault().setStatusText(link);
        // The cursor is changed on the passed-in panel, not on this label, and panelMouseExited
        // puts back the default.
        panel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }

    private void panelMouseExited() {
        StatusDisplayer.getDefault().setStatusText("");
        panel.setCursor(Cursor.getDefaultCursor());
    }

    private javax.swing.JLabel headerLabel;

}
