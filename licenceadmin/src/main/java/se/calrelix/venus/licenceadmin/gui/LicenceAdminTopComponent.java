/*
 * Provides a NetBeans window for licence administration that starts on a login form and, once the
 * licence service accepts the entered username and password, switches to an outline table of
 * licences or one of administrators. Login caches the credentials in CredentialsCache, and the
 * later service calls here (creating a licence, adding an administrator, loading licence property
 * columns) read them back from there, so they depend on a prior successful login. Licence
 * selection flows through this component's explorer manager: a change in the shared
 * selected-licence lookup, or a freshly created licence id, becomes a node selection under the
 * licence root. Logout, which also runs when the window closes, closes the licence editor window,
 * clears the cached credentials and returns to the login form.
 */
package se.calrelix.venus.licenceadmin.gui;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.openide.explorer.ExplorerManager;
import org.openide.explorer.ExplorerUtils;
import org.openide.nodes.Node;
import org.openide.util.Exceptions;
import org.openide.util.Lookup;
import org.openide.util.LookupEvent;
import org.openide.util.LookupListener;
import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.core.domain.licence.Administrator;
import se.calrelix.venus.core.domain.licence.LicenceKey;
import se.calrelix.venus.core.domain.licence.LicencePropertyName;
import se.calrelix.venus.licenceadmin.Credentials;
import se.calrelix.venus.licenceadmin.CredentialsCache;
import se.calrelix.venus.licenceadmin.lookup.LicenceContexts;
import se.calrelix.venus.licenceadmin.node.AdministratorRootNode;
import se.calrelix.venus.licenceadmin.node.LicenceKeyNode;
import se.calrelix.venus.licenceadmin.node.LicenceRootNode;
import se.calrelix.venus.support.gui.LAFProperties;
import se.calrelix.venus.support.gui.dialog.VenusDialog;

/**
 * NetBeans top component.
 */
@TopComponent.Description(preferredID="LicenceAdminTopComponent", iconBase = "se/calrelix/venus/licenceadmin/gui/wrench.png", persistenceType = TopComponent.PERSISTENCE_NEVER)
public final class LicenceAdminTopComponent extends TopComponent implements ExplorerManager.Provider {

	/**
	 * Holds the licences returned by the service at the latest successful login; the call that
	 * fills it also serves as the credential check.
	 */
	private java.util.List<LicenceKey> licences;

	/**
	 * Outline table of licence nodes; it sits in a plain panel inside this component, so it uses
	 * this component's explorer manager.
	 */
	private org.openide.explorer.view.OutlineView licenceTableView;
	/**
	 * Outline table of administrator nodes; it sits in adminAdminTablePanel, which has its own
	 * explorer manager rooted at an AdministratorRootNode.
	 */
	private org.openide.explorer.view.OutlineView adminTableView;


	/**
	 * Explorer manager returned by getExplorerManager; its root is licenceRootNode and its
	 * selected nodes are published through the lookup associated in the constructor.
	 */
	private ExplorerManager explorerManager = new ExplorerManager();
	/**
	 * Licence editor window, found by its preferred ID when this component is built; logout closes
	 * it.
	 */
	private TopComponent editor = WindowManager.getDefault().findTopComponent("LicenceEditorTopComponent");
	/**
	 * Kept in a field because a NetBeans Lookup.Result that is no longer strongly referenced can
	 * be garbage collected, and its listener would then stop firing.
	 */
	private Lookup.Result<LicenceKey> result = LicenceContexts.getInstance().getSelectedLicenceLookup().lookupResult(LicenceKey.class);
	/**
	 * Root whose children are cast to LicenceKeyNode by getNodeToSelect, so every child is
	 * expected to be of that type.
	 */
	LicenceRootNode licenceRootNode = new LicenceRootNode();

	
	/**
	 * Flat list of pairs in the form OutlineView.setPropertyColumns expects: even positions hold a
	 * node property name and odd positions its column header, for example "customerId" followed by
	 * "Kundnummer". The eight pairs give 16 entries. Arrays.asList returns a fixed-size list, so
	 * setupLicenceTableColumns copies it before appending.
	 */
	private static List<String> propertyColumns = Arrays.asList(
			"customerId", "Kundnummer",
			"customerName", "Namn",
			"customerPhone", "Telefon",
			"customerEmail", "E-post",
			"customerAddress", "Adress",
			"expires", "GTD",
			"tryoutDeal", "Demo",
			"subscriptionStatusText", "Abonnemangstyp"
	);
	
	private javax.swing.JPanel adminAdminButtonPanel;
	private javax.swing.JPanel adminAdminPanel;
	private javax.swing.JRadioButton adminAdminRadioButton;
	private javax.swing.JPanel adminCardPanel;
	private javax.swing.JPanel adminOuterPanel;
	private javax.swing.ButtonGroup adminSelectionButtonGroup;
	private javax.swing.JPanel adminToolbarPanel;
	private javax.swing.JButton deleteAdminButton;
	private javax.swing.JButton deleteLicenceButton;
	private javax.swing.JPanel licenceAdminButtonPanel;
	private javax.swing.JPanel licenceAdminPanel;
	private javax.swing.JRadioButton licenceAdminRadioButton;
	private javax.swing.JButton loginButton;
	private javax.swing.JPanel loginFlowPanel;
	private javax.swing.JPanel loginPanel;
	private javax.swing.JButton logoutButton;
	private javax.swing.JPanel mainPanel;
	private javax.swing.JLabel messageLabel;
	private javax.swing.JButton newAdminButton;
	private javax.swing.JButton newLicenceButton;
	private javax.swing.JPasswordField passwordField;
	private javax.swing.JLabel passwordPromptLabel;
	private javax.swing.JLabel titleLabel;
	private javax.swing.JLabel usernamePromptLabel;
	private javax.swing.JTextField usernameTextField;

	/**
	 * Builds the Swing tree first, because later steps add the tables to panels that
	 * initComponents creates.
	 */
	public LicenceAdminTopComponent() {
		initComponents();
		// The licence radio button is preselected in initComponents, so this first call shows the
		// "licenceCard" view.
		selectAdminCardView();

		setName(NbBundle.getMessage(LicenceAdminTopComponent.class, "CTL_LicenceAdminTopComponent"));
		setToolTipText(NbBundle.getMessage(LicenceAdminTopComponent.class, "HINT_LicenceAdminTopComponent"));

		// The header passed in here is not one of the property names listed in propertyColumns.
		licenceTableView = AdminOutlineManager.getOutlineView("Licensnummer");
		// Sets only the fixed columns here; columns for the service's licence properties are added
		// by setupLicenceTableColumns after login, when credentials are available.
		licenceTableView.setPropertyColumns(propertyColumns.toArray(new String[propertyColumns.size()]));
		// licenceAdminTablePanel is initialized in its field declaration further down; instance
		// field initializers run before the constructor body, so it is already non-null here.
		licenceAdminTablePanel.setLayout(new BorderLayout());
		licenceAdminTablePanel.add(licenceTableView, BorderLayout.CENTER);
		licenceAdminPanel.add(licenceAdminTablePanel, java.awt.BorderLayout.CENTER);

		adminTableView = AdminOutlineManager.getOutlineView("Administratörer");
		adminTableView.setPropertyColumns(new String[] {"realName", "Vem", "username", "Användar-id"});
		// The real name is edited in the table.
		adminTableView.getOutline().setFullyNonEditable(false);
		// Removes the column at index 0, which in an OutlineView is the node column. Only "Vem"
		// and "Användar-id" remain visible, and the model itself is left unchanged.
		adminTableView.getOutline().getColumnModel().removeColumn(adminTableView.getOutline().getColumnModel().getColumn(0));
		adminAdminTablePanel.setLayout(new BorderLayout());
		adminAdminTablePanel.add(adminTableView, BorderLayout.CENTER);
		adminAdminPanel.add(adminAdminTablePanel, java.awt.BorderLayout.CENTER);
		// The admin table gets a separate root node and the panel's own explorer manager, so
		// selecting an administrator does not change the licence selection held by this component.
		adminAdminTablePanel.getExplorerManager().setRootContext(new AdministratorRootNode());
		adminAdminTablePanel.associateLookup(ExplorerUtils.createLookup(adminAdminTablePanel.getExplorerManager(), adminAdminTablePanel.getActionMap()));

		// The component always starts on the login card, whatever was shown before.
		showAdminPanel(false);

		// Turns off opacity on the component, both OutlineViews, their Outline tables and the
		// scroll viewports that hold the tables, so the background behind them shows through.
		setOpaque(false);
		licenceTableView.setOpaque(false);
		licenceTableView.getOutline().setOpaque(false);
		((javax.swing.JComponent)licenceTableView.getOutline().getParent()).setOpaque(false);

		adminTableView.setOpaque(false);
		adminTableView.getOutline().setOpaque(false);
		((javax.swing.JComponent)adminTableView.getOutline().getParent()).setOpaque(false);

		// Root must be set before the lookup is created so the licence outline shows licence nodes
		// as soon as it is displayed.
		getExplorerManager().setRootContext(licenceRootNode);
		// ExplorerUtils.createLookup exposes the explorer manager's selected nodes, together with
		// this component's action map, as this window's lookup.
		associateLookup(ExplorerUtils.createLookup(getExplorerManager(), getActionMap()));

		// Start editing when new node is inserted by using the tree table
		licenceTableView.getOutline().getModel().addTableModelListener(new TableModelListener() {
			// Fires for every model change, but only inserts trigger editing.
			public void tableChanged(TableModelEvent e) {
				if (e.getType() == TableModelEvent.INSERT) {
					// Clearing the selection first keeps any previously selected row out of the
					// edit. Column 1 is the first property column after the node column at 0, so
					// editing starts in "customerId" of the first inserted row.
					licenceTableView.getOutline().clearSelection();
					licenceTableView.getOutline().requestFocus();
					licenceTableView.getOutline().editCellAt(e.getFirstRow(), 1);
				}
			}
		});


		// Show licence editor when a licence is selected
		result.addLookupListener(new LookupListener() {
			// Takes the first LicenceKey in the selected-licence lookup and hands its id to
			// editLicence, which selects the matching node in this window.
			public void resultChanged(LookupEvent le) {
				editLicence(result.allInstances().iterator().next().getId());
			}
		});

		AdminOutlineManager.setupLicenceTableRenderers(licenceTableView);


		// Add table columns for properties when they change
		HandlerFactory.getLicenceHandler().addObserver(new Observer() {
			public void update(Observable o, Object arg) {
				setupLicenceTableColumns();
			}
		});
	}


	/**
	 * Builds the column array by copying the fixed pairs and appending one pair per licence
	 * property, using the property id both as the property name and as the header. For example,
	 * two properties grow the array from 16 to 20 entries. It reads the cached credentials, so it
	 * needs a completed login, and login calls it only after those credentials are stored.
	 */
	private void setupLicenceTableColumns() {
		List<String> columns = new ArrayList<String>(propertyColumns);
		for (LicencePropertyName property : HandlerFactory.getLicenceHandler().getLicenceService().getLicencePropertyNames(CredentialsCache.getCredentials().getUsername(), CredentialsCache.getCredentials().getPassword())) {
			columns.add(property.getId());
			columns.add(property.getId());
		}
		licenceTableView.setPropertyColumns(columns.toArray(new String[columns.size()]));
	}

	
	// Return node with specified licence id
	private Node[] getNodeToSelect(String licenceId) {
		// Linear scan of the root's current children that returns the first node whose licence id
		// equals the argument.
		for (Node currentNode : licenceRootNode.getChildren().getNodes()) {
			if (((LicenceKeyNode)currentNode).getLicenceKey().getId().equals(licenceId)) {
				return new Node[] {currentNode};
			}
		}
		// If no child matches, the empty array makes setSelectedNodes clear the selection.
		return new Node[0];
	}


	// Select the licence with the given id for editing
	private void editLicence(final String licenceId) {
		// Selection is deferred with invokeLater, so it runs on the Swing event thread after the
		// events already queued there, even when this is called from a lookup listener.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				try {
					// A vetoed selection change is only logged, and the selection stays as it was.
					getExplorerManager().setSelectedNodes(getNodeToSelect(licenceId));
				} catch (PropertyVetoException ex) {
					Exceptions.printStackTrace(ex);
				}
			}
		});
	}


	/**
	 * Builds the component tree: mainPanel uses a CardLayout with a "loginCard" holding the login
	 * form and an "adminOuterCard" holding a second CardLayout panel ("licenceCard", "adminCard")
	 * plus a toolbar with the view radio buttons and logout. The card names must match the strings
	 * used by showAdminPanel and selectAdminCardView.
	 */
	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        adminSelectionButtonGroup = new javax.swing.ButtonGroup();
        mainPanel = new javax.swing.JPanel();
        loginFlowPanel = new javax.swing.JPanel();
        loginPanel = new javax.swing.JPanel();
        titleLabel = new javax.swing.JLabel();
        usernamePromptLabel = new javax.swing.JLabel();
        passwordPromptLabel = new javax.swing.JLabel();
        usernameTextField = new javax.swing.JTextField();
        passwordField = new javax.swing.JPasswordField();
        loginButton = new javax.swing.JButton();
        messageLabel = new javax.swing.JLabel();
        adminOuterPanel = new javax.swing.JPanel();
        adminCardPanel = new javax.swing.JPanel();
        licenceAdminPanel = new javax.swing.JPanel();
        licenceAdminButtonPanel = new javax.swing.JPanel();
        newLicenceButton = new javax.swing.JButton();
        deleteLicenceButton = new javax.swing.JButton();
        adminAdminPanel = new javax.swing.JPanel();
        adminAdminButtonPanel = new javax.swing.JPanel();
        newAdminButton = new javax.swing.JButton();
        deleteAdminButton = new javax.swing.JButton();
        adminToolbarPanel = new javax.swing.JPanel();
        logoutButton = new javax.swing.JButton();
        licenceAdminRadioButton = new javax.swing.JRadioButton();
        adminAdminRadioButton = new javax.swing.JRadioButton();

        setLayout(new java.awt.BorderLayout());

        mainPanel.setLayout(new java.awt.CardLayout());

        loginFlowPanel.setName("loginFlowPanel"); // NOI18N

        titleLabel.setFont(new java.awt.Font("UnDotum", 1, 18)); // NOI18N
        titleLabel.setForeground(LAFProperties.getInstance().getLabelColor());
        org.openide.awt.Mnemonics.setLocalizedText(titleLabel, org.openide.util.NbBundle.getMessage(LicenceAdminTopComponent.class, "LicenceAdminTopComponent.titleLabel.text")); // NOI18N

        usernamePromptLabel.setForeground(LAFProperties.getInstance().getLabelColor());
        org.openide.awt.Mnemonics.setLocalizedText(usernamePromptLabel, org.openide.util.NbBundle.getMessage(LicenceAdminTopComponent.class, "LicenceAdminTopComponent.usernamePromptLabel.text")); // NOI18N

        passwordPromptLabel.setForeground(LAFProperties.getInstance().getLabelColor());
        org.openide.awt.Mnemonics.setLocalizedText(passwordPromptLabel, org.openide.util.NbBundle.getMessage(LicenceAdminTopComponent.class, "LicenceAdminTopComponent.passwordPromptLabel.text")); // NOI18N

        usernameTextField.setText(org.openide.util.NbBundle.getMessage(LicenceAdminTopComponent.class, "LicenceAdminTopComponent.usernameTextField.text")); // NOI18N
        // Pressing Enter in the username field attempts login directly, without moving focus to
        // the password field.
        usernameTextField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                usernameTextFieldActionPerformed(evt);
            }
        });

        passwordField.setText(org.openide.util.NbBundle.getMessage(LicenceAdminTopComponent.class, "LicenceAdminTopComponent.passwordField.text")); // NOI18N
        // Pressing Enter in the password field also attempts login.
        passwordField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                passwordFieldActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(loginButton, org.openide.util.NbBundle.getMessage(LicenceAdminTopComponent.class, "LicenceAdminTopComponent.loginButton.text")); // NOI18N
        loginButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                loginButtonActionPerformed(evt);
            }
        });

        // Dark red text marks the message label as an error line; login failures write into it.
        messageLabel.setForeground(new java.awt.Color(133, 33, 33));
        org.openide.awt.Mnemonics.setLocalizedText(messageLabel, org.openide.util.NbBundle.getMessage(LicenceAdminTopComponent.class, "LicenceAdminTopComponent.messageLabel.text")); // NOI18N

        javax.swing.GroupLayout loginPanelLayout = new javax.swing.GroupLayout(loginPanel);
        loginPanel.setLayout(loginPanelLayout);
        loginPanelLayout.setHorizontalGroup(
            loginPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, loginPanelLayout.createSequentialGroup()
                .addGap(155, 155, 155)
                .addComponent(titleLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 669, Short.MAX_VALUE)
                .addGap(144, 144, 144))
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, loginPanelLayout.createSequentialGroup()
                .addGroup(loginPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addGroup(loginPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(loginButton, javax.swing.GroupLayout.PREFERRED_SIZE, 104, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(loginPanelLayout.createSequentialGroup()
                        .addGap(241, 241, 241)
                        .addGroup(loginPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(passwordPromptLabel)
                            .addComponent(usernamePromptLabel))
                        .addGap(18, 18, 18)
                        .addGroup(loginPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(passwordField, javax.swing.GroupLayout.DEFAULT_SIZE, 310, Short.MAX_VALUE)
                            .addComponent(usernameTextField, javax.swing.GroupLayout.DEFAULT_SIZE, 310, Short.MAX_VALUE)
                            .addComponent(messageLabel))))
                .addGap(301, 301, 301))
        );
        loginPanelLayout.setVerticalGroup(
            loginPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(loginPanelLayout.createSequentialGroup()
                .addGap(139, 139, 139)
                .addComponent(titleLabel)
                .addGap(77, 77, 77)
                .addGroup(loginPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(usernamePromptLabel)
                    .addComponent(usernameTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(7, 7, 7)
                .addGroup(loginPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(passwordField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(passwordPromptLabel))
                .addGap(18, 18, 18)
                .addComponent(loginButton)
                .addGap(18, 18, 18)
                .addComponent(messageLabel)
                .addContainerGap(224, Short.MAX_VALUE))
        );

        // loginFlowPanel keeps its default layout, so the login form keeps its preferred size.
        loginFlowPanel.add(loginPanel);

        // Card name used by showAdminPanel(false).
        mainPanel.add(loginFlowPanel, "loginCard");

        adminOuterPanel.setLayout(new java.awt.BorderLayout());

        adminCardPanel.setLayout(new java.awt.CardLayout());

        licenceAdminPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(LicenceAdminTopComponent.class, "LicenceAdminTopComponent.licenceAdminPanel.border.title"))); // NOI18N
        licenceAdminPanel.setName("licenceAdminPanel"); // NOI18N
        licenceAdminPanel.setLayout(new java.awt.BorderLayout());

        licenceAdminButtonPanel.setPreferredSize(new java.awt.Dimension(834, 50));

        org.openide.awt.Mnemonics.setLocalizedText(newLicenceButton, org.openide.util.NbBundle.getMessage(LicenceAdminTopComponent.class, "LicenceAdminTopComponent.newLicenceButton.text")); // NOI18N
        // The new-licence action calls the service with the cached credentials, so it can only run
        // from the admin card reached after login.
        newLicenceButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                newLicenceButtonActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(deleteLicenceButton, org.openide.util.NbBundle.getMessage(LicenceAdminTopComponent.class, "LicenceAdminTopComponent.deleteLicenceButton.text")); // NOI18N

        javax.swing.GroupLayout licenceAdminButtonPanelLayout = new javax.swing.GroupLayout(licenceAdminButtonPanel);
        licenceAdminButtonPanel.setLayout(licenceAdminButtonPanelLayout);
        licenceAdminButtonPanelLayout.setHorizontalGroup(
            licenceAdminButtonPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, licenceAdminButtonPanelLayout.createSequentialGroup()
                .addContainerGap(709, Short.MAX_VALUE)
                .addComponent(newLicenceButton, javax.swing.GroupLayout.PREFERRED_SIZE, 112, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(deleteLicenceButton, javax.swing.GroupLayout.PREFERRED_SIZE, 115, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        licenceAdminButtonPanelLayout.setVerticalGroup(
            licenceAdminButtonPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, licenceAdminButtonPanelLayout.createSequentialGroup()
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(licenceAdminButtonPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(newLicenceButton)
                    .addComponent(deleteLicenceButton))
                .addContainerGap())
        );

        licenceAdminPanel.add(licenceAdminButtonPanel, java.awt.BorderLayout.SOUTH);

        // Card name used by selectAdminCardView when the licence radio button is selected.
        adminCardPanel.add(licenceAdminPanel, "licenceCard");

        adminAdminPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(LicenceAdminTopComponent.class, "LicenceAdminTopComponent.adminAdminPanel.border.title"))); // NOI18N
        adminAdminPanel.setLayout(new java.awt.BorderLayout());

        adminAdminButtonPanel.setPreferredSize(new java.awt.Dimension(834, 50));

        org.openide.awt.Mnemonics.setLocalizedText(newAdminButton, org.openide.util.NbBundle.getMessage(LicenceAdminTopComponent.class, "LicenceAdminTopComponent.newAdminButton.text")); // NOI18N
        newAdminButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                newAdminButtonActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(deleteAdminButton, org.openide.util.NbBundle.getMessage(LicenceAdminTopComponent.class, "LicenceAdminTopComponent.deleteAdminButton.text")); // NOI18N

        javax.swing.GroupLayout adminAdminButtonPanelLayout = new javax.swing.GroupLayout(adminAdminButtonPanel);
        adminAdminButtonPanel.setLayout(adminAdminButtonPanelLayout);
        adminAdminButtonPanelLayout.setHorizontalGroup(
            adminAdminButtonPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, adminAdminButtonPanelLayout.createSequentialGroup()
                .addContainerGap(661, Short.MAX_VALUE)
                .addComponent(newAdminButton, javax.swing.GroupLayout.PREFERRED_SIZE, 142, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(deleteAdminButton, javax.swing.GroupLayout.PREFERRED_SIZE, 133, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        adminAdminButtonPanelLayout.setVerticalGroup(
            adminAdminButtonPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, adminAdminButtonPanelLayout.createSequentialGroup()
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(adminAdminButtonPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(deleteAdminButton)
                    .addComponent(newAdminButton))
                .addContainerGap())
        );

        adminAdminPanel.add(adminAdminButtonPanel, java.awt.BorderLayout.SOUTH);

        // Card name used by selectAdminCardView when the licence radio button is not selected.
        adminCardPanel.add(adminAdminPanel, "adminCard");

        adminOuterPanel.add(adminCardPanel, java.awt.BorderLayout.CENTER);

        adminToolbarPanel.setPreferredSize(new java.awt.Dimension(846, 70));

        org.openide.awt.Mnemonics.setLocalizedText(logoutButton, org.openide.util.NbBundle.getMessage(LicenceAdminTopComponent.class, "LicenceAdminTopComponent.logoutButton.text")); // NOI18N
        logoutButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                logoutButtonActionPerformed(evt);
            }
        });

        // Both radio buttons are in one ButtonGroup, so selecting one deselects the other; the
        // licence button starts selected.
        adminSelectionButtonGroup.add(licenceAdminRadioButton);
        licenceAdminRadioButton.setSelected(true);
        org.openide.awt.Mnemonics.setLocalizedText(licenceAdminRadioButton, org.openide.util.NbBundle.getMessage(LicenceAdminTopComponent.class, "LicenceAdminTopComponent.licenceAdminRadioButton.text")); // NOI18N
        licenceAdminRadioButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                licenceAdminRadioButtonActionPerformed(evt);
            }
        });

        adminSelectionButtonGroup.add(adminAdminRadioButton);
        org.openide.awt.Mnemonics.setLocalizedText(adminAdminRadioButton, org.openide.util.NbBundle.getMessage(LicenceAdminTopComponent.class, "LicenceAdminTopComponent.adminAdminRadioButton.text")); // NOI18N
        adminAdminRadioButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                adminAdminRadioButtonActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout adminToolbarPanelLayout = new javax.swing.GroupLayout(adminToolbarPanel);
        adminToolbarPanel.setLayout(adminToolbarPanelLayout);
        adminToolbarPanelLayout.setHorizontalGroup(
            adminToolbarPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, adminToolbarPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(licenceAdminRadioButton)
                .addGap(27, 27, 27)
                .addComponent(adminAdminRadioButton)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 629, Short.MAX_VALUE)
                .addComponent(logoutButton, javax.swing.GroupLayout.PREFERRED_SIZE, 110, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        adminToolbarPanelLayout.setVerticalGroup(
            adminToolbarPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, adminToolbarPanelLayout.createSequentialGroup()
                .addContainerGap(32, Short.MAX_VALUE)
                .addGroup(adminToolbarPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(logoutButton)
                    .addComponent(licenceAdminRadioButton)
                    .addComponent(adminAdminRadioButton))
                .addContainerGap())
        );

        // Toolbar at the bottom of the admin view, below whichever of the two admin cards is
        // shown.
        adminOuterPanel.add(adminToolbarPanel, java.awt.BorderLayout.PAGE_END);

        // Card name used by showAdminPanel(true).
        mainPanel.add(adminOuterPanel, "adminOuterCard");

        add(mainPanel, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

	
	// Log in with the entered username and password
    private void loginButtonActionPerformed(ActionEvent evt) {
		// The password is copied out of the char array into a String because the service and
		// Credentials take strings.
		String tmp_username = usernameTextField.getText();
		String tmp_password = new String(passwordField.getPassword());
		try {
			// Fetching the licences doubles as the credential check: any exception, not only an
			// authentication failure, lands in the catch and shows the wrong-username-or-password
			// message.
			licences = HandlerFactory.getLicenceHandler().getLicenceService().getLicences(tmp_username, tmp_password);
			// Credentials are cached only after the service call succeeds, and before
			// setupLicenceTableColumns, which reads them back.
			CredentialsCache.setCredentials(new Credentials(tmp_username, tmp_password));
			// Clears both input fields and any earlier error text so the next login starts empty.
			usernameTextField.setText("");
			passwordField.setText("");
			messageLabel.setText("");

			setupLicenceTableColumns();
			// Switches to the admin card only after the columns are set up; if setup throws, the
			// catch shows the login error and the login card stays.
			showAdminPanel(true);
		} catch (Exception ex) {
			messageLabel.setText("Felaktigt användarnamn eller lösenord");
		}
    }

	// Log out
    private void logoutButtonActionPerformed(ActionEvent evt) {
		// Closes the licence editor window before clearing the credentials.
		editor.close();
		CredentialsCache.clear();
        // Resets the message so no earlier login error is shown on the returning login form.
        messageLabel.setText("");
        showAdminPanel(false);
    }

	// The username has been entered, try to log in
    private void usernameTextFieldActionPerformed(ActionEvent evt) {
		// Enter in the username field goes through the same path as the login button.
		loginButtonActionPerformed(evt);
    }

	// The password has been entered, continue
    private void passwordFieldActionPerformed(ActionEvent evt) {
		// Enter in the password field goes through the same path as the login button.
		loginButtonActionPerformed(evt);
    }

    private void newLicenceButtonActionPerformed(ActionEvent evt) {
		// The service creates the licence and returns its id, which is then used to select the
		// licence's node in this window.
		String newId = HandlerFactory.getLicenceHandler().getLicenceService().create(CredentialsCache.getCredentials().getUsername(), CredentialsCache.getCredentials().getPassword());
		editLicence(newId);
    }

	// Add an administrator with the entered name, username and password
	private void newAdminButtonActionPerformed(ActionEvent evt) {
		// Three inputs are shown with their labels in one confirm dialog, laid out in the order of
		// the fields array.
		javax.swing.JTextField realNameField = new javax.swing.JTextField();
		javax.swing.JTextField newUsernameField = new javax.swing.JTextField();
		javax.swing.JPasswordField newPasswordField = new javax.swing.JPasswordField();
		Object[] fields = {"Namn", realNameField, "Användar-id", newUsernameField, "Lösenord", newPasswordField};
		// Only OK saves; Cancel or closing the dialog leaves the administrators unchanged.
		if (JOptionPane.showConfirmDialog(this, fields, newAdminButton.getText(), JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
			try {
				// The administrator is saved with the cached credentials of the logged-in user,
				// and any failure is reported in an error dialog instead of being thrown.
				HandlerFactory.getLicenceHandler().getLicenceService().save(new Administrator(realNameField.getText(), newUsernameField.getText(), new String(newPasswordField.getPassword())), CredentialsCache.getCredentials().getUsername(), CredentialsCache.getCredentials().getPassword());
			} catch (Exception ex) {
				VenusDialog.showErrorDialog(ex);
			}
		}
	}

	private void licenceAdminRadioButtonActionPerformed(ActionEvent evt) {
		// Both radio handlers call the same method, which chooses the card from the licence
		// button's state.
		selectAdminCardView();
    }

	private void adminAdminRadioButtonActionPerformed(ActionEvent evt) {
		selectAdminCardView();
    }

	/**
	 * Panel with its own explorer manager and lookup, used for the administrator table.
	 */
	private ProviderPanel adminAdminTablePanel = new ProviderPanel();
	/**
	 * Plain container for the licence table, which therefore uses this component's explorer
	 * manager.
	 */
	private JPanel licenceAdminTablePanel = new JPanel();

	/**
	 * true shows the admin view and false shows the login form. Only the login case moves focus,
	 * to the username field.
	 */
	private void showAdminPanel(boolean show) {
		((CardLayout)mainPanel.getLayout()).show(mainPanel, show ? "adminOuterCard" : "loginCard");
		if (!show) {
			usernameTextField.requestFocus();
		}
	}


	public void componentOpened() {}

    public void componentClosed() {
		// Closing the window runs the logout steps; the event argument is null, which the logout
		// handler does not read.
		logoutButtonActionPerformed(null);
    }

	protected void componentShowing() {
		// Each time the window is shown, the cursor goes to the username field.
		usernameTextField.requestFocus();
	}

	void writeProperties(java.util.Properties p) {
		// Stores a single version key with the value "1.0".
		p.setProperty("version", "1.0");
	}

	void readProperties(java.util.Properties p) {
		// Reads back the version key written by writeProperties.
		String version = p.getProperty("version");
	}


	private void selectAdminCardView() {
		((CardLayout)adminCardPanel.getLayout()).show(adminCardPanel, (licenceAdminRadioButton.isSelected() ? "licenceCard" : "adminCard"));
	}


	public ExplorerManager getExplorerManager() {
		// Returns the one manager created with this component, rooted at licenceRootNode; the
		// licence outline finds it through this provider.
		return explorerManager;
	}
}
