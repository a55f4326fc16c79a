package se.calrelix.venus.licenceadmin.gui;

import java.awt.BorderLayout;
import java.util.Collection;

import org.openide.explorer.propertysheet.PropertySheet;
import org.openide.nodes.Node;
import org.openide.util.Lookup;
import org.openide.util.LookupEvent;
import org.openide.util.LookupListener;
import org.openide.util.NbBundle;
import org.openide.util.Utilities;
import org.openide.windows.TopComponent;

import se.calrelix.venus.licenceadmin.node.LicenceKeyNode;

/**
 * Top component which edits the licence selected in the licence table: the properties of its
 * licence key node. The licence administration window closes it at logout.
 */
@TopComponent.Description(preferredID = LicenceEditorTopComponent.PREFERRED_ID,
iconBase = "se/calrelix/venus/licenceadmin/gui/wrench.png",
persistenceType = TopComponent.PERSISTENCE_NEVER)
public final class LicenceEditorTopComponent extends TopComponent implements LookupListener {

    public static final String PREFERRED_ID = "LicenceEditorTopComponent";
    private final PropertySheet propertySheet = new PropertySheet();
    /**
     * Kept in a field while the component is open, because a Lookup.Result stops notifying
     * listeners once it is no longer reachable.
     */
    private Lookup.Result<LicenceKeyNode> selectedLicence;

    public LicenceEditorTopComponent() {
        setName(NbBundle.getMessage(LicenceEditorTopComponent.class, "CTL_LicenceEditorTopComponent"));
        setToolTipText(NbBundle.getMessage(LicenceEditorTopComponent.class, "HINT_LicenceEditorTopComponent"));
        setLayout(new BorderLayout());
        add(propertySheet, BorderLayout.CENTER);
    }

    @Override
    public void componentOpened() {
        selectedLicence = Utilities.actionsGlobalContext().lookupResult(LicenceKeyNode.class);
        selectedLicence.addLookupListener(this);
        resultChanged(null);
    }

    @Override
    public void componentClosed() {
        selectedLicence.removeLookupListener(this);
        selectedLicence = null;
        propertySheet.setNodes(new Node[0]);
        setActivatedNodes(new Node[0]);
    }

    /**
     * Shows the selected licence. An empty selection, as when this component itself is activated,
     * keeps the licence shown; the shown node is this component's activated node, so the licence
     * stays in the global selection while it is edited here.
     */
    @Override
    public void resultChanged(LookupEvent le) {
        Collection<? extends LicenceKeyNode> nodes = selectedLicence.allInstances();
        if (!nodes.isEmpty()) {
            Node[] shown = nodes.toArray(new Node[nodes.size()]);
            propertySheet.setNodes(shown);
            setActivatedNodes(shown);
        }
    }
}
