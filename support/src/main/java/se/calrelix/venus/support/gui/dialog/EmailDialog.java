/*
 * Builds a modal dialog that asks for an e-mail's recipient, subject and text, with the subject
 * and text filled in beforehand. The Skicka button sets the result to OK and closes the dialog;
 * Avbryt only closes it. After the dialog closes, callers read getResult() and the three getters.
 * The dialog does not check the recipient itself; callers can test it with isValidEmailAddress.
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
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Modal dialog asking for an e-mail's recipient, subject and text.
 */
public class EmailDialog extends VenusDialog {

    private static final String EMAIL_PATTERN = "[^@\\s]+@[^@\\s]+\\.[^@\\s.]+";

    private final JTextField recipientField = new JTextField(30);
    private final JTextField subjectField = new JTextField(30);
    private final JTextArea contentArea = new JTextArea(8, 30);
    /**
     * Stays CANCEL unless Skicka is pressed, so Avbryt or closing the window another way reads as
     * a cancel.
     */
    private Result result = Result.CANCEL;

    public EmailDialog(Frame parent, String message, String subject, String content) {
        super(parent, true);
        setTitle("Skicka e-post");
        subjectField.setText(subject);
        contentArea.setText(content);
        contentArea.setLineWrap(true);
        contentArea.setWrapStyleWord(true);

        JButton okButton = new JButton("Skicka");
        JButton cancelButton = new JButton("Avbryt");
        okButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Set before dispose() so that the caller sees OK once the dialog has closed.
                result = Result.OK;
                dispose();
            }
        });
        cancelButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });

        // Labels go in column 0 and fields in column 1; the message and the button row span both
        // columns.
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(3, 3, 3, 3);
        c.anchor = GridBagConstraints.FIRST_LINE_START;
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 2;
        panel.add(new JLabel(message), c);
        c.gridwidth = 1;
        c.gridy = 1;
        panel.add(new JLabel("Mottagare:"), c);
        c.gridy = 2;
        panel.add(new JLabel("Ämne:"), c);
        c.gridy = 3;
        panel.add(new JLabel("Meddelande:"), c);
        c.gridx = 1;
        c.gridy = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1;
        panel.add(recipientField, c);
        c.gridy = 2;
        panel.add(subjectField, c);
        c.gridy = 3;
        // Only the text area grows in both directions when the dialog is resized.
        c.fill = GridBagConstraints.BOTH;
        c.weighty = 1;
        panel.add(new JScrollPane(contentArea), c);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.TRAILING, 6, 0));
        buttons.add(okButton);
        buttons.add(cancelButton);
        c.gridx = 0;
        c.gridy = 4;
        c.gridwidth = 2;
        // Reset so that the button row does not take extra height.
        c.weighty = 0;
        c.fill = GridBagConstraints.HORIZONTAL;
        panel.add(buttons, c);
        setContentPane(panel);
        pack();
        setLocationRelativeTo(parent);
    }

    public Result getResult() {
        return result;
    }

    /**
     * True for an address of the form name@domain.tld (no spaces, one @).
     */
    public boolean isValidEmailAddress(String address) {
        // Trimmed first, so surrounding spaces pass; null gives false.
        return address != null && address.trim().matches(EMAIL_PATTERN);
    }

    public String getRecipient() {
        // Trimmed like the address check, so the value returned is the one that was tested.
        return recipientField.getText().trim();
    }

    public String getSubject() {
        return subjectField.getText();
    }

    public String getContent() {
        return contentArea.getText();
    }
}
