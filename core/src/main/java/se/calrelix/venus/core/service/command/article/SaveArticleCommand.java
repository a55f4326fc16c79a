package se.calrelix.venus.core.service.command.article;

import javax.persistence.EntityExistsException;

import se.calrelix.venus.core.domain.article.Article;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

/**
 * Saves an article; one without a list goes to the default article list. Article numbers are
 * unique: another article with the same number gives EntityExistsException.
 */
public class SaveArticleCommand extends AbstractServiceCommand<Long> {

	private final Article article;

	public SaveArticleCommand(Article article) {
		this.article = article;
	}

	@Override
	public Long execute() {
		Article sameNumber = getDaoFactory().getArticleDao().findByNumber(article.getNumber());
		if (sameNumber != null && !sameNumber.getId().equals(article.getId())) {
			throw new EntityExistsException("Artikelnummer " + article.getNumber() + " finns redan");
		}
		if (article.getArticleList() == null) {
			article.setArticleList(executeSubcommand(new GetDefaultArticleListCommand()));
		}
		if (article.getId() != null) {
			return getDaoFactory().getArticleDao().update(article).getId();
		}
		return getDaoFactory().getArticleDao().save(article).getId();
	}

}
