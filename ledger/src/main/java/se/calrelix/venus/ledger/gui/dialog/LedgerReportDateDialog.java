/*
 * A modal dialog, owned by the main window, that asks for a report date. The constructor builds
 * the whole dialog and centres it, then the caller calls setVisible(true), which blocks until the
 * dialog is hidden or disposed. OK copies the picker's value into the date field and hides the
 * dialog, while Cancel only hides it. Closing the window disposes the dialog without touching the
 * field. Only OK ever sets the date, so getDate tells the two outcomes apart.
 */
package se.calrelix.venus.ledger.gui.dialog;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jdesktop.swingx.JXDatePicker;
import org.openide.util.NbBundle;
import org.openide.windows.WindowManager;

import se.calrelix.venus.support.gui.DatePickerEnhancer;
import se.calrelix.venus.support.gui.LAFProperties;
import se.calrelix.venus.support.gui.VenusIcon;
import se.calrelix.venus.support.util.DateFormatFactory;

/**
 * Asks for the date of the ledger report. The dialog is modal on the main window, so
 * setVisible(true) returns when it is closed; getDate then gives the chosen date, or null when the
 * dialog was cancelled or closed.
 */
@SuppressWarnings("serial")
public class LedgerReportDateDialog extends javax.swing.JDialog {

    private final JXDatePicker datePicker = new JXDatePicker();
    /**
     * Stays null until OK is pressed. It is never reset, so on a reused instance a later cancel
     * still returns the earlier date.
     */
    private Date date = null;

    public LedgerReportDateDialog() {
        // Passing true makes the dialog modal, which is why setVisible(true) blocks the caller.
        super(WindowManager.getDefault().getMainWindow(), true);
        setTitle(NbBundle.getMessage(LedgerReportDateDialog.class, "LedgerReportDateDialog.title"));
        // Closing by the window frame disposes the dialog and leaves the date as it was, null on
        // first use.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setResizable(false);

        new DatePickerEnhancer(datePicker);
        // JXDatePicker shows dates in the first format and tries each format when parsing typed
        // text.
        datePicker.setFormats(DateFormatFactory.getAllValidFormats());
        // Presets to now, time of day included, so pressing OK without a change yields the moment
        // the dialog was built.
        datePicker.setDate(new Date());

        JLabel dateLabel = new JLabel(NbBundle.getMessage(LedgerReportDateDialog.class, "LedgerReportDateDialog.dateLabel.text"));
        dateLabel.setForeground(LAFProperties.getInstance().getLabelColor());
        JPanel datePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        // The bottom inset is 0 because the button panel sits right below.
        datePanel.setBorder(BorderFactory.createEmptyBorder(12, 12, 0, 12));
        datePanel.add(dateLabel);
        datePanel.add(datePicker);

        JButton okButton = new JButton(NbBundle.getMessage(LedgerReportDateDialog.class, "LedgerReportDateDialog.okButton.text"), VenusIcon.getIcon("accept"));
        okButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The picker is read only on OK, so edits made before a cancel never reach the
                // field.
                date = datePicker.getDate();
                setVisible(false);
            }
        });
        JButton cancelButton = new JButton(NbBundle.getMessage(LedgerReportDateDialog.class, "LedgerReportDateDialog.cancelButton.text"), VenusIcon.getIcon("cancel"));
        cancelButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Hides without storing, so the date keeps its previous value.
                setVisible(false);
            }
        });
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);

        getContentPane().add(datePanel, java.awt.BorderLayout.CENTER);
        getContentPane().add(buttonPanel, java.awt.BorderLayout.PAGE_END);
        // Makes Enter trigger OK.
        getRootPane().setDefaultButton(okButton);
        // Packing first fixes the size, so setLocationRelativeTo can centre the dialog over the
        // main window.
        pack();
        setLocationRelativeTo(WindowManager.getDefault().getMainWindow());
    }

    /**
     * @return the chosen date, or null if the dialog was not closed with OK
     */
    public Date getDate() {
        return date;
    }
}
