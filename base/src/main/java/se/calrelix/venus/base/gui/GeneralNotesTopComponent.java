/*
 * Shows a free-text notes window whose text belongs to the current user. Each change in the user
 * handler's VenusUser lookup first saves the area's text for the previous user, then loads the new
 * current user's notes. Window-system persistence works alongside this: writeProperties only saves
 * to the user handler, and readProperties restores an old "content" property into
 * notesSavedAsProperty, which setupNotes appends once to the next user's notes. One shared
 * instance is kept in the static field, set by getDefault or readProperties and returned by
 * findInstance when the window system has none.
 */
package se.calrelix.venus.base.gui;

import java.awt.Color;
import java.awt.Font;
import java.util.Properties;
import java.util.logging.Logger;

import javax.swing.GroupLayout;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.openide.util.HelpCtx;
import org.openide.util.Lookup;
import org.openide.util.LookupEvent;
import org.openide.util.LookupListener;
import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.core.domain.meta.VenusUser;
import se.calrelix.venus.support.gui.VenusIcon;
import se.calrelix.venus.support.manual.ManualItem;

@org.netbeans.api.settings.ConvertAsProperties(dtd = "-//se.calrelix.venus.base.gui//GeneralNotes//EN", autostore = false)
public final class GeneralNotesTopComponent extends TopComponent {

	private static GeneralNotesTopComponent instance;

	private static final String PREFERRED_ID = "GeneralNotesTopComponent";

	/**
	 * Text restored from saved window properties with newlines already put back; an empty string
	 * means nothing is waiting to be merged.
	 */
	private String notesSavedAsProperty = "";

	/**
	 * Stays null until the first user change event, and while it is null persistNotes and
	 * setupNotes do nothing.
	 */
	private VenusUser editingUser = null;

	private final Lookup.Result<VenusUser> userLookupResult;

	public GeneralNotesTopComponent() {
		initComponents();
		setName(NbBundle.getMessage(GeneralNotesTopComponent.class, "CTL_GeneralNotesTopComponent"));
		setToolTipText(NbBundle.getMessage(GeneralNotesTopComponent.class, "HINT_GeneralNotesTopComponent"));

		setIcon(VenusIcon.getImage("note_edit"));

		//setup lookup
		userLookupResult = HandlerFactory.getUserHandler().getLookup().lookupResult(VenusUser.class);
		// The order matters: persisting runs before editingUser is replaced, so the text in the
		// area is stored for the user who wrote it, not for the user just switched to.
		userLookupResult.addLookupListener(new LookupListener() {
			public void resultChanged(LookupEvent le) {
				persistNotes();
				editingUser = HandlerFactory.getUserHandler().getCurrentUser();
				setupNotes();
			}
		});
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	@SuppressWarnings("unchecked")
	//GEN-BEGIN:initComponents
	// <editor-fold defaultstate="collapsed" desc="Generated Code">
	private void initComponents() {

		jScrollPane1 = new JScrollPane();
		generalNotesArea = new JTextArea();

		setIcon(VenusIcon.getImage("note_edit"));

		generalNotesArea.setBackground(new Color(255, 255, 153));
		generalNotesArea.setColumns(20);
		generalNotesArea.setFont(new Font("Georgia", 3, 14)); // NOI18N
		generalNotesArea.setForeground(new Color(70, 65, 190));
		generalNotesArea.setLineWrap(true);
		generalNotesArea.setRows(5);
		generalNotesArea.setToolTipText(NbBundle.getMessage(GeneralNotesTopComponent.class, "GeneralNotesTopComponent.generalNotesArea.toolTipText")); // NOI18N
		generalNotesArea.setWrapStyleWord(true);
		jScrollPane1.setViewportView(generalNotesArea);

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(
				layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
				);
		layout.setVerticalGroup(
				layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
				);
	}// </editor-fold>
	//GEN-END:initComponents


	/**
	 * Gets default instance.
	 * To obtain the singleton instance, use {@link #findInstance}.
	 */
	public static synchronized GeneralNotesTopComponent getDefault() {
		if (instance == null) {
			instance = new GeneralNotesTopComponent();
		}
		return instance;
	}

	/**
	 * Obtain the GeneralNotesTopComponent instance.
	 */
	public static synchronized GeneralNotesTopComponent findInstance() {
		// Prefers the component registered in the window system under PREFERRED_ID and falls back
		// to the lazily created default when none is found or it has another type.
		TopComponent win = WindowManager.getDefault().findTopComponent(PREFERRED_ID);
		if (win == null) {
			Logger.getLogger(GeneralNotesTopComponent.class.getName()).warning(
					"Cannot find GeneralNotesTopComponent component. It will not be located properly in the window system.");
			return getDefault();
		}
		if (win instanceof GeneralNotesTopComponent) {
			return (GeneralNotesTopComponent) win;
		}
		Logger.getLogger(GeneralNotesTopComponent.class.getName()).warning(
				"There seem to be multiple components with the 'GeneralNotesTopComponent' ID. That is a potential source of errors and unexpected behavior.");
		return getDefault();
	}

	@Override
	public int getPersistenceType() {
		// PERSISTENCE_ALWAYS makes the window system keep this component's state, which is what
		// causes writeProperties and readProperties to be called.
		return TopComponent.PERSISTENCE_ALWAYS;
	}

	@Override
	public void componentOpened() {
	}

	@Override
	public void componentClosed() {
	}

	void writeProperties(Properties p) {
		// Nothing is written into p, so notes are kept only through the user handler, not in the
		// window settings.
		persistNotes();
	}

	Object readProperties(Properties p) {
		// A component built by the window system becomes the shared instance if none exists yet,
		// so getDefault afterwards returns this same object.
		if (instance == null) {
			instance = this;
		}

		// Each occurrence of NEWLINE_ESCAPE in the stored text is turned back into a newline
		// before the text waits for setupNotes.
		notesSavedAsProperty = insertNewLines(p.getProperty("content", ""));
		
		// The property is emptied so that the same text is not read back a second time from this
		// Properties object.
		p.setProperty("content", "");
		
		return instance;
	}

	/**
	 * @return the content.
	 */
	public String getContent() {
		return generalNotesArea.getText();
	}

	/**
	 * Marker that stands for a newline in stored text; stripNewLines writes it in place of each
	 * newline and insertNewLines reverses that.
	 */
	private final String NEWLINE_ESCAPE = "QwErTgFdSa";

	private String stripNewLines(String content) {
		return content.replaceAll("\\n", NEWLINE_ESCAPE);
	}

	private String insertNewLines(String content) {
		return content.replaceAll(NEWLINE_ESCAPE, "\n");
	}

	@Override
	protected String preferredID() {
		return PREFERRED_ID;
	}

	public HelpCtx getHelpCtx() {
		return new HelpCtx(ManualItem.Anteckningar.getId());
	}

	private void persistNotes() {
		if (editingUser != null) {
			// Saves the whole area text under the id of the user being edited, replacing rather
			// than appending.
			HandlerFactory.getUserHandler().updateUserNotes(editingUser.getId(), generalNotesArea.getText());
		}
	}

	private void setupNotes() {
		if (editingUser != null) {
			// A user with no stored notes is treated as having an empty string.
			String notes = (editingUser.getNotes() == null ? "" : editingUser.getNotes());
			if (!notesSavedAsProperty.equals("")) {
				// Example: stored notes "x" and pending text "y" give "x\ny"; with empty stored
				// notes the result is just "y". Clearing the pending text afterwards makes this
				// merge happen only once.
				notes += (notes.equals("") ? notesSavedAsProperty : ("\n" + notesSavedAsProperty));
				notesSavedAsProperty = "";
			}
			generalNotesArea.setText(notes);
		}
	}

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private JTextArea generalNotesArea;
	private JScrollPane jScrollPane1;
	// End of variables declaration//GEN-END:variables
}
