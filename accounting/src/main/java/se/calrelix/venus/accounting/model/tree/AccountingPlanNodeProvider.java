/*
 * Wraps one accounting plan in a node built once in the constructor, so every getNode call returns
 * that same node instance.
 */
package se.calrelix.venus.accounting.model.tree;

import org.openide.nodes.Node;

import se.calrelix.venus.base.model.pluggable.FinancialYearChildNodeProvider;
import se.calrelix.venus.core.domain.AccountingPlan;

public class AccountingPlanNodeProvider implements FinancialYearChildNodeProvider {
    
    private final AccountingPlanNode accountingPlanNode;
    
    public AccountingPlanNodeProvider(AccountingPlan accountingPlan) {
        accountingPlanNode = new AccountingPlanNode(accountingPlan);
    }
    
    @Override
    public Node getNode() {
        return accountingPlanNode;
    }
}
