/*
 * Modal login form whose buttons each record a Result and dispose the dialog, after which the
 * caller reads the result and the entered values through the getters. The name and password
 * getters answer only after OK and the e-mail only after HELP, while the remember-login box is
 * read whatever the result.
 */
package se.calrelix.venus.support.gui.dialog;

import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Modal login dialog. OK logs in with the entered name and password, CANCEL gives up, and HELP
 * asks for the user's e-mail address so that a new password can be sent there.
 */
public class LoginDialog extends VenusDialog {

    private final JTextField usernameField = new JTextField(20);
    private final JPasswordField passwordField = new JPasswordField(20);
    private final JCheckBox persistLoginCheckBox = new JCheckBox("Kom ihåg inloggningen");
    /**
     * Starts as CANCEL, so closing the window by its frame rather than by a button still reads as
     * cancelled.
     */
    private Result result = Result.CANCEL;
    /**
     * Empty until HELP sets it, so after OK or CANCEL getEmail gives an empty string.
     */
    private String email = "";

    public LoginDialog(Frame parent, boolean modal) {
        super(parent, modal);
        setTitle("Logga in");

        JButton okButton = new JButton("Logga in");
        JButton cancelButton = new JButton("Avbryt");
        JButton helpButton = new JButton("Glömt lösenordet?");
        okButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                close(Result.OK);
            }
        });
        cancelButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                close(Result.CANCEL);
            }
        });
        helpButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                String address = JOptionPane.showInputDialog(LoginDialog.this,
                        "Ange din e-postadress så skickas ett nytt lösenord dit.", "Glömt lösenordet", JOptionPane.QUESTION_MESSAGE);
                // A cancelled input (null) or an address of only blanks leaves the login dialog
                // open and its result unchanged.
                if (address != null && !address.trim().isEmpty()) {
                    email = address.trim();
                    close(Result.HELP);
                }
            }
        });

        JPanel content = new JPanel(new GridBagLayout());
        content.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(3, 3, 3, 3);
        c.anchor = GridBagConstraints.LINE_START;
        c.gridx = 0;
        c.gridy = 0;
        content.add(new JLabel("Användarnamn:"), c);
        c.gridy = 1;
        content.add(new JLabel("Lösenord:"), c);
        c.gridx = 1;
        c.gridy = 0;
        // Only the column-1 components stretch, so the fields take any extra width while the
        // labels keep their size; fill and weightx stay set for the rows added below.
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1;
        content.add(usernameField, c);
        c.gridy = 1;
        content.add(passwordField, c);
        c.gridy = 2;
        content.add(persistLoginCheckBox, c);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.TRAILING, 6, 0));
        buttons.add(helpButton);
        buttons.add(okButton);
        buttons.add(cancelButton);
        c.gridx = 0;
        c.gridy = 3;
        // Spans both columns; with the horizontal fill still set, the trailing flow layout puts
        // the buttons at the right edge.
        c.gridwidth = 2;
        content.add(buttons, c);
        setContentPane(content);
        // Enter in the name or password field acts as OK.
        getRootPane().setDefaultButton(okButton);
        pack();
        setLocationRelativeTo(parent);
    }

    private void close(Result closingResult) {
        // Set before dispose so the result is in place when the modal setVisible call returns to
        // the caller.
        result = closingResult;
        dispose();
    }

    public Result getResult() {
        return result;
    }

    /**
     * The entered user name; empty unless the dialog was closed with OK.
     */
    public String getUsername() {
        // Trimmed, so "  admin " gives "admin"; the password below is returned as typed, spaces
        // included.
        return result == Result.OK ? usernameField.getText().trim() : "";
    }

    /**
     * The entered password; empty unless the dialog was closed with OK.
     */
    public String getPassword() {
        return result == Result.OK ? new String(passwordField.getPassword()) : "";
    }

    /**
     * The e-mail address given for a new password (result HELP).
     */
    public String getEmail() {
        return email;
    }

    /**
     * Whether the user wants the login remembered for the next start.
     */
    public boolean persistLogin() {
        // Read regardless of the result, so it reflects the box even after CANCEL or HELP.
        return persistLoginCheckBox.isSelected();
    }
}
