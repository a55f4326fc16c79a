/*
 * Gives access to articles, where Article is an interface. The DAO is built on DefaultArticle, so
 * the inherited find, findAll and delete work on that entity, and the queries here name
 * DefaultArticle and DefaultArticleData in JPQL.
 */
package se.calrelix.venus.core.dao.order;

import se.calrelix.venus.core.domain.article.ArticleData;
import java.util.List;
import javax.persistence.EntityManager;

import se.calrelix.venus.core.dao.JpaGenericDao;
import se.calrelix.venus.core.domain.article.Article;
import se.calrelix.venus.core.domain.article.impl.DefaultArticle;

public class JpaArticleDao extends JpaGenericDao<Article, Long> implements ArticleDao {

	public JpaArticleDao(EntityManager entityManager) {
		// Passing the implementation class lets EntityManager.find and the metamodel lookup in
		// getEntityName work, since an interface cannot be an entity.
		super(DefaultArticle.class, entityManager);
	}

	@Override
	public Article findByNumber(String number) {
		return firstOrNull(getManager().createNamedQuery(DefaultArticle.FIND_BY_NUMBER, Article.class)
				.setParameter("number", number).getResultList());
	}

	@Override
	public List<Article> findByName(String name) {
		// Several articles can share a name; the ORDER BY returns them sorted by number.
		return getManager().createQuery("SELECT a FROM DefaultArticle a WHERE a.name = :name ORDER BY a.number", Article.class)
				.setParameter("name", name).getResultList();
	}

	@Override
	public List<ArticleData> findArticleData(Long articleId) {
		// Follows each row's article reference to its id, so the article itself need not be
		// loaded.
		return getManager().createQuery("SELECT ad FROM DefaultArticleData ad WHERE ad.article.id = :articleId", ArticleData.class)
				.setParameter("articleId", articleId).getResultList();
	}
}
