/*
 * Tree node for one financial year. It shows the name in bold when the year is the active
 * session's year, uses an icon coloured by status, and offers an open action, a
 * closing-preparation action for open years, and any plugin actions. A session observer keeps the
 * node's status and icon in step with financial-year events and refreshes the display name on
 * every notification.
 */
package se.calrelix.venus.base.model.tree;

import java.awt.Image;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.openide.nodes.Children;
import org.openide.util.Lookup;

import se.calrelix.venus.base.action.OpenOrganisationAction;
import se.calrelix.venus.base.action.PrepareClosingOfAccountsAction;
import se.calrelix.venus.base.gui.support.FinancialYearIconMapper;
import se.calrelix.venus.base.model.pluggable.FinancialYearActionsFactory;
import se.calrelix.venus.base.session.FinancialYearEvent;
import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.domain.meta.Organisation;
import se.digitman.lightxml.NodeFactory;
import se.digitman.lightxml.XmlNode;

public class FinancialYearNode extends DomainNode<FinancialYear> {

    private final Action openAction = new OpenAction();
    String extras;

    public FinancialYearNode(FinancialYear financialYear) {
        // Passing true makes Children.create compute the keys on a background thread, so the
        // children appear after the node itself.
        super(Children.create(new FinancialYearChildFactory(financialYear), true), financialYear);
        HandlerFactory.getSessionHandler().addFinancialYearObserver(new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                if (arg instanceof FinancialYearEvent) {
                    synchronize(((FinancialYearEvent) arg).getFinancialYear());
                }
                // update bold if this is now active node
                fireDisplayNameChange("", getHtmlDisplayName());
            }
        });
    }

    @Override
    public String getHtmlDisplayName() {
        // Returns the plain name unless a session is active, it has a year, and that year equals
        // this node's year by FinancialYear.equals.
        if (HandlerFactory.getSessionHandler().getActiveSession() == null
                || HandlerFactory.getSessionHandler().getActiveSession().getFinancialYear() == null
                || !HandlerFactory.getSessionHandler().getActiveSession().getFinancialYear().equals(getDomainObject())) {
            return getName();
        }

        // Builds an html element holding a strong child with the name, so the tree renders the
        // name in bold.
        XmlNode result = NodeFactory.createNode("html");
        result.addChild(NodeFactory.createNode("strong", getName()));
        return result.toString();
    }

    @Override
    public Image getIcon(int type) {
        return FinancialYearIconMapper.getImage(getDomainObject().getStatus());
    }

    @Override
    public Action[] getActions(boolean context) {
        List<Action> result = new ArrayList<Action>();
        result.add(openAction);
        // Closing preparation is offered only while the year is OPEN, not at END_OF_YEAR or
        // CLOSED.
        if (getDomainObject().getStatus().equals(FinancialYear.Status.OPEN)) {
            result.add(new PrepareClosingOfAccountsAction(getDomainObject()));
        }
        result.addAll(getPluggableFinancialYearActions());
        return result.toArray(new Action[result.size()]);
    }

    private List<? extends Action> getPluggableFinancialYearActions() {
        List<Action> actionsToAdd = new ArrayList<Action>();

        // lookup all pluggable classes to add their actions
        List<FinancialYearActionsFactory> pluggableActions = new ArrayList<FinancialYearActionsFactory>(Lookup.getDefault().lookupAll(FinancialYearActionsFactory.class));

        // ask each answer and add to the list
        for (Iterator<FinancialYearActionsFactory> it = pluggableActions.iterator(); it.hasNext();) {
            // The inherited getActions clears and refills one list per factory, so copying it with
            // addAll keeps these entries from changing on the next call.
            actionsToAdd.addAll(it.next().getActions(getDomainObject()));
        }
        return actionsToAdd;
    }

    @Override
    public Action getPreferredAction() {
        return openAction;
    }

    private Organisation getOrganisation() {
        // Precondition: the parent node must be an OrganisationNode, otherwise the cast fails.
        return ((OrganisationNode) getParentNode()).getDomainObject();
    }

    void synchronize(FinancialYear fy) {
        if (getDomainObject().equals(fy)) {
            // Copies the status from the event's instance, which may be a different but equal
            // object, then refreshes the icon because its colour depends on the status.
            getDomainObject().setStatus(fy.getStatus());
            fireIconChange();
        }
    }

    class OpenAction extends AbstractAction {

        public OpenAction() {
            super("Öppna");
        }

        @Override
        public void actionPerformed(ActionEvent ev) {
            // Opens the owning organisation first, then points its active session at this year by
            // id.
            new OpenOrganisationAction(getOrganisation()).performTask();
            HandlerFactory.getSessionHandler().getActiveSession().setFinancialYearId(getDomainObject().getId());
        }
    }

    @Override
    public boolean equals(Object obj) {
        // Equality and hash follow the wrapped year, so two nodes for the same year compare equal.
        if (!(obj instanceof FinancialYearNode)) {
            return false;
        }
        FinancialYear otherFinancialYear = ((FinancialYearNode) obj).getDomainObject();
        return getDomainObject().equals(otherFinancialYear);
    }

    @Override
    public int hashCode() {
        return getDomainObject().hashCode();
    }

}
