/*
 * Lets the user pick a target file in a save dialog, then hands the SIE writing to a VenusWorker,
 * whose updateGui shows the saved path in the status bar. Each subclass only fixes the SieType,
 * whose label also names the action, the dialog, the filter and the status text.
 */
package se.calrelix.venus.box.action;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.openide.awt.StatusDisplayer;
import org.openide.windows.WindowManager;

import se.calrelix.venus.box.exporting.sie.SieExporter;
import se.calrelix.venus.box.exporting.sie.SieType;
import se.calrelix.venus.core.domain.meta.Organisation;
import se.calrelix.venus.support.action.VenusAction;
import se.calrelix.venus.support.gui.VenusWorker;
import se.calrelix.venus.support.gui.dialog.VenusDialog;

/**
 * Writes the organisation's accounting to an SIE file of one type, in a file the user chooses.
 */
public abstract class AbstractExportSieAction extends VenusAction {

	private final Organisation organisation;
	private final SieType type;

	protected AbstractExportSieAction(Organisation organisation, SieType type) {
		// The type's label plus an ellipsis names the action, since a dialog comes first.
		super(type.getLabel() + "...");
		this.organisation = organisation;
		this.type = type;
	}

	@Override
	public void performTask(Object... params) {
		final File file = chooseFile();
		// Null means the user cancelled or declined to overwrite, so no worker is started.
		if (file == null) {
			return;
		}
		new VenusWorker<Object>() {

			@Override
			protected Object executeWorker() {
				new SieExporter(organisation, type).write(file);
				return null;
			}

			@Override
			protected void updateGui() {
				StatusDisplayer.getDefault().setStatusText(type.getLabel() + " sparad: " + file.getAbsolutePath());
			}

			@Override
			protected String getProgressMessage() {
				return "Skapar SIE-fil";
			}
		}.execute();
	}

	/**
	 * Asks for the file; the type's suffix is added when missing, and an existing file is replaced
	 * only after a yes. Returns null when cancelled.
	 */
	private File chooseFile() {
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setDialogTitle("Exportera " + type.getLabel());
		fileChooser.setFileFilter(new FileNameExtensionFilter(type.getLabel() + " - " + type.getSuffix(), type.getSuffix()));
		// The proposed name is the organisation's name with each run of whitespace or characters
		// not allowed in file names turned into one underscore, then "_SIE" and the part of the
		// type name after its first underscore. For example, "Acme AB / Syd" with TYPE_4E gives
		// "Acme_AB_Syd_SIE4E", then a dot and the suffix.
		fileChooser.setSelectedFile(new File(organisation.getName().replaceAll("[\\\\/:*?\"<>|\\s]+", "_") + "_SIE"
				+ type.name().substring(type.name().indexOf('_') + 1) + "." + type.getSuffix()));
		if (fileChooser.showSaveDialog(WindowManager.getDefault().getMainWindow()) != JFileChooser.APPROVE_OPTION) {
			return null;
		}
		File file = fileChooser.getSelectedFile();
		if (!file.getName().toLowerCase().endsWith("." + type.getSuffix())) {
			file = new File(file.getAbsolutePath() + "." + type.getSuffix());
		}
		// The overwrite question comes after the suffix is added, so it asks about the file that
		// will really be written.
		if (file.exists() && !VenusDialog.Result.YES.equals(VenusDialog.showYesNoDialog("Filen existerar redan. Vill du skriva \u00f6ver filen?"))) {
			return null;
		}
		return file;
	}
}
