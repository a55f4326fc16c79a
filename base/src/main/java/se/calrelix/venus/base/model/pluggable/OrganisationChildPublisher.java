/*
 * Plugin contract whose providers' nodes OrganisationChildFactory appends after an organisation's
 * financial-year nodes.
 */
package se.calrelix.venus.base.model.pluggable;

import java.util.List;

import se.calrelix.venus.core.domain.meta.Organisation;

/**
 * Add <code>OrganisationChildNodeProvider</code>(s) to an Organisation Node
 */
public interface OrganisationChildPublisher {

    List<OrganisationChildNodeProvider> getNodeProviders(Organisation org);
}
