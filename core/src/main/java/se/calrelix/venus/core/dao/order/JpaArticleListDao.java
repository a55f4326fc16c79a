/*
 * JPA access to article lists, which are stored as DefaultArticleList rows, with one lookup by
 * name through the named query that DefaultArticleList declares.
 */
package se.calrelix.venus.core.dao.order;

import javax.persistence.EntityManager;

import se.calrelix.venus.core.dao.JpaGenericDao;
import se.calrelix.venus.core.domain.article.ArticleList;
import se.calrelix.venus.core.domain.article.impl.DefaultArticleList;

public class JpaArticleListDao extends JpaGenericDao<ArticleList, Long> implements ArticleListDao {

	public JpaArticleListDao(EntityManager entityManager) {
		super(DefaultArticleList.class, entityManager);
	}

	@Override
	public ArticleList findByName(String name) {
		// The result list goes to firstOrNull instead of getSingleResult, which would throw when
		// no row or several rows match the name.
		return firstOrNull(getManager().createNamedQuery(DefaultArticleList.FIND_BY_NAME, ArticleList.class)
				.setParameter("name", name).getResultList());
	}
}
