package se.calrelix.venus.support.manual;

import static org.junit.Assert.assertEquals;

import java.net.URL;

import org.junit.After;
import org.junit.Test;
import org.openide.awt.HtmlBrowser;
import org.openide.util.HelpCtx;

/**
 * The help buttons open their page on the server the venus.help.server setting names; an unknown
 * id opens the default page there.
 */
public class BrowserHelpDisplayerTest {

    /** The browser of the tests: keeps the address it was asked to show. */
    public static class ShownUrl extends HtmlBrowser.URLDisplayer {

        private static URL shown;

        @Override
        public void showURL(URL url) {
            shown = url;
        }
    }

    @After
    public void clearHelpServer() {
        System.clearProperty(BrowserHelpDisplayer.HELP_SERVER_PROPERTY);
    }

    @Test
    public void opensThePageOnTheConfiguredHelpServer() {
        System.setProperty(BrowserHelpDisplayer.HELP_SERVER_PROPERTY, "http://localhost:8089");
        BrowserHelpDisplayer displayer = new BrowserHelpDisplayer();

        displayer.display(new HelpCtx(ManualItem.Licens.getId()));
        assertEquals("http://localhost:8089/licens.help", ShownUrl.shown.toString());
        displayer.display(new HelpCtx("ingen_sida"));
        assertEquals("http://localhost:8089/12.help", ShownUrl.shown.toString());
    }
}
