/*
 * Keeps an article view in step with the article service through its shared observable. When the
 * service reports an Article that is the very object the view shows, the view is reset to a new
 * article. An ArticleList notification refreshes the list combo box.
 */
package se.calrelix.venus.article.gui;

import java.util.Observable;
import java.util.Observer;

import org.openide.util.Lookup;

import se.calrelix.venus.article.model.ArticleFactory;
import se.calrelix.venus.base.service.ArticleServiceProxy;
import se.calrelix.venus.base.session.Session;
import se.calrelix.venus.core.domain.article.Article;
import se.calrelix.venus.core.domain.article.ArticleList;

public class ArticleViewController 
{
	private final ArticleView view;
	Lookup.Result<Session> sessionLookupResult;

	private Observer articleServiceObserver = new Observer(){

		@Override
		public void update(Observable o, Object arg)
		{
			if (arg instanceof Article)
			{
				Article a = (Article) arg;
				// This compares identity, so an equal but distinct Article object leaves the view
				// unchanged.
				if (a == view.getArticle())
				{
					view.setArticle(ArticleFactory.createArticle());
				}
			}
			else if (arg instanceof ArticleList)
			{
				view.updateArticleListComboBox();
			}
			
		}
		
	};
	
	public ArticleViewController(ArticleView articleView) 
	{
		this.view = articleView;
		// The observer is added before the first article is set, so notifications are caught from
		// construction onward.
		ArticleServiceProxy.getCommonObservable().addObserver(articleServiceObserver);
		view.setArticle(ArticleFactory.createArticle());
	}	
}
