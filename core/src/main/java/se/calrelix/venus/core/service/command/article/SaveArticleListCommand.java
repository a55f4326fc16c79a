package se.calrelix.venus.core.service.command.article;

import javax.persistence.EntityExistsException;

import se.calrelix.venus.core.domain.article.Article;
import se.calrelix.venus.core.domain.article.ArticleList;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

/**
 * Saves an article list together with its articles, each of which is linked to the list. List
 * names are unique: another list with the same name gives EntityExistsException.
 */
public class SaveArticleListCommand extends AbstractServiceCommand<ArticleList> {

	private final ArticleList articleList;

	public SaveArticleListCommand(ArticleList articleList) {
		this.articleList = articleList;
	}

	@Override
	public ArticleList execute() {
		ArticleList sameName = getDaoFactory().getArticleListDao().findByName(articleList.getName());
		if (sameName != null && !sameName.getId().equals(articleList.getId())) {
			throw new EntityExistsException("En artikellista med namn " + articleList.getName() + " finns redan");
		}
		for (Article article : articleList.getArticles()) {
			article.setArticleList(articleList);
		}
		if (articleList.getId() != null) {
			return getDaoFactory().getArticleListDao().update(articleList);
		}
		return getDaoFactory().getArticleListDao().save(articleList);
	}

}
