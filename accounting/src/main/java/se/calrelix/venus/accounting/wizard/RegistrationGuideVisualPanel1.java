/*
 * Lets the user pick one of three voucher categories in a single-selection list and a registration
 * date in a date picker. The picker gets the start and stop dates of the active session's
 * financial year through DatePickerEnhancer. It is prefilled by suggestDate with today or with the
 * last registration date of the year's first voucher number series, depending on a module
 * preference. Date picker actions fire a REGISTRATION_DATE property change. stateChanged fires
 * VOUCHER_TYPE. A double click in the list presses the enclosing root pane's default button.
 */
package se.calrelix.venus.accounting.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;

import javax.swing.AbstractListModel;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jdesktop.swingx.JXDatePicker;
import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;
import org.openide.util.NbPreferences;

import se.calrelix.venus.accounting.options.AccountingOptionsPanel;
import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.core.domain.VoucherNumberSeries;
import se.calrelix.venus.support.gui.DatePickerEnhancer;
import se.calrelix.venus.support.gui.LAFProperties;
import se.calrelix.venus.support.util.DateFormatFactory;

public final class RegistrationGuideVisualPanel1 extends JPanel implements ChangeListener, ActionListener {

    /**
     * Property keys for the fired events. The wizard step writes the selection into the
     * WizardDescriptor under these keys, and the next step reads "voucherType" back by the same
     * literal value.
     */
    public static final String VOUCHER_TYPE = "voucherType";
    public static final String REGISTRATION_DATE = "registrationDate";
    ButtonGroup buttonGroup = new ButtonGroup();
    DatePickerEnhancer datePickerEnhancer;

    /**
     * initComponents must run first, because initialize configures the picker and list that it
     * creates.
     */
    public RegistrationGuideVisualPanel1() {
        initComponents();
        initialize();
    }

    @Override
    public String getName() {
        // Fixed title: this is returned whatever setName has stored.
        return "Denna verifikation avser en ...";
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        jLabel1 = new JLabel();
        registrationDatePicker = new JXDatePicker();
        jScrollPane1 = new JScrollPane();
        voucherTypeList = new JList<>();

        jLabel1.setForeground(LAFProperties.getInstance().getLabelColor());
        Mnemonics.setLocalizedText(jLabel1, NbBundle.getMessage(RegistrationGuideVisualPanel1.class, "RegistrationGuideVisualPanel1.jLabel1.text")); // NOI18N

        voucherTypeList.setModel(new AbstractListModel() {
            // The next wizard step maps these texts by their lowercased prefix: "in" gives the IN
            // guides, "ut" gives OUT, and anything else gives MISCELLANOUS. Renaming an entry can
            // change which guides are offered.
            String[] strings = { "Inbetalning / kundfaktura", "Utbetalning / leverantörsfaktura", "Övrigt" };
            public int getSize() { return strings.length; }
            public Object getElementAt(int i) { return strings[i]; }
        });
        // 0 is ListSelectionModel.SINGLE_SELECTION, so at most one category is selected.
        voucherTypeList.setSelectionMode(0);
        voucherTypeList.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                listClicked(evt);
            }
        });
        jScrollPane1.setViewportView(voucherTypeList);

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 368, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel1)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(registrationDatePicker, GroupLayout.DEFAULT_SIZE, 189, Short.MAX_VALUE)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 114, Short.MAX_VALUE)
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(registrationDatePicker, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
    }

    private void listClicked(MouseEvent evt) {
        // Only a click count above one, a double click, acts. It presses the default button of the
        // root pane, which a single click leaves alone.
        if (evt.getClickCount() > 1) {
            getRootPane().getDefaultButton().doClick();
        }
    }

    private void initialize() {

        // Both financial-year dates come from the session's active financial year at construction
        // time.
        datePickerEnhancer = new DatePickerEnhancer(
                registrationDatePicker,
                HandlerFactory.getSessionHandler().getActiveSession().getFinancialYear().getStartDate(),
                HandlerFactory.getSessionHandler().getActiveSession().getFinancialYear().getStopDate());
        // Formats are set before the suggested date so the date is displayed with them.
        registrationDatePicker.setFormats(DateFormatFactory.getAllValidFormats());
        registrationDatePicker.setDate(suggestDate());
        // The listener is registered after the initial date is set, and later picker actions
        // report the current date as REGISTRATION_DATE.
        registrationDatePicker.addActionListener(this);
        // Preselects the first category so getSelectedType has a value as soon as the panel is
        // shown.
        voucherTypeList.setSelectedIndex(0);
    }

    @Override
    public void stateChanged(ChangeEvent ce) {
        // The old value is the integer 0 and the new one a string, so they are never equal and the
        // event always fires.
        firePropertyChange(VOUCHER_TYPE, 0, voucherTypeList.getSelectedValue().toString());
    }

    public String getSelectedType() {
        return voucherTypeList.getSelectedValue().toString();
    }

    public JXDatePicker getDatePicker() {
        return registrationDatePicker;
    }

    public Date getRegistrationDate() {
        return registrationDatePicker.getDate();
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        firePropertyChange(REGISTRATION_DATE, 0, registrationDatePicker.getDate());
    }

    /**
     * Starts from the current time. When the "USE_TODAY" preference is false or unset, it looks up
     * the first voucher number series of the active financial year and asks the voucher service
     * for that series' last registration date. Any exception along that chain is swallowed,
     * leaving the current time from the first line.
     */
    private Date suggestDate() {
        Date result = new Date();
        try {
            if (!NbPreferences.forModule(AccountingOptionsPanel.class).getBoolean("USE_TODAY", false)) {
                Long voucherNumberSeriesId =
                        ((VoucherNumberSeries) HandlerFactory.getSessionHandler().getActiveSession().getFinancialYearService().
                        getVoucherNumberSeries(HandlerFactory.getSessionHandler().getActiveSession().getFinancialYearId()).
                        get(0)).getId();
                result = HandlerFactory.getSessionHandler().getActiveSession().getVoucherService().
                        getLastRegistrationDate(voucherNumberSeriesId);
            } else {
                result = new Date();
            }
        } catch (Exception ex) {
        // ignore
        }
        return result;
    }

    private JLabel jLabel1;
    private JScrollPane jScrollPane1;
    private JXDatePicker registrationDatePicker;
    private JList voucherTypeList;
}
