/*
 * Holds two process-wide lookups, one for the selected licence key and one for the selected
 * administrator, each backed by its own InstanceContent. Each setter replaces its whole content
 * with the single given object, and holders of a lookup from the getters can listen on it for
 * those changes.
 */
package se.calrelix.venus.licenceadmin.lookup;

import java.util.Collections;

import org.openide.util.Lookup;
import org.openide.util.lookup.AbstractLookup;
import org.openide.util.lookup.InstanceContent;

import se.calrelix.venus.core.domain.licence.Administrator;
import se.calrelix.venus.core.domain.licence.LicenceKey;

public class LicenceContexts {

    private final InstanceContent selectedLicenceContent = new InstanceContent();
    private final Lookup selectedLicenceLookup = new AbstractLookup(this.selectedLicenceContent);
    private final InstanceContent selectedAdminContent = new InstanceContent();
    private final Lookup selectedAdminLookup = new AbstractLookup(this.selectedAdminContent);
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final LicenceContexts INSTANCE = new LicenceContexts();

    public static LicenceContexts getInstance() {
        return INSTANCE;
    }

    public void setSelectedLicence(LicenceKey licence) {
        // set replaces everything held before, so after this call the lookup holds just this
        // licence; the null argument means no converter is applied.
        this.selectedLicenceContent.set(Collections.singletonList(licence), null);
    }

    public Lookup getSelectedLicenceLookup() {
        return this.selectedLicenceLookup;
    }
    
    public void setSelectedAdministrator(Administrator administrator) {
        // Behaves like setSelectedLicence, but on the administrator content.
        this.selectedAdminContent.set(Collections.singletonList(administrator), null);
    }
    
    public Lookup getSelectedAdministratorLookup() {
        return this.selectedAdminLookup;
    }
}
