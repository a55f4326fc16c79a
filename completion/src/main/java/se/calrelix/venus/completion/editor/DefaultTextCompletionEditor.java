package se.calrelix.venus.completion.editor;

/**
 * Completion ready JEditorPane for the "default" completion type.
 */
public class DefaultTextCompletionEditor extends AbstractCompletionEditor {

    /**
     * "default" becomes both the factory lookup key and the mimeType suffix.
     */
    protected String getCompletionType() {
        return "default";
    }
}
