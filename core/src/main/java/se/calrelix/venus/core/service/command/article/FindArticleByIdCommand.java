/*
 * Looks up one article by primary key through the article DAO; the id is fixed at construction and
 * passed on unchanged when executed.
 */
package se.calrelix.venus.core.service.command.article;

import se.calrelix.venus.core.domain.article.Article;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

public class FindArticleByIdCommand extends AbstractServiceCommand<Article> {

	private final Long id;

	public FindArticleByIdCommand(Long id) {
		this.id = id;
	}

	@Override
	public Article execute() {
		return getDaoFactory().getArticleDao().findByPrimaryKey(id);
	}

}
