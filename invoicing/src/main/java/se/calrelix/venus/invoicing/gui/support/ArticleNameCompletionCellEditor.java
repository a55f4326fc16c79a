/*
 * Supplies "article-name" as the completion type, so this cell editor completes on article names.
 */
package se.calrelix.venus.invoicing.gui.support;

import org.netbeans.spi.editor.completion.CompletionProvider;

import se.calrelix.venus.spreadsheet.completion.AbstractCompletionCellEditor;

public class ArticleNameCompletionCellEditor extends AbstractCompletionCellEditor implements CompletionProvider {

    @Override
    protected String getCompletionType() {
        return "article-name";
    }
}
