/*
 * Storage for ArticleData, adding a bulk delete of the records that belong to one order.
 */
package se.calrelix.venus.core.dao.order;

import se.calrelix.venus.core.dao.GenericDao;
import se.calrelix.venus.core.domain.article.ArticleData;

public interface ArticleDataDao extends GenericDao<ArticleData, Long> {
	
	void deleteByOrderId(Long orderId);
}
