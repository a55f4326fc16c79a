/*
 * Returns the licensable modules without a login; the LinkedHashSet drops duplicates and keeps the
 * DAO's order.
 */
package se.calrelix.venus.core.service.command.licence;

import java.util.LinkedHashSet;
import java.util.Set;

import se.calrelix.venus.core.domain.licence.OptionalModule;

public class FindAllAvailableLicensableOptionalModulesCommand extends AbstractLicenceCommand<Set<OptionalModule>> {


	@Override
	public Set<OptionalModule> execute() {
		return new LinkedHashSet<OptionalModule>(getDaoFactory().getOptionalModuleDao().findLicensable());
	}
}
