/*
 * Looks the default list up by name; when none is stored, it builds one through
 * ArticleEntityFactory, saves it and returns what the save gives back. SaveArticleCommand runs
 * this for articles that have no list.
 */
package se.calrelix.venus.core.service.command.article;


import se.calrelix.venus.core.domain.article.ArticleEntityFactory;
import se.calrelix.venus.core.domain.article.ArticleList;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

/**
 * The list named {@value #DEFAULT_NAME}, created when it does not exist.
 */
public class GetDefaultArticleListCommand extends AbstractServiceCommand<ArticleList> {

	public static final String DEFAULT_NAME = "Artiklar";

	@Override
	public ArticleList execute() {
		ArticleList result = getDaoFactory().getArticleListDao().findByName(DEFAULT_NAME);
		if (result == null) {
			result = getDaoFactory().getArticleListDao().save(ArticleEntityFactory.createArticleList(DEFAULT_NAME));
		}
		return result;
	}

}
