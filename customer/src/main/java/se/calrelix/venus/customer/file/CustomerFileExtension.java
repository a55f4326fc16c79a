/*
 * Customer file types, vCard and xCard, each giving a Swing file filter. The suffix is the
 * constant name lowercased with the Swedish locale, so VCF gives "vcf" and the filter description
 * reads "Vcard - vcf".
 */
package se.calrelix.venus.customer.file;

import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

import se.calrelix.venus.box.BoxLocale;
import se.calrelix.venus.box.file.FileExtension;

public enum CustomerFileExtension implements FileExtension {

    VCF("Vcard"),
    XML("Xcard");
    private String label;

    private CustomerFileExtension(String label) {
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

    @Override
    public String toString() {
        return getLabel() + " - " + getSuffix();
    }
}
