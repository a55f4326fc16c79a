/*
 * Builds a toolbar row with a VAT period combo box and five buttons. Each button reads the
 * selected VatPeriod when it is clicked. Three buttons pass that period's start and end to an
 * export action; the other two run the VAT transaction check or build a transfer voucher. update()
 * is public and refills the combo each time it runs. It also enables the buttons only when at
 * least one period exists. Both voucher operations end by opening the voucher list window, and the
 * transfer operation then activates the voucher editor.
 */
package se.calrelix.venus.accounting.gui.component;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.openide.awt.StatusDisplayer;
import org.openide.windows.WindowManager;

import se.calrelix.venus.accounting.action.ExportESKDFileAction;
import se.calrelix.venus.accounting.action.ExportTaxSheetAction;
import se.calrelix.venus.accounting.action.ExportVatReportAction;
import se.calrelix.venus.accounting.gui.VoucherEditorTopComponent;
import se.calrelix.venus.accounting.gui.VoucherListTopComponent;
import se.calrelix.venus.accounting.gui.dialog.VatPeriodAwarePeriodDialog;
import se.calrelix.venus.accounting.gui.dialog.VatPeriodAwarePeriodDialog.VatPeriod;
import se.calrelix.venus.accounting.gui.support.VatCancelingVoucherManager;
import se.calrelix.venus.accounting.gui.support.VatTransactionControlProvider;
import se.calrelix.venus.accounting.lookup.VoucherContexts;
import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.base.session.Session;
import se.calrelix.venus.core.domain.Voucher;
import se.calrelix.venus.support.gui.LAFProperties;
import se.calrelix.venus.support.gui.VenusIcon;
import se.calrelix.venus.support.gui.dialog.VenusDialog;

/**
 * The VAT tool's bar: a VAT period of the active financial year and what can be done for it -
 * the VAT report, the tax sheet, the eSKD file, the VAT transaction control and the VAT transfer
 * voucher.
 */
public class VatToolbarPanel extends JPanel {

    /**
     * Holds VatPeriod items only, because getSelectedPeriod casts the selection to that type.
     */
    private final JComboBox periodCombo = new JComboBox();

    /**
     * Components are added in display order: the label, the combo, then the buttons.
     */
    public VatToolbarPanel() {
        setLayout(new FlowLayout(FlowLayout.LEADING));
        JLabel label = new JLabel("Momsperiod");
        label.setForeground(LAFProperties.getInstance().getLabelColor());
        add(label);
        add(periodCombo);
        add(createButton("Momsrapport", "momsrapport", new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The dates are read from the selection at click time, so after a later update()
                // the same button works on the newly selected period.
                new ExportVatReportAction().performTask(getSelectedPeriod().getStart(), getSelectedPeriod().getEnd());
            }
        }));
        add(createButton("Skattedeklaration", "table", new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                new ExportTaxSheetAction().performTask(getSelectedPeriod().getStart(), getSelectedPeriod().getEnd());
            }
        }));
        add(createButton("eSKD-fil", "page_code", new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                new ExportESKDFileAction().performTask(getSelectedPeriod().getStart(), getSelectedPeriod().getEnd());
            }
        }));
        add(createButton("Momstransaktionskontroll", "magnifier", new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                controlVatTransactions();
            }
        }));
        add(createButton("Momsöverföring", "application_form_add", new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                createVatTransferVoucher();
            }
        }));
        // This must run last because it enables or disables the buttons by walking
        // getComponents(). Called before the buttons were added, it would find none and leave them
        // enabled even with no periods.
        update();
    }

    /**
     * The icon is looked up by name through VenusIcon, and the listener is the button's only
     * behaviour.
     */
    private JButton createButton(String text, String iconName, ActionListener listener) {
        JButton button = new JButton(text, new VenusIcon(iconName));
        button.addActionListener(listener);
        return button;
    }

    /**
     * Gives null when the combo is empty, but the buttons are disabled then, so no click handler
     * reaches this with an empty model.
     */
    private VatPeriod getSelectedPeriod() {
        return (VatPeriod) periodCombo.getSelectedItem();
    }

    /**
     * Lists the periods of the active financial year and selects the current one.
     */
    public void update() {
        // With no active session or no financial year, the list stays empty, which gives an empty
        // combo and disabled buttons.
        Session session = HandlerFactory.getSessionHandler().getActiveSession();
        List<VatPeriod> periods = Collections.emptyList();
        if (session != null && session.getFinancialYear() != null) {
            // Uses the organisation's own VAT period when one is set, otherwise
            // Organisation.DEFAULT_VAT_PERIOD. VatPeriodAwarePeriodDialog.getOrganisationVatPeriod
            // makes the same choice.
            periods = VatPeriodAwarePeriodDialog.getVatPeriods(session.getFinancialYear(),
                    session.getOrganisation() != null && session.getOrganisation().getOrganisationVatPeriod() != null
                    ? session.getOrganisation().getOrganisationVatPeriod() : se.calrelix.venus.core.domain.meta.Organisation.DEFAULT_VAT_PERIOD);
        }
        // A new model replaces the old one, so the previous selection is dropped.
        periodCombo.setModel(new DefaultComboBoxModel(periods.toArray()));
        if (!periods.isEmpty()) {
            // Selects the period holding today, or the last period once today is past the year.
            // For example, monthly periods of a calendar year on the 15th of March skip January
            // and February, whose ends lie before that day, and give index 2.
            periodCombo.setSelectedIndex(VatPeriodAwarePeriodDialog.getCurrentPeriodIndex(periods, new java.util.Date()));
        }
        // Only JButton children are toggled; the label and the combo stay enabled.
        for (java.awt.Component component : getComponents()) {
            if (component instanceof JButton) {
                component.setEnabled(!periods.isEmpty());
            }
        }
    }

    /**
     * Shows the vouchers of the period whose VAT does not match the booked sale in the voucher
     * list.
     */
    private void controlVatTransactions() {
        Session session = HandlerFactory.getSessionHandler().getActiveSession();
        List<Voucher> vouchers = VatTransactionControlProvider.getInstance().publishVouchersWithDifference(
                session.getFinancialYear(), getSelectedPeriod().getStart(), getSelectedPeriod().getEnd());
        // An empty result gives a message dialog. Otherwise the count goes to the status bar and
        // the voucher list window opens.
        if (vouchers.isEmpty()) {
            VenusDialog.showMessageDialog("Alla verifikationer i perioden har moms som stämmer med den bokförda försäljningen.");
        } else {
            StatusDisplayer.getDefault().setStatusText(vouchers.size() + " verifikationer med differens visas i verifikationslistan");
            openVoucherList();
        }
    }

    /**
     * Puts a voucher that moves the period's VAT to the VAT settlement account into the editor.
     */
    private void createVatTransferVoucher() {
        Session session = HandlerFactory.getSessionHandler().getActiveSession();
        // The question is asked only when the period already has a VAT voucher, because &&
        // short-circuits. Any answer other than yes returns without building a voucher.
        if (session.getVoucherService().hasVatVoucherBetweenDates(getSelectedPeriod().getStart(), getSelectedPeriod().getEnd())
                && VenusDialog.showYesNoDialog("Det finns redan en momsöverföring i perioden. Vill du skapa en till?") != VenusDialog.Result.YES) {
            return;
        }
        // The manager builds the voucher from the period's dates. The next lines give it number 0,
        // a text that ends with the period's "start - end" string, and the period's last day as
        // its date.
        Voucher voucher = new VatCancelingVoucherManager(getSelectedPeriod().getStart(), getSelectedPeriod().getEnd()).execute();
        voucher.setNumber(0);
        voucher.setText("Momsöverföring " + getSelectedPeriod());
        voucher.setDate(getSelectedPeriod().getEnd());
        // The voucher is set before any window opens. The list is then opened, and the editor is
        // opened last and made the active window.
        VoucherContexts.getInstance().setVoucherToEdit(voucher);
        openVoucherList();
        // The cast assumes the window manager finds a VoucherEditorTopComponent under this id.
        VoucherEditorTopComponent editor = (VoucherEditorTopComponent) WindowManager.getDefault().findTopComponent("VoucherEditorTopComponent");
        editor.open();
        editor.requestActive();
    }

    private void openVoucherList() {
        // Found by its id and opened through openSimple; both voucher operations use this.
        VoucherListTopComponent list = (VoucherListTopComponent) WindowManager.getDefault().findTopComponent("VoucherListTopComponent");
        list.openSimple();
    }
}
