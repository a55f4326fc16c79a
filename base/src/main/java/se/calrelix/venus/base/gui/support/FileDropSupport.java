/*
 * Turns a component into a drop target for lists of files. drop accepts only the Java file list
 * flavour and then hands each file in turn to importFile. importFile searches the listeners of
 * every ImportActionListenerProvider in the default lookup, in lookup order, and gives the file to
 * the first enabled one whose filter accepts it. A file that no listener takes gets a message
 * naming it.
 */
package se.calrelix.venus.base.gui.support;

import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.util.List;

import javax.swing.JComponent;

import org.openide.util.Lookup;

import se.calrelix.venus.support.action.ImportActionListener;
import se.calrelix.venus.support.action.ImportActionListenerProvider;
import se.calrelix.venus.support.gui.dialog.VenusDialog;

/**
 * Lets files be dropped on a component. Each dropped file goes to the first enabled import listener
 * whose filter accepts it, as the import action does with a chosen file.
 */
public class FileDropSupport extends DropTargetAdapter {

    public FileDropSupport(JComponent component) {
        // The DropTarget constructor registers itself on the component, so no reference needs to
        // be kept here; only copy drops are offered.
        new DropTarget(component, DnDConstants.ACTION_COPY, this, true);
    }

    @Override
    public void drop(DropTargetDropEvent event) {
        if (!event.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
            event.rejectDrop();
            return;
        }
        // The drop has to be accepted before the transfer data can be read.
        event.acceptDrop(DnDConstants.ACTION_COPY);
        try {
            List<?> files = (List<?>) event.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
            for (Object file : files) {
                importFile((File) file);
            }
            event.dropComplete(true);
        } catch (Exception ex) {
            event.dropComplete(false);
            VenusDialog.showErrorDialog(ex);
        }
    }

    private void importFile(File file) {
        for (ImportActionListenerProvider provider : Lookup.getDefault().lookupAll(ImportActionListenerProvider.class)) {
            for (ImportActionListener listener : provider.getListeners()) {
                if (listener.isEnabled() && listener.getFileFilter().accept(file)) {
                    listener.processFile(file);
                    return;
                }
            }
        }
        VenusDialog.showMessageDialog("Filen " + file.getName() + " kan inte importeras");
    }
}
