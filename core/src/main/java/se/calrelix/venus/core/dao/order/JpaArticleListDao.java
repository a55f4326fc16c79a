package se.calrelix.venus.core.dao.order;

import javax.persistence.EntityManager;

import se.calrelix.venus.core.dao.JpaGenericDao;
import se.calrelix.venus.core.domain.article.ArticleList;
import se.calrelix.venus.core.domain.article.impl.DefaultArticleList;

public class JpaArticleListDao extends JpaGenericDao<ArticleList, Long> implements ArticleListDao {

	public JpaArticleListDao(EntityManager entityManager) {
		super(DefaultArticleList.class, entityManager);
	}
}
