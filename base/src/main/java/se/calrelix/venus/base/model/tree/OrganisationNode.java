/*
 * Tree node wrapping an Organisation, whose children come from an OrganisationChildFactory. Its
 * context menu starts with three fixed actions on the organisation, followed by the actions of
 * every OrganisationActionsFactory found in the default lookup. Its preferred action opens the
 * organisation. Each call builds new action objects.
 */
package se.calrelix.venus.base.model.tree;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;

import org.openide.nodes.Children;
import org.openide.util.Lookup;

import se.calrelix.venus.base.action.DeleteOrganisationAction;
import se.calrelix.venus.base.action.OpenFinancialYearDialogAction;
import se.calrelix.venus.base.action.OpenOrganisationAction;
import se.calrelix.venus.base.model.pluggable.OrganisationActionsFactory;
import se.calrelix.venus.core.domain.meta.Organisation;

/**
 * Node for one organisation: its financial years and what other modules publish below it.
 */
public class OrganisationNode extends DomainNode<Organisation> {

    public OrganisationNode(Organisation organisation) {
        // The true flag makes the platform create the children in the background, so the node can
        // be shown before its children are ready.
        super(Children.create(new OrganisationChildFactory(organisation), true), organisation);
    }

    /**
     * The child factory keeps the organisation's name in step with the organisation service.
     */
    @Override
    public String getDisplayName() {
        return getName();
    }

    @Override
    public Action[] getActions(boolean context) {
        List<Action> result = new ArrayList<Action>();
        result.add(new OpenOrganisationAction(getDomainObject()));
        result.add(new OpenFinancialYearDialogAction(getDomainObject()));
        result.add(new DeleteOrganisationAction(getDomainObject().getDatabaseName()));
        for (OrganisationActionsFactory factory : Lookup.getDefault().lookupAll(OrganisationActionsFactory.class)) {
            // A separator goes before each factory's group, so groups stay apart; a factory that
            // returns no actions still adds its separator.
            result.add(SEPARATOR);
            result.addAll(factory.getActions(getDomainObject()));
        }
        return actionArray(result);
    }

    @Override
    public Action getPreferredAction() {
        return new OpenOrganisationAction(getDomainObject());
    }
}
