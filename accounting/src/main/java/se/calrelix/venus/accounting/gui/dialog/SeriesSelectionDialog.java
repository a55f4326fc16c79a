/*
 * Builds a modal multi-select list of the active year's voucher number series, filled once in the
 * constructor from the financial year service. OK sets the accepted flag and hides the dialog,
 * while Cancel only hides it, leaving the flag as it was. getResult returns the selected series
 * only when the flag is set.
 */
package se.calrelix.venus.accounting.gui.dialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import org.openide.windows.WindowManager;

import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.core.domain.VoucherNumberSeries;
import se.calrelix.venus.support.gui.LAFProperties;
import se.calrelix.venus.support.gui.VenusIcon;

/**
 * Lets the user pick voucher number series of the active financial year. No pick, or a cancelled
 * dialog, gives an empty list, which stands for all series.
 */
public class SeriesSelectionDialog extends JDialog {

    private final JList seriesList = new JList();
    /**
     * Set by OK and read by getResult.
     */
    private boolean accepted = false;

    public SeriesSelectionDialog(Frame parent, boolean modal) {
        super(parent, modal);
        setTitle("Välj verifikationsserier");
        setIconImage(VenusIcon.getApplicationImage());
        getContentPane().setLayout(new BorderLayout());
        JLabel label = new JLabel("Markera serierna (ingen markering ger alla)");
        label.setForeground(LAFProperties.getInstance().getLabelColor());
        label.setBorder(BorderFactory.createEmptyBorder(8, 8, 4, 8));
        getContentPane().add(label, BorderLayout.NORTH);
        seriesList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // Requires an active session with a financial year. The list is read once here, so series
        // added later do not appear while the dialog is open.
        seriesList.setListData(HandlerFactory.getSessionHandler().getActiveSession().getFinancialYearService()
                .getVoucherNumberSeries(HandlerFactory.getSessionHandler().getActiveSession().getFinancialYearId()).toArray());
        getContentPane().add(new JScrollPane(seriesList), BorderLayout.CENTER);
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING));
        JButton okButton = new JButton("OK");
        okButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                accepted = true;
                setVisible(false);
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
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(okButton);
        pack();
        setLocationRelativeTo(WindowManager.getDefault().getMainWindow());
    }

    /**
     * Series come back in list order. An empty result cannot tell a cancel apart from OK with
     * nothing marked.
     */
    public List<VoucherNumberSeries> getResult() {
        List<VoucherNumberSeries> result = new ArrayList<VoucherNumberSeries>();
        if (accepted) {
            for (Object value : seriesList.getSelectedValuesList()) {
                result.add((VoucherNumberSeries) value);
            }
        }
        return result;
    }
}
