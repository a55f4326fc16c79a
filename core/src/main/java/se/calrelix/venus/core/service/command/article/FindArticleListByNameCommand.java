/*
 * Passes the name to the article-list DAO's findByName, the lookup GetDefaultArticleListCommand
 * and SaveArticleListCommand also use, the latter to keep list names unique.
 */
package se.calrelix.venus.core.service.command.article;

import se.calrelix.venus.core.domain.article.ArticleList;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

/**
 * The article list with the name, or null.
 */
public class FindArticleListByNameCommand extends AbstractServiceCommand<ArticleList> {

	private final String name;

	public FindArticleListByNameCommand(String name) {
		this.name = name;
	}

	@Override
	public ArticleList execute() {
		return getDaoFactory().getArticleListDao().findByName(name);
	}

}
