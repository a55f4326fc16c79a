/*
 * Returns every stored article list as the article-list DAO's findAll gives them, with no
 * filtering or ordering added here.
 */
package se.calrelix.venus.core.service.command.article;

import java.util.List;

import se.calrelix.venus.core.domain.article.ArticleList;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

public class FindAllArticleListsCommand extends AbstractServiceCommand<List<ArticleList>> {

	@Override
	public List<ArticleList> execute() {
		return getDaoFactory().getArticleListDao().findAll();
	}

}
