/*
 * Looks up the article GUI's localized action, window and hint texts through NbBundle, with one
 * static accessor per key and each key named as its method.
 */
package se.calrelix.venus.article.gui;

import org.openide.util.NbBundle;

class Bundle
{
	static String CTL_ArticleEditorAction()
	{
		// Passing Bundle.class makes NbBundle resolve the key in this package's Bundle properties.
		return NbBundle.getMessage(Bundle.class, "CTL_ArticleEditorAction");
	}

	static String CTL_ArticleEditorTopComponent()
	{
		return NbBundle.getMessage(Bundle.class, "CTL_ArticleEditorTopComponent");
	}

	static String CTL_ArticleListAction()
	{
		return NbBundle.getMessage(Bundle.class, "CTL_ArticleListAction");
	}

	/**
	 * @see ArticleListTopComponent
	 */
	static String CTL_ArticleListTopComponent()
	{
		return NbBundle.getMessage(Bundle.class, "CTL_ArticleListTopComponent");
	}

	/**
	 * @see ArticleListTopComponent
	 */
	static String HINT_ArticleListTopComponent()
	{
		return NbBundle.getMessage(Bundle.class, "HINT_ArticleListTopComponent");
	}

	private void Bundle()
	{
	}
}
