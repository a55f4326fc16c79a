/*
 * Lists the licence property names from the licence service, using the cached credentials, as
 * LicencePropertyNameNode children, empty when no credentials are cached.
 */
package se.calrelix.venus.licenceadmin.node;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.openide.nodes.ChildFactory;
import org.openide.nodes.Node;

import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.core.domain.licence.LicencePropertyName;
import se.calrelix.venus.licenceadmin.CredentialsCache;

public class LicencePropertyNameNodeFactory extends ChildFactory<LicencePropertyName> {

    public LicencePropertyNameNodeFactory() {
        // Only the licence handler is observed here, so a change in CredentialsCache alone does
        // not rebuild this list.
        HandlerFactory.getLicenceHandler().addObserver(new Observer() {

            @Override
            public void update(Observable o, Object arg) {
                LicencePropertyNameNodeFactory.this.refresh(true);
            }
        });
    }

    @Override
    protected boolean createKeys(List<LicencePropertyName> list) {
        if (CredentialsCache.getCredentials() != null) {
            list.addAll(
                    HandlerFactory.getLicenceHandler().getLicenceService().getLicencePropertyNames(
                    CredentialsCache.getCredentials().getUsername(),
                    CredentialsCache.getCredentials().getPassword()));
        }
        // True reports the list complete even when it was left empty.
        return true;
    }

    @Override
    protected Node createNodeForKey(LicencePropertyName key) {
        // Each name becomes its own leaf node; no credentials are handed on.
        return new LicencePropertyNameNode(key);
    }
}
