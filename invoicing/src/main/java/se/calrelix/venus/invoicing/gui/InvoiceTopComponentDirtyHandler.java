package se.calrelix.venus.invoicing.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Tells the invoice editor that its inputs may have changed, whatever the input: a key, a table
 * edit, a text change or a combo choice. The editor is told later on the event thread, once for
 * any number of events in a row, so that a change check never copies fields back into the invoice
 * while updateFields is still filling them.
 */
class InvoiceTopComponentDirtyHandler implements KeyListener, TableModelListener, DocumentListener, ActionListener {

    private final InvoiceEditorTopComponent tc;
    private boolean notificationPending = false;

    InvoiceTopComponentDirtyHandler(InvoiceEditorTopComponent tc) {
        this.tc = tc;
    }

    private synchronized void changed() {
        if (!notificationPending) {
            notificationPending = true;
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    synchronized (InvoiceTopComponentDirtyHandler.this) {
                        notificationPending = false;
                    }
                    tc.notifyChange();
                }
            });
        }
    }

    @Override
    public void keyTyped(KeyEvent e) {
        changed();
    }

    @Override
    public void keyPressed(KeyEvent e) {
    }

    @Override
    public void keyReleased(KeyEvent e) {
        changed();
    }

    @Override
    public void tableChanged(TableModelEvent e) {
        changed();
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        changed();
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        changed();
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        changed();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        changed();
    }
}
