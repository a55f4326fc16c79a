/*
 * Supplies the article import to callers of getListeners; each call creates a new
 * ArticleImportAction, with its own provider cache, inside a fixed-size one-element list.
 */
package se.calrelix.venus.article.action;

import java.util.Arrays;
import java.util.Collection;

import se.calrelix.venus.support.action.ImportActionListener;
import se.calrelix.venus.support.action.ImportActionListenerProvider;

public class ArticleImportActionProvider implements ImportActionListenerProvider {

    @Override
    public Collection<ImportActionListener> getListeners() {
        Collection<ImportActionListener> result = Arrays.asList(new ArticleImportAction());
        return result;
    }
}
