/*
 * JPA DAO for ArticleData, backed by the DefaultArticleData entity class.
 */
package se.calrelix.venus.core.dao.order;

import javax.persistence.EntityManager;

import se.calrelix.venus.core.dao.JpaGenericDao;
import se.calrelix.venus.core.domain.article.ArticleData;
import se.calrelix.venus.core.domain.article.impl.DefaultArticleData;

public class JpaArticleDataDao extends JpaGenericDao<ArticleData, Long> implements ArticleDataDao  {

	public JpaArticleDataDao(EntityManager entityManager) {
		super(DefaultArticleData.class, entityManager);
	}

	@Override
	public void deleteByOrderId(Long orderId) {
		// Runs the named query as a bulk executeUpdate, which needs an active transaction. It
		// bypasses the persistence context, so managed ArticleData loaded earlier may not show the
		// deletion.
		getManager().createNamedQuery("ArticleData.deleteByOrderId").setParameter("orderId",orderId).executeUpdate();
	}

}
