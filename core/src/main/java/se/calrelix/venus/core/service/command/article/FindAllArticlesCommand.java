/*
 * Returns every stored article straight from the article DAO's findAll, with no filter or sorting
 * added here.
 */
package se.calrelix.venus.core.service.command.article;

import java.util.List;

import se.calrelix.venus.core.domain.article.Article;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

public class FindAllArticlesCommand extends AbstractServiceCommand<List<Article>> {

	@Override
	public List<Article> execute() {
		return getDaoFactory().getArticleDao().findAll();
	}

}
