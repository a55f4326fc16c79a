/*
 * Acts as a minimal window system for the tests. Opening a TopComponent records it under its
 * preferred id and shows it in a new 1200 by 800 frame, and findTopComponent and the opened check
 * both answer from that record. Every other window-system operation returns null or an empty
 * value, or does nothing.
 */
package se.calrelix.venus.start.gui;

import java.awt.Frame;
import java.awt.Image;
import java.beans.PropertyChangeListener;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.swing.Action;
import javax.swing.JFrame;

import org.openide.nodes.Node;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.TopComponentGroup;
import org.openide.windows.WindowManager;
import org.openide.windows.Workspace;

/**
 * The window system of the tests (the platform's fallback finds no window by its id): an opened
 * window is shown in a frame of its own and found by its preferred id.
 */
public class TestWindowManager extends WindowManager {

    /**
     * Keyed by the id that topComponentID produces, which here is the unchanged preferred id.
     */
    private final Map<String, TopComponent> opened = new HashMap<String, TopComponent>();
    /**
     * This class never shows this frame; it only gives getMainWindow a frame to return.
     */
    private final JFrame mainWindow = new JFrame();

    @Override
    protected void topComponentOpen(TopComponent tc) {
        // The component is recorded before the open notification, so code reacting to the opening
        // can already find it and sees it as opened. A second open under the same id replaces the
        // earlier entry.
        opened.put(findTopComponentID(tc), tc);
        JFrame frame = new JFrame();
        frame.add(tc);
        frame.setSize(1200, 800);
        frame.setVisible(true);
        // Lets the TopComponent run its componentOpened handling, as it would after the platform's
        // window system opens it.
        componentOpenNotify(tc);
    }

    @Override
    public TopComponent findTopComponent(String tcID) {
        return opened.get(tcID);
    }

    @Override
    protected String topComponentID(TopComponent tc, String preferredID) {
        // Keeping the preferred id unchanged lets code look a window up by the same id it
        // declares.
        return preferredID;
    }

    @Override
    protected boolean topComponentIsOpened(TopComponent tc) {
        // Searches among the recorded components, so a component whose id entry was replaced no
        // longer counts as opened.
        return opened.containsValue(tc);
    }

    @Override
    public Frame getMainWindow() {
        return mainWindow;
    }

    // Nothing else is used by the start page.
    @Override public Mode findMode(String name) { return null; }
    @Override public Mode findMode(TopComponent tc) { return null; }
    @Override public Set<? extends Mode> getModes() { return Collections.<Mode>emptySet(); }
    @Override public void updateUI() { }
    @Override protected Component createTopComponentManager(TopComponent c) { return null; }
    @Override public Workspace createWorkspace(String name, String displayName) { return null; }
    @Override public Workspace findWorkspace(String name) { return null; }
    @Override public Workspace[] getWorkspaces() { return new Workspace[0]; }
    @Override public void setWorkspaces(Workspace[] workspaces) { }
    @Override public Workspace getCurrentWorkspace() { return null; }
    @Override public TopComponentGroup findTopComponentGroup(String name) { return null; }
    @Override public void addPropertyChangeListener(PropertyChangeListener l) { }
    @Override public void removePropertyChangeListener(PropertyChangeListener l) { }
    /**
     * Closing does nothing, so a closed component stays recorded and still counts as opened.
     */
    @Override protected void topComponentClose(TopComponent tc) { }
    @Override protected void topComponentRequestActive(TopComponent tc) { }
    @Override protected void topComponentRequestVisible(TopComponent tc) { }
    @Override protected void topComponentDisplayNameChanged(TopComponent tc, String displayName) { }
    @Override protected void topComponentHtmlDisplayNameChanged(TopComponent tc, String htmlDisplayName) { }
    @Override protected void topComponentToolTipChanged(TopComponent tc, String toolTip) { }
    @Override protected void topComponentIconChanged(TopComponent tc, Image icon) { }
    @Override protected void topComponentActivatedNodesChanged(TopComponent tc, Node[] activatedNodes) { }
    @Override protected Action[] topComponentDefaultActions(TopComponent tc) { return new Action[0]; }
}
