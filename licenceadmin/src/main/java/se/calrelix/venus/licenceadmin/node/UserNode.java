package se.calrelix.venus.licenceadmin.node;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.nodes.Sheet;
import org.openide.util.Exceptions;

import se.calrelix.venus.base.service.UserServiceProxy;
import se.calrelix.venus.core.domain.meta.VenusUser;

/**
 * Leaf node for one VenusUser. Each successful edit is saved under the user's own licence.
 */
public class UserNode extends AbstractNode {

    private VenusUser user;
    private final UserServiceProxy userService;

    UserNode(VenusUser user, UserServiceProxy userService) {
        // No lookup is passed, so the user object is not exposed to selection listeners.
        super(Children.LEAF);
        this.user = user;
        this.userService = userService;
    }

    @Override
    public String getName() {
        return user.getName();
    }

    @Override
    protected Sheet createSheet() {
        Sheet sheet = Sheet.createDefault();
        Sheet.Set set = Sheet.createPropertiesSet();;
        try {
            // All five fields are writable, and each change triggers its own save.
            set.put(new PersistentProperty(String.class, "getName", "setName")); //NOI18N
            set.put(new PersistentProperty(String.class, "getSignature", "setSignature")); //NOI18N
            set.put(new PersistentProperty(String.class, "getUsername", "setUsername")); //NOI18N
            set.put(new PersistentProperty(String.class, "getPassword", "setPassword")); //NOI18N
            set.put(new PersistentProperty(String.class, "getEmail", "setEmail")); //NOI18N
        } catch (NoSuchMethodException ex) {
            Exceptions.printStackTrace(ex);
        }
        sheet.put(set);
        return sheet;
    }

    private class PersistentProperty extends AbstractPersistentProperty {

        public PersistentProperty(Class valueType, String getter, String setter) throws NoSuchMethodException {
            super(UserNode.this.user, valueType, getter, setter);
        }

        @Override
        protected void persistBean() {
            // Saves through the service of the user's licence, as the user changing himself; the
            // current user of the application stays as it is.
            userService.save(user, user);
        }
    }
}
