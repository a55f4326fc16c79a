/*
 * Import action built on providers looked up from the default Lookup when the action is created.
 * performTask first shows a file chooser offering the filters of all enabled listeners. It then
 * hands the chosen file to a matching listener. Listeners are fetched from the providers again on
 * each pass, so their enabled state is read afresh each time.
 */
package se.calrelix.venus.base.action;

import java.io.File;
import java.util.Collection;

import org.openide.util.Lookup;

import se.calrelix.venus.support.action.ImportActionListener;
import se.calrelix.venus.support.action.ImportActionListenerProvider;
import se.calrelix.venus.support.action.VenusAction;
import se.calrelix.venus.support.gui.dialog.ImportFileChooser;

public class ImportAction extends VenusAction {

    private final Collection<? extends ImportActionListenerProvider> providers = Lookup.getDefault().lookupAll(ImportActionListenerProvider.class);
    private File file;

    public ImportAction() {
        super(Bundle.CTL_ImportAction());
    }

    @Override
    public void performTask(Object... params) {
        // The file is stored in a field, and the dispatch below tests it against each enabled
        // listener's filter.
        file = getFile();
        // The first listener whose filter accepts the file handles it, and the rest are skipped.
        // This dispatch checks only enabled listeners.
        for (ImportActionListenerProvider provider : providers) {
            for (ImportActionListener listener : provider.getListeners()) {
                if (listener.isEnabled() && listener.getFileFilter().accept(file)) {
                    listener.processFile(file);
                    return;
                }
            }
        }
    }

    private File getFile() {
        ImportFileChooser fileChooser = new ImportFileChooser();
        for (ImportActionListenerProvider provider : providers) {
            for (ImportActionListener listener : provider.getListeners()) {
                if (listener.isEnabled()) {
                    fileChooser.addChoosableFileFilter(listener.getFileFilter());
                }
            }
        }
        // Filters are added in provider and listener order, the same order the dispatch loop
        // follows.
        return fileChooser.getFile();
    }
}
