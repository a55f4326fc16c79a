/*
 * Windows combo box look that gives the popup a thick red line border and its item list a thinner
 * green one, each time the UI creates the popup.
 */
package se.calrelix.venus.spreadsheet;

import com.sun.java.swing.plaf.windows.WindowsComboBoxUI;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;

class NoBorderComboBoxUI extends WindowsComboBoxUI {

    public NoBorderComboBoxUI() {
    }

    @Override
    protected ComboPopup createPopup() {
        // The cast expects the Windows UI to return a BasicComboPopup.
        BasicComboPopup bcp = (BasicComboPopup) super.createPopup();
        bcp.setBorder(BorderFactory.createLineBorder(Color.red, 3));
        JList bcl = bcp.getList();
        bcl.setBorder(BorderFactory.createLineBorder(Color.green, 2));

        return bcp;
    }
}
