package se.calrelix.venus.support.gui.tree;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
 * Shows a popup with the cut-off part of a tree row when the pointer rests on a row clipped by the
 * tree's visible area.
 */
public class TreeClipDecorator {

    /**
     * A lightweight component that paints a single tree cell.
     */
    private class PopupComponent extends JComponent {
        private TreePath _treePath;
        /**
         * Negative when only the tail is shown: the cell is shifted left so its visible part falls
         * outside the popup.
         */
        private int _paintOffset;

        public void setPaintDetails(TreePath treePath, int paintOffset) {
            _treePath = treePath;
            _paintOffset = paintOffset;
        }

        public void paint(Graphics g) {
            // Uses the tree's own renderer, so the popup follows the row's current selection,
            // expansion and focus state.
            int row = tree.getRowForPath(_treePath);
            Rectangle rowBounds = tree.getPathBounds(_treePath);
            boolean isExpanded = tree.isExpanded(_treePath);
            boolean isLeaf = tree.getModel().isLeaf(_treePath.getLastPathComponent());
            boolean hasFocus =  (tree.hasFocus() && (row == tree.getRowForPath(tree.getLeadSelectionPath())));
            Component component = tree.getCellRenderer().getTreeCellRendererComponent(tree, _treePath.getLastPathComponent(),
                    tree.isRowSelected(row), isExpanded, isLeaf, row, hasFocus);
            g.setColor(tree.getBackground());
            g.fillRect(0, 0, rowBounds.width, rowBounds.height);
            // Content starts below the top inset so it clears the matte border.
            SwingUtilities.paintComponent(g, component, tree, _paintOffset, getInsets().top, rowBounds.width,
                    rowBounds.height);
            this.paintBorder(g);
        }
    }

    /**
     * Event handler to handle the display of the popup
     */
    public class ClipHandler extends MouseInputAdapter implements AncestorListener, TreeSelectionListener, FocusListener, TreeExpansionListener {

        public void mouseMoved(MouseEvent e) {

            // The closest row is returned even when the pointer is not on it, hence the bounds
            // checks that follow.
            TreePath tp = tree.getClosestPathForLocation(e.getX(), e.getY());
            Rectangle nearestBounds = tree.getPathBounds(tp);
            if (nearestBounds == null)
                return;

            // Check if we've moved outside the cell
            if (!nearestBounds.contains(e.getPoint())) {
                // Leaving the row resets popRow, so re-entering the same row shows the popup
                // again.
                hidePopup();
                return;
            }

            // Update state
            if (popRow == tree.getRowForPath(tp))
                return; // Same cell that is already displaying
            else
                hidePopup();// Not the same cell, so hide, update popRow and
            // continue with display
            // if popup is below the tree bounds then return
            if (nearestBounds.y + nearestBounds.height > tree.getVisibleRect().y + tree.getVisibleRect().height) {
                // Only rows fully visible vertically get a popup; just horizontal clipping
                // triggers one.
                return;
            }
            // if popup is above the tree bounds then return
            if (nearestBounds.y < tree.getVisibleRect().y) {
                return;
            }
            // If the cell is clipped by the visible area we need to
            // display a tooltip
            Rectangle clipBounds = tree.getVisibleRect();
            if (!clipBounds.contains(nearestBounds)) {
                int clipWidth = nearestBounds.width;
                int offset = 0;
                Point popPoint = new Point(nearestBounds.x, nearestBounds.y);
                // Without a border the popup covers the whole cell at the cell's own origin.
                popupComp.setBorder(null);
                if (_isPopupLightweight(nearestBounds)) {
                    // place the popup at the right edge of the visible area and offset the drawing
                    // so it only draws the part that is outside the clip area
                    int width = nearestBounds.width - (tree.getVisibleRect().width - nearestBounds.x)
                            - tree.getVisibleRect().x;
                    // Example: visible x=0, width=200, cell x=50, width=300: width = 300-150-0 =
                    // 150 hidden pixels, mod = -150, and the popup at x=200 shows the cell's last
                    // 150 pixels.
                    int mod = width - nearestBounds.width;
                    clipWidth = width;
                    offset = mod;
                    popPoint.x = tree.getVisibleRect().x + tree.getVisibleRect().width;
                    popupComp.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 1, UIManager
                      .getColor("Separator.foreground")));
                }

                SwingUtilities.convertPointToScreen(popPoint, tree);
                popupComp.setPaintDetails(tp, offset);
                Insets insets = popupComp.getInsets();
                // Make sure the preferred size is set properly
                int width = clipWidth + insets.right;
                // No left inset is added because the matte border has no left side; with no border
                // all insets are zero. The popup is later raised by insets.top so the content
                // lines up with the row.
                int height = nearestBounds.height + insets.top + insets.bottom;

                popupComp.setPreferredSize(new Dimension(width, height));

                // Now show the popup
                clipPopup = PopupFactory.getSharedInstance().getPopup(tree, popupComp, popPoint.x,
                  popPoint.y - insets.top);
                clipPopup.show();

                // Update state to the new row
                popRow = tree.getRowForPath(tp);
            }

        }

    /**
     * True when the cell's right edge lies inside the tree's window; only then is the hidden tail
     * drawn beside the visible area.
     */
    private boolean _isPopupLightweight(Rectangle nearestBounds) {
        Point rightPoint = new Point(nearestBounds.x+nearestBounds.width, nearestBounds.y);
        // convert the clip right side point to screen
        SwingUtilities.convertPointToScreen(rightPoint, tree);

        Window w = SwingUtilities.windowForComponent(tree);
        // check whether the right side point lies inside the window
        SwingUtilities.convertPointFromScreen(rightPoint, w);
        return w.contains(rightPoint);
    }


        public void ancestorAdded(AncestorEvent event) {
        }

        public void ancestorRemoved(AncestorEvent event) {
        }

        public void ancestorMoved(AncestorEvent event) {
            // As soon as the tree moves we need to remove any tooltips
            // as they will no longer be correctly placed
            hidePopup();
        }

        /*
         * (non-Javadoc)
         *
         * @see javax.swing.event.TreeSelectionListener#valueChanged(javax.swing.event.TreeSelectionEvent)
         */
        public void valueChanged(TreeSelectionEvent e) {
            // Hides when the new lead row is not the popup row; otherwise repaints so the popup
            // shows the new selection.
            TreePath tp = e.getNewLeadSelectionPath();
            int row = tree.getRowForPath(tp);
            if (row != popRow) {
                hidePopup();
                return;
            }
            // if we are currently showing a popup we will update it
            if (popRow > -1 && popupComp != null) {
                popupComp.repaint();
            }
        }

        /*
         * (non-Javadoc)
         *
         * @see java.awt.event.FocusListener#focusGained(java.awt.event.FocusEvent)
         */
        public void focusGained(FocusEvent e) {
            // update the popup if we are displaying it
            if (popRow > -1 && popupComp != null) {
                // The painted cell's focus state depends on tree focus, so the popup must repaint
                // on both gain and loss.
                popupComp.repaint();
            }
        }

        /*
         * (non-Javadoc)
         *
         * @see java.awt.event.FocusListener#focusLost(java.awt.event.FocusEvent)
         */
        public void focusLost(FocusEvent e) {
            // update the popup if we are displaying it
            if (popRow > -1 && popupComp != null) {
                popupComp.repaint();
            }

        }

        /*
         * (non-Javadoc)
         *
         * @see javax.swing.event.TreeExpansionListener#treeExpanded(javax.swing.event.TreeExpansionEvent)
         */
        public void treeExpanded(TreeExpansionEvent event) {
            // Rows move on expand and collapse, making popRow and the popup position stale.
            hidePopup();
        }

        /*
         * (non-Javadoc)
         *
         * @see javax.swing.event.TreeExpansionListener#treeCollapsed(javax.swing.event.TreeExpansionEvent)
         */
        public void treeCollapsed(TreeExpansionEvent event) {
            hidePopup();
        }
    }

    private Popup clipPopup;

    private PopupComponent popupComp = new PopupComponent();

    private ClipHandler ch = new ClipHandler();

    private int popRow = -1;

    protected final JTree tree;

    public TreeClipDecorator(JTree tree) {
        super();
        this.tree = tree;

        popupComp.addMouseListener(new MouseInputAdapter() {
            @Override
            public void mouseExited(MouseEvent e) {
                // check that we are within the tree bounds
                Point p = e.getPoint();
                // Hides only when the pointer leaves the tree's visible area, so moving from the
                // popup back onto the row keeps it open.
                p = SwingUtilities.convertPoint(popupComp, p, tree);
                if (!tree.getVisibleRect().contains(p)) {
                    hidePopup();
                }
            }

            // We also want to forward on any clicks
            @Override
            public void mousePressed(MouseEvent e) {
                forwardMouseEvent(e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                forwardMouseEvent(e);
            }

            @Override
            public void mouseClicked(MouseEvent e) {
                forwardMouseEvent(e);
            }

            // Forward the mouse event to the tree
            private void forwardMouseEvent(MouseEvent e) {
                Point p = SwingUtilities.convertPoint(popupComp, e.getPoint(), tree);
                // Re-targeted to the tree in tree coordinates, so clicks on the popup act as if
                // made on the row itself.
                MouseEvent evt = new MouseEvent(tree, e.getID(), e.getWhen(), e.getModifiers(), p.x, p.y, e
                        .getClickCount(), e.isPopupTrigger());
                tree.dispatchEvent(evt);
            }

        });
        installListeners();
    }

    /**
     * Make sure the popup is hidden
     */
    private void hidePopup() {
        // clipPopup keeps the last popup after hiding, so repeated calls hide it again; before any
        // popup exists popRow is left as is.
        if (clipPopup != null) {
            clipPopup.hide();
            popRow = -1;
        }
    }

    /**
     * Attach our listeners to the tree
     */
    private void installListeners() {
        // Listen for mouse events to display popup
        popupComp.addMouseListener(ch);
        tree.addMouseMotionListener(ch);
        // Listen for tree layout changes
        tree.addAncestorListener(ch);
        // Listen for selection changes
        tree.addTreeSelectionListener(ch);
        // Listen for focus changes
        tree.addFocusListener(ch);
        // Listen for the tree being collapsed or expanded
        tree.addTreeExpansionListener(ch);
    }
}
