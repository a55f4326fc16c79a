/*
 * Lists the users of whichever LicenceKey is selected: a listener on the global action context
 * swaps in that licence's user service and rebuilds, and each VenusUser becomes a UserNode that
 * saves through the same service.
 */
package se.calrelix.venus.licenceadmin.node;

import java.util.Collection;
import java.util.List;

import org.openide.nodes.ChildFactory;
import org.openide.nodes.Node;
import org.openide.util.Lookup;
import org.openide.util.LookupEvent;
import org.openide.util.LookupListener;
import org.openide.util.Utilities;

import se.calrelix.venus.base.service.UserServiceProxy;
import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.core.domain.licence.LicenceKey;
import se.calrelix.venus.core.domain.meta.VenusUser;

public class UserNodeFactory extends ChildFactory<VenusUser> {

    private UserServiceProxy userService;
    /**
     * Held in a field so the lookup result, and with it the listener, stay reachable while the
     * factory lives.
     */
    private final Lookup.Result<LicenceKey> result = Utilities.actionsGlobalContext().lookupResult(LicenceKey.class);

    public UserNodeFactory() {
        result.addLookupListener(new LookupListener() {

            public void resultChanged(LookupEvent le) {
                // The event source is the lookup result, not the selected key itself
                Collection<? extends LicenceKey> keys = ((Lookup.Result<LicenceKey>) le.getSource()).allInstances();
                LicenceKey key = keys.isEmpty() ? null : keys.iterator().next();
                // When the selection holds no key, the previous service and list are kept; with
                // several keys only the first the iterator returns counts.
                if (key != null) {
                    userService = HandlerFactory.getLicenceHandler().getUserServiceByLicenceKey(key.getId());
                    UserNodeFactory.this.refresh(true);
                }
            }
        });
    }

    @Override
    protected boolean createKeys(List<VenusUser> list) {
        // Until a key has been selected the service is null and the list is empty.
        if (userService != null) {
            list.addAll(
                    userService.getUsers());
        }
        return true;
    }

    @Override
    protected Node createNodeForKey(VenusUser user) {
        return new UserNode(user, userService);
    }
}
