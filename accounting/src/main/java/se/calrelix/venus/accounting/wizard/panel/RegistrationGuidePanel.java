package se.calrelix.venus.accounting.wizard.panel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import se.calrelix.venus.accounting.wizard.xml.RegistrationGuide;
import se.calrelix.venus.accounting.wizard.xml.RegistrationGuideAccount;
import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.base.session.Session;
import se.calrelix.venus.core.domain.Account;
import se.calrelix.venus.support.gui.LAFProperties;

/**
 * A card of the registration guide's third step: the fields the user fills in for one kind of
 * guide. isGuideValid() tells whether the entered data can make a voucher, and getData() gives it
 * under the keys the guide engines read, amounts written with a decimal point. Key listeners added
 * to the panel listen to its input fields.
 */
public abstract class RegistrationGuidePanel extends JPanel {

    protected RegistrationGuide guide;
    private final String panelName;
    private final List<JComponent> inputFields = new ArrayList<JComponent>();
    private int row = 0;

    protected RegistrationGuidePanel(String panelName) {
        this.panelName = panelName;
        setLayout(new GridBagLayout());
        setOpaque(false);
    }

    /**
     * The card name: the name of the guide the panel is made for.
     */
    public String getPanelName() {
        return panelName;
    }

    public void setRegistrationGuide(RegistrationGuide guide) {
        this.guide = guide;
        guideChanged();
    }

    /**
     * Called when a guide has been set; prepares the fields for it.
     */
    protected void guideChanged() {
    }

    /**
     * True when a guide is set and the entered data is complete and readable. This is the data's
     * validity, which the wizard step asks for; the component's isValid stays Swing's layout
     * validity.
     */
    public final boolean isGuideValid() {
        return guide != null && isDataValid();
    }

    /**
     * True when the entered data is complete and readable.
     */
    protected abstract boolean isDataValid();

    /**
     * The entered data by the keys the guide engine reads.
     */
    public abstract Map<String, String> getData();

    @Override
    public synchronized void addKeyListener(KeyListener listener) {
        if (!Arrays.asList(getKeyListeners()).contains(listener)) {
            super.addKeyListener(listener);
            for (JComponent field : inputFields) {
                field.addKeyListener(listener);
            }
        }
    }

    /**
     * Adds a labelled input field as the next row.
     */
    protected void addField(String text, JComponent field) {
        JLabel label = new JLabel(text);
        label.setForeground(LAFProperties.getInstance().getLabelColor());
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridy = row++;
        constraints.insets = new Insets(4, 4, 4, 4);
        constraints.anchor = GridBagConstraints.WEST;
        constraints.gridx = 0;
        add(label, constraints);
        constraints.gridx = 1;
        constraints.weightx = 1;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        add(field, constraints);
        if (field instanceof JComboBox) {
            field = (JComponent) ((JComboBox) field).getEditor().getEditorComponent();
        }
        inputFields.add(field);
    }

    /**
     * Adds an explaining text as the next row.
     */
    protected void addText(JLabel label) {
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridy = row++;
        constraints.gridx = 0;
        constraints.gridwidth = 2;
        constraints.insets = new Insets(4, 4, 12, 4);
        constraints.anchor = GridBagConstraints.WEST;
        add(label, constraints);
    }

    /**
     * Fills the bottom, so the rows stay at the top.
     */
    protected void addFiller() {
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridy = row++;
        constraints.weighty = 1;
        add(new JLabel(), constraints);
    }

    /**
     * Lists the accounts the guide may book on as "number name" and selects the given number.
     */
    protected void setupAccountCombo(JComboBox combo, String selectedNumber) {
        List<String> items = new ArrayList<String>();
        String selected = null;
        Session session = HandlerFactory.getSessionHandler().getActiveSession();
        if (session != null && session.getFinancialYear() != null) {
            for (Account account : session.getAccountService().getRegistrationGuideAccountsByAccountingPlan(session.getFinancialYear().getAccountingPlan())) {
                String item = account.getNumber() + " " + (account.getName() != null ? account.getName() : "");
                items.add(item);
                if (account.getNumber().equals(selectedNumber)) {
                    selected = item;
                }
            }
        }
        combo.setModel(new DefaultComboBoxModel(items.toArray()));
        if (selected != null) {
            combo.setSelectedItem(selected);
        } else if (selectedNumber != null) {
            combo.setSelectedItem(selectedNumber);
        }
    }

    /**
     * The number of the guide's row that takes the whole amount on the paying side: the +100 row
     * of an IN guide, the -100 row of an OUT guide; "1930" if there is none.
     */
    protected String getPaymentAccountNumber() {
        if (guide != null) {
            for (RegistrationGuideAccount account : guide.getAccounts()) {
                if ((guide.getType() == RegistrationGuide.Type.IN && account.getBalancePercentage() == 100f)
                        || (guide.getType() == RegistrationGuide.Type.OUT && account.getBalancePercentage() == -100f)) {
                    return account.getAccountNumber();
                }
            }
        }
        return "1930";
    }

    /**
     * An amount as typed ("1 234,50") written with a decimal point ("1234.50"); null if it is no
     * number, "" if it is empty.
     */
    protected static String normalize(String text) {
        String cleaned = text == null ? "" : text.replaceAll("[\\s\u00a0]", "").replace(',', '.');
        if (cleaned.isEmpty()) {
            return "";
        }
        try {
            Double.parseDouble(cleaned);
            return cleaned;
        } catch (NumberFormatException ex) {
            return null;
        }
    }

    /**
     * True for a number that is not zero.
     */
    protected static boolean isAmount(String text) {
        String normalized = normalize(text);
        return normalized != null && !normalized.isEmpty() && Double.parseDouble(normalized) != 0;
    }

    /**
     * True for an empty text or a number.
     */
    protected static boolean isOptionalAmount(String text) {
        return normalize(text) != null;
    }

    /**
     * The amount written with a decimal point; "0" when empty.
     */
    protected static String amountOrZero(String text) {
        String normalized = normalize(text);
        return normalized == null || normalized.isEmpty() ? "0" : normalized;
    }

    /**
     * The selected or typed account as "number name".
     */
    protected static String getAccountText(JComboBox combo) {
        Object item = combo.isEditable() ? combo.getEditor().getItem() : combo.getSelectedItem();
        return item != null ? item.toString().trim() : "";
    }
}
