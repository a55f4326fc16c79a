/*
 * Border that paints a filled line of a set colour and thickness at the bottom edge and reserves
 * that thickness as the bottom inset, so the component's content stays above the line.
 */
package se.calrelix.venus.base.gui.support;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

/**
 * A line of the given colour and thickness along the bottom edge.
 */
public class BottomBorder extends AbstractBorder {

    private final Color color;
    private final int thickness;

    public BottomBorder(Color color, int thickness) {
        this.color = color;
        this.thickness = thickness;
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        Color oldColor = g.getColor();
        g.setColor(color);
        // With height 20 and thickness 2, the line covers rows 18 and 19 of the border area; the
        // old colour is restored afterwards so later painting with this Graphics is unaffected.
        g.fillRect(x, y + height - thickness, width, thickness);
        g.setColor(oldColor);
    }

    @Override
    public Insets getBorderInsets(Component c) {
        return new Insets(0, 0, thickness, 0);
    }

    @Override
    public Insets getBorderInsets(Component c, Insets insets) {
        insets.set(0, 0, thickness, 0);
        return insets;
    }
}
