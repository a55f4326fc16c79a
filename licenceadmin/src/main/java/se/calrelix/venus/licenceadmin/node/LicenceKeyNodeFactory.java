/*
 * Lists every LicenceKey the licence service returns for the cached credentials and wraps each in
 * a LicenceKeyNode; with no credentials cached the list is empty.
 */
package se.calrelix.venus.licenceadmin.node;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.openide.nodes.ChildFactory;
import org.openide.nodes.Node;

import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.core.domain.licence.LicenceKey;
import se.calrelix.venus.licenceadmin.CredentialsCache;

public class LicenceKeyNodeFactory extends ChildFactory<LicenceKey> {

    public LicenceKeyNodeFactory() {
        HandlerFactory.getLicenceHandler().addObserver(new Observer() {

            @Override
            public void update(Observable o, Object arg) {
                // Licence handler notices ask for an immediate rebuild, while credentials changes
                // use the non-immediate form.
                LicenceKeyNodeFactory.this.refresh(true);
            }
        });
        CredentialsCache.addObserver(new Observer() {

            @Override
            public void update(Observable o, Object arg) {
                LicenceKeyNodeFactory.this.refresh(false);
            }
        });
    }

    @Override
    protected boolean createKeys(List<LicenceKey> list) {
        if (CredentialsCache.getCredentials() != null) {
            list.addAll(
                    HandlerFactory.getLicenceHandler().getLicenceService().getLicences(
                    CredentialsCache.getCredentials().getUsername(),
                    CredentialsCache.getCredentials().getPassword()));
        }
        // Returning true marks the key list as complete in one pass.
        return true;
    }

    @Override
    protected Node createNodeForKey(LicenceKey key) {
        // Unlike the administrator factory, no credentials are handed in; the node reads the cache
        // when it needs them.
        return new LicenceKeyNode(key);
    }
}
