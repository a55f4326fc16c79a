/*
 * Options panel for user administration. Selecting a user in the left list runs edit, which fills
 * the text fields and both organisation lists and sets editedUser, the user that every button
 * handler acts on. Save, delete, attach and detach go through the HandlerFactory handlers or
 * through action objects. Each of them then calls reload, which rereads all users, rebuilds the
 * list and restores the selection by id. A user without an id has not been saved; for it the
 * organisation lists stay empty and delete, attach and detach are disabled.
 */
package se.calrelix.venus.base.options.user;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;

import se.calrelix.venus.base.action.AttachOrganisationAction;
import se.calrelix.venus.base.action.DeleteUserAction;
import se.calrelix.venus.base.action.DetachOrganisationAction;
import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.core.domain.meta.Organisation;
import se.calrelix.venus.core.domain.meta.VenusUser;
import se.calrelix.venus.support.gui.dialog.VenusDialog;
import se.calrelix.venus.support.manual.ManualItem;

/**
 * User administration of the licence: list, add, edit and delete users, and attach organisations
 * to them, within the licence's user limit.
 */
final class UserPanel extends JPanel implements HelpCtx.Provider {

    private final DefaultListModel<VenusUserItem> userListModel = new DefaultListModel<>();
    private final JList<VenusUserItem> userList = new JList<>(userListModel);
    private final DefaultListModel<OrganisationItem> attachedModel = new DefaultListModel<>();
    private final JList<OrganisationItem> attachedList = new JList<>(attachedModel);
    private final DefaultListModel<OrganisationItem> availableModel = new DefaultListModel<>();
    private final JList<OrganisationItem> availableList = new JList<>(availableModel);
    private final JTextField nameField = new JTextField();
    private final JTextField usernameField = new JTextField();
    private final JPasswordField passwordField = new JPasswordField();
    private final JTextField emailField = new JTextField();
    private final JTextField signatureField = new JTextField();
    private final JButton newButton = new JButton(text("UserPanel.newButton.text"));
    private final JButton saveButton = new JButton(text("UserPanel.saveButton.text"));
    private final JButton deleteButton = new JButton(text("UserPanel.deleteButton.text"));
    private final JButton attachButton = new JButton(text("UserPanel.attachButton.text"));
    private final JButton detachButton = new JButton(text("UserPanel.detachButton.text"));
    /**
     * The user shown in the fields: null when nothing is selected, a fresh VenusUser with a null
     * id while a new user is being entered, and otherwise the user picked from the list.
     */
    private VenusUser editedUser;

    UserPanel() {
        super(new BorderLayout(5, 5));
        userList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        userList.addListSelectionListener(e -> {
            // Adjusting events are skipped so edit runs once per finished selection; a cleared
            // selection edits null, which blanks the fields.
            if (!e.getValueIsAdjusting()) {
                edit(userList.getSelectedValue() != null ? userList.getSelectedValue().user : null);
            }
        });
        JPanel usersPanel = new JPanel(new BorderLayout());
        usersPanel.setBorder(BorderFactory.createTitledBorder(text("UserPanel.usersPanel.border.title")));
        usersPanel.add(new JScrollPane(userList), BorderLayout.CENTER);
        JPanel userButtons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        userButtons.add(newButton);
        userButtons.add(deleteButton);
        usersPanel.add(userButtons, BorderLayout.SOUTH);
        add(usersPanel, BorderLayout.WEST);

        JPanel fieldsPanel = new JPanel(new GridLayout(0, 2, 5, 5));
        fieldsPanel.setBorder(BorderFactory.createTitledBorder(text("UserPanel.userPanel.border.title")));
        fieldsPanel.add(new JLabel(text("UserPanel.nameLabel.text")));
        fieldsPanel.add(nameField);
        fieldsPanel.add(new JLabel(text("UserPanel.usernameLabel.text")));
        fieldsPanel.add(usernameField);
        fieldsPanel.add(new JLabel(text("UserPanel.passwordLabel.text")));
        fieldsPanel.add(passwordField);
        fieldsPanel.add(new JLabel(text("UserPanel.emailLabel.text")));
        fieldsPanel.add(emailField);
        fieldsPanel.add(new JLabel(text("UserPanel.signatureLabel.text")));
        fieldsPanel.add(signatureField);
        fieldsPanel.add(new JLabel());
        fieldsPanel.add(saveButton);

        // Three columns: the attached organisations, the attach and detach buttons, and the
        // organisations not yet attached.
        JPanel organisationsPanel = new JPanel(new GridLayout(1, 3, 5, 5));
        organisationsPanel.setBorder(BorderFactory.createTitledBorder(text("UserPanel.organisationsPanel.border.title")));
        organisationsPanel.add(new JScrollPane(attachedList));
        JPanel organisationButtons = new JPanel(new GridLayout(0, 1, 5, 5));
        organisationButtons.add(attachButton);
        organisationButtons.add(detachButton);
        JPanel organisationButtonsHolder = new JPanel(new FlowLayout());
        organisationButtonsHolder.add(organisationButtons);
        organisationsPanel.add(organisationButtonsHolder);
        organisationsPanel.add(new JScrollPane(availableList));

        JPanel editPanel = new JPanel(new BorderLayout(5, 5));
        editPanel.add(fieldsPanel, BorderLayout.NORTH);
        editPanel.add(organisationsPanel, BorderLayout.CENTER);
        add(editPanel, BorderLayout.CENTER);

        newButton.addActionListener(e -> newUser());
        saveButton.addActionListener(e -> saveUser());
        deleteButton.addActionListener(e -> deleteUser());
        attachButton.addActionListener(e -> {
            // Each selected available organisation is attached by its own action; with nothing
            // selected only the reload runs. The reload rereads the user, so both lists show the
            // stored state.
            for (OrganisationItem item : availableList.getSelectedValuesList()) {
                new AttachOrganisationAction(editedUser, item.organisation).actionPerformed(null);
            }
            reload(editedUser);
        });
        detachButton.addActionListener(e -> {
            // Detaching works the same way over the selected attached organisations.
            for (OrganisationItem item : attachedList.getSelectedValuesList()) {
                new DetachOrganisationAction(editedUser, item.organisation).actionPerformed(null);
            }
            reload(editedUser);
        });
    }

    private static String text(String key) {
        return NbBundle.getMessage(UserPanel.class, key);
    }

    /**
     * Reads the users of the licence again and selects the given one.
     */
    void load() {
        // Passing null makes reload select the first user, or start a new one when there are no
        // users.
        reload(null);
    }

    private void reload(VenusUser selected) {
        userListModel.clear();
        int selectedIndex = -1;
        for (VenusUser user : HandlerFactory.getUserHandler().getUsers()) {
            // Users are matched by id, not by object, since the list is filled with the objects
            // the handler returns now; a user without an id never matches. The index is the model
            // size before the add, so a match on the third user gives 2.
            if (selected != null && user.getId() != null && user.getId().equals(selected.getId())) {
                selectedIndex = userListModel.getSize();
            }
            userListModel.addElement(new VenusUserItem(user));
        }
        if (selectedIndex >= 0) {
            // editedUser is set to the reread object, so later edits act on the user the list now
            // holds.
            userList.setSelectedIndex(selectedIndex);
            edit(userListModel.get(selectedIndex).user);
        } else if (userListModel.isEmpty()) {
            // An empty list starts a new user at once, so the fields are ready for the first
            // entry.
            newUser();
        } else {
            // Selecting the first row lets the selection listener fill the fields.
            userList.setSelectedIndex(0);
        }
    }

    private void edit(VenusUser user) {
        editedUser = user;
        nameField.setText(user != null ? user.getName() : "");
        usernameField.setText(user != null ? user.getUsername() : "");
        passwordField.setText(user != null ? user.getPassword() : "");
        emailField.setText(user != null ? user.getEmail() : "");
        signatureField.setText(user != null ? user.getSignature() : "");
        attachedModel.clear();
        availableModel.clear();
        // Only a saved user has organisations to show: the attached list gets its own
        // organisations, and the available list gets every organisation from the session handler
        // whose id is not among them.
        boolean stored = user != null && user.getId() != null;
        if (stored) {
            List<Long> attachedIds = new ArrayList<>();
            for (Organisation organisation : user.getOrganisations()) {
                attachedIds.add(organisation.getId());
                attachedModel.addElement(new OrganisationItem(organisation));
            }
            for (Organisation organisation : HandlerFactory.getSessionHandler().getAllOrganisations()) {
                if (!attachedIds.contains(organisation.getId())) {
                    availableModel.addElement(new OrganisationItem(organisation));
                }
            }
        }
        deleteButton.setEnabled(stored);
        attachButton.setEnabled(stored);
        detachButton.setEnabled(stored);
    }

    private void newUser() {
        // The limit counts the users in the list: with a maximum of 3 and 3 users listed, a
        // message is shown and the current edit is kept.
        if (userListModel.getSize() >= HandlerFactory.getLicenceHandler().getMaxNbrOfUsers()) {
            VenusDialog.showMessageDialog("Licensierat antal användare är uppnått (" + HandlerFactory.getLicenceHandler().getMaxNbrOfUsers() + " st)");
            return;
        }
        // The selection has to be cleared before edit, since the listener's edit(null) would
        // otherwise replace the new user.
        userList.clearSelection();
        edit(new VenusUser());
    }

    private void saveUser() {
        if (editedUser == null) {
            return;
        }
        // Name and username must still have text after trimming, while the password counts as
        // given with any character, spaces included.
        if (nameField.getText().trim().isEmpty() || usernameField.getText().trim().isEmpty() || passwordField.getPassword().length == 0) {
            VenusDialog.showMessageDialog("Namn, användarnamn och lösenord måste anges");
            return;
        }
        // The fields are copied into editedUser before storing, so after a failed store the object
        // already holds the new values.
        editedUser.setName(nameField.getText().trim());
        editedUser.setUsername(usernameField.getText().trim());
        editedUser.setPassword(new String(passwordField.getPassword()));
        editedUser.setEmail(emailField.getText().trim());
        editedUser.setSignature(signatureField.getText().trim());
        try {
            // Read from the lookup: getCurrentUser() would start a login while nobody is logged in.
            VenusUser currentUser = HandlerFactory.getUserHandler().getLookup().lookup(VenusUser.class);
            if (currentUser != null && currentUser.getId().equals(editedUser.getId())) {
                // The logged-in user is updated through the handler's current-user path; any other
                // user, new or existing, goes through saveUser.
                HandlerFactory.getUserHandler().updateCurrentUser(editedUser);
            } else {
                // The returned id is set on the user so that reload can find and reselect it,
                // including a user that was new.
                editedUser.setId(HandlerFactory.getUserHandler().saveUser(editedUser));
            }
            reload(editedUser);
        } catch (RuntimeException ex) {
            VenusDialog.showErrorDialog(ex);
        }
    }

    private void deleteUser() {
        // Only a saved user can be deleted; a new, unsaved user is left as it is.
        if (editedUser == null || editedUser.getId() == null) {
            return;
        }
        if (VenusDialog.showYesNoDialog("Vill du ta bort användaren " + editedUser.getName() + "?") == VenusDialog.Result.YES) {
            try {
                new DeleteUserAction(editedUser).actionPerformed(null);
                // After a deletion no user is reselected, so the first remaining user, or a new
                // one, is shown.
                reload(null);
            } catch (RuntimeException ex) {
                VenusDialog.showErrorDialog(ex);
            }
        }
    }

    @Override
    public HelpCtx getHelpCtx() {
        return new HelpCtx(ManualItem.Användare.getId());
    }

    /**
     * Wraps a user so the list shows its name, with an admin marker for admin users, while keeping
     * the user for edit.
     */
    private static final class VenusUserItem {

        private final VenusUser user;

        VenusUserItem(VenusUser user) {
            this.user = user;
        }

        @Override
        public String toString() {
            return user.getName() + (user.isAdmin() ? " (admin)" : "");
        }
    }

    /**
     * Wraps an organisation so the lists show its name while keeping the organisation for the
     * attach and detach actions.
     */
    private static final class OrganisationItem {

        private final Organisation organisation;

        OrganisationItem(Organisation organisation) {
            this.organisation = organisation;
        }

        @Override
        public String toString() {
            return organisation.getName();
        }
    }
}
