package se.calrelix.venus.core.dao.order;

import se.calrelix.venus.core.dao.GenericDao;
import se.calrelix.venus.core.domain.article.ArticleList;

public interface ArticleListDao extends GenericDao<ArticleList, Long> {
}
