package se.calrelix.venus.accounting.wizard;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import se.calrelix.venus.accounting.wizard.xml.RegistrationGuide;
import se.calrelix.venus.support.gui.LAFProperties;

/**
 * Second wizard step: the user picks one of the guides of the voucher type chosen in step one.
 */
public final class RegistrationGuideVisualPanel2 extends JPanel {

    private String name = "Välj konteringsguide";
    private final JList guideList = new JList();

    public RegistrationGuideVisualPanel2() {
        setLayout(new BorderLayout(0, 6));
        JLabel label = new JLabel("Vilken affärshändelse avser verifikationen?");
        label.setForeground(LAFProperties.getInstance().getLabelColor());
        add(label, BorderLayout.NORTH);
        guideList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        guideList.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                // A double click acts like the wizard's default button
                if (evt.getClickCount() > 1 && getRootPane() != null && getRootPane().getDefaultButton() != null) {
                    getRootPane().getDefaultButton().doClick();
                }
            }
        });
        add(new JScrollPane(guideList), BorderLayout.CENTER);
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * Names the step after the kind of guides offered.
     */
    public void setNameByType(RegistrationGuide.Type type) {
        switch (type) {
            case IN:
                name = "Välj typ av inbetalning";
                break;
            case OUT:
                name = "Välj typ av utbetalning";
                break;
            default:
                name = "Välj typ av verifikation";
                break;
        }
    }

    /**
     * Lists the guides and selects the first.
     */
    public void setGuides(List<RegistrationGuide> guides) {
        guideList.setListData(guides.toArray());
        if (!guides.isEmpty()) {
            guideList.setSelectedIndex(0);
        }
    }

    /**
     * The chosen guide; the first one if none is chosen.
     */
    public RegistrationGuide getSelectedGuide() {
        if (guideList.getSelectedValue() == null && guideList.getModel().getSize() > 0) {
            return (RegistrationGuide) guideList.getModel().getElementAt(0);
        }
        return (RegistrationGuide) guideList.getSelectedValue();
    }
}
