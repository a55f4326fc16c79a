/*
 * A leaf tree node for one accounting plan. Its name is "Kontoplan", with the plan's own name
 * added when it has one. Its default action exists only while the plan belongs to the active
 * session's financial year. Its context menu offers a single document-export action bound to this
 * plan.
 */
package se.calrelix.venus.accounting.model.tree;

import java.awt.Image;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;

import org.openide.nodes.Children;

import se.calrelix.venus.accounting.action.ExportAccountingPlanFromNodeAction;
import se.calrelix.venus.accounting.action.InspectAccountsAction;
import se.calrelix.venus.base.model.tree.DomainNode;
import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.core.domain.AccountingPlan;
import se.calrelix.venus.support.gui.VenusIcon;

public class AccountingPlanNode extends DomainNode<AccountingPlan> {

    public AccountingPlanNode(AccountingPlan accountingPlan) {
        // Children.LEAF means the node has no children, so it cannot be expanded.
        super(Children.LEAF, accountingPlan);
    }

    
    @Override
    public Image getIcon(int i) {
        return VenusIcon.getImage("table");
    }

    
    @Override
    public String getName() {
        
        // Example: a super name of "X" gives "Kontoplan (X)", while a null or empty name gives
        // just "Kontoplan".
        String superName = super.getName();
        boolean nameExists = (superName != null && superName.length() > 0);        
        return "Kontoplan" + (nameExists ? " (" + superName + ")" : "");
    }    
    
    @Override
    public Action getPreferredAction() {
        // Each link in the chain is checked for null before equals is called. A plan from any
        // other year, or having no session at all, yields null, which means no default action.
        if (HandlerFactory.getSessionHandler().getActiveSession() != null
                && HandlerFactory.getSessionHandler().getActiveSession().getFinancialYear() != null
                && HandlerFactory.getSessionHandler().getActiveSession().getFinancialYear().equals(getDomainObject().getFinancialYear())) {
            return new InspectAccountsAction();
        } else {
            return null;
        }
    }
    
    @Override
    public Action[] getActions(boolean context) {
        
        List<Action> result = new ArrayList();
        
        // A new export action is built on every call and bound to this node's plan before it is
        // returned.
        ExportAccountingPlanFromNodeAction action = new ExportAccountingPlanFromNodeAction("Skapa dokument");
        action.setAccountingPlan(getDomainObject());
        result.add(action);
        
        return result.toArray(new Action[result.size()]);
    }
}
