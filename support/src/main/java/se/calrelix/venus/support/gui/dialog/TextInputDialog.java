/*
 * Modal dialog with a message label, one text field prefilled with the initial text, and OK and
 * cancel buttons; only OK sets the result, and getText answers from it after the dialog is
 * disposed.
 */
package se.calrelix.venus.support.gui.dialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Modal dialog asking for one line of text.
 */
public class TextInputDialog extends VenusDialog {

    private final JTextField textField = new JTextField(25);
    /**
     * Stays CANCEL unless OK is pressed, so both the cancel button and closing the window by its
     * frame count as cancelled.
     */
    private Result result = Result.CANCEL;

    public TextInputDialog(Frame parent, String message, String initialText) {
        super(parent, true);
        setTitle("BL Ekonomi");
        textField.setText(initialText);
        // Selecting the prefilled text lets the first keystroke replace it.
        textField.selectAll();

        JButton okButton = new JButton("OK");
        JButton cancelButton = new JButton("Avbryt");
        okButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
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

        JPanel content = new JPanel(new BorderLayout(0, 6));
        content.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        content.add(new JLabel(message), BorderLayout.NORTH);
        content.add(textField, BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.TRAILING, 6, 0));
        buttons.add(okButton);
        buttons.add(cancelButton);
        content.add(buttons, BorderLayout.SOUTH);
        setContentPane(content);
        // Enter in the text field presses OK.
        getRootPane().setDefaultButton(okButton);
        pack();
        setLocationRelativeTo(parent);
    }

    public Result getResult() {
        return result;
    }

    /**
     * The text entered, or null if the dialog was cancelled or closed.
     */
    public String getText() {
        // Returned as typed, without trimming; after OK it can be an empty string, which differs
        // from the null of a cancel.
        return result == Result.OK ? textField.getText() : null;
    }
}
