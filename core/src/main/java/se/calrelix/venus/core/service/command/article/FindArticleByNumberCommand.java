/*
 * Hands the number given at construction to the article DAO's findByNumber, the same lookup
 * SaveArticleCommand uses to keep article numbers unique.
 */
package se.calrelix.venus.core.service.command.article;

import se.calrelix.venus.core.domain.article.Article;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

/**
 * The article with the number, or null.
 */
public class FindArticleByNumberCommand extends AbstractServiceCommand<Article> {

	private final String number;

	public FindArticleByNumberCommand(String number) {
		this.number = number;
	}

	@Override
	public Article execute() {
		return getDaoFactory().getArticleDao().findByNumber(number);
	}

}
