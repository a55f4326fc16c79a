/*
 * SaveArticleCommand checks article numbers for uniqueness but not article names, so this lookup
 * by name through the article DAO returns a list rather than a single article.
 */
package se.calrelix.venus.core.service.command.article;

import java.util.List;

import se.calrelix.venus.core.domain.article.Article;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

/**
 * The articles with the name; empty when there is none.
 */
public class FindArticlesByNameCommand extends AbstractServiceCommand<List<Article>> {

	private final String name;

	public FindArticlesByNameCommand(String name) {
		this.name = name;
	}

	@Override
	public List<Article> execute() {
		return getDaoFactory().getArticleDao().findByName(name);
	}

}
