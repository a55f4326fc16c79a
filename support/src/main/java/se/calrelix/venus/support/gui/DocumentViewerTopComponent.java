/*
 * NetBeans window that shows one filled report at a time, in a DocPanel placed in its centre.
 * setDocumentStream replaces the current panel, retitles the window, then opens and activates it;
 * a report error is only printed. findInstance looks the window up by its preferred ID and falls
 * back to a lazily created static instance, which readProperties can also set. The window is never
 * persisted.
 */
package se.calrelix.venus.support.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Logger;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;

import org.openide.util.Exceptions;
import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Top component which displays something.
 */
public final class DocumentViewerTopComponent extends TopComponent {

    /**
     * Shared by getDefault and readProperties; whichever of them runs first sets it.
     */
    private static DocumentViewerTopComponent instance;

    public static final String PREFERRED_ID = "DocumentViewerTopComponent";
    /**
     * The report panel currently shown; it is null until a report has been filled successfully.
     */
    private DocPanel panel;

    public DocumentViewerTopComponent() {
        initComponents();
        setName(NbBundle.getMessage(DocumentViewerTopComponent.class, "CTL_DocumentViewerTopComponent"));
        setToolTipText(NbBundle.getMessage(DocumentViewerTopComponent.class, "HINT_DocumentViewerTopComponent"));
        setIcon(VenusIcon.getImage("document_inspector"));

        setMinimumSize(new Dimension(0, 0));
    }

    public void setDocumentStream(String title, InputStream documentStream, Map params, JRDataSource source) {
        try {
            // The old panel is removed only while it is visible.
            if (panel != null && panel.isVisible()) {
                panel.setVisible(false);
                remove(panel);
                panel = null;
            }
            setName(title);
            // If filling throws JRException, the title has already changed and the window is not
            // opened.
            panel = new DocPanel(documentStream, params, source);
            add(panel, BorderLayout.CENTER);

            // The window is opened before requestActive, so it is showing when it is activated.
            open();
            requestActive();
        } catch (JRException ex) {
            Exceptions.printStackTrace(ex);
        }
    }

    private void initComponents() {
        setLayout(new BorderLayout());
    }

    /**
     * Gets default instance. Do not use directly: reserved for *.settings files only, i.e. deserialization routines; otherwise you
     * could get a non-deserialized instance. To obtain the singleton instance, use {@link findInstance}.
     */
    public static synchronized DocumentViewerTopComponent getDefault() {
        // Created lazily; the method is synchronized so concurrent callers receive the same
        // object.
        if (instance == null) {
            instance = new DocumentViewerTopComponent();
        }
        return instance;
    }

    /**
     * Obtain the DocumentViewerTopComponent instance. Never call {@link getDefault} directly!
     */
    public static synchronized DocumentViewerTopComponent findInstance() {
        TopComponent win = WindowManager.getDefault().findTopComponent(PREFERRED_ID);
        if (win == null) {
            Logger.getLogger(DocumentViewerTopComponent.class.getName()).warning(
                    "Cannot find DocumentViewerTopComponent component. It will not be located properly in the window system.");
            return getDefault();
        }
        // A component of another type registered under the same ID is not returned; the default
        // instance is returned instead, with a warning.
        if (win instanceof DocumentViewerTopComponent) {
            return (DocumentViewerTopComponent) win;
        }
        Logger.getLogger(DocumentViewerTopComponent.class.getName()).warning(
                "There seem to be multiple components with the '" + PREFERRED_ID
                + "' ID. That is a potential source of errors and unexpected behavior.");
        return getDefault();
    }

    @Override
    public int getPersistenceType() {
        // The window system does not store this window between sessions.
        return TopComponent.PERSISTENCE_NEVER;
    }

    @Override
    public void componentOpened() {
    }

    @Override
    public void componentClosed() {
    }

    void writeProperties(Properties p) {
        // Writes only a version marker.
        p.setProperty("version", "1.0");
    }

    Object readProperties(Properties p) {
        // When a shared instance already exists, it is returned in place of this object.
        if (instance == null) {
            instance = this;
        }
        instance.readPropertiesImpl(p);
        return instance;
    }

    private void readPropertiesImpl(Properties p) {
        String version = p.getProperty("version");
    }

    @Override
    protected String preferredID() {
        return PREFERRED_ID;
    }
}
