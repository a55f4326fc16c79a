/*
 * Wizard panel in which the user picks the licence's invoicing interval with three mutually
 * exclusive radio buttons. The constructor first builds the components, then asks the licence
 * service, using the current licence key, which subscription length applies and preselects the
 * matching button. If any button ends up selected, all three are disabled and given a tooltip that
 * sends the user to customer support, so an existing interval cannot be changed here.
 * getSelectedInvoicingInterval turns the current selection into an InvoicingInterval. The click
 * handlers are empty, so a click only changes the selection within the group.
 */
package se.calrelix.venus.base.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.LayoutStyle;

import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;

import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.core.domain.licence.InvoicingInterval;
import se.calrelix.venus.support.gui.LAFProperties;

final public class LicenceSetupVisualPanelInvoicingInterval extends JPanel {

    public LicenceSetupVisualPanelInvoicingInterval() {
        // initComponents must run first: setupSubscriptionStatusOptions dereferences the radio
        // button fields, which stay null until initComponents creates them.
        initComponents();

        setupSubscriptionStatusOptions();
    }

    public String getName() {
        // Overrides Component.getName with a fixed title, so a value passed to setName is never
        // returned here.
        return "Faktureringsintervall";
    }


    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        lengthbuttonGroup = new ButtonGroup();
        threeMonthRadio = new JRadioButton();
        sixMonthRadio = new JRadioButton();
        twelveMonthRadio = new JRadioButton();
        jLabel1 = new JLabel();

        // Because all three buttons share this ButtonGroup, selecting one deselects the others and
        // at most one is selected at a time.
        lengthbuttonGroup.add(threeMonthRadio);
        threeMonthRadio.setForeground(LAFProperties.getInstance().getLabelColor());
        // Mnemonics.setLocalizedText sets the button text from the bundle and takes the keyboard
        // mnemonic from an '&' marker in that text.
        Mnemonics.setLocalizedText(
            threeMonthRadio,
            NbBundle.getMessage(
                LicenceSetupVisualPanelInvoicingInterval.class,
                "LicenceSetupVisualPanelInvoicingInterval.threeMonthRadio.text")
        ); // NOI18N
        // Every listener only forwards to a handler whose body is empty, so a click has no effect
        // beyond the ButtonGroup selection.
        threeMonthRadio.addActionListener(
            new ActionListener() {

                public void actionPerformed(ActionEvent evt) {
                    threeMonthRadiosubscriptionRadioButtonActionPerformed(evt);
                }
            }
        );

        lengthbuttonGroup.add(sixMonthRadio);
        sixMonthRadio.setForeground(LAFProperties.getInstance().getLabelColor());
        Mnemonics.setLocalizedText(
            sixMonthRadio,
            NbBundle.getMessage(
                LicenceSetupVisualPanelInvoicingInterval.class,
                "LicenceSetupVisualPanelInvoicingInterval.sixMonthRadio.text")
        ); // NOI18N
        sixMonthRadio.addActionListener(
            new ActionListener() {

                public void actionPerformed(ActionEvent evt) {
                    sixMonthRadiosubscriptionRadioButtonActionPerformed(evt);
                }
            }
        );

        lengthbuttonGroup.add(twelveMonthRadio);
        twelveMonthRadio.setForeground(LAFProperties.getInstance().getLabelColor());
        Mnemonics.setLocalizedText(
            twelveMonthRadio,
            NbBundle.getMessage(
                LicenceSetupVisualPanelInvoicingInterval.class,
                "LicenceSetupVisualPanelInvoicingInterval.twelveMonthRadio.text")
        ); // NOI18N
        twelveMonthRadio.addActionListener(
            new ActionListener() {

                public void actionPerformed(ActionEvent evt) {
                    twelveMonthRadiosubscriptionRadioButtonActionPerformed(evt);
                }
            }
        );

        jLabel1.setForeground(LAFProperties.getInstance().getLabelColor());
        Mnemonics.setLocalizedText(
            jLabel1,
            NbBundle.getMessage(
                LicenceSetupVisualPanelInvoicingInterval.class,
                "LicenceSetupVisualPanelInvoicingInterval.jLabel1.text")
        ); // NOI18N

        // Horizontally, the label and all three buttons share one left-aligned column after a
        // container gap. The trailing gap has a preferred width of 125 and can grow without limit,
        // so extra width goes to the right-hand side.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout
                .createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(
                    layout
                        .createSequentialGroup()
                        .addContainerGap()
                        .addGroup(
                            layout
                                .createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(threeMonthRadio)
                                .addComponent(sixMonthRadio)
                                .addComponent(twelveMonthRadio)
                                .addComponent(jLabel1)
                        )
                        .addContainerGap(125, Short.MAX_VALUE)
                )
        );
        // Vertically there is a fixed 15 px gap, then the label, then a fixed 54 px gap, then the
        // three buttons separated by related-component gaps. The twelve-month button is fixed at
        // 24 px high, and a trailing gap with a preferred height of 144 that can grow absorbs any
        // extra height.
        layout.setVerticalGroup(
            layout
                .createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(
                    layout
                        .createSequentialGroup()
                        .addGap(15, 15, 15)
                        .addComponent(jLabel1)
                        .addGap(54, 54, 54)
                        .addComponent(threeMonthRadio)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(sixMonthRadio)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(twelveMonthRadio, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(144, Short.MAX_VALUE)
                )
        );
    } // </editor-fold>

    private void threeMonthRadiosubscriptionRadioButtonActionPerformed(ActionEvent evt) {
    }

    private void sixMonthRadiosubscriptionRadioButtonActionPerformed(ActionEvent evt) {
    }

    private void twelveMonthRadiosubscriptionRadioButtonActionPerformed(ActionEvent evt) {
    }

    /**
     * Runs three separate checks against the licence key, in the order three, six, twelve. Because
     * of the ButtonGroup, setSelected(true) deselects any earlier choice. If, for example, both
     * the six- and twelve-month checks returned true, twelve would end up selected. When no check
     * is true, no button is selected.
     */
    private void setupSubscriptionStatusOptions() {
        threeMonthRadio.setSelected(
            HandlerFactory.getLicenceHandler()
                .getLicenceService()
                .isThreeMonthSubscription(HandlerFactory.getLicenceHandler().getLicenceKey())
        );
        sixMonthRadio.setSelected(
            HandlerFactory.getLicenceHandler()
                .getLicenceService()
                .isSixMonthSubscription(HandlerFactory.getLicenceHandler().getLicenceKey())
        );
        twelveMonthRadio.setSelected(
            HandlerFactory.getLicenceHandler()
                .getLicenceService()
                .isTwelveMonthSubscription(HandlerFactory.getLicenceHandler().getLicenceKey())
        );
        // Must come after the three setSelected calls, because it decides whether to lock the
        // buttons from their selection state.
        enableMonthRadioButtons();
    }

    /**
     * Checks the buttons in the order three, six, twelve and returns the first one selected. When
     * none is selected, for instance for a licence without a subscription, the result stays
     * InvoicingInterval.NONE.
     */
    public InvoicingInterval getSelectedInvoicingInterval() {
        InvoicingInterval invoicingInterval = InvoicingInterval.NONE;
        if (threeMonthRadio.isSelected()) {
            invoicingInterval = InvoicingInterval.THREE_MONTHS;
        } else if (sixMonthRadio.isSelected()) {
            invoicingInterval = InvoicingInterval.SIX_MONTHS;
        } else if (twelveMonthRadio.isSelected()) {
            invoicingInterval = InvoicingInterval.TWELVE_MONTHS;
        }
        return invoicingInterval;
    }

    /**
     * Locks the buttons only when an interval is already selected. When nothing is selected they
     * stay enabled, so the user can choose one.
     */
    private void enableMonthRadioButtons() {
        if (threeMonthRadio.isSelected() || sixMonthRadio.isSelected() || twelveMonthRadio.isSelected()) {
            threeMonthRadio.setEnabled(false);
            sixMonthRadio.setEnabled(false);
            twelveMonthRadio.setEnabled(false);
            // The Swedish tooltip tells the user to contact customer support to change the payment
            // interval.
            threeMonthRadio.setToolTipText("Kontakta Kundsupporten om du vill byta betalningsintervall");
            sixMonthRadio.setToolTipText("Kontakta Kundsupporten om du vill byta betalningsintervall");
            twelveMonthRadio.setToolTipText("Kontakta Kundsupporten om du vill byta betalningsintervall");
        }
    }

    /**
     * These getters hand out the live button instances, so callers can read or change their
     * selection and enabled state directly.
     */
    public JRadioButton getSixMonthRadio() {
        return sixMonthRadio;
    }

    public JRadioButton getThreeMonthRadio() {
        return threeMonthRadio;
    }

    public JRadioButton getTwelveMonthRadio() {
        return twelveMonthRadio;
    }

    private JLabel jLabel1;
    // Variables declaration - do not modify
    private ButtonGroup lengthbuttonGroup;
    private JRadioButton sixMonthRadio;
    private JRadioButton threeMonthRadio;
    private JRadioButton twelveMonthRadio;
    // End of variables declaration
}
