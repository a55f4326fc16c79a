/*
 * Stand-in for outside code that no registry serves (be.pwnt.jflow.shape), written from this
 * project's callers: only the members they use.
 */
package be.pwnt.jflow.shape;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import be.pwnt.jflow.Shape;

/**
 * A shape showing an image. Without an image (null) a grey card in portrait format is shown.
 */
public class Picture extends Shape {

    private static final Dimension EMPTY_SIZE = new Dimension(120, 160);

    private final BufferedImage image;

    public Picture(BufferedImage image) {
        this.image = image;
    }

    @Override
    protected Dimension getNaturalSize() {
        return image == null ? EMPTY_SIZE : new Dimension(image.getWidth(), image.getHeight());
    }

    @Override
    protected void paint(Graphics2D g, Rectangle bounds) {
        if (image == null) {
            g.setColor(Color.LIGHT_GRAY);
            g.fill(bounds);
        } else {
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            g.drawImage(image, bounds.x, bounds.y, bounds.width, bounds.height, null);
        }
    }
}
