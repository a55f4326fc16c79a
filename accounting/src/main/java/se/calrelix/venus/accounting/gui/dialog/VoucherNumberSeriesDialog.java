/*
 * Builds a modal editor with a series list, a combo of labels the year does not use yet, a name
 * field, and add, rename, delete and close buttons. Every change goes through the financial year
 * service and then update(). update() rereads both the list and the free labels and recomputes
 * which buttons are enabled. A changed flag records any successful save or delete. close() uses
 * that flag to fire one financial year change event after the dialog is disposed.
 */
package se.calrelix.venus.accounting.gui.dialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.openide.windows.WindowManager;

import se.calrelix.venus.base.service.FinancialYearServiceProxy;
import se.calrelix.venus.base.session.FinancialYearEvent;
import se.calrelix.venus.base.session.FinancialYearOperation;
import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.base.session.Session;
import se.calrelix.venus.core.domain.VoucherNumberSeries;
import se.calrelix.venus.support.gui.LAFProperties;
import se.calrelix.venus.support.gui.VenusIcon;
import se.calrelix.venus.support.gui.dialog.VenusDialog;

/**
 * Edits the voucher number series of the active financial year: adds a series under a free
 * label, renames a series and removes a series that holds no vouchers.
 */
public class VoucherNumberSeriesDialog extends JDialog {

    private final JList seriesList = new JList();
    private final JComboBox labelCombo = new JComboBox();
    private final JTextField nameField = new JTextField(20);
    private final JButton addButton = new JButton("Lägg till", new VenusIcon("application_form_add"));
    private final JButton renameButton = new JButton("Byt namn", new VenusIcon("report_edit"));
    private final JButton deleteButton = new JButton("Ta bort", new VenusIcon("cross"));
    /**
     * Once set it stays true, even if a later action fails.
     */
    private boolean changed = false;

    public VoucherNumberSeriesDialog(Frame parent, boolean modal) {
        super(parent, modal);
        setTitle("Verifikationsnummerserier");
        setIconImage(VenusIcon.getApplicationImage());
        initComponents();
        update();
        pack();
        setLocationRelativeTo(WindowManager.getDefault().getMainWindow());
    }

    private Session getSession() {
        return HandlerFactory.getSessionHandler().getActiveSession();
    }

    private FinancialYearServiceProxy getService() {
        return getSession().getFinancialYearService();
    }

    private void initComponents() {
        getContentPane().setLayout(new BorderLayout());
        // Single selection, because rename and delete act on one series.
        seriesList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        seriesList.addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                // Picking a series copies its name into the field for renaming; clearing the
                // selection leaves the field as it was.
                VoucherNumberSeries series = (VoucherNumberSeries) seriesList.getSelectedValue();
                if (series != null) {
                    nameField.setText(series.getName());
                }
                updateButtons();
            }
        });
        JScrollPane scrollPane = new JScrollPane(seriesList);
        scrollPane.setPreferredSize(new Dimension(360, 200));
        scrollPane.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        getContentPane().add(scrollPane, BorderLayout.CENTER);

        JPanel editPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        JLabel labelLabel = new JLabel("Serie");
        labelLabel.setForeground(LAFProperties.getInstance().getLabelColor());
        editPanel.add(labelLabel);
        editPanel.add(labelCombo);
        JLabel nameLabel = new JLabel("Namn");
        nameLabel.setForeground(LAFProperties.getInstance().getLabelColor());
        editPanel.add(nameLabel);
        editPanel.add(nameField);
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING));
        addButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                addSeries();
            }
        });
        renameButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                renameSeries();
            }
        });
        deleteButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                deleteSeries();
            }
        });
        JButton closeButton = new JButton("Stäng");
        closeButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                close();
            }
        });
        buttonPanel.add(addButton);
        buttonPanel.add(renameButton);
        buttonPanel.add(deleteButton);
        buttonPanel.add(closeButton);
        JPanel southPanel = new JPanel(new BorderLayout());
        southPanel.add(editPanel, BorderLayout.NORTH);
        southPanel.add(buttonPanel, BorderLayout.SOUTH);
        getContentPane().add(southPanel, BorderLayout.SOUTH);
    }

    /**
     * Runs after every save or delete attempt, successful or not, so the view shows what the
     * service now holds.
     */
    private void update() {
        seriesList.setListData(getService().getVoucherNumberSeries(getSession().getFinancialYearId()).toArray());
        // Only labels the service reports as unused are offered. When there are none, the combo is
        // empty and Add is disabled.
        labelCombo.setModel(new DefaultComboBoxModel(getService().getUnusedVoucherNumberSeriesLabels(getSession().getFinancialYearId()).toArray()));
        updateButtons();
    }

    private void updateButtons() {
        boolean selected = seriesList.getSelectedValue() != null;
        renameButton.setEnabled(selected);
        deleteButton.setEnabled(selected);
        // Add depends on free labels, not on the list selection.
        addButton.setEnabled(labelCombo.getItemCount() > 0);
    }

    private void addSeries() {
        if (labelCombo.getSelectedItem() == null) {
            return;
        }
        // The name is trimmed, so an empty or blank field gives an empty name.
        VoucherNumberSeries series = new VoucherNumberSeries(labelCombo.getSelectedItem().toString(), nameField.getText().trim());
        // The new series is tied to the session's financial year before it is saved.
        series.setFinancialYear(getSession().getFinancialYear());
        save(series);
    }

    private void renameSeries() {
        VoucherNumberSeries series = (VoucherNumberSeries) seriesList.getSelectedValue();
        if (series != null) {
            // The selected list object itself is changed before saving. If the save fails,
            // update() reloads the list from the service and replaces that object.
            series.setName(nameField.getText().trim());
            save(series);
        }
    }

    private void save(VoucherNumberSeries series) {
        try {
            getService().save(series);
            changed = true;
        } catch (Exception ex) {
            VenusDialog.showErrorDialog(ex);
        }
        nameField.setText("");
        update();
    }

    /**
     * Only a series without vouchers may be removed.
     */
    private void deleteSeries() {
        VoucherNumberSeries series = (VoucherNumberSeries) seriesList.getSelectedValue();
        if (series == null) {
            return;
        }
        // The check uses contains, so it relies on VoucherNumberSeries equality between the
        // selected object and the ones the service returns.
        List<VoucherNumberSeries> emptySeries = getService().getEmptyVoucherNumberSeries(getSession().getFinancialYearId());
        if (!emptySeries.contains(series)) {
            VenusDialog.showMessageDialog("Serie " + series.getLabel() + " innehåller verifikationer och kan inte tas bort.");
            return;
        }
        // Deletion is by id and only after a yes answer. Any other answer leaves everything
        // untouched and does not reload.
        if (VenusDialog.showYesNoDialog("Vill du ta bort serie " + series + "?") == VenusDialog.Result.YES) {
            try {
                getService().deleteVoucherNumberSeries(series.getId());
                changed = true;
            } catch (Exception ex) {
                VenusDialog.showErrorDialog(ex);
            }
            update();
        }
    }

    /**
     * Closes the dialog; after a change the windows of the year are told to read the series
     * again.
     */
    private void close() {
        setVisible(false);
        dispose();
        // The event is fired after dispose, for the session's current year with CHANGE as the
        // operation, and only when a save or delete succeeded.
        if (changed) {
            HandlerFactory.getSessionHandler().fireFinancialYearChange(new FinancialYearEvent(
                    getSession().getFinancialYear(), FinancialYearOperation.CHANGE));
        }
    }
}
