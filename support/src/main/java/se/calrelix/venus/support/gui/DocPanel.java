/*
 * Fills a Jasper report from a template stream, parameters and a data source, then shows it in a
 * JRViewer. The viewer uses a Swedish locale and a bundle named viewer in this class's package.
 * The constructor swaps the stock toolbar for an inner toolbar that changes the icons, drops the
 * reload button, trims the save formats and can hide save and print. The viewer opens at a zoom
 * ratio of 0.7.
 */
package se.calrelix.venus.support.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.JComponent;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.swing.JRViewer;
import net.sf.jasperreports.swing.JRViewerController;
import net.sf.jasperreports.swing.JRViewerToolbar;
import net.sf.jasperreports.view.JRSaveContributor;

public class DocPanel extends JRViewer {

    /**
     * Keeps save and print enabled and visible.
     */
    public DocPanel(InputStream documentStream, Map params, JRDataSource source) throws JRException {
        this(documentStream, params, source, true);
    }

    public DocPanel(InputStream documentStream, Map params, JRDataSource source, boolean enableSaveAndPrintOptions) throws JRException {
        // The report is filled before the superclass constructor runs, so a fill failure throws
        // JRException and no panel is built. The bundle path is the package name with dots turned
        // into slashes, plus "/viewer".
        super(JasperFillManager.fillReport(documentStream, params, source), new Locale("sv"), ResourceBundle.getBundle(
                DocPanel.class.getPackage().getName().replace('.', '/') + "/viewer", new Locale("sv")));
        // The stock toolbar is removed first so it does not stay a child of the panel beside its
        // replacement in the north slot.
        remove(tlbToolBar);
        tlbToolBar = new DocPanelToolbar(viewerContext, enableSaveAndPrintOptions);
        add(tlbToolBar, BorderLayout.NORTH);
        setZoomRatio(0.7f);
        // A zero minimum size lets enclosing layouts shrink the viewer without limit.
        setMinimumSize(new Dimension(0, 0));
    }

    @Override
    public void addNotify() {
        super.addNotify();

        // The cast requires the parent to be a JComponent; clearing its opacity lets whatever is
        // behind the parent show through.
        JComponent parent = (JComponent) getParent();
        parent.setOpaque(false);
    }

    private final class DocPanelToolbar extends JRViewerToolbar {

        /**
         * Substrings matched against each save contributor's toString; a contributor whose text
         * contains none of them is removed.
         */
        private final String[] SAVE_TYPES = {"JRPdf", "JRRtf", "JROdt", "JRDocx", "JRHtml", "JRSingleSheetXls", "JRXml"};

        public DocPanelToolbar(JRViewerController viewerContext) {
            super(viewerContext);
            setupButtons();
            setupSaveTypes();
        }

        /**
         * Passing false both disables and hides the save and print buttons.
         */
        public DocPanelToolbar(JRViewerController viewerContext, boolean enableSaveAndPrintOptions) {
            this(viewerContext);

            btnSave.setEnabled(enableSaveAndPrintOptions);
            btnSave.setVisible(enableSaveAndPrintOptions);

            btnPrint.setEnabled(enableSaveAndPrintOptions);
            btnPrint.setVisible(enableSaveAndPrintOptions);
        }

        private void setupButtons() {
            btnSave.setIcon(new VenusIcon("disk"));
            btnPrint.setIcon(new VenusIcon("printer"));
            btnLast.setIcon(new VenusIcon("resultset_last"));
            btnFirst.setIcon(new VenusIcon("resultset_first"));
            btnPrevious.setIcon(new VenusIcon("resultset_previous"));
            btnNext.setIcon(new VenusIcon("resultset_next"));
            btnZoomIn.setIcon(new VenusIcon("zoom_in"));
            btnZoomOut.setIcon(new VenusIcon("zoom_out"));
            // The reload button is taken off the toolbar entirely.
            remove(btnReload);
        }

        /**
         * Help method that removes JRSaveContributor-instances from the menu that the user should not get.
         */
        void setupSaveTypes() {
            // The current contributors are copied into a list first, and each unwanted one is then
            // removed through removeSaveContributor.
            List<JRSaveContributor> saveContributorList = Arrays.asList(getSaveContributors());

            for (JRSaveContributor sc : saveContributorList) {
                if (!isSaveType(sc)) {
                    removeSaveContributor(sc);
                }
            }
        }

        private boolean isSaveType(JRSaveContributor sc) {
            for (String saveType : SAVE_TYPES) {
                // This is a substring test, so a contributor whose text merely contains "JRPdf" or
                // "JRXml" anywhere is kept.
                if (sc.toString().indexOf(saveType) != -1) {
                    return true;
                }
            }

            return false;
        }
    }
}
