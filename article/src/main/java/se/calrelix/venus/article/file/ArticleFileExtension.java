/*
 * Lists the file types offered for article files, pairing each Swedish label with a suffix taken
 * from the constant's name, and builds a Swing file filter from them.
 */
package se.calrelix.venus.article.file;

import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

import se.calrelix.venus.box.BoxLocale;
import se.calrelix.venus.box.file.FileExtension;

public enum ArticleFileExtension implements FileExtension
{
	TXT("Text-fil"), 
	DAT("Dat-fil"), 
	CSV("CSV-fil - teckenseparerad"),
	ZIP("ZIP-fil - komprimerad"),
	EXE("ZIP-fil - komprimerad och självuppackande");

	private String label;

	private ArticleFileExtension(String label)
	{
		this.label = label;
	}

	@Override
	public FileFilter getFileFilter()
	{
		// The filter description is the label and suffix, e.g. "Dat-fil - dat", and it matches
		// only that suffix.
		return new FileNameExtensionFilter(toString(), getSuffix());
	}

	@Override
	public String getSuffix()
	{
		// The Swedish locale fixes the lowercasing, e.g. CSV gives csv whatever the default locale
		// is.
		return name().toLowerCase(BoxLocale.SV.getLocale()); //$NON-NLS-1$
	}

	public String getLabel()
	{
		return label;
	}

	@Override
	public String toString()
	{
		return getLabel() + " - " + getSuffix(); //$NON-NLS-1$
	}
}
