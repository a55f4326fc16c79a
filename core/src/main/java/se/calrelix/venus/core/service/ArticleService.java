/*
 * Declares the article operations of one organisation: lookups by id, number and name, saving and
 * deleting, and article lists with their default list and the article number prefixes.
 */
package se.calrelix.venus.core.service;

import java.util.List;

import se.calrelix.venus.core.domain.article.Article;
import se.calrelix.venus.core.domain.article.ArticleList;

/**
 * Articles and article lists of one organisation. The fingerprint names the organisation's
 * database; deleteArticleList, findArticleListById and findArticleListByName take it last.
 */
public interface ArticleService {

	public List<Article> findAll(String fingerprint);

	public Article findById(String fingerprint, Long id);

	public Article findByNumber(String fingerprint, String number);

	public List<Article> findByName(String fingerprint, String name);

	/**
	 * ArticleServiceImpl surfaces a clashing article number as an EntityExistsException rather
	 * than the executor's wrapped failure.
	 */
	public Long save(String fingerprint, Article article);

	public List<ArticleList> findAllArticleLists(String fingerprint);

	public ArticleList saveArticleList(String fingerprint, ArticleList articleList);

	public Long delete(String fingerprint, Article article);

	/**
	 * In ArticleServiceImpl this may create the list, so even a caller that only reads can cause a
	 * write.
	 */
	public ArticleList getDefaultArticleList(String fingerprint);

	public void deleteArticleList(ArticleList articleList, String fingerprint);

	public ArticleList findArticleListById(Long id, String fingerprint);

	public ArticleList findArticleListByName(String name, String fingerprint);

	public List<String> findAllArticleNumberPrefixes(String fingerprint);

}
