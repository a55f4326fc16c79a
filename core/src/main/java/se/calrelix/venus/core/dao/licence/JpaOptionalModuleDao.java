/*
 * Gives access to optional modules, which have String ids, through two named queries on
 * OptionalModule. One replaces the generic findAll and the other returns the licensable subset.
 */
package se.calrelix.venus.core.dao.licence;

import java.util.List;

import javax.persistence.EntityManager;

import se.calrelix.venus.core.dao.JpaGenericDao;
import se.calrelix.venus.core.domain.licence.OptionalModule;

public class JpaOptionalModuleDao extends JpaGenericDao<OptionalModule, String> implements OptionalModuleDao {

	public JpaOptionalModuleDao(EntityManager entityManager) {
		super(OptionalModule.class, entityManager);
	}

	@Override
	public List<OptionalModule> findAll() {
		return getManager().createNamedQuery(OptionalModule.FIND_ALL, OptionalModule.class).getResultList();
	}

	@Override
	public List<OptionalModule> findLicensable() {
		return getManager().createNamedQuery(OptionalModule.FIND_LICENSABLE, OptionalModule.class).getResultList();
	}
}
