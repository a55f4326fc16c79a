/*
 * Lists the organisations a user may see. User id 1 gets every organisation from the DAO, and any
 * other id gets the non-null organisations linked to that user.
 */
package se.calrelix.venus.core.service.command.organisation;

import java.util.ArrayList;
import java.util.List;

import se.calrelix.venus.core.domain.meta.Organisation;
import se.calrelix.venus.core.domain.meta.VenusUser;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

public class FindOrganisationsByUserIdCommand extends AbstractServiceCommand<List<Organisation>> {

    private final Long userId;

    public FindOrganisationsByUserIdCommand(Long userId){
        this.userId = userId;
    }

    @Override
    public List<Organisation> execute() {
        // With the constant first, a null userId yields false instead of throwing a
        // NullPointerException.
        if (new Long(1).equals(userId)) {
            return getDaoFactory().getOrganisationDao().findAll();
        }

        final VenusUser user = getDaoFactory().getVenusUserDao().findByPrimaryKey(userId);
        List<Organisation> result = new ArrayList<Organisation>();
        // An unknown user yields an empty list, not null.
        if(user != null){
            for(Organisation org : user.getOrganisations()){
                if(org != null){
                    result.add(org);
                }
            }
        }
        return result;
    }

}
