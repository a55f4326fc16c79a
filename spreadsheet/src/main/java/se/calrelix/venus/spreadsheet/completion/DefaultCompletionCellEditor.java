package se.calrelix.venus.spreadsheet.completion;

import org.netbeans.spi.editor.completion.CompletionProvider;

/**
 * Completion ready TableCellEditor for the "default" completion type.
 */
public class DefaultCompletionCellEditor extends AbstractCompletionCellEditor implements CompletionProvider {

    /**
     * "default" is both the factory key and the mimeType suffix.
     */
    protected String getCompletionType() {
        return "default";
    }
}
