/*
 * Reads the stored look-and-feel choice, default 0, from the workflow preferences into
 * LAFProperties. Unless that choice is the default Nimbus scheme, it overrides Nimbus palette keys
 * and the toolbar border in UIManager with colours from LAFProperties.
 */
package se.calrelix.venus.base;

import javax.swing.UIManager;

import org.openide.util.NbPreferences;

import se.calrelix.venus.base.gui.support.BottomBorder;
import se.calrelix.venus.base.options.WorkflowPanel;
import se.calrelix.venus.support.gui.LAFProperties;

public class LafInitialiser implements Runnable {

    @Override
    public void run() {
        LAFProperties.getInstance().setSelectedLaf(NbPreferences.forModule(WorkflowPanel.class).getInt("SELECTED_LAF", 0));
        // For the default scheme no keys are written, so Nimbus keeps its own colours.
        if (!LAFProperties.getInstance().isNimbusDefault()) {
            UIManager.put("nimbusBase", LAFProperties.getInstance().getNimbusBase());
            UIManager.put("nimbusBlueGrey", LAFProperties.getInstance().getNimbusBlueGrey());
            UIManager.put("control", LAFProperties.getInstance().getNimbusControl());
            UIManager.put("textText", LAFProperties.getInstance().getNimbusText());
            UIManager.put("ToolBar.border", new BottomBorder(LAFProperties.getInstance().getDarkLabelColor(), 3));
            UIManager.put("nimbusSelectionBackground", LAFProperties.getInstance().getLabelColor());
        }
    }
}
