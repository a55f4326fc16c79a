/*
 * Stand-in for outside code that no registry serves (be.pwnt.jflow), written from this project's
 * callers: only the members they use.
 */
package be.pwnt.jflow;

import java.awt.BasicStroke;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import be.pwnt.jflow.event.ShapeEvent;
import be.pwnt.jflow.event.ShapeListener;

/**
 * A cover flow: the shapes of a {@link Configuration} side by side, the active one in front and
 * in the middle, the others smaller the farther they are from it. A click on a shape brings it to
 * the front; the mouse wheel and the arrow keys step through the shapes. The first shape starts in
 * front.
 */
public class JFlowPanel extends JPanel {

    private static final double SHAPE_HEIGHT = 0.8;
    private static final double SHRINK = 0.8;
    private static final double SPACING = 0.45;
    private static final int BORDER = 3;

    private final Configuration config;
    private final List<ShapeListener> listeners = new ArrayList<ShapeListener>();
    private int activeIndex;

    public JFlowPanel(Configuration config) {
        this.config = config;
        setBackground(config.backgroundColor);
        setFocusable(true);
        MouseAdapter mouseHandler = new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                requestFocusInWindow();
                int index = shapeAt(e.getX(), e.getY());
                if (index >= 0) {
                    activate(index, e);
                    fire(config.shapes[index], e, 2);
                }
            }

            @Override
            public void mouseWheelMoved(MouseWheelEvent e) {
                activate(activeIndex + (e.getWheelRotation() > 0 ? 1 : -1), e);
            }
        };
        addMouseListener(mouseHandler);
        addMouseWheelListener(mouseHandler);
        addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_LEFT) {
                    activate(activeIndex - 1, null);
                } else if (e.getKeyCode() == KeyEvent.VK_RIGHT) {
                    activate(activeIndex + 1, null);
                }
            }
        });
    }

    public void addListener(ShapeListener listener) {
        listeners.add(listener);
    }

    private Shape[] shapes() {
        return config.shapes == null ? new Shape[0] : config.shapes;
    }

    private void activate(int index, MouseEvent cause) {
        if (index < 0 || index >= shapes().length || index == activeIndex) {
            return;
        }
        Shape previous = shapes()[activeIndex];
        activeIndex = index;
        repaint();
        fire(previous, cause, 1);
        fire(shapes()[index], cause, 0);
    }

    /** kind 0: activated, 1: deactivated, 2: clicked. */
    private void fire(Shape shape, MouseEvent cause, int kind) {
        ShapeEvent event = new ShapeEvent(this, shape, cause);
        for (ShapeListener listener : new ArrayList<ShapeListener>(listeners)) {
            if (kind == 0) {
                listener.shapeActivated(event);
            } else if (kind == 1) {
                listener.shapeDeactivated(event);
            } else {
                listener.shapeClicked(event);
            }
        }
    }

    /** Where the shape of the given index is drawn. */
    private Rectangle boundsOf(int index) {
        Dimension natural = shapes()[index].getNaturalSize();
        int distance = Math.abs(index - activeIndex);
        double scale = Math.pow(SHRINK, distance);
        int height = (int) (getHeight() * SHAPE_HEIGHT * scale);
        int width = natural.height <= 0 ? height : height * natural.width / natural.height;
        int frontWidth = (int) (getHeight() * SHAPE_HEIGHT);
        // Each step out from the front moves a shape by a shrinking share of the front width.
        double offset = 0;
        for (int step = 0; step < distance; step++) {
            offset += frontWidth * SPACING * Math.pow(SHRINK, step);
        }
        int centreX = getWidth() / 2 + (int) (Math.signum(index - activeIndex) * offset);
        int centreY = getHeight() / 2;
        return new Rectangle(centreX - width / 2, centreY - height / 2, width, height);
    }

    /** The index of the front-most shape under the point, or -1. */
    private int shapeAt(int x, int y) {
        for (int distance = 0; distance < shapes().length; distance++) {
            for (int index : new int[] {activeIndex - distance, activeIndex + distance}) {
                if (index >= 0 && index < shapes().length && boundsOf(index).contains(x, y)) {
                    return index;
                }
            }
        }
        return -1;
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            // The farthest shapes first, so that nearer ones cover them.
            for (int distance = shapes().length; distance >= 0; distance--) {
                for (int index : new int[] {activeIndex - distance, activeIndex + distance}) {
                    if (index >= 0 && index < shapes().length && (distance > 0 || index == activeIndex)) {
                        Rectangle bounds = boundsOf(index);
                        shapes()[index].paint(g2, bounds);
                        if (distance == 0) {
                            g2.setColor(config.activeShapeBorderColor);
                            g2.setStroke(new BasicStroke(BORDER));
                            g2.drawRect(bounds.x - 1, bounds.y - 1, bounds.width + 1, bounds.height + 1);
                        }
                    }
                }
            }
        } finally {
            g2.dispose();
        }
    }
}
