/*
 * Serves both this menu action and the common import action. performTask asks for a file through
 * an ImportFileChooser with the box filter. processFile reads the file as a BoxFile and opens the
 * result in BoxPreviewTopComponent. A read failure reaches the user as a message dialog and is not
 * thrown on.
 */
package se.calrelix.venus.box.action;

import java.io.File;

import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

import se.calrelix.venus.box.file.BoxFile;
import se.calrelix.venus.box.file.BoxFileExtension;
import se.calrelix.venus.box.gui.BoxPreviewTopComponent;
import se.calrelix.venus.support.action.ImportActionListener;
import se.calrelix.venus.support.action.VenusAction;
import se.calrelix.venus.support.gui.dialog.ImportFileChooser;
import se.calrelix.venus.support.gui.dialog.VenusDialog;

/**
 * Reads a box file and shows its content in the box preview, from where it is imported.
 */
public class BoxImportAction extends VenusAction implements ImportActionListener {

	public BoxImportAction() {
		super("Importera box-fil...");
	}

	@Override
	public void performTask(Object... params) {
		ImportFileChooser fileChooser = new ImportFileChooser();
		fileChooser.addFileFilter(getFileFilter());
		processFile(fileChooser.getFile());
	}

	@Override
	public FileFilter getFileFilter() {
		return new FileNameExtensionFilter("Box-filer - box och boxf", BoxFileExtension.BOX.getSuffix(), BoxFileExtension.BOXF.getSuffix());
	}

	@Override
	public void processFile(File file) {
		// With a null file the call ends with no preview and no message.
		if (file == null) {
			return;
		}
		try {
			BoxPreviewTopComponent.showBox(new BoxFile(file).read());
		} catch (RuntimeException ex) {
			VenusDialog.showMessageDialog(ex.getMessage());
		}
	}
}
