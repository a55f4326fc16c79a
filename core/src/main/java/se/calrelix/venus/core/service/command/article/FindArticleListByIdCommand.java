/*
 * Looks up one article list by primary key through the article-list DAO, the same lookup
 * DeleteArticleListCommand uses to re-read a list before deleting it.
 */
package se.calrelix.venus.core.service.command.article;

import se.calrelix.venus.core.domain.article.ArticleList;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

public class FindArticleListByIdCommand extends AbstractServiceCommand<ArticleList> {

	private final Long id;

	public FindArticleListByIdCommand(Long id) {
		this.id = id;
	}

	@Override
	public ArticleList execute() {
		return getDaoFactory().getArticleListDao().findByPrimaryKey(id);
	}

}
