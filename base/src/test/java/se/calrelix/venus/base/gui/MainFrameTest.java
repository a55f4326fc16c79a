package se.calrelix.venus.base.gui;

import static org.junit.Assert.*;

import java.awt.EventQueue;

import org.junit.Test;

/**
 * The main window the window system adopts, and its balloon for the reconnection countdown.
 * Needs a display (run under Xvfb).
 */
public class MainFrameTest {

    @Test
    public void mainWindowShowsAndHidesTheBalloonMessage() throws Exception {
        final MainFrame[] frame = new MainFrame[1];
        EventQueue.invokeAndWait(() -> frame[0] = new MainFrame());
        assertEquals("NbMainWindow", frame[0].getName());

        BalloonMessageLookup.getInstance().publish("Försöker återansluta om 5 sekunder");
        EventQueue.invokeAndWait(() -> { });
        assertTrue(frame[0].getGlassPane().isVisible());

        BalloonMessageLookup.getInstance().publish("");
        EventQueue.invokeAndWait(() -> { });
        assertFalse(frame[0].getGlassPane().isVisible());
        EventQueue.invokeAndWait(() -> frame[0].dispose());
    }
}
