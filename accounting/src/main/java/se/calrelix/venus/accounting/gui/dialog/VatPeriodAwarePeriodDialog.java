/*
 * Builds a modal chooser whose combo holds the periods from getVatPeriods, preselected by
 * getCurrentPeriodIndex. It keeps the VenusAction passed to operate. OK hides the dialog first and
 * then calls that action with the selected period's start and end. The static helpers split a
 * financial year into VAT periods and pick the one holding a date, and VatToolbarPanel uses them
 * too.
 */
package se.calrelix.venus.accounting.gui.dialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.openide.windows.WindowManager;

import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.base.session.Session;
import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.domain.meta.Organisation;
import se.calrelix.venus.core.domain.meta.OrganisationVatPeriod;
import se.calrelix.venus.support.action.VenusAction;
import se.calrelix.venus.support.gui.LAFProperties;
import se.calrelix.venus.support.gui.VenusIcon;
import se.digitman.util.DateUtilities;

/**
 * Lets the user pick one of the VAT periods of the active financial year (months, quarters or the
 * year, as the organisation reports VAT) and runs an action with its start and end date.
 */
public class VatPeriodAwarePeriodDialog extends JDialog {

    private final JComboBox periodCombo = new JComboBox();
    /**
     * Set by operate before the dialog is shown; the OK handler relies on it being set.
     */
    private VenusAction resultingAction;

    public VatPeriodAwarePeriodDialog(Frame parent, boolean modal) {
        super(parent, modal);
        setIconImage(VenusIcon.getApplicationImage());
        JPanel centerPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        centerPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
        JLabel label = new JLabel("Momsperiod");
        label.setForeground(LAFProperties.getInstance().getLabelColor());
        centerPanel.add(label);
        centerPanel.add(periodCombo);
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING));
        JButton okButton = new JButton("OK");
        okButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                VatPeriod period = (VatPeriod) periodCombo.getSelectedItem();
                // Hiding comes first, so the chooser is gone before the action does its work. With
                // no period selected, nothing runs.
                setVisible(false);
                if (period != null) {
                    resultingAction.performTask(period.getStart(), period.getEnd());
                }
            }
        });
        JButton cancelButton = new JButton("Avbryt");
        cancelButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                setVisible(false);
            }
        });
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(centerPanel, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(okButton);
        Session session = HandlerFactory.getSessionHandler().getActiveSession();
        // Without a session or a financial year, the combo stays empty and OK does nothing. An
        // empty period list would give index -1, which clears the selection.
        if (session != null && session.getFinancialYear() != null) {
            List<VatPeriod> periods = getVatPeriods(session.getFinancialYear(), getOrganisationVatPeriod(session.getOrganisation()));
            periodCombo.setModel(new DefaultComboBoxModel(periods.toArray()));
            periodCombo.setSelectedIndex(getCurrentPeriodIndex(periods, new Date()));
        }
        pack();
    }

    /**
     * Shows the dialog and, on OK, calls the action with the start and end date of the chosen
     * period.
     */
    public void operate(VenusAction resultingAction) {
        // A null action is ignored and the dialog is not shown; otherwise the action's name
        // becomes the title.
        if (resultingAction != null) {
            this.resultingAction = resultingAction;
            setTitle(resultingAction.getName());
            setLocationRelativeTo(WindowManager.getDefault().getMainWindow());
            setVisible(true);
        }
    }

    /**
     * Used by the constructor. Gives the organisation's period when both the organisation and its
     * period are set, otherwise the default.
     */
    static OrganisationVatPeriod getOrganisationVatPeriod(Organisation organisation) {
        return organisation != null && organisation.getOrganisationVatPeriod() != null
                ? organisation.getOrganisationVatPeriod() : Organisation.DEFAULT_VAT_PERIOD;
    }

    /**
     * The VAT periods of the financial year: calendar months or quarters cut to the year, or the
     * whole financial year when VAT is reported yearly.
     */
    public static List<VatPeriod> getVatPeriods(FinancialYear financialYear, OrganisationVatPeriod vatPeriod) {
        List<VatPeriod> result = new ArrayList<VatPeriod>();
        Date yearStart = new DateUtilities(financialYear.getStartDate()).get();
        Date yearStop = new DateUtilities(financialYear.getStopDate()).get();
        // Yearly reporting gives a single period equal to the financial year, whatever its length.
        if (vatPeriod == OrganisationVatPeriod.YEARLY) {
            result.add(new VatPeriod(yearStart, yearStop));
            return result;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(yearStart);
        // Start of the calendar period the year starts in
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // Rounds the month down to the first month of its period, with months counted from 0. For
        // example, with 3-month periods a year starting in May (month 4) gives 4 / 3 * 3 = 3,
        // which is April.
        calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) / vatPeriod.getMonths() * vatPeriod.getMonths());
        // Loops while the next period starts on or before the year's stop date.
        while (!calendar.getTime().after(yearStop)) {
            Date start = calendar.getTime();
            // The end is found as one day before the next period's start. The day is then added
            // back, so the calendar sits on the next start.
            calendar.add(Calendar.MONTH, vatPeriod.getMonths());
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            Date end = calendar.getTime();
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            // The first and last periods are cut to the year. For example, a May-to-April year
            // with quarters gives five periods: the first runs from the year's first day to the
            // end of June, and the last from the start of April to the year's stop date.
            result.add(new VatPeriod(start.before(yearStart) ? yearStart : start, end.after(yearStop) ? yearStop : end));
        }
        return result;
    }

    /**
     * The index of the period holding the date, or of the nearest one.
     */
    public static int getCurrentPeriodIndex(List<VatPeriod> periods, Date date) {
        // Returns the first period whose end is not before the date. A date before the first
        // period gives 0, a date after the last period gives the last index, and an empty list
        // gives -1.
        for (int i = 0; i < periods.size(); i++) {
            if (!new DateUtilities(date).after(periods.get(i).getEnd())) {
                return i;
            }
        }
        return periods.size() - 1;
    }

    /**
     * A VAT period by its first and last day.
     */
    public static class VatPeriod {

        private final Date start;
        private final Date end;

        public VatPeriod(Date start, Date end) {
            this.start = start;
            this.end = end;
        }

        public Date getStart() {
            return start;
        }

        public Date getEnd() {
            return end;
        }

        @Override
        public String toString() {
            // This text is what the combo shows, and what VatToolbarPanel puts into the transfer
            // voucher's text.
            return new DateUtilities(start) + " - " + new DateUtilities(end);
        }
    }
}
