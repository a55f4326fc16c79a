/*
 * Binds the generic action factory to Organisation domain entities.
 */
package se.calrelix.venus.base.model.pluggable;

import se.calrelix.venus.core.domain.meta.Organisation;

public abstract class OrganisationActionsFactory extends AbstractDomainEntityActionsFactory<Organisation> {}
