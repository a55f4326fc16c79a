/*
 * Stand-in for outside code that no registry serves: the Windows look and feel's combo box UI,
 * which only Windows JDKs hold. Written from this project's callers: a subclass overrides
 * createPopup() and expects a BasicComboPopup from it, which the basic UI gives.
 */
package com.sun.java.swing.plaf.windows;

import javax.swing.plaf.basic.BasicComboBoxUI;

public class WindowsComboBoxUI extends BasicComboBoxUI {
}
