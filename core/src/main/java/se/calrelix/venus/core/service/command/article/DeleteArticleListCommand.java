/*
 * Re-reads the list by id, deletes each of its articles through a DeleteArticleCommand subcommand,
 * and then deletes the list itself. If no list is stored under that id, nothing is deleted.
 */
package se.calrelix.venus.core.service.command.article;

import java.util.ArrayList;

import se.calrelix.venus.core.domain.article.Article;
import se.calrelix.venus.core.domain.article.ArticleList;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

/**
 * Deletes the article list together with its articles.
 */
public class DeleteArticleListCommand extends AbstractServiceCommand<Void> {

	private final ArticleList articleList;

	public DeleteArticleListCommand(ArticleList articleList) {
		this.articleList = articleList;
	}

	@Override
	public Void execute() {
		ArticleList stored = getDaoFactory().getArticleListDao().findByPrimaryKey(articleList.getId());
		if (stored != null) {
			// Iterates over a copy because each DeleteArticleCommand removes its article from the
			// stored list's articles, which would otherwise change the collection during the loop.
			for (Article article : new ArrayList<Article>(stored.getArticles())) {
				executeSubcommand(new DeleteArticleCommand(article));
			}
			getDaoFactory().getArticleListDao().delete(stored);
		}
		return null;
	}

}
