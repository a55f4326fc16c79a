package se.calrelix.venus.start.gui;

import be.pwnt.jflow.JFlowPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;

import se.calrelix.venus.start.gui.flow.FileConfiguration;
import se.digitman.lightxml.XmlNode;

/**
 * JPanel subclass showing the flow feed.
 * 
 */
class FlowFeedPanel extends JFlowPanel {

    /**
     * Constructor. Sets the configuration and initialise the components.
     */
    FlowFeedPanel(XmlNode node) {
        // The configuration has to reach the superclass constructor, so the node is wrapped before
        // anything else runs.
        super(new FileConfiguration(node));
        initComponents();
    }

    /**
     * Initialise the flow panel.
     */
    private void initComponents() {
        // -- Default dimension on this panel
        Dimension flowFeedPanelDimension = new Dimension(700, 310);
        // Minimum, preferred and maximum are all 700 x 310, so no layout can stretch or shrink
        // this panel.
        setMinimumSize(flowFeedPanelDimension);
        setPreferredSize(flowFeedPanelDimension);
        setMaximumSize(flowFeedPanelDimension);

        // -- Layout
        setLayout(new BorderLayout());
        setFocusCycleRoot(true);
    }
}
