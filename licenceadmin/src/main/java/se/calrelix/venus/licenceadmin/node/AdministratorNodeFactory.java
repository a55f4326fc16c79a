/*
 * Supplies the children of the administrator tree: each key is an Administrator fetched from the
 * licence service with the cached credentials, and each becomes an AdministratorNode. The list is
 * rebuilt whenever the licence handler or the credentials cache notifies its observers.
 */
package se.calrelix.venus.licenceadmin.node;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.openide.nodes.ChildFactory;
import org.openide.nodes.Node;

import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.core.domain.licence.Administrator;
import se.calrelix.venus.licenceadmin.CredentialsCache;

class AdministratorNodeFactory extends ChildFactory<Administrator> {

    public AdministratorNodeFactory() {
        HandlerFactory.getLicenceHandler().addObserver(new Observer() {

            @Override
            public void update(Observable o, Object arg) {
                AdministratorNodeFactory.this.refresh(false);
            }
        });
        CredentialsCache.addObserver(new Observer() {

            @Override
            public void update(Observable o, Object arg) {
                AdministratorNodeFactory.this.refresh(false);
            }
        });
    }

    @Override
    protected boolean createKeys(List<Administrator> list) {
        // With no cached credentials the list stays empty and is still reported complete.
        if (CredentialsCache.getCredentials() != null) {
            list.addAll(
                    HandlerFactory.getLicenceHandler().getLicenceService().getAdministrators(
                    CredentialsCache.getCredentials().getUsername(),
                    CredentialsCache.getCredentials().getPassword()));
        }
        return true;
    }

    @Override
    protected Node createNodeForKey(Administrator bean) {
        // Credentials are read here, when the node is made, and copied into it for its later
        // saves.
        return new AdministratorNode(bean,
                CredentialsCache.getCredentials().getUsername(),
                CredentialsCache.getCredentials().getPassword());
    }
}
