/*
 * Answers quick-search requests by running the request text through three licence service lookups
 * (licence id, customer id and customer name), using the cached credentials, and listing every
 * hit. Choosing a hit runs a RespondingAction, which makes that licence the selected one in
 * LicenceContexts.
 */
package se.calrelix.venus.licenceadmin;

import java.util.ArrayList;
import java.util.List;

import org.netbeans.spi.quicksearch.SearchProvider;
import org.netbeans.spi.quicksearch.SearchRequest;
import org.netbeans.spi.quicksearch.SearchResponse;

import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.core.domain.licence.LicenceKey;
import se.calrelix.venus.licenceadmin.lookup.LicenceContexts;

/**
 *
 * This is the search provider for licences in the Venus Licence Admin module.
 * It matches the search text against licence id, customer id and customer name.
 */
public class LicenceSearchProvider implements SearchProvider {

    public LicenceSearchProvider() {
    }

    @Override
    public void evaluate(SearchRequest request, SearchResponse response) {
        // Credentials are null before login and after clear, so the response then stays empty and
        // no lookup is made.
        if (CredentialsCache.getCredentials() != null) {
            // Hits from the three lookups are appended in this order with no duplicate removal, so
            // a licence matching on both id and customer id is listed twice.
            List<LicenceKey> result = new ArrayList<LicenceKey>(HandlerFactory.getLicenceHandler().getLicenceService().getLicencesById(request.getText(), CredentialsCache.getCredentials().getUsername(), CredentialsCache.getCredentials().getPassword()));
            result.addAll(HandlerFactory.getLicenceHandler().getLicenceService().getLicencesByCustomerId(request.getText(), CredentialsCache.getCredentials().getUsername(), CredentialsCache.getCredentials().getPassword()));
            result.addAll(HandlerFactory.getLicenceHandler().getLicenceService().getLicencesByCustomerName(request.getText(), CredentialsCache.getCredentials().getUsername(), CredentialsCache.getCredentials().getPassword()));
            for (LicenceKey licenceKey : result) {
                // Display text has the form id - customer name (customer id); licence 42 for
                // customer 7 named Berg shows as "42 - Berg (7)".
                response.addResult(new RespondingAction(licenceKey), licenceKey.getId()+ " - " + licenceKey.getCustomerName() + " (" + licenceKey.getCustomerId() + ")" );
            }
        }
    }
    
    private class RespondingAction implements Runnable {

        private final LicenceKey licenceKey;
        
        public RespondingAction(LicenceKey licenceKey) {
            this.licenceKey = licenceKey;
        }
        
        @Override
        public void run() {
            LicenceContexts.getInstance().setSelectedLicence(licenceKey);
        }
        
    }
    
}
