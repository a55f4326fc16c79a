/*
 * Supplies the settings panel a module adds for an organisation.
 */
package se.calrelix.venus.support.crossmodule;

import se.calrelix.venus.core.domain.meta.Organisation;

public interface ModuleSpecificOrganisationSettingsPanelProvider {
    public ModulePropertyPanel<Organisation> getPanel();
}
