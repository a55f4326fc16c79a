/*
 * Asks for a target file in a save dialog offering only the two box filters. The writing then runs
 * in a VenusWorker: OrganisationToBoxDocumentParser builds the document, and BoxFile writes it to
 * the chosen file. When the worker is done, the status bar shows the path.
 */
package se.calrelix.venus.box.action;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

import org.openide.awt.StatusDisplayer;
import org.openide.windows.WindowManager;

import se.calrelix.venus.box.exporting.OrganisationToBoxDocumentParser;
import se.calrelix.venus.box.file.BoxFile;
import se.calrelix.venus.box.file.BoxFileExtension;
import se.calrelix.venus.core.domain.meta.Organisation;
import se.calrelix.venus.support.action.VenusAction;
import se.calrelix.venus.support.gui.VenusWorker;
import se.calrelix.venus.support.gui.dialog.VenusDialog;

/**
 * Exports the whole organisation to a box file the user chooses: zipped (.box) or plain XML
 * (.boxf).
 */
public class ExportOrganisationAction extends VenusAction {

	private final Organisation organisation;

	public ExportOrganisationAction(Organisation organisation) {
		super("Exportera organisation...");
		this.organisation = organisation;
	}

	@Override
	public void performTask(Object... params) {
		// Null means the user cancelled or declined to overwrite, so nothing is exported.
		final File file = chooseFile();
		if (file == null) {
			return;
		}
		new VenusWorker<Object>() {

			@Override
			protected Object executeWorker() {
				new BoxFile(file).write(new OrganisationToBoxDocumentParser(organisation).process());
				return null;
			}

			@Override
			protected void updateGui() {
				StatusDisplayer.getDefault().setStatusText("Organisationen exporterad till " + file.getAbsolutePath());
			}

			@Override
			protected String getProgressMessage() {
				return "Exporterar " + organisation.getName();
			}
		}.execute();
	}

	/**
	 * Asks for the file. A name without a box suffix gets the suffix of the chosen filter; an
	 * existing file is replaced only after a yes. Returns null when cancelled.
	 */
	private File chooseFile() {
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setDialogTitle("Exportera organisation");
		// Without the all-files filter, the active filter is one of the two box filters, which the
		// suffix choice below relies on.
		fileChooser.setAcceptAllFileFilterUsed(false);
		FileFilter boxFilter = BoxFileExtension.BOX.getFileFilter();
		fileChooser.addChoosableFileFilter(boxFilter);
		fileChooser.addChoosableFileFilter(BoxFileExtension.BOXF.getFileFilter());
		fileChooser.setFileFilter(boxFilter);
		// The proposed name replaces each character not allowed in file names with its own
		// underscore and keeps whitespace, then adds the .box suffix. For example, "A/B AB"
		// becomes "A_B AB.box".
		fileChooser.setSelectedFile(new File(organisation.getName().replaceAll("[\\\\/:*?\"<>|]", "_") + "." + BoxFileExtension.BOX.getSuffix()));
		if (fileChooser.showSaveDialog(WindowManager.getDefault().getMainWindow()) != JFileChooser.APPROVE_OPTION) {
			return null;
		}
		File file = fileChooser.getSelectedFile();
		// A name that getByFileName already recognises as a box file keeps its suffix, whatever
		// filter is active. Otherwise the active filter picks the suffix: "bok" under the second
		// filter becomes "bok.boxf".
		if (BoxFileExtension.getByFileName(file.getName()) == null) {
			// Comparing by identity works because boxFilter is the very object given to the
			// chooser. Any other active filter means BOXF.
			BoxFileExtension extension = fileChooser.getFileFilter() == boxFilter ? BoxFileExtension.BOX : BoxFileExtension.BOXF;
			file = new File(file.getAbsolutePath() + "." + extension.getSuffix());
		}
		if (file.exists() && !VenusDialog.Result.YES.equals(VenusDialog.showYesNoDialog("Filen existerar redan. Vill du skriva \u00f6ver filen?"))) {
			return null;
		}
		return file;
	}
}
