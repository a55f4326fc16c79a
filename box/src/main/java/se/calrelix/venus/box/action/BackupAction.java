package se.calrelix.venus.box.action;

import java.io.File;
import java.util.Date;

import org.openide.awt.StatusDisplayer;

import se.calrelix.venus.box.exporting.OrganisationToBoxDocumentParser;
import se.calrelix.venus.box.exporting.XmlNodeExporter;
import se.calrelix.venus.box.file.BoxFile;
import se.calrelix.venus.box.file.BoxFileExtension;
import se.calrelix.venus.core.domain.meta.Organisation;
import se.calrelix.venus.support.action.VenusAction;

/**
 * Saves a copy of the whole organisation as a box file in the backup folder, named by the
 * organisation and the time. It runs to its end before it returns, since an import may delete the
 * organisation right after.
 */
public class BackupAction extends VenusAction {

	public static final String BACKUP_ROOT = "/.blekonomi/backup";

	private final Organisation organisation;

	public BackupAction(Organisation organisation) {
		super("S\u00e4kerhetskopiera");
		this.organisation = organisation;
	}

	/**
	 * A failure is thrown on, so an import that replaces the organisation stops before it
	 * deletes it.
	 */
	@Override
	public void performTask(Object... params) {
		File file = backup();
		StatusDisplayer.getDefault().setStatusText("S\u00e4kerhetskopia sparad: " + file.getAbsolutePath());
	}

	/**
	 * Writes the backup file and returns it.
	 */
	public File backup() {
		File directory = new File(System.getProperty("user.home") + BACKUP_ROOT);
		directory.mkdirs();
		String name = organisation.getName().replaceAll("[^\\p{L}\\p{N}]+", "_") + "_"
				+ XmlNodeExporter.TIMESTAMP_FORMAT.format(new Date()) + "." + BoxFileExtension.BOX.getSuffix();
		File file = new File(directory, name);
		new BoxFile(file).write(new OrganisationToBoxDocumentParser(organisation).process());
		return file;
	}
}
