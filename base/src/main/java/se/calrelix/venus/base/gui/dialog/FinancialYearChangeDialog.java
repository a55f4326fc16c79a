/*
 * Builds a modal dialog, owned by the main window, with two date pickers pre-filled from the year
 * and Save and Cancel buttons. Save commits any typed text and checks that both dates are set and
 * that start lies before stop. It then writes the dates into the given FinancialYear and saves it
 * through the active session's financial year service. After the dialog closes, getResult returns
 * CHANGED only if a save succeeded, and CANCELLED otherwise.
 */
package se.calrelix.venus.base.gui.dialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.text.ParseException;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jdesktop.swingx.JXDatePicker;
import org.openide.util.NbBundle;
import org.openide.windows.WindowManager;

import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.support.gui.VenusIcon;
import se.calrelix.venus.support.gui.dialog.VenusDialog;
import se.calrelix.venus.support.util.DateFormatFactory;

/**
 * Changes the start and/or end date of a financial year and saves the change. Only the first
 * year's start and the last year's end may move, so the dates that may change are given.
 */
public class FinancialYearChangeDialog extends JDialog {

    /**
     * BOTH enables both pickers, START only the start picker, and END only the end picker.
     */
    public enum EnabledChanges {

        BOTH, START, END
    }

    public enum Result {

        CHANGED, CANCELLED
    }

    private final FinancialYear financialYear;
    private final JXDatePicker startDatePicker = new JXDatePicker();
    private final JXDatePicker endDatePicker = new JXDatePicker();
    /**
     * Starts as CANCELLED, so Cancel or closing the window without a successful save leaves this
     * value.
     */
    private Result result = Result.CANCELLED;

    public FinancialYearChangeDialog(FinancialYear financialYear, EnabledChanges enabledChanges) {
        super(WindowManager.getDefault().getMainWindow(), true);
        this.financialYear = financialYear;
        setTitle(NbBundle.getMessage(FinancialYearChangeDialog.class, "FinancialYearChangeDialog.title"));
        // Every valid format is given to both pickers, so a date typed in any of them can be
        // parsed.
        startDatePicker.setFormats(DateFormatFactory.getAllValidFormats());
        endDatePicker.setFormats(DateFormatFactory.getAllValidFormats());
        startDatePicker.setDate(financialYear.getStartDate());
        endDatePicker.setDate(financialYear.getStopDate());
        // For example, END disables the start picker and enables the end picker, while BOTH
        // enables both.
        startDatePicker.setEnabled(enabledChanges != EnabledChanges.END);
        endDatePicker.setEnabled(enabledChanges != EnabledChanges.START);

        JPanel datePanel = new JPanel(new GridLayout(0, 2, 5, 5));
        datePanel.add(new JLabel(NbBundle.getMessage(FinancialYearChangeDialog.class, "FinancialYearChangeDialog.startDateLabel.text")));
        datePanel.add(startDatePicker);
        datePanel.add(new JLabel(NbBundle.getMessage(FinancialYearChangeDialog.class, "FinancialYearChangeDialog.endDateLabel.text")));
        datePanel.add(endDatePicker);

        JButton saveButton = new JButton(NbBundle.getMessage(FinancialYearChangeDialog.class, "FinancialYearChangeDialog.saveButton.text"), new VenusIcon("disk"));
        saveButton.addActionListener(e -> save());
        JButton cancelButton = new JButton(NbBundle.getMessage(FinancialYearChangeDialog.class, "FinancialYearChangeDialog.cancelButton.text"), new VenusIcon("cross"));
        cancelButton.addActionListener(e -> setVisible(false));
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(saveButton);
        buttonPanel.add(cancelButton);

        getContentPane().setLayout(new BorderLayout(5, 5));
        getContentPane().add(datePanel, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        // Enter anywhere in the dialog runs save.
        getRootPane().setDefaultButton(saveButton);
        pack();
        setLocationRelativeTo(getOwner());
    }

    private void save() {
        // A date typed but not yet committed counts as well.
        try {
            // Both pickers are committed before either date is read, and text that no format
            // accepts throws ParseException.
            startDatePicker.commitEdit();
            endDatePicker.commitEdit();
        } catch (ParseException ex) {
            VenusDialog.showMessageDialog("Ogiltigt datum");
            return;
        }
        Date start = startDatePicker.getDate();
        Date stop = endDatePicker.getDate();
        // The check is strict, so a start equal to the stop is refused as well as a start after
        // it.
        if (start == null || stop == null || !start.before(stop)) {
            VenusDialog.showMessageDialog("Startdatum måste ligga före slutdatum");
            return;
        }
        // The dates go into the caller's instance before saving, so that instance keeps them even
        // if the save below fails.
        financialYear.setStartDate(start);
        financialYear.setStopDate(stop);
        try {
            // Saves through the active session, not a session chosen by the year's fingerprint.
            // With no active session, the NullPointerException is a RuntimeException and reaches
            // the error dialog too.
            HandlerFactory.getSessionHandler().getActiveSession().getFinancialYearService().save(financialYear);
            // Set only after save returns, so any failure leaves the result as CANCELLED.
            result = Result.CHANGED;
            setVisible(false);
        } catch (RuntimeException ex) {
            // The dialog stays open after an error, so the user can change the dates or cancel.
            VenusDialog.showErrorDialog(ex);
        }
    }

    public Result getResult() {
        return result;
    }
}
