/*
 * Single shared panel showing a localized no-connection message in a read-only, word-wrapping text
 * area inside a scroll pane. The instance is built when the class is first initialized, and
 * callers obtain it through getInstance. A Swing component has only one parent, so adding the
 * shared panel to a container removes it from the previous one.
 */
package se.calrelix.venus.start.gui;

/**
 * Displays the default message when news cannot be displayed.
 * 
 * 
 */
public class NoConnectionPanel extends javax.swing.JPanel {

    /**
     * Created once during class initialization, on whichever thread first touches the class.
     */
    private static final NoConnectionPanel instance = new NoConnectionPanel(); 
    
    private javax.swing.JScrollPane infoScrollPane;
    private javax.swing.JTextArea infoTextArea;

    public static NoConnectionPanel getInstance() {
        return instance;
    }
    
    /**
     * Create and initialice the panel.
     */
    private NoConnectionPanel() {
        initComponents();
    }

    private void initComponents() {

        infoScrollPane = new javax.swing.JScrollPane();
        infoTextArea = new javax.swing.JTextArea();

        setOpaque(false);

        infoScrollPane.setOpaque(false);

        infoTextArea.setEditable(false);
        infoTextArea.setColumns(20);
        // Style value 2 is Font.ITALIC, at 16 points.
        infoTextArea.setFont(new java.awt.Font("Ubuntu", 2, 16)); // NOI18N
        infoTextArea.setLineWrap(true);
        infoTextArea.setRows(5);
        // The message comes from the Bundle resource in this package under a key specific to this
        // panel.
        infoTextArea.setText(org.openide.util.NbBundle.getMessage(NoConnectionPanel.class, "NoConnectionPanel.infoTextArea.text")); // NOI18N
        infoTextArea.setWrapStyleWord(true);
        infoTextArea.setOpaque(false);
        infoScrollPane.setViewportView(infoTextArea);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        // The scroll pane prefers 688 pixels of width and can stretch to fill the panel.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(infoScrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 688, Short.MAX_VALUE)
                .addContainerGap())
        );
        // A fixed 60-pixel top gap and a scroll pane fixed at 178 high; the bottom gap, at least
        // 62, takes up any extra height.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(60, 60, 60)
                .addComponent(infoScrollPane, javax.swing.GroupLayout.PREFERRED_SIZE, 178, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(62, Short.MAX_VALUE))
        );
    }
}
