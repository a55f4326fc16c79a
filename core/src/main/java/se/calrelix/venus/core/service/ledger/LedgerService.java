package se.calrelix.venus.core.service.ledger;

import java.util.List;

import se.calrelix.venus.core.domain.ledger.BusinessEvent;

/**
 * Every call takes a fingerprint that is handed to the command executor together with the command.
 */
public interface LedgerService {

	/**
	 * Find a business event by id.
	 */
	BusinessEvent findById(String fingerprint, Long id);

	/**
	 * Find all business events.
	 */
	List<BusinessEvent> findAll(String fingerprint);

	/**
	 * Save a business event.
	 */
	public BusinessEvent save(String fingerprint, BusinessEvent businessEvent);

	/**
	 * Delete a business event.
	 */
	public void delete(String fingerprint, BusinessEvent businessEvent);

}
