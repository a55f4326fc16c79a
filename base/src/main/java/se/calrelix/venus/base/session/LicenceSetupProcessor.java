package se.calrelix.venus.base.session;

import org.netbeans.api.options.OptionsDisplayer;
import org.openide.windows.WindowManager;

import se.calrelix.venus.base.gui.dialog.WelcomeDialog;
import se.calrelix.venus.base.options.licence.LicencePanel;

/**
 * First start with no licence set up: welcomes the user, then opens the licence options, where a
 * key is entered or a tryout licence created. Storing the options restarts the application.
 */
public class LicenceSetupProcessor implements Runnable {

    @Override
    public void run() {
        new WelcomeDialog(WindowManager.getDefault().getMainWindow(), true).setVisible(true);
        LicencePanel.SELECTED_TAB_INDEX = LicencePanel.LICENCE_TAB;
        OptionsDisplayer.getDefault().open("LicenceOptions");
    }
}
