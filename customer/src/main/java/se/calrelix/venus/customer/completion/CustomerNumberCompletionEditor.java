/*
 * Completion editor for customer numbers; its type key "customer-number" is the one
 * CustomerNumberCompletionFactory.getItems answers with number items.
 */
package se.calrelix.venus.customer.completion;

import org.netbeans.spi.editor.completion.CompletionProvider;

import se.calrelix.venus.completion.editor.AbstractCompletionEditor;

public class CustomerNumberCompletionEditor extends AbstractCompletionEditor
    implements CompletionProvider {

    @Override
    protected String getCompletionType() {
        return "customer-number";
    }
}
