/*
 * Singleton that holds the selected look-and-feel index and maps it to colours and a desktop
 * image. Each getter indexes a three-entry table with that index, so 0, 1 and 2 pick the
 * NIMBUS_DEFAULT, VENUS_BLACK and AMBIENT_GREEN entries. It also installs a combo box renderer and
 * editor coloured from the light label table, and it recolours the foreground of a component tree.
 */
package se.calrelix.venus.support.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Image;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxEditor;

public class LAFProperties {

    /**
     * These values index every colour and image table below, so their order must match the order
     * of the array entries.
     */
    public static final int NIMBUS_DEFAULT = 0;
    public static final int VENUS_BLACK = 1;
    public static final int AMBIENT_GREEN = 2;

    /**
     * Every table holds one entry per look-and-feel constant and is read with selectedLaf as the
     * index.
     */
    private static final Color[] DEFAULT_LABEL = {new Color(60, 59, 55), new Color(255, 204, 102), new Color(15, 20, 10)};
    private static final Color[] DARK_LABEL = {new Color(202, 109, 6), new Color(202, 109, 6), new Color(150, 180, 40)};
    private static final Color[] LIGHT_LABEL = {new Color(255, 204, 102), new Color(255, 204, 102), new Color(45, 50, 15)};
    private static final Color[] DEFAULT_GREY = {new Color(236, 233, 216), new Color(70, 70, 70), new Color(80, 120, 20)};
    private static final Color[] NIMBUS_BASE = {new Color(21, 21, 21), new Color(21, 21, 21), new Color(80, 120, 20)};
    private static final Color[] NIMBUS_BLUE_GREY = {new Color(44, 44, 44), new Color(44, 44, 44), new Color(80, 120, 20)};
    private static final Color[] NIMBUS_CONTROL = {new Color(40, 40, 40), new Color(40, 40, 40), new Color(150, 180, 80)};
    private static final Color[] NIMBUS_TEXT = { Color.BLACK, Color.WHITE, Color.BLACK };
    /**
     * The images are loaded when the class initialises, before any look and feel is selected.
     */
    private static final Image[] BACKGROUND_IMAGE = { VenusIcon.getImage("desktop1920x1200_nimbus"), VenusIcon.getImage("desktop1920x1200_light"),VenusIcon.getImage("desktop1920x1440_green_ambient") };
    private static final Color[] TABLE_ROW_ALTERNATING = {new Color(250, 240, 220), new Color(250, 240, 220), new Color(220, 240, 170)};

    /**
     * Starts at NIMBUS_DEFAULT until setSelectedLaf is called.
     */
    private int selectedLaf = NIMBUS_DEFAULT;

    /**
     * Created eagerly when the class loads.
     */
    private static LAFProperties instance = new LAFProperties();

    // Singleton
    private LAFProperties() {
    }

    public static LAFProperties getInstance() {
        return instance;
    }

    public boolean isNimbusDefault() {
        return getSelectedLaf() == NIMBUS_DEFAULT;
    }

    /**
     * The index is not range-checked; a value outside 0 to 2 makes every table getter throw
     * ArrayIndexOutOfBoundsException.
     */
    public void setSelectedLaf(int laf) {
        selectedLaf = laf;
    }

    public int getSelectedLaf() {
        return selectedLaf;
    }

    /**
     * Returns the same colour as getLabelColor.
     */
    public Color getTitledBarTitleColor() {
        return getLabelColor();
    }

    public Color getLabelColor() {
        return DEFAULT_LABEL[getSelectedLaf()];
    }

    public Color getDarkLabelColor() {
        return DARK_LABEL[getSelectedLaf()];
    }

    public Color getLightLabelColor() {
        return LIGHT_LABEL[getSelectedLaf()];
    }

    public Color getPanelBackgroundColor() {
        return DEFAULT_GREY[getSelectedLaf()];
    }

    public Image getBackgroundImage() {
        return BACKGROUND_IMAGE[getSelectedLaf()];
    }

    public Color getNimbusBase() {
        return NIMBUS_BASE[getSelectedLaf()];
    }

    public Color getNimbusBlueGrey() {
        return NIMBUS_BLUE_GREY[getSelectedLaf()];
    }

    public Color getNimbusControl() {
        return NIMBUS_CONTROL[getSelectedLaf()];
    }

    public Color getNimbusText() { return NIMBUS_TEXT[getSelectedLaf()]; }

    public Color getAlternatingRowColor() {
        return TABLE_ROW_ALTERNATING[getSelectedLaf()];
    }

    /**
     * Replaces whatever renderer and editor the combo box had before.
     */
    public void setupComboBoxColors(JComboBox combo) {
        combo.setRenderer(new CellColorRenderer());
        combo.setEditor(new ComboBoxEditor());
    }

    /**
     * The colours are applied on each getEditorComponent call, so they follow the currently
     * selected index.
     */
    private class ComboBoxEditor extends BasicComboBoxEditor {

        @Override
        public Component getEditorComponent() {
            Component component = super.getEditorComponent();
            component.setBackground(LIGHT_LABEL[getSelectedLaf()]);
            component.setForeground(Color.BLACK);
            return component;
        }
    }

    private class CellColorRenderer extends DefaultListCellRenderer {

        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                boolean cellHasFocus) {
            // The superclass sets its own colours first, and the lines below then override them.
            Component ret = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

            if (isSelected) {
                ret.setBackground(LIGHT_LABEL[getSelectedLaf()]);
            } else {
                ret.setBackground(Color.WHITE);
            }

            // Every cell gets the RGB(1, 1, 1) foreground, whether it is selected or not.
            ret.setForeground(new Color(1, 1, 1));

            return ret;
        }
    }

    /**
     * Recurses into nested containers, so every descendant gets the label colour, while the
     * container passed in keeps its own colour.
     */
    public void setForegroundColor(Container container) {

        for (Component c : container.getComponents()) {

            c.setForeground(getLabelColor());
            if (c instanceof Container) {
                setForegroundColor((Container) c);
            }
        }
    }
}
