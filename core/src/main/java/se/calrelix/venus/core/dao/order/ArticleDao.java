package se.calrelix.venus.core.dao.order;

import se.calrelix.venus.core.domain.article.ArticleData;
import java.util.List;
import se.calrelix.venus.core.dao.GenericDao;
import se.calrelix.venus.core.domain.article.Article;

public interface ArticleDao extends GenericDao<Article, Long> {

	/**
	 * The article with the number, or null.
	 */
	Article findByNumber(String number);

	/**
	 * The articles with exactly this name.
	 */
	List<Article> findByName(String name);

	/**
	 * The invoice rows made from the article.
	 */
	List<ArticleData> findArticleData(Long articleId);
}
