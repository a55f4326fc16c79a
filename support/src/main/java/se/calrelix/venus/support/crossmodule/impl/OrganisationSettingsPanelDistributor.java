/*
 * Exposes the providers of module-specific organisation settings panels, as the inherited
 * getImplementations lookup finds them.
 */
package se.calrelix.venus.support.crossmodule.impl;

import java.util.List;

import se.calrelix.venus.support.crossmodule.CrossModuleServiceDistributor;
import se.calrelix.venus.support.crossmodule.ModuleSpecificOrganisationSettingsPanelProvider;

public class OrganisationSettingsPanelDistributor extends CrossModuleServiceDistributor {

    /**
     * Returns the lookup result directly, with no filtering or sorting done here.
     */
    public List<ModuleSpecificOrganisationSettingsPanelProvider> getPanels() {
        return getImplementations(ModuleSpecificOrganisationSettingsPanelProvider.class);
    }
}
