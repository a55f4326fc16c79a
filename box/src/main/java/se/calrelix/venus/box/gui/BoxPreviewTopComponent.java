/*
 * Shows a box document as a tree in one reusable window, whose title follows the tree's root.
 * showBox finds the window the window system already knows by PREFERRED_ID or makes a new one,
 * loads the document through setBox, docks the window into the editor mode when it is not yet
 * open, and then activates it. setBox builds a fresh BoxRootNode for the explorer manager. The
 * constructor ties that manager to the component's lookup, so the nodes selected in the tree
 * become the window's selection.
 */
package se.calrelix.venus.box.gui;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

import org.openide.explorer.ExplorerManager;
import org.openide.explorer.ExplorerUtils;
import org.openide.explorer.view.BeanTreeView;
import org.openide.util.NbBundle;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

import se.calrelix.venus.box.node.BoxRootNode;
import se.digitman.lightxml.XmlNode;

/**
 * Shows the content of a box file as a tree before it is imported. The nodes carry the import and
 * edit actions; an import closes the window when it is done.
 */
public final class BoxPreviewTopComponent extends TopComponent implements ExplorerManager.Provider {

	public static final String PREFERRED_ID = "BoxPreviewTopComponent";

	private final ExplorerManager explorerManager = new ExplorerManager();
	private final BeanTreeView treeView = new BeanTreeView();
	private final JLabel hintLabel = new JLabel(NbBundle.getMessage(BoxPreviewTopComponent.class, "BoxPreviewTopComponent.hintLabel.text"), SwingConstants.LEFT);

	public BoxPreviewTopComponent() {
		setName(NbBundle.getMessage(BoxPreviewTopComponent.class, "CTL_BoxPreviewTopComponent"));
		setToolTipText(NbBundle.getMessage(BoxPreviewTopComponent.class, "HINT_BoxPreviewTopComponent"));
		setLayout(new BorderLayout());
		add(hintLabel, BorderLayout.NORTH);
		add(treeView, BorderLayout.CENTER);
		// The lookup reflects the explorer manager's selected nodes and uses this component's
		// action map for the explorer's standard actions.
		associateLookup(ExplorerUtils.createLookup(explorerManager, getActionMap()));
	}

	/**
	 * Shows a box document in the preview window, opening the window when needed.
	 */
	public static void showBox(XmlNode boxRoot) {
		TopComponent existing = WindowManager.getDefault().findTopComponent(PREFERRED_ID);
		// The instanceof check guards the cast: if no component is found, or one of another class,
		// a new window is made.
		BoxPreviewTopComponent preview = existing instanceof BoxPreviewTopComponent ? (BoxPreviewTopComponent) existing : new BoxPreviewTopComponent();
		preview.setBox(boxRoot);
		if (!preview.isOpened()) {
			// Docking happens only on a first opening; without an "editor" mode the window opens
			// wherever the window system puts it.
			Mode mode = WindowManager.getDefault().findMode("editor");
			if (mode != null) {
				mode.dockInto(preview);
			}
			preview.open();
		}
		preview.requestActive();
	}

	public void setBox(XmlNode boxRoot) {
		BoxRootNode rootNode = new BoxRootNode(boxRoot);
		explorerManager.setRootContext(rootNode);
		// The title is the root node's name: the source file's name, or "Box-fil" when the
		// document has no source-file attribute.
		setDisplayName(rootNode.getDisplayName());
		treeView.expandNode(rootNode);
	}

	@Override
	public ExplorerManager getExplorerManager() {
		return explorerManager;
	}

	@Override
	public int getPersistenceType() {
		// The window is never restored after a restart, since its tree is built only from a
		// document held in memory.
		return TopComponent.PERSISTENCE_NEVER;
	}

	@Override
	protected String preferredID() {
		return PREFERRED_ID;
	}
}
