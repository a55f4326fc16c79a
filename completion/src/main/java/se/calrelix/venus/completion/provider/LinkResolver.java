/*
 * Resolves a link in two calls: setLink first, then getDocumentation.
 */
package se.calrelix.venus.completion.provider;

public interface LinkResolver {

    public void setLink(String link);

    public CompletionCellDocumentation getDocumentation();
}
