/*
 * Completion editor for customer names; its type key "customer-name" is the one
 * CustomerCompletionFactory.getItems answers with name items.
 */
package se.calrelix.venus.customer.completion;

import org.netbeans.spi.editor.completion.CompletionProvider;

import se.calrelix.venus.completion.editor.AbstractCompletionEditor;

public class CustomerCompletionEditor extends AbstractCompletionEditor
    implements CompletionProvider {

    @Override
    protected String getCompletionType() {
        return "customer-name";
    }
}
