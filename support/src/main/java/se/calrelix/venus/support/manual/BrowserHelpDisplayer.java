/*
 * Shows help by opening a web page in the platform's default browser instead of a help window.
 * Both display and showHelp build the page URL from the help context's id through createUrl.
 * createUrl falls back to the default manual item for unknown ids and lets a system property
 * replace the base server.
 */
package se.calrelix.venus.support.manual;

import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.event.ChangeListener;

import org.netbeans.api.javahelp.Help;
import org.openide.awt.HtmlBrowser;
import org.openide.util.HelpCtx;

public class BrowserHelpDisplayer extends Help implements HelpCtx.Displayer {
    
    /**
     * System property naming a server that answers for the help pages instead of the guides host.
     */
    public static final String HELP_SERVER_PROPERTY = "venus.help.server";
    private static final String BASICE_HELP_URL = "http://guides.example/";
    private static final String SUFFIX = "help";
    
    @Override
    public boolean display(HelpCtx hc) {
        
        try {
            HtmlBrowser.URLDisplayer.getDefault().showURL(createUrl(hc.getHelpID()));
            return true;
            
        } catch (MalformedURLException ex) {
            return false;
        }
    }
    
    private URL createUrl(String helpPath) throws MalformedURLException {
        
        String id = (helpPath == null || helpPath.equals("") || ManualItem.findById(helpPath) == null) ? ManualItem.defaultHelp.getId() : helpPath;
        String server = System.getProperty(HELP_SERVER_PROPERTY);
        String base = server == null || server.trim().equals("") ? BASICE_HELP_URL : server.trim().replaceAll("/+$", "") + "/";
        return new URL(base + id + "." + SUFFIX);
    }
    
    @Override
    public Boolean isValidID(String id, boolean force) {
        // Any id is accepted, since createUrl substitutes the default item for ids it does not
        // recognise.
        return true;
    }
    
    @Override
    public void showHelp(HelpCtx ctx, boolean showmaster) {
        display(ctx);
    }
    
    @Override
    public void addChangeListener(ChangeListener l) {
    }
    
    @Override
    public void removeChangeListener(ChangeListener l) {
    }
}
