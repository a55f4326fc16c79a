/*
 * Lets a controller swap and read the shown article and refresh the article list combo box.
 */
package se.calrelix.venus.article.gui;

import se.calrelix.venus.core.domain.article.Article;

public interface ArticleView
{

	public void setArticle(Article article);
	public Article getArticle();

	public void updateArticleListComboBox();
}
