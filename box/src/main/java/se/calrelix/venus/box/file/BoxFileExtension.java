package se.calrelix.venus.box.file;

import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

import se.calrelix.venus.box.BoxLocale;

/**
 * Box formats: BOX is the zipped document, BOXF the same document as plain XML.
 */
public enum BoxFileExtension implements FileExtension {

	BOX("Box-fil (komprimerad)"),
	BOXF("Box-fil (XML)");

	private final String label;

	private BoxFileExtension(String label) {
		this.label = label;
	}

	@Override
	public FileFilter getFileFilter() {
		return new FileNameExtensionFilter(toString(), getSuffix());
	}

	@Override
	public String getSuffix() {
		return name().toLowerCase(BoxLocale.SV.getLocale());
	}

	public String getLabel() {
		return label;
	}

	/**
	 * Gets the format of a file name by its suffix, ignoring case, or null for any other name.
	 */
	public static BoxFileExtension getByFileName(String fileName) {
		String lowerCaseName = fileName.toLowerCase(BoxLocale.SV.getLocale());
		for (BoxFileExtension extension : values()) {
			if (lowerCaseName.endsWith("." + extension.getSuffix())) {
				return extension;
			}
		}
		return null;
	}

	@Override
	public String toString() {
		return getLabel() + " - " + getSuffix();
	}
}
