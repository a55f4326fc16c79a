package se.calrelix.venus.core.dao.order;

import se.calrelix.venus.core.dao.GenericDao;
import se.calrelix.venus.core.domain.article.ArticleList;

public interface ArticleListDao extends GenericDao<ArticleList, Long> {

	/**
	 * The article list with the name, or null.
	 */
	ArticleList findByName(String name);
}
