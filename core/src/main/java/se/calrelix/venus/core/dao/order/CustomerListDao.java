/*
 * Storage for CustomerList, with a get() that returns a single list instead of a collection.
 */
package se.calrelix.venus.core.dao.order;

import se.calrelix.venus.core.dao.GenericDao;
import se.calrelix.venus.core.domain.customer.CustomerList;

public interface CustomerListDao extends GenericDao<CustomerList, Long> {
	
	CustomerList get();

}
