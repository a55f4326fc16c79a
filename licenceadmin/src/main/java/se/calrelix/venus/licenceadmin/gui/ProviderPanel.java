/*
 * A panel that owns its own ExplorerManager, so explorer views placed inside it bind to that
 * manager, and that serves a lookup supplied later through associateLookup.
 */
package se.calrelix.venus.licenceadmin.gui;

import javax.swing.JPanel;

import org.openide.explorer.ExplorerManager;
import org.openide.util.Lookup;

public class ProviderPanel extends JPanel implements ExplorerManager.Provider, Lookup.Provider {

    private final ExplorerManager explorerManager = new ExplorerManager();
    
    private Lookup lookup = null;

    @Override
    public ExplorerManager getExplorerManager() {
        return this.explorerManager;
    }
    
    void associateLookup(Lookup lookup) {
        this.lookup = lookup;
    }

    @Override
    public Lookup getLookup() {
        // Callers get the empty lookup rather than null before associateLookup is called or when
        // it was given null.
        return this.lookup != null ? this.lookup : Lookup.EMPTY;
    }
    
}
