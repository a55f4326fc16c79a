package se.calrelix.venus.box.file;

import javax.swing.filechooser.FileFilter;

/**
 * A file format that can be chosen when a file is read or written.
 */
public interface FileExtension {

	/**
	 * Gets a filter that accepts files of this format.
	 */
	FileFilter getFileFilter();

	/**
	 * Gets the file suffix, without the dot.
	 */
	String getSuffix();
}
