/*
 * Holds the documentation shown for a completion item: text, URL and goto-source action are
 * settable values, with text starting empty and the others null. Links are passed to the
 * LinkResolver given through setLinkResolver; resolveLink first hands it the link, then asks it
 * for the documentation, so a resolver must be set before any link is resolved.
 */
package se.calrelix.venus.completion.provider;

import java.net.URL;

import javax.swing.Action;

import org.netbeans.spi.editor.completion.CompletionDocumentation;

public class CompletionCellDocumentation implements CompletionDocumentation {

    private String text = "";
    private URL url = null;
    private Action action = null;
    private CompletionDocumentation completionDocumentation = null;
    private LinkResolver resolver;

    public String getText() {
        return this.text;
    }

    public URL getURL() {
        return this.url;
    }

    public CompletionDocumentation resolveLink(String link) {
        resolver.setLink(link);
        return resolver.getDocumentation();
    }

    public Action getGotoSourceAction() {
        return this.action;
    }

    public void setLinkResolver(LinkResolver resolver) {
        this.resolver = resolver;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUrl(URL url) {
        this.url = url;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    public void setCompletionDocumentation(CompletionDocumentation completionDocumentation) {
        this.completionDocumentation = completionDocumentation;
    }
}
