package se.calrelix.venus.core.dao.order;

import javax.persistence.EntityManager;

import se.calrelix.venus.core.dao.JpaGenericDao;
import se.calrelix.venus.core.domain.article.Article;
import se.calrelix.venus.core.domain.article.impl.DefaultArticle;

public class JpaArticleDao extends JpaGenericDao<Article, Long> implements ArticleDao {

	public JpaArticleDao(EntityManager entityManager) {
		super(DefaultArticle.class, entityManager);
	}
}
