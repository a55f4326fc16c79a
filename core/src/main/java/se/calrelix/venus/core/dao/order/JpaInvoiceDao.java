/*
 * JPA access to invoices stored as DefaultInvoice: listing, the next free invoice number, and
 * deletion by id together with the Invoicing rows that point at the invoice.
 */
package se.calrelix.venus.core.dao.order;

import java.util.List;

import javax.persistence.EntityManager;

import se.calrelix.venus.core.dao.JpaGenericDao;
import se.calrelix.venus.core.domain.order.Invoice;
import se.calrelix.venus.core.domain.order.impl.DefaultInvoice;

public class JpaInvoiceDao extends JpaGenericDao<Invoice, Long> implements InvoiceDao {

	public JpaInvoiceDao(EntityManager entityManager) {
		super(DefaultInvoice.class, entityManager);
	}

	@Override
	public List<Invoice> findAll() {
		return getManager().createNamedQuery("Invoice.findAll", Invoice.class).getResultList();
	}

	@Override
	public Integer getNextNumber() {
		// MAX yields null when no invoice exists, so numbering starts at 1. Otherwise the result
		// is one more than the highest, e.g. 107 gives 108.
		Integer highest = getManager().createQuery("SELECT MAX(i.number) FROM " + getEntityName() + " i", Integer.class).getSingleResult();
		return highest == null ? 1 : highest + 1;
	}

	@Override
	public List<Invoice> findAllOrderedByCustomer() {
		return getManager().createNamedQuery(Invoice.FIND_ALL_ORDERED_BY_CUSTOMER, Invoice.class).getResultList();
	}

	@Override
	public void deleteById(Long id) {
		// The Invoicing rows that reference the invoice are removed first, so the invoice is no
		// longer referenced when its own row is deleted. Both are bulk JPQL deletes, which skip
		// cascades and leave already loaded entities unchanged.
		getManager().createQuery("DELETE FROM Invoicing e WHERE e.invoice.id = :id").setParameter("id", id).executeUpdate();
		getManager().createQuery("DELETE FROM " + getEntityName() + " i WHERE i.id = :id").setParameter("id", id).executeUpdate();
	}
}
