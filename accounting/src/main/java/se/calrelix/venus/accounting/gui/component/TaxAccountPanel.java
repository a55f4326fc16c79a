/*
 * Builds a form of VAT return boxes in a GridBagLayout. addHeading and addRow each take the next
 * grid row through the shared row counter, so the constructor's call order is the order on screen.
 * Each addRow places the box number, its description and a public text field in columns 0 to 2,
 * and only the field column grows sideways. The fields are public so other code can read and fill
 * the account spans directly, and the panel itself neither parses nor checks them.
 */
package se.calrelix.venus.accounting.gui.component;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import se.calrelix.venus.support.gui.LAFProperties;

/**
 * One text field per box of the VAT return, each holding the account spans whose balances go
 * into that box, e.g. "3000-3499, 3510".
 */
public class TaxAccountPanel extends JPanel {

    /**
     * Named by box number; the constructor places each one with a single addRow call.
     */
    public JTextField textField05 = new JTextField();
    public JTextField textField06 = new JTextField();
    public JTextField textField07 = new JTextField();
    public JTextField textField08 = new JTextField();
    public JTextField textField10 = new JTextField();
    public JTextField textField11 = new JTextField();
    public JTextField textField12 = new JTextField();
    public JTextField textField20 = new JTextField();
    public JTextField textField21 = new JTextField();
    public JTextField textField22 = new JTextField();
    public JTextField textField23 = new JTextField();
    public JTextField textField24 = new JTextField();
    public JTextField textField30 = new JTextField();
    public JTextField textField31 = new JTextField();
    public JTextField textField32 = new JTextField();
    public JTextField textField35 = new JTextField();
    public JTextField textField36 = new JTextField();
    public JTextField textField37 = new JTextField();
    public JTextField textField38 = new JTextField();
    public JTextField textField39 = new JTextField();
    public JTextField textField40 = new JTextField();
    public JTextField textField41 = new JTextField();
    public JTextField textField42 = new JTextField();
    public JTextField textField48 = new JTextField();
    /**
     * Next free grid row: each heading or row takes it and increments it, and the filler reads it
     * once more at the end.
     */
    private int row = 0;

    public TaxAccountPanel() {
        setLayout(new GridBagLayout());
        addHeading("A. Momspliktig försäljning eller uttag exklusive moms");
        addRow("05", "Momspliktig försäljning som inte ingår i ruta 06, 07 eller 08", textField05);
        addRow("06", "Momspliktiga uttag", textField06);
        addRow("07", "Beskattningsunderlag vid vinstmarginalbeskattning", textField07);
        addRow("08", "Hyresinkomster vid frivillig skattskyldighet", textField08);
        addHeading("B. Utgående moms på försäljning eller uttag i ruta 05-08");
        addRow("10", "Utgående moms 25 %", textField10);
        addRow("11", "Utgående moms 12 %", textField11);
        addRow("12", "Utgående moms 6 %", textField12);
        addHeading("C. Momspliktiga inköp vid omvänd skattskyldighet");
        addRow("20", "Inköp av varor från ett annat EU-land", textField20);
        addRow("21", "Inköp av tjänster från ett annat EU-land enligt huvudregeln", textField21);
        addRow("22", "Inköp av tjänster från ett land utanför EU", textField22);
        addRow("23", "Inköp av varor i Sverige", textField23);
        addRow("24", "Övriga inköp av tjänster", textField24);
        addHeading("D. Utgående moms på inköp i ruta 20-24");
        addRow("30", "Utgående moms 25 %", textField30);
        addRow("31", "Utgående moms 12 %", textField31);
        addRow("32", "Utgående moms 6 %", textField32);
        addHeading("H. Försäljning m.m. som är undantagen från moms");
        addRow("35", "Försäljning av varor till ett annat EU-land", textField35);
        addRow("36", "Försäljning av varor utanför EU", textField36);
        addRow("37", "Mellanmans inköp av varor vid trepartshandel", textField37);
        addRow("38", "Mellanmans försäljning av varor vid trepartshandel", textField38);
        addRow("39", "Försäljning av tjänster till näringsidkare i annat EU-land enligt huvudregeln", textField39);
        addRow("40", "Övrig försäljning av tjänster omsatta utom landet", textField40);
        addRow("41", "Försäljning när köparen är skattskyldig i Sverige", textField41);
        addRow("42", "Övrig försäljning m.m.", textField42);
        addHeading("F. Ingående moms");
        addRow("48", "Ingående moms att dra av", textField48);
        // Takes up the remaining height below the rows
        GridBagConstraints filler = new GridBagConstraints();
        // Here row is the first unused grid row: 6 headings plus 24 box rows give 30.
        filler.gridy = row;
        // This is the only nonzero vertical weight, so all extra height goes to the filler and the
        // rows stay packed at the top.
        filler.weighty = 1;
        add(new JLabel(), filler);
    }

    private void addHeading(String text) {
        JLabel label = new JLabel(text);
        label.setFont(label.getFont().deriveFont(Font.BOLD));
        label.setForeground(LAFProperties.getInstance().getLabelColor());
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = row++;
        // Spans all three columns used by the box rows below it.
        constraints.gridwidth = 3;
        constraints.anchor = GridBagConstraints.WEST;
        // More space above than below sets each section apart from the rows before it.
        constraints.insets = new Insets(10, 8, 2, 8);
        add(label, constraints);
    }

    private void addRow(String box, String text, JTextField field) {
        GridBagConstraints constraints = new GridBagConstraints();
        // One constraints object serves all three cells of the row; GridBagLayout copies the
        // constraints when a component is added, so later changes do not affect cells already
        // placed.
        constraints.gridy = row++;
        constraints.insets = new Insets(2, 8, 2, 8);
        constraints.anchor = GridBagConstraints.WEST;
        JLabel boxLabel = new JLabel(box);
        boxLabel.setForeground(LAFProperties.getInstance().getLabelColor());
        constraints.gridx = 0;
        add(boxLabel, constraints);
        JLabel textLabel = new JLabel(text);
        textLabel.setForeground(LAFProperties.getInstance().getLabelColor());
        constraints.gridx = 1;
        add(textLabel, constraints);
        // 25 columns sets the field's preferred width, from which it can then grow.
        field.setColumns(25);
        field.setToolTipText("Konton och kontospann, t.ex. 3000-3499, 3510");
        constraints.gridx = 2;
        // Set only after both labels are added, so the field column alone takes the panel's extra
        // width.
        constraints.weightx = 1;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        add(field, constraints);
    }
}
