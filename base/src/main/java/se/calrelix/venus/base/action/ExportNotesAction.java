/*
 * Action that prints the general notes. It takes the text of the notes component, or an empty
 * string when none is found, and passes it as the "notes" parameter to the notes report template.
 * It then shows the result in a new document viewer.
 */
package se.calrelix.venus.base.action;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JREmptyDataSource;

import se.calrelix.venus.base.document.DocumentResourceStreamFactory;
import se.calrelix.venus.base.gui.GeneralNotesTopComponent;
import se.calrelix.venus.support.action.VenusAction;
import se.calrelix.venus.support.gui.DocumentViewerTopComponent;
import se.calrelix.venus.support.gui.VenusIcon;

public class ExportNotesAction extends VenusAction {

    public ExportNotesAction() { //TODO Localise
        super("Skriv ut anteckningar");
        putValue(NAME, "Skriv ut anteckningar");
        putValue(SMALL_ICON, new VenusIcon("note"));
    }

    @Override
    public void performTask(Object... params) {
        // findInstance is called twice; the null check on the first call guards the second.
        String noteContent = GeneralNotesTopComponent.findInstance() != null ? GeneralNotesTopComponent.findInstance().getContent() : "";
        // Copying the singleton map gives a mutable parameter map with the single notes entry.
        Map content = new HashMap<String, String>(Collections.singletonMap("notes", noteContent));
        try {
            DocumentViewerTopComponent documentViewer = new DocumentViewerTopComponent();
            documentViewer.setDocumentStream("Anteckningar",
                    new DocumentResourceStreamFactory().getStream("notes.jasper"),
                    content,
                    new JREmptyDataSource());
        } catch (Exception ex) {
            // Any failure loading the template or filling the viewer is rethrown unchecked.
            throw new RuntimeException(ex);
        }
    }
}
