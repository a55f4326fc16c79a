/*
 * Builds a transparent panel that stacks a header, an info text and a button, all centred. The
 * button opens the page configured under the e-book-library key through OpenPageAction. Everything
 * is laid out once in the constructor, and nothing in the panel is loaded or changed later.
 */
package se.calrelix.venus.start.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import se.calrelix.venus.start.FeedConfig;
import se.calrelix.venus.start.action.OpenPageAction;

/**
 * Shown instead of the e-books when the licence has no customer number (a demo subscription): tells
 * what the e-books are and links to the e-book library.
 */
public class DemoBookPanel extends JPanel {

    private JLabel headerLabel;
    private JLabel infoLabel;
    private JButton bookLibraryButton;

    public DemoBookPanel() {
        initComponents();
    }

    private void initComponents() {

        headerLabel = new JLabel();
        infoLabel = new JLabel();
        // The button text is fetched from the package's resource bundle while the panel is built,
        // so a missing key fails here rather than when the button is clicked.
        bookLibraryButton = new JButton(Bundle.CTL_ELibraryButton());

        // The panel is not opaque, so whatever the parent paints behind it shows through.
        setOpaque(false);

        // The fonts and colour come from LocallyStoredBooksPanel's constants, so this panel looks
        // like the list of locally stored books.
        headerLabel.setFont(LocallyStoredBooksPanel.HEADER_FONT);
        headerLabel.setForeground(LocallyStoredBooksPanel.HEADER_COLOR);
        headerLabel.setHorizontalAlignment(SwingConstants.CENTER);
        headerLabel.setText("eBöcker");

        infoLabel.setFont(LocallyStoredBooksPanel.INFO_FONT);
        infoLabel.setHorizontalAlignment(SwingConstants.CENTER);
        infoLabel.setText("Som abonnent hittar du här dina eBöcker. Läs mer om dem i e-biblioteket.");

        bookLibraryButton.setToolTipText(Bundle.HINT_ELibraryButton());
        bookLibraryButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent event) {
                // The address is looked up on each click rather than once at construction, so a
                // changed configuration value applies to the next click.
                new OpenPageAction().performTask(new Object[]{FeedConfig.getValue("e-book-library")});
            }
        });

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // Both labels may stretch to any width, so their centred text sits in the middle of the
        // whole panel. The button keeps its preferred size and is centred in the same column.
        layout.setHorizontalGroup(
                layout.createParallelGroup(Alignment.CENTER)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(Alignment.CENTER)
                                        .addComponent(headerLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(infoLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(bookLibraryButton))
                                .addContainerGap()));
        layout.setVerticalGroup(
                layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(headerLabel)
                                .addGap(18, 18, 18)
                                .addComponent(infoLabel)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(bookLibraryButton)
                                .addContainerGap()));
    }
}
