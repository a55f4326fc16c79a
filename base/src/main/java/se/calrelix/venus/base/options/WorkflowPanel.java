/*
 * Options panel with a group of three radio buttons, one per look and feel choice, and a restart
 * notice. load selects the button whose index is stored under SELECTED_LAF in the module
 * preferences. store writes the index of the selected button back, so it only ever writes indices
 * within lafButtons.
 */
package se.calrelix.venus.base.options;

import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import org.openide.util.NbBundle;
import org.openide.util.NbPreferences;

import se.calrelix.venus.support.gui.LAFProperties;

/**
 * Appearance options: the colour scheme LafInitialiser applies at start.
 */
public final class WorkflowPanel extends JPanel {

    /**
     * Preference key shared within the package; the int stored under it is an index into
     * lafButtons.
     */
    static final String SELECTED_LAF = "SELECTED_LAF";
    private final JRadioButton[] lafButtons = new JRadioButton[3];
    private final ButtonGroup lafButtonGroup = new ButtonGroup();

    WorkflowPanel() {
        setLayout(new GridLayout(0, 1));
        setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(WorkflowPanel.class, "WorkflowPanel.border.title")));
        // The index of each button is the stored LAFProperties choice.
        lafButtons[LAFProperties.NIMBUS_DEFAULT] = new JRadioButton(NbBundle.getMessage(WorkflowPanel.class, "WorkflowPanel.nimbusDefault.text"));
        lafButtons[LAFProperties.VENUS_BLACK] = new JRadioButton(NbBundle.getMessage(WorkflowPanel.class, "WorkflowPanel.venusBlack.text"));
        lafButtons[LAFProperties.AMBIENT_GREEN] = new JRadioButton(NbBundle.getMessage(WorkflowPanel.class, "WorkflowPanel.ambientGreen.text"));
        // Buttons are added to the panel in array index order, not in the order of the assignments
        // above; the group lets at most one of them be selected.
        for (JRadioButton button : lafButtons) {
            lafButtonGroup.add(button);
            add(button);
        }
        add(new JLabel(NbBundle.getMessage(WorkflowPanel.class, "WorkflowPanel.restartLabel.text")));
    }

    void load() {
        // With nothing stored, index 0 is selected; a stored value has to lie within the array's
        // range of 0 to 2.
        lafButtons[NbPreferences.forModule(WorkflowPanel.class).getInt(SELECTED_LAF, 0)].setSelected(true);
    }

    void store() {
        for (int i = 0; i < lafButtons.length; i++) {
            // If no button is selected, nothing is written and the previous preference stays.
            if (lafButtons[i].isSelected()) {
                NbPreferences.forModule(WorkflowPanel.class).putInt(SELECTED_LAF, i);
            }
        }
    }
}
