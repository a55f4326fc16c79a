/*
 * Window holding a header panel above a tab pane of StartPagePanel tabs. Selecting a tab calls
 * that tab's one-time loadContent. Opening the window with no tabs runs LoadContentAction first
 * and then selects the first tab. updateContent forces a reload of the selected tab only.
 */
package se.calrelix.venus.start.gui;

import java.awt.BorderLayout;
import java.util.Properties;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.openide.windows.TopComponent;

import se.calrelix.venus.start.action.LoadContentAction;

@TopComponent.Description(preferredID = "StartPageTopComponent", iconBase = "se/calrelix/venus/start/gui/world.png",
        persistenceType = TopComponent.PERSISTENCE_ALWAYS)
public class StartPageTopComponent extends TopComponent {

    private HeaderPanel headerPanel;
    private JTabbedPane contentTabbedPane;

    public StartPageTopComponent() {
        super();
        headerPanel = new HeaderPanel();
        contentTabbedPane = new JTabbedPane();
        setName(Bundle.CTL_StartPageTopComponent());
        setLayout(new BorderLayout());

        add(headerPanel, BorderLayout.NORTH);
        add(contentTabbedPane, BorderLayout.CENTER);

        contentTabbedPane.setTabPlacement(JTabbedPane.TOP);
        contentTabbedPane.addChangeListener(new ChangeListener() {

            @Override
            public void stateChanged(ChangeEvent ce) {
                // The selected component is cast to StartPagePanel, which holds because addPanel
                // is the only way tabs are added here.
                getSelectedPanel().loadContent();
            }
        });

    }

    @Override
    protected void componentOpened() {
        if (contentTabbedPane.getComponentCount() == 0) {
            new LoadContentAction().performTask();
        }
        // JTabbedPane throws IndexOutOfBoundsException for index 0 if the pane still has no tabs
        // after the action.
        contentTabbedPane.setSelectedIndex(0);
    }

    public void addPanel(String label, StartPagePanel component) {
        contentTabbedPane.add(label, component);
    }

    public void updateContent() {
        getSelectedPanel().updateContent();
    }

    public StartPagePanel getSelectedPanel() {
        return (StartPagePanel) contentTabbedPane.getSelectedComponent();
    }

    /**
     * Persistence hook that stores only a fixed version marker; readProperties restores nothing.
     */
    void writeProperties(java.util.Properties p) {
        p.setProperty("version", "1.0");
    }

    void readProperties(java.util.Properties p) {
    }
}
