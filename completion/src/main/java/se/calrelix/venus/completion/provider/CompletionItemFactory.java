package se.calrelix.venus.completion.provider;

import java.util.List;

/*
 * Service interface for registering autocomplete providers that will be called for registered completion type
 */
public interface CompletionItemFactory {

    /**
     * Called with the completion type, e.g. "default". The returned list is iterated directly, so
     * it must not be null.
     */
    public abstract List<CompletionCellItem> getItems(String completionType);

}
