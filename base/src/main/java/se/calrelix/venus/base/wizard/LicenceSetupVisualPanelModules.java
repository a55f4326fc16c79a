/*
 * Wizard panel that shows a licence's modules in two check lists: the modules already licensed,
 * and the demo modules still available. The constructor builds the components, fills both lists
 * from the licence service using the current licence key, sets each licensed module's check state
 * from whether its association is active, and hides the demo section when no demo modules are
 * available. Each list has its own CheckBoxesInListMouseAdapter, and getters expose both adapters.
 * getSelectedOptionalModules and getSelectedDemoModules read the check state back as lists of
 * OptionalModule.
 */
package se.calrelix.venus.base.wizard;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;

import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;

import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.base.wizard.support.CheckBoxesInListMouseAdapter;
import se.calrelix.venus.base.wizard.support.CheckListRenderer;
import se.calrelix.venus.base.wizard.support.ModuleCheckListItem;
import se.calrelix.venus.core.domain.licence.ModuleLicenceAssociation;
import se.calrelix.venus.core.domain.licence.OptionalModule;
import se.calrelix.venus.support.gui.LAFProperties;

final public class LicenceSetupVisualPanelModules extends JPanel {

    public LicenceSetupVisualPanelModules() {
        // The order matters. initComponents creates the JLists, initOptionalModulesList replaces
        // their placeholder models, and initSelections scans modulesListModel, so it would find no
        // items if it ran before the model was filled.
        initComponents();

        initOptionalModulesList();
        initSelections();
        enableDemoModulesList();
    }

    public String getName() {
        // Fixed tab title that overrides Component.getName, so setName does not change what this
        // returns.
        return "Moduler";
    }


    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        jScrollPane1 = new JScrollPane();
        modulesList = new JList<>();
        jLabel1 = new JLabel();
        demoModelsLabel = new JLabel();
        demoModelsLabel2 = new JLabel();
        demoModulesScrollPane = new JScrollPane();
        availableDemoModulesList = new JList<>();

        // Preferred size of 335 by 330 pixels, which the enclosing container uses when laying the
        // panel out.
        this.setPreferredSize(new Dimension(335, 330));

        // Placeholder model with five strings; initOptionalModulesList replaces it during
        // construction with a model of ModuleCheckListItem entries.
        modulesList.setModel(
            new AbstractListModel() {
                String[] strings = { "Item 1", "Item 2", "Item 3", "Item 4", "Item 5" };

                public int getSize() {
                    return strings.length;
                }

                public Object getElementAt(int i) {
                    return strings[i];
                }
            }
        );
        jScrollPane1.setViewportView(modulesList);

        jLabel1.setForeground(LAFProperties.getInstance().getLabelColor());
        Mnemonics.setLocalizedText(
            jLabel1,
            NbBundle.getMessage(
                LicenceSetupVisualPanelModules.class,
                "LicenceSetupVisualPanelModules.jLabel1.text")
        ); // NOI18N

        demoModelsLabel.setForeground(LAFProperties.getInstance().getLabelColor());
        Mnemonics.setLocalizedText(
            demoModelsLabel,
            NbBundle.getMessage(
                LicenceSetupVisualPanelModules.class,
                "LicenceSetupVisualPanelModules.demoModelsLabel.text")
        ); // NOI18N

        demoModelsLabel2.setForeground(LAFProperties.getInstance().getLabelColor());
        Mnemonics.setLocalizedText(
            demoModelsLabel2,
            NbBundle.getMessage(
                LicenceSetupVisualPanelModules.class,
                "LicenceSetupVisualPanelModules.demoModelsLabel2.text")
        ); // NOI18N

        // A 1-pixel empty border on each side keeps the list content slightly inset from the
        // scroll pane edge.
        availableDemoModulesList.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        // Placeholder model for the demo list, likewise replaced in initOptionalModulesList.
        availableDemoModulesList.setModel(
            new AbstractListModel() {
                String[] strings = { "Item 1", "Item 2", "Item 3", "Item 4", "Item 5" };

                public int getSize() {
                    return strings.length;
                }

                public Object getElementAt(int i) {
                    return strings[i];
                }
            }
        );
        demoModulesScrollPane.setViewportView(availableDemoModulesList);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Horizontally, both scroll panes are fixed at 250 px wide and share one left-aligned
        // column with the three labels. The trailing gap has a preferred width of 26 and can grow
        // without limit.
        layout.setHorizontalGroup(
            layout
                .createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(
                    layout
                        .createSequentialGroup()
                        .addContainerGap()
                        .addGroup(
                            layout
                                .createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(demoModulesScrollPane, GroupLayout.PREFERRED_SIZE, 250, GroupLayout.PREFERRED_SIZE)
                                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 250, GroupLayout.PREFERRED_SIZE)
                                .addComponent(jLabel1)
                                .addComponent(demoModelsLabel)
                                .addComponent(demoModelsLabel2)
                        )
                        .addContainerGap(26, Short.MAX_VALUE)
                )
        );
        // Vertically the layout runs: 13 px, the licensed-modules label, 18 px, the licensed list
        // fixed at 83 px, 18 px, the two demo labels, then the demo list also fixed at 83 px. A
        // trailing gap with a preferred height of 53 that can grow takes any extra height.
        layout.setVerticalGroup(
            layout
                .createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(
                    layout
                        .createSequentialGroup()
                        .addGap(13, 13, 13)
                        .addComponent(jLabel1)
                        .addGap(18, 18, 18)
                        .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 83, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(demoModelsLabel)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(demoModelsLabel2)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(demoModulesScrollPane, GroupLayout.PREFERRED_SIZE, 83, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(53, Short.MAX_VALUE)
                )
        );
    } // </editor-fold>

    /**
     * Builds both list models from the licence service and attaches the renderer, multi-select
     * mode and a separate mouse adapter to each list. Items appear in the iteration order of the
     * returned sets.
     */
    private void initOptionalModulesList() {
        // Licensed modules
        modulesListModel = new DefaultListModel<>();

        String key = HandlerFactory.getLicenceHandler().getLicenceKey();

        Set<ModuleLicenceAssociation> licensedModules = HandlerFactory.getLicenceHandler()
            .getLicenceService()
            .getModuleLicenceAssociations(key);
        for (ModuleLicenceAssociation moduleLicenceAssociation : licensedModules) {
            // The association's isDemo flag is passed to ModuleCheckListItem as its second
            // constructor argument, so only demo associations are created with true.
            boolean selectable = moduleLicenceAssociation.isDemo();
            modulesListModel.addElement(new ModuleCheckListItem(moduleLicenceAssociation.getOptionalModule(), selectable));
        }

        modulesList.setModel(modulesListModel);
        modulesList.setCellRenderer(new CheckListRenderer());
        modulesList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // Each list gets its own adapter instance, and the public getters return these same
        // instances.
        modulesList.addMouseListener(checkBoxesInListMouseAdapter);

        // Demo modules
        availableDemoModulesListModel = new DefaultListModel<>();

        // enableDemoModulesList queries findAvailableDemoModules again on its own to decide
        // whether the demo section is shown.
        Set<OptionalModule> availableDemoModules = HandlerFactory.getLicenceHandler()
            .getLicenceService()
            .findAvailableDemoModules(key);
        for (OptionalModule optionalModule : availableDemoModules) {
            // Demo items use the one-argument constructor, without the flag that licensed items
            // get.
            availableDemoModulesListModel.addElement(new ModuleCheckListItem(optionalModule));
        }

        availableDemoModulesList.setModel(availableDemoModulesListModel);
        availableDemoModulesList.setCellRenderer(new CheckListRenderer());
        availableDemoModulesList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        availableDemoModulesList.addMouseListener(availableDemoModulesCheckBoxListMouseAdapter);
    }

    /**
     * Shows or hides the two demo labels and the demo scroll pane together. With an empty set all
     * three are hidden, and the demo model is then also empty, so getSelectedDemoModules returns
     * an empty list.
     */
    private void enableDemoModulesList() {
        String key = HandlerFactory.getLicenceHandler().getLicenceKey();
        Set<OptionalModule> availableDemoModules = HandlerFactory.getLicenceHandler()
            .getLicenceService()
            .findAvailableDemoModules(key);

        if (availableDemoModules.isEmpty()) {
            demoModulesScrollPane.setVisible(false);
            demoModelsLabel.setVisible(false);
            demoModelsLabel2.setVisible(false);
        } else {
            demoModulesScrollPane.setVisible(true);
            demoModelsLabel.setVisible(true);
            demoModelsLabel2.setVisible(true);
        }
    }

    /**
     * Walks the model in display order and collects the module of every checked item. The cast
     * holds because initOptionalModulesList adds only ModuleCheckListItem entries. An empty model
     * gives an empty list.
     */
    public List<OptionalModule> getSelectedOptionalModules() {
        List<OptionalModule> selectedModules = new ArrayList<>();
        int modelSize = modulesListModel.getSize();

        for (int i = 0; i < modelSize; i++) {
            ModuleCheckListItem listItem = (ModuleCheckListItem)modulesListModel.getElementAt(i);
            if (listItem.isSelected()) {
                selectedModules.add(listItem.getOptionalModule());
            }
        }

        return selectedModules;
    }

    /**
     * Works like getSelectedOptionalModules, but over the demo list's model.
     */
    public List<OptionalModule> getSelectedDemoModules() {
        List<OptionalModule> selectedModules = new ArrayList<>();
        int modelSize = availableDemoModulesListModel.getSize();

        for (int i = 0; i < modelSize; i++) {
            ModuleCheckListItem listItem = (ModuleCheckListItem)availableDemoModulesListModel.getElementAt(i);
            if (listItem.isSelected()) {
                selectedModules.add(listItem.getOptionalModule());
            }
        }

        return selectedModules;
    }

    /**
     * Returns the live model rather than a copy, and the same object is also reachable through the
     * public modulesListModel field.
     */
    public DefaultListModel getModulesListModel() {
        return modulesListModel;
    }

    public CheckBoxesInListMouseAdapter getCheckBoxesInListMouseAdapter() {
        return checkBoxesInListMouseAdapter;
    }

    public CheckBoxesInListMouseAdapter getAvailableDemoModulesCheckBoxListMouseAdapter() {
        return availableDemoModulesCheckBoxListMouseAdapter;
    }

    /**
     * For each licensed association, scans every item and matches item.toString() against the
     * module name, ignoring case. Every match is checked if the association is active and
     * unchecked otherwise. With 3 associations and 3 items this makes 9 comparisons. If two
     * associations share a name, the one iterated last decides the state.
     */
    private void initSelections() {
        Set<ModuleLicenceAssociation> licensedModules = HandlerFactory.getLicenceHandler()
            .getLicenceService()
            .getModuleLicenceAssociations(HandlerFactory.getLicenceHandler().getLicenceKey());
        for (ModuleLicenceAssociation moduleLicenceAssociation : licensedModules) {
            for (int i = 0; i < modulesListModel.getSize(); i++) {
                ModuleCheckListItem item = (ModuleCheckListItem)modulesListModel.getElementAt(i);
                if (item.toString().equalsIgnoreCase(moduleLicenceAssociation.getOptionalModule().getName())) {
                    item.setSelected(moduleLicenceAssociation.isActive());
                    // Repaints only that row's cell bounds, so the changed check state becomes
                    // visible without redrawing the whole list.
                    modulesList.repaint(modulesList.getCellBounds(i, i));
                }
            }
        }
    }

    /**
     * The field is public, so code outside the panel can read it or replace it.
     * getSelectedOptionalModules and initSelections always read whichever model it currently
     * holds.
     */
    public DefaultListModel modulesListModel;

    private DefaultListModel availableDemoModulesListModel;

    /**
     * Two separate adapter instances, one per list, so each listener is attached to exactly one
     * JList.
     */
    private CheckBoxesInListMouseAdapter checkBoxesInListMouseAdapter = new CheckBoxesInListMouseAdapter();
    private CheckBoxesInListMouseAdapter availableDemoModulesCheckBoxListMouseAdapter = new CheckBoxesInListMouseAdapter();

    // Variables declaration - do not modify
    private JList availableDemoModulesList;
    private JLabel demoModelsLabel;
    private JLabel demoModelsLabel2;
    private JScrollPane demoModulesScrollPane;
    private JLabel jLabel1;
    private JScrollPane jScrollPane1;
    private JList modulesList;
    // End of variables declaration
}
