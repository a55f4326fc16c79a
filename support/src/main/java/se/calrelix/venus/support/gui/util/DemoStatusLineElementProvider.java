/*
 * Supplies a status-line element that is an empty label; each call to getStatusLineElement builds
 * a new one.
 */
package se.calrelix.venus.support.gui.util;

import java.awt.Component;

import javax.swing.JLabel;

import org.openide.awt.StatusLineElementProvider;

//Demo component for statusLineElementProvider usage
public class DemoStatusLineElementProvider implements StatusLineElementProvider {

    @Override
    public Component getStatusLineElement() {
        return new JLabel("");
    }
}
