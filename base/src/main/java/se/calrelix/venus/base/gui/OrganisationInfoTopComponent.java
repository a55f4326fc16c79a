/*
 * An editor window for the current session's organisation, built from settings panels supplied by
 * OrganisationSettingsPanelDistributor and shown as tabs on the left. setEditedEntity pushes the
 * edited Organisation into every panel when the window opens or closes and on each session change
 * from the shared listener. The panels' dirty flags decide needsSaving, and every dirty-state
 * change calls notifyChange. Saving collects panel edits, stores the organisation, attaches the
 * session user, saves the panels' properties through the saved organisation's session, then
 * activates that session and asks for a financial year when there is none.
 */
package se.calrelix.venus.base.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

import org.openide.util.HelpCtx;
import org.openide.util.Lookup;
import org.openide.util.LookupEvent;
import org.openide.util.LookupListener;
import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;

import se.calrelix.venus.base.action.AttachUserToOrganisationAction;
import se.calrelix.venus.base.gui.dialog.FinancialYearDialog;
import se.calrelix.venus.base.gui.dialog.SaveOrganisationDialog;
import se.calrelix.venus.base.service.PropertyServiceProxy;
import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.base.session.Session;
import se.calrelix.venus.core.domain.Property;
import se.calrelix.venus.core.domain.meta.Organisation;
import se.calrelix.venus.support.crossmodule.ModulePropertyPanelListener;
import se.calrelix.venus.support.crossmodule.ModuleSpecificOrganisationSettingsPanelProvider;
import se.calrelix.venus.support.crossmodule.impl.OrganisationSettingsPanelDistributor;
import se.calrelix.venus.support.gui.DataEditorTopComponent;
import se.calrelix.venus.support.gui.FrameTitleHandler;
import se.calrelix.venus.support.gui.VenusWorker;
import se.calrelix.venus.support.gui.dialog.VenusDialog;
import se.calrelix.venus.support.manual.ManualItem;

@TopComponent.Description(preferredID = OrganisationInfoTopComponent.PREFERRED_ID, iconBase = "se/calrelix/venus/support/gui/fatcow/building_edit.png", persistenceType = TopComponent.PERSISTENCE_ALWAYS)
@org.netbeans.api.settings.ConvertAsProperties(dtd = "-//se.calrelix.venus.base.gui//OrganisationInfo//EN", autostore = false)
public final class OrganisationInfoTopComponent extends DataEditorTopComponent<Organisation> implements HelpCtx.Provider {

	public static final String PREFERRED_ID = "OrganisationInfoTopComponent";

	private final OrganisationSettingsPanelDistributor distributor;

	/**
	 * Static so that only the first instance built registers the session listener; that listener
	 * keeps calling setEditedEntity on that first instance.
	 */
	private static Lookup.Result<Session> sessionResult = null;

	private Organisation editedOrganisation;
	private JTabbedPane moduleSpecificPanelsPane;
	private JScrollPane jScrollPane1;

	public OrganisationInfoTopComponent() {
		distributor = new OrganisationSettingsPanelDistributor();
		setOpaque(false);
		initComponents();
		// editedOrganisation is still null here, so the name starts as the unnamed fallback from
		// toString.
		setName(toString());
		setToolTipText(NbBundle.getMessage(OrganisationInfoTopComponent.class, "HINT_OrganisationInfoTopComponent"));
		initSessionChangeListener();
		// Has to run after initComponents, because it adds tabs to moduleSpecificPanelsPane, which
		// is created there.
		setupModuleDependantSettings();
	}

	@Override
	public void save() {
		executeSaveWorker();
	}

	private void setupModuleDependantSettings() {
		for (final ModuleSpecificOrganisationSettingsPanelProvider panelProvider : distributor.getPanels()) {
			moduleSpecificPanelsPane.addTab(panelProvider.getPanel().getName(), null, panelProvider.getPanel(), panelProvider.getPanel()
					.getToolTipText());
			// Any panel becoming dirty or clean triggers notifyChange through setupSaveContext, so
			// the save state is checked again.
			panelProvider.getPanel().addModulePropertyPanelListener(new ModulePropertyPanelListener() {
				public void dirtyStateChanged(boolean dirty) {
					setupSaveContext();
				}
			});
		}
	}

	private void setupContent() {
		for (final ModuleSpecificOrganisationSettingsPanelProvider panelProvider : distributor.getPanels()) {
			// Every panel gets the same Organisation object, so edits from all tabs go into one
			// entity.
			panelProvider.getPanel().setEntity(editedOrganisation);
		}
		notifyChange();
	}

	@Override
	public String toString() {
		// Used when there is no organisation or its name is null or empty.
		String name = "[namnlös]";
		if (editedOrganisation != null) {
			if (editedOrganisation.getName() != null && !editedOrganisation.getName().isEmpty()) {
				name = editedOrganisation.getName();
			}
		}
		return "Organisationsuppgifter: " + name;
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents() {

		jScrollPane1 = new JScrollPane();
		moduleSpecificPanelsPane = new JTabbedPane();

		setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		setOpaque(false);

		jScrollPane1.setBorder(null);
		jScrollPane1.setOpaque(false);

		jScrollPane1.getViewport().setOpaque(false);

		moduleSpecificPanelsPane.setBorder(BorderFactory.createTitledBorder(""));
		moduleSpecificPanelsPane.setTabPlacement(JTabbedPane.LEFT);
		jScrollPane1.setViewportView(moduleSpecificPanelsPane);

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(
				layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(GroupLayout.Alignment.TRAILING,
						layout.createSequentialGroup()
						.addContainerGap()
						.addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 938, Short.MAX_VALUE)
						.addContainerGap()
						)
						);
		layout.setVerticalGroup(
				layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						layout.createSequentialGroup()
						.addContainerGap()
						.addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 528, Short.MAX_VALUE)
						.addContainerGap()
						)
						);
	}// </editor-fold>//GEN-END:initComponents

	@Override
	public void componentOpened() {
		// Edits the active session's organisation, or a new empty Organisation when no session
		// exists.
		setEditedEntity((HandlerFactory.getSession() != null ? HandlerFactory.getSession().getOrganisation() : new Organisation()));
	}

	@Override
	protected void componentClosed() {
		// Resets the panels to an empty organisation before the normal close handling runs.
		setEditedEntity(new Organisation());
		super.componentClosed();
	}

	@Override
	protected void componentShowing() {
	}

	void writeProperties(Properties p) {
		// Only a version marker is stored; the organisation itself is not kept in the window
		// settings.
		p.setProperty("version", "1.0");
	}

	void readProperties(Properties p) {
		p.getProperty("version");
	}

	@Override
	protected boolean needsSaving() {
		// True as soon as any panel is dirty; with no panels nothing needs saving.
		return !isSynchronised();
	}

	private boolean isSynchronised() {
		for (ModuleSpecificOrganisationSettingsPanelProvider panelProvider : distributor.getPanels()) {
			if (panelProvider.getPanel().isDirty()) {
				return false;
			}
		}
		return true;
	}

	public HelpCtx getHelpCtx() {
		return new HelpCtx(ManualItem.Skapa_organisation.getId());
	}

	private void executeSaveWorker() {
		for (ModuleSpecificOrganisationSettingsPanelProvider panelProvider : distributor.getPanels()) {
			// Panels write their edits into editedOrganisation first, so the name shown in the
			// dialog below is up to date.
			panelProvider.getPanel().updateEntity();
		}
		final SaveOrganisationDialog saveDialog = new SaveOrganisationDialog(null, false);
		saveDialog.setOrganisationName(editedOrganisation.getName());
		// The progress dialog is shown before the worker starts and hidden again in updateGui or
		// executeOnError.
		saveDialog.setVisible(true);
		new VenusWorker<Void>() {
			@Override
			protected Void executeWorker() {
				// Panel properties are gathered before the organisation is saved, but written only
				// afterwards, through the session of the saved organisation's database.
				List<Property> properties = new ArrayList<Property>();
				for (ModuleSpecificOrganisationSettingsPanelProvider panelProvider : distributor.getPanels()) {
					panelProvider.getPanel().updateEntity();
					properties.addAll(panelProvider.getPanel().getProperties());
				}

				Long id = HandlerFactory.getLicenceHandler().getOrganisationService().save(editedOrganisation);
				// The id returned by the service is copied onto the edited organisation, so
				// attaching the user, finding it again and updateGui all use the stored record.
				editedOrganisation.setId(id);

				//attach the session user to the organisation
				new AttachUserToOrganisationAction().performTask(id);

				Organisation savedOrganisation = HandlerFactory.getLicenceHandler().getOrganisationService().find(id);
				// The session is chosen by the database name of the stored organisation, not by
				// the currently active session.
				Session session = HandlerFactory.getSessionHandler().getSession(savedOrganisation.getDatabaseName());

				//persist properties to database after saving organisation
				PropertyServiceProxy proxy = session.getPropertyService();
				for (Property prop : properties) {
					proxy.save(prop);
				}

				return null;
			}

			@Override
			protected void updateGui() {
				saveDialog.setVisible(false);

				//update frame title
				FrameTitleHandler.setOrganisationName(editedOrganisation.getName());

				setupSaveContext();

				//activate the saved organisation's session unless it is already the active one
				Organisation savedOrganisation = HandlerFactory.getLicenceHandler().getOrganisationService().find(editedOrganisation.getId());
				// A session switch happens only when there is no session or its organisation is
				// not equal to the one just saved.
				if ((HandlerFactory.getSession() == null || !HandlerFactory.getSession().getOrganisation()
						.equals(editedOrganisation))) {

					HandlerFactory.getSessionHandler().setActiveSession(savedOrganisation.getDatabaseName());
				}

				//show financial year dialog if there are no financial years
				if (HandlerFactory.getSession().getFinancialYears().isEmpty()) {
					FinancialYearDialog.getInstance().setVisible(true);
				}
			}

			@Override
			protected void executeOnError(Exception ex) {
				// On failure the error is shown and the progress dialog hidden; the frame title
				// and active session are left as they were.
				VenusDialog.showErrorDialog(ex);
				saveDialog.setVisible(false);
			}

			@Override
			protected String getProgressMessage() {
				return "Genererar organisationsdata";
			}
		}.execute();
	}

	private void setupSaveContext() {
		notifyChange();
	}

	@Override
	public void addNotify() {
		super.addNotify();
		// The parent is made transparent so the background shows through; the cast expects the
		// parent to be a JComponent.
		JComponent parent = (JComponent) getParent();
		parent.setOpaque(false);
	}

	@Override
	protected void setEditedEntity(Organisation entity) {
		editedOrganisation = entity;
		// Every replacement of the entity is pushed into all panels at once, followed by a change
		// notification.
		setupContent();
	}

	private void initSessionChangeListener() {
		if (sessionResult == null) {
			sessionResult = HandlerFactory.getSessionHandler().getLookup().lookupResult(Session.class);
			sessionResult.addLookupListener(new LookupListener() {
				public void resultChanged(LookupEvent le) {
					if (HandlerFactory.getSession() != null) {
						setEditedEntity(HandlerFactory.getSession().getOrganisation());
					} else {
						setEditedEntity(new Organisation());
					}
				}
			});
		}
	}

}
