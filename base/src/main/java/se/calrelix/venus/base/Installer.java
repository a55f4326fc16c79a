/*
 * Module lifecycle hook. On restore it builds the main frame, applies look-and-feel settings,
 * scans the available modules on a background thread and schedules GuiInitialiser for when the
 * window system is ready. On close it saves the active organisation's fingerprint and flushes
 * preferences.
 */
package se.calrelix.venus.base;

import javax.swing.SwingWorker;
import javax.swing.UIManager;

import org.openide.modules.ModuleInstall;
import org.openide.windows.WindowManager;

import se.calrelix.venus.base.gui.MainFrame;
import se.calrelix.venus.base.install.ModuleSelector;

public class Installer extends ModuleInstall {

    public void restored() {
        new MainFrame();
        UIManager.put("NbMainWindow.showCustomBackground", Boolean.TRUE);
        new LafInitialiser().run();

        new SwingWorker<Void, Void>() {
            @Override
            protected Void doInBackground() throws Exception {
                // Runs off the event thread so module checking does not hold up startup.
                new ModuleSelector().checkAvailableModules();
                return null;
            }
        }.execute();

        WindowManager.getDefault().invokeWhenUIReady(new GuiInitialiser());
    }

    @Override
    public void close() {
        super.close();
        // The fingerprint is written before the flush so that the value reaches the backing store.
        PersistentProperties.getInstance().persistActiveOrganisation();
        PersistentProperties.getInstance().flush();
    }
}
