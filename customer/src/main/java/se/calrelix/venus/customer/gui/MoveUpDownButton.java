/*
 * Abstract two-in-one button of a fixed 24 by 26 size. A click on the top half calls
 * moveUpButtonClicked and a click on the bottom half calls moveDownButtonClicked, each only if
 * that direction is enabled. Subclasses switch directions with setMoveUpEnabled and
 * setMoveDownEnabled, and each change reselects the icon and the enabled state. The index records
 * the button's position in its panel for subclasses.
 */
package se.calrelix.venus.customer.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;

import se.calrelix.venus.support.gui.VenusIcon;

/**
 * Special button which when clicked performs MoveUp actions in the top half and
 * MoveDown actions in the lower half of the button. 
 * 
 */
public abstract class MoveUpDownButton extends JButton {

    public static final Dimension BUTTON_DIMENSION = new Dimension(24, 26);
    public static final Icon ENABLED_ICON = new ImageIcon(VenusIcon.getImage("move_enabled"));
    public static final Icon DISABLED_ICON = new ImageIcon(VenusIcon.getImage("move_disabled"));
    public static final Icon MOVE_DOWN_ONLY_ICON = new ImageIcon(VenusIcon.getImage("move_down_only"));
    public static final Icon MOVE_UP_ONLY_ICON = new ImageIcon(VenusIcon.getImage("move_up_only"));
    private boolean moveUpEnabled = true;
    private boolean moveDownEnabled = true;
    /**
     * Only stored and returned here; the click logic does not read it.
     */
    private int index;

    public MoveUpDownButton(int index) {
        super();
        this.index = index;
        // setup calls updateState, so with both directions on at the start the button shows
        // ENABLED_ICON and is enabled.
        setup();
    }

    protected abstract void moveUpButtonClicked();

    protected abstract void moveDownButtonClicked();

    /**
     *
     * @return Button index in the panel
     */
    public int getIndex() {
        return index;
    }

    /**
     *
     * @param index Index of button in its panel
     */
    public void setIndex(int index) {
        this.index = index;
    }

    protected void setMoveUpEnabled(boolean enabled) {
        moveUpEnabled = enabled;
        updateState();
    }

    protected void setMoveDownEnabled(boolean enabled) {
        moveDownEnabled = enabled;
        updateState();
    }

    private void setup() {
        setLayout(new BorderLayout());
        setMinimumSize(BUTTON_DIMENSION);
        setPreferredSize(BUTTON_DIMENSION);
        setMaximumSize(BUTTON_DIMENSION);
        updateState();

        addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent e) {
                // Compared with the fixed height, not the actual one: y from 0 to 13 counts as up,
                // and 14 or more as down.
                if (e.getY() <= BUTTON_DIMENSION.getHeight() / 2.0) {
                    if (moveUpEnabled) {
                        moveUpButtonClicked();
                    }
                } else if (moveDownEnabled) {
                    moveDownButtonClicked();
                }
            }
        });
    }

    private void updateState() {
        updateIcon();
        if (!moveUpEnabled && !moveDownEnabled) {
            setEnabled(false);
        } else {
            setEnabled(true);
        }
    }

    private void updateIcon() {
        // Four cases: both on gives ENABLED_ICON, down only gives MOVE_DOWN_ONLY_ICON, up only
        // gives MOVE_UP_ONLY_ICON, and neither gives DISABLED_ICON.
        setIcon(moveDownEnabled ? (moveUpEnabled ? ENABLED_ICON : MOVE_DOWN_ONLY_ICON) : (moveUpEnabled ? MOVE_UP_ONLY_ICON : DISABLED_ICON));
    }
}
