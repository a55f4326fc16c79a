/*
 * Stand-in for outside code that no registry serves (be.pwnt.jflow), written from this project's
 * callers: only the members they use.
 */
package be.pwnt.jflow;

import java.awt.Color;

/**
 * What a {@link JFlowPanel} shows and in which colours. Subclasses fill the fields.
 */
public class Configuration {

    /** The shapes, in flow order. */
    public Shape[] shapes = new Shape[0];

    public Color backgroundColor = Color.WHITE;

    /** The border drawn around the active (front) shape. */
    public Color activeShapeBorderColor = Color.GRAY;
}
