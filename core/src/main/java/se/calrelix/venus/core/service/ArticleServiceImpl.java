/*
 * Implements ArticleService by building one command per call and passing it, with the fingerprint,
 * to the shared CommandExecutor. Queries run through execute, while saving, deleting and fetching
 * the default list run through executeInTransaction. Only save adds logic of its own: it reshapes
 * one failure so callers can tell a duplicate article apart from other errors.
 */
package se.calrelix.venus.core.service;

import java.util.List;

import javax.persistence.EntityExistsException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import se.calrelix.venus.core.domain.article.Article;
import se.calrelix.venus.core.domain.article.ArticleList;
import se.calrelix.venus.core.service.command.CommandExecutor;
import se.calrelix.venus.core.service.command.article.DeleteArticleCommand;
import se.calrelix.venus.core.service.command.article.DeleteArticleListCommand;
import se.calrelix.venus.core.service.command.article.FindAllArticleListsCommand;
import se.calrelix.venus.core.service.command.article.FindAllArticleNumberPrefixesCommand;
import se.calrelix.venus.core.service.command.article.FindAllArticlesCommand;
import se.calrelix.venus.core.service.command.article.FindArticleByIdCommand;
import se.calrelix.venus.core.service.command.article.FindArticleByNumberCommand;
import se.calrelix.venus.core.service.command.article.FindArticleListByIdCommand;
import se.calrelix.venus.core.service.command.article.FindArticleListByNameCommand;
import se.calrelix.venus.core.service.command.article.FindArticlesByNameCommand;
import se.calrelix.venus.core.service.command.article.GetDefaultArticleListCommand;
import se.calrelix.venus.core.service.command.article.SaveArticleCommand;
import se.calrelix.venus.core.service.command.article.SaveArticleListCommand;
import se.calrelix.venus.core.service.exception.ServiceException;

@Service("articleService")
public class ArticleServiceImpl implements ArticleService {

	/**
	 * The injected executor is the class's only state, and every method delegates to it.
	 */
	@Autowired
	private CommandExecutor commandExecutor;

	@Override
	public List<Article> findAll(String fingerprint) {
		return commandExecutor.execute(new FindAllArticlesCommand(), fingerprint);
	}

	@Override
	public Article findById(String fingerprint, Long id) {
		return commandExecutor.execute(new FindArticleByIdCommand(id), fingerprint);
	}

	@Override
	public Article findByNumber(String fingerprint, String number) {
		return commandExecutor.execute(new FindArticleByNumberCommand(number), fingerprint);
	}

	@Override
	public List<Article> findByName(String fingerprint, String name) {
		return commandExecutor.execute(new FindArticlesByNameCommand(name), fingerprint);
	}

	/**
	 * An article number already in use reaches the client as the EntityExistsException the
	 * article editor catches.
	 */
	@Override
	public Long save(String fingerprint, Article article) {
		// Only ServiceException is caught here; any other exception from the executor passes
		// through untouched.
		try {
			return commandExecutor.executeInTransaction(new SaveArticleCommand(article), fingerprint);
		} catch (ServiceException e) {
			// Just the direct cause is checked, so an EntityExistsException nested two levels deep
			// stays wrapped in the ServiceException.
			if (e.getCause() instanceof EntityExistsException) {
				// Rethrowing the cause drops the ServiceException wrapper. Because
				// EntityExistsException is unchecked, save needs no throws clause for it.
				throw (EntityExistsException) e.getCause();
			}
			// Any other ServiceException is rethrown as caught. Since save declares nothing,
			// ServiceException must itself be unchecked.
			throw e;
		}
	}

	@Override
	public List<ArticleList> findAllArticleLists(String fingerprint) {
		return commandExecutor.execute(new FindAllArticleListsCommand(), fingerprint);
	}

	@Override
	public ArticleList saveArticleList(String fingerprint, ArticleList articleList) {
		return commandExecutor.executeInTransaction(new SaveArticleListCommand(articleList), fingerprint);
	}

	@Override
	public Long delete(String fingerprint, Article article) {
		// Runs in a transaction and returns the Long the delete command yields; nothing here
		// checks first that the article exists.
		return commandExecutor.executeInTransaction(new DeleteArticleCommand(article), fingerprint);
	}

	/**
	 * Creates the default list the first time, so it runs in a transaction.
	 */
	@Override
	public ArticleList getDefaultArticleList(String fingerprint) {
		return commandExecutor.executeInTransaction(new GetDefaultArticleListCommand(), fingerprint);
	}

	@Override
	public void deleteArticleList(ArticleList articleList, String fingerprint) {
		commandExecutor.executeInTransaction(new DeleteArticleListCommand(articleList), fingerprint);
	}

	@Override
	public ArticleList findArticleListById(Long id, String fingerprint) {
		return commandExecutor.execute(new FindArticleListByIdCommand(id), fingerprint);
	}

	/**
	 * Both parameters are Strings and the fingerprint comes last, unlike most methods here.
	 * Swapped arguments therefore still compile and go unnoticed until the call runs.
	 */
	@Override
	public ArticleList findArticleListByName(String name, String fingerprint) {
		return commandExecutor.execute(new FindArticleListByNameCommand(name), fingerprint);
	}

	@Override
	public List<String> findAllArticleNumberPrefixes(String fingerprint) {
		return commandExecutor.execute(new FindAllArticleNumberPrefixesCommand(), fingerprint);
	}

}
