/*
 * Stand-in for outside code that no registry serves (be.pwnt.jflow), written from this project's
 * callers: only the members they use.
 */
package be.pwnt.jflow;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * Something shown in a {@link JFlowPanel}.
 */
public abstract class Shape {

    /** The natural size; the panel keeps its proportions when it scales the shape. */
    protected abstract Dimension getNaturalSize();

    /** Paints the shape into the given bounds. */
    protected abstract void paint(Graphics2D g, Rectangle bounds);
}
