/*
 * Builds a one-button modal notice with a checkbox that mirrors the accounting module preference
 * for opening the registration guide together with the voucher list. The checkbox starts from the
 * stored value, which is true when unset. OK writes the value back, then hides and disposes the
 * dialog.
 */
package se.calrelix.venus.accounting.gui.dialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.openide.util.NbPreferences;
import org.openide.windows.WindowManager;

import se.calrelix.venus.accounting.options.AccountingOptionsPanel;
import se.calrelix.venus.accounting.wizard.RegistrationGuideEngine;
import se.calrelix.venus.support.gui.VenusIcon;

/**
 * Shown the first time the voucher list opens: tells about the registration guide and lets the
 * user choose whether it opens by itself with the list. Closing it marks the first time as past.
 */
public class FirstTimeVoucherListOpenedDialog extends JDialog {

    /**
     * Its state is stored only when OK is pressed; closing the dialog any other way keeps the
     * previous preference.
     */
    private final JCheckBox openGuideCheckBox = new JCheckBox("Öppna konteringsguiden automatiskt när verifikationslistan visas");

    public FirstTimeVoucherListOpenedDialog(Frame parent, boolean modal) {
        super(parent, modal);
        setTitle("Verifikationer");
        setIconImage(VenusIcon.getApplicationImage());
        getContentPane().setLayout(new BorderLayout());
        JLabel text = new JLabel("<html>Här registrerar du verifikationer. Konteringsguiden hjälper dig att<br>"
                + "kontera vanliga affärshändelser; du når den också under Bokföring - Konteringsguide.<br>"
                + "Valet nedan kan ändras bland alternativen för Bokföring.</html>", new VenusIcon("wand"), JLabel.LEADING);
        text.setBorder(BorderFactory.createEmptyBorder(12, 12, 8, 12));
        getContentPane().add(text, BorderLayout.NORTH);
        // The default of true means a user who never set the option sees the box ticked.
        openGuideCheckBox.setSelected(NbPreferences.forModule(AccountingOptionsPanel.class)
                .getBoolean(AccountingOptionsPanel.OPEN_REGISTRATION_GUIDE_AS_DEFAULT, true));
        openGuideCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 12, 0, 12));
        getContentPane().add(openGuideCheckBox, BorderLayout.CENTER);
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING));
        JButton okButton = new JButton("OK");
        okButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                NbPreferences.forModule(AccountingOptionsPanel.class).putBoolean(
                        AccountingOptionsPanel.OPEN_REGISTRATION_GUIDE_AS_DEFAULT, openGuideCheckBox.isSelected());
                // After OK the dialog is not reused: it is disposed as soon as it is hidden.
                setVisible(false);
                dispose();
            }
        });
        buttonPanel.add(okButton);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(okButton);
        // The dialog is shown once only, whichever way it is closed
        NbPreferences.forModule(RegistrationGuideEngine.class).putBoolean("FIRST_TIME_VOUCHERLIST_OPENED", false);
        pack();
        setLocationRelativeTo(WindowManager.getDefault().getMainWindow());
    }
}
