/*
 * Stand-in for outside code that no registry serves (be.pwnt.jflow.event), written from this
 * project's callers: only the members they use.
 */
package be.pwnt.jflow.event;

import java.awt.event.MouseEvent;
import java.util.EventObject;

import be.pwnt.jflow.Shape;

/**
 * A shape's change, with the mouse event behind it (null when the keyboard caused it).
 */
public class ShapeEvent extends EventObject {

    private final Shape shape;
    private final transient MouseEvent mouseEvent;

    public ShapeEvent(Object source, Shape shape, MouseEvent mouseEvent) {
        super(source);
        this.shape = shape;
        this.mouseEvent = mouseEvent;
    }

    public Shape getShape() {
        return shape;
    }

    public MouseEvent getMouseEvent() {
        return mouseEvent;
    }
}
