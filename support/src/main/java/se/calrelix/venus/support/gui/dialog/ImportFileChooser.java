package se.calrelix.venus.support.gui.dialog;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * File chooser for imports: the caller adds the file filters of what it can import and asks for
 * the chosen file.
 */
public class ImportFileChooser extends JFileChooser {

    public ImportFileChooser() {
        super(System.getProperty("user.home"));
        setDialogTitle("Importera");
    }

    /**
     * Offers the filter and selects it.
     */
    public void addFileFilter(FileFilter filter) {
        addChoosableFileFilter(filter);
        setFileFilter(filter);
    }

    /**
     * Lets the user choose a file to import.
     * @return the chosen file, or null if the user cancelled
     */
    public File getFile() {
        if (showOpenDialog(VenusDialog.getMainWindow()) == APPROVE_OPTION) {
            return getSelectedFile();
        }
        return null;
    }
}
