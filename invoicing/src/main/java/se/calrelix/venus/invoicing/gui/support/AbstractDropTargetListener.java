package se.calrelix.venus.invoicing.gui.support;

import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;

import javax.swing.JComponent;

/**
 * Base of the editor's drop targets: makes each given component accept copy drops handled by this
 * listener. Subclasses decide in dragOver and drop what they take.
 */
public abstract class AbstractDropTargetListener implements DropTargetListener {

    protected void init(JComponent[] components) {
        for (JComponent component : components) {
            new DropTarget(component, DnDConstants.ACTION_COPY, this);
        }
    }

    @Override
    public void dragEnter(DropTargetDragEvent dtde) {
    }

    @Override
    public void dragExit(DropTargetEvent dte) {
    }

    @Override
    public void dropActionChanged(DropTargetDragEvent dtde) {
    }
}
