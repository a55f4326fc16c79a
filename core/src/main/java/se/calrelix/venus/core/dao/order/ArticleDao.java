package se.calrelix.venus.core.dao.order;

import se.calrelix.venus.core.dao.GenericDao;
import se.calrelix.venus.core.domain.article.Article;

public interface ArticleDao extends GenericDao<Article, Long> {
}
