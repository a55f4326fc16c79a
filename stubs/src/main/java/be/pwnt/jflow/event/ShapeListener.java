/*
 * Stand-in for outside code that no registry serves (be.pwnt.jflow.event), written from this
 * project's callers: only the members they use.
 */
package be.pwnt.jflow.event;

import java.util.EventListener;

/**
 * Told when a shape of a {@link be.pwnt.jflow.JFlowPanel} comes to the front, leaves it, or is
 * clicked.
 */
public interface ShapeListener extends EventListener {

    void shapeActivated(ShapeEvent shapeEvent);

    void shapeDeactivated(ShapeEvent shapeEvent);

    void shapeClicked(ShapeEvent shapeEvent);
}
