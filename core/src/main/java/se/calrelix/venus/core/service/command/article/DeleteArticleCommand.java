package se.calrelix.venus.core.service.command.article;

import se.calrelix.venus.core.domain.article.Article;
import se.calrelix.venus.core.domain.article.ArticleData;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

/**
 * Deletes the article and returns its id; an article that is not stored gives null. Invoice rows
 * made from the article keep their own copy of its data.
 */
public class DeleteArticleCommand extends AbstractServiceCommand<Long> {

	private final Article article;

	public DeleteArticleCommand(Article article) {
		this.article = article;
	}

	@Override
	public Long execute() {
		Article stored = getDaoFactory().getArticleDao().findByPrimaryKey(article.getId());
		if (stored == null) {
			return null;
		}
		for (ArticleData articleData : getDaoFactory().getArticleDao().findArticleData(stored.getId())) {
			articleData.setArticle(null);
		}
		// The list holds its articles, so the article leaves the list as well.
		if (stored.getArticleList() != null) {
			stored.getArticleList().getArticles().remove(stored);
		}
		getDaoFactory().getArticleDao().delete(stored);
		return stored.getId();
	}

}
