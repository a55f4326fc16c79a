package se.calrelix.venus.core.dao.licence;

import java.util.List;

import se.calrelix.venus.core.dao.GenericDao;
import se.calrelix.venus.core.domain.licence.OptionalModule;

public interface OptionalModuleDao extends GenericDao<OptionalModule, String> {

	/**
	 * The modules a licence may be given, as active or demo.
	 */
	List<OptionalModule> findLicensable();
}
