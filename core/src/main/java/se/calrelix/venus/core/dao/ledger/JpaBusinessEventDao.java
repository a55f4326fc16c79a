/*
 * Stores business events through the generic JPA base. It adds a preparation step for invoicing
 * events on save and a named query for listing all events.
 */
package se.calrelix.venus.core.dao.ledger;

import java.util.List;

import javax.persistence.EntityManager;

import se.calrelix.venus.core.dao.JpaGenericDao;
import se.calrelix.venus.core.domain.ledger.AbstractBusinessEvent;
import se.calrelix.venus.core.domain.ledger.BusinessEvent;
import se.calrelix.venus.core.domain.ledger.InvoicingEvent;

/**
 * JPA implementation of <code>BusinessEventDao</code>. 
 */
public class JpaBusinessEventDao extends JpaGenericDao<BusinessEvent, Long> implements BusinessEventDao {

	/**
	 * Creates a new <code>JpaBusinessEventDao</code>.
	 * @param entityManager The <code>EntityManager</code> to be used by this instance.
	 */
	public JpaBusinessEventDao(EntityManager entityManager) {
		// JPA works on entity classes, not interfaces, so the base receives AbstractBusinessEvent
		// while the DAO is typed by BusinessEvent.
		super(AbstractBusinessEvent.class, entityManager);
	}
	
	@Override
	public BusinessEvent save(BusinessEvent businessEvent) {
		// Only an InvoicingEvent gets synchronizeIndex before the base save, so whatever that
		// method updates is part of the state stored. Other events go straight through.
		if (businessEvent instanceof InvoicingEvent) {
			((InvoicingEvent) businessEvent).synchronizeIndex();
		}
		return super.save(businessEvent);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public List<BusinessEvent> findAll() {
		return getManager().createNamedQuery("BusinessEvent.findAll").getResultList();
	}
}
