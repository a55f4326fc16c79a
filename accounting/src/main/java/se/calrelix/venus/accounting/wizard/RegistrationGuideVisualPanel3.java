/*
 * Holds one card per registration guide panel: a default panel plus specialised panels for
 * business entertainment, employee salary and tax return guides. selectPanel looks for a card
 * whose panel name matches the guide name, ignoring case, then hands it the guide and shows it.
 * Otherwise it falls back to the default panel. getRegistrationGuide returns the panel chosen
 * last, which the wizard step uses for validation and for the entered data.
 */
package se.calrelix.venus.accounting.wizard;

import java.awt.CardLayout;
import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.GroupLayout;
import javax.swing.JPanel;

import se.calrelix.venus.accounting.wizard.panel.BusinessEntertainmentRegistrationGuidePanel;
import se.calrelix.venus.accounting.wizard.panel.DefaultRegistrationGuidePanel;
import se.calrelix.venus.accounting.wizard.panel.EmployeeSalaryRegistrationGuidePanel;
import se.calrelix.venus.accounting.wizard.panel.RegistrationGuidePanel;
import se.calrelix.venus.accounting.wizard.panel.TaxReturnRegistrationGuidePanel;
import se.calrelix.venus.accounting.wizard.xml.RegistrationGuide;

public final class RegistrationGuideVisualPanel3 extends JPanel {

    public static final String REGISTRATION_GUIDE_DATA = "registrationGuideData";
    /**
     * Mutable title; the wizard step replaces it with the chosen guide's description before
     * showing the panel.
     */
    private String name = "Fyll i dina uppgifter";
    private RegistrationGuidePanel selectedGuidePanel;
    private RegistrationGuidePanel defaultGuidePanel;
    private java.awt.CardLayout cardLayout = new CardLayout();
    /**
     * Specialised panels keyed by panel name; the default panel is kept apart in defaultGuidePanel
     * and is not in this map.
     */
    private Map<String, RegistrationGuidePanel> guidePanels = new HashMap<>();

    public RegistrationGuideVisualPanel3() {
        initComponents();
        initialize();
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        // This GroupLayout is replaced by the card layout in initialize, so only the latter
        // governs the children.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 400, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 300, Short.MAX_VALUE)
        );
    }

    private void initialize() {
        // card layout, one panel per guide
        cardLayout.setHgap(4);
        cardLayout.setVgap(3);
        // The card layout must be installed before the adds below, so each add registers its
        // constraint string as a card name.
        setLayout(cardLayout);
        // default panel, for guides without a panel of their own
        RegistrationGuidePanel panel = new DefaultRegistrationGuidePanel();
        add(panel, panel.getPanelName());
        defaultGuidePanel = panel;
        // Each specialised panel is added as a card and put in guidePanels under the same
        // getPanelName value, so that name serves both for the lookup and for show.
        panel = new BusinessEntertainmentRegistrationGuidePanel("G607");
        add(panel, panel.getPanelName());
        guidePanels.put(panel.getPanelName(), panel);
        panel = new BusinessEntertainmentRegistrationGuidePanel("G763");
        add(panel, panel.getPanelName());
        guidePanels.put(panel.getPanelName(), panel);
        panel = new BusinessEntertainmentRegistrationGuidePanel("G608");
        add(panel, panel.getPanelName());
        guidePanels.put(panel.getPanelName(), panel);
        panel = new EmployeeSalaryRegistrationGuidePanel("G700");
        add(panel, panel.getPanelName());
        guidePanels.put(panel.getPanelName(), panel);
        panel = new EmployeeSalaryRegistrationGuidePanel("G701");
        add(panel, panel.getPanelName());
        guidePanels.put(panel.getPanelName(), panel);
        // TaxReturn
        panel = new TaxReturnRegistrationGuidePanel();
        add(panel, panel.getPanelName());
        guidePanels.put(panel.getPanelName(), panel);
    }

    void selectPanel(RegistrationGuide guide) {
        for (Component component : getComponents()) {
            // Every child was added as a RegistrationGuidePanel, so the cast holds. The name check
            // ignores case, but the map lookup on the next line uses guide.getName() exactly.
            if (guide.getName().equalsIgnoreCase(((RegistrationGuidePanel) component).getPanelName())) {
                selectedGuidePanel = this.guidePanels.get(guide.getName());
                // send the guide and its data to the panel
                selectedGuidePanel.setRegistrationGuide(guide);
                cardLayout.show(this, selectedGuidePanel.getPanelName());
                return;
            }
        }
        // No card name matched, so the guide goes to the default panel.
        selectedGuidePanel = defaultGuidePanel;
        // send the guide and its data to the panel
        selectedGuidePanel.setRegistrationGuide(guide);
        // CardLayout.show does nothing for an unknown name, so this literal has to equal the name
        // the default panel was added under.
        cardLayout.show(this, "default_panel");
    }

    RegistrationGuidePanel getRegistrationGuide() {
        return selectedGuidePanel;
    }
}
