/*
 * Builds a single-selection list of every financial year of the active session and preselects the
 * session's current year. The list is shown in a platform dialog titled with the action name. On
 * OK with an item selected, the item's id becomes the session's financial year id; without an
 * active session the user is told to open a company first.
 */
package se.calrelix.venus.base.action;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;

import se.calrelix.venus.base.gui.support.FinancialYearCellRenderer;
import se.calrelix.venus.base.model.DefaultListItem;
import se.calrelix.venus.base.model.ListItem;
import se.calrelix.venus.base.model.VenusListModel;
import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.base.session.Session;
import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.support.action.VenusAction;
import se.calrelix.venus.support.gui.dialog.VenusDialog;
import se.digitman.util.DateUtilities;

/**
 * Lets the user choose the active financial year of the open organisation.
 */
public class SelectFinancialYearAction extends VenusAction {

    public SelectFinancialYearAction() {
        super(Bundle.CTL_SelectFinancialYearAction());
    }

    @Override
    public void performTask(Object... params) {
        Session session = HandlerFactory.getSessionHandler().getActiveSession();
        if (session == null) {
            VenusDialog.showMessageDialog("Öppna ett företag först");
            return;
        }
        List<ListItem> items = new ArrayList<ListItem>();
        // Stays -1 when no year's id matches the session's, and setSelectedIndex(-1) then selects
        // nothing.
        int selectedIndex = -1;
        for (FinancialYear fy : session.getFinancialYears()) {
            if (fy.getId().equals(session.getFinancialYearId())) {
                // Read before the add, so it is the index that the matching year's item receives.
                selectedIndex = items.size();
            }
            // Each item carries the year id, a "start - stop" label and the name of the year's
            // status.
            items.add(new DefaultListItem(fy.getId(), new DateUtilities(fy.getStartDate()) + " - " + new DateUtilities(fy.getStopDate()), fy.getStatus().name()));
        }
        JList<ListItem> list = new JList<ListItem>(new VenusListModel(items));
        list.setCellRenderer(new FinancialYearCellRenderer());
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.setSelectedIndex(selectedIndex);
        DialogDescriptor descriptor = new DialogDescriptor(new JScrollPane(list), getName());
        // Cancel, or OK with nothing selected, leaves the session's year unchanged.
        if (DialogDisplayer.getDefault().notify(descriptor) == DialogDescriptor.OK_OPTION && list.getSelectedValue() != null) {
            session.setFinancialYearId(list.getSelectedValue().getId());
        }
    }
}
