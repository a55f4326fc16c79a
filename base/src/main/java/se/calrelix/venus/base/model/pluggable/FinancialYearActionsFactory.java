/*
 * Binds the generic action factory to FinancialYear so plugins can register year actions.
 */
package se.calrelix.venus.base.model.pluggable;

import se.calrelix.venus.core.domain.FinancialYear;

public abstract class FinancialYearActionsFactory extends AbstractDomainEntityActionsFactory<FinancialYear> {}
