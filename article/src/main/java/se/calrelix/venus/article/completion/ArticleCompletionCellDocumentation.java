/*
 * Builds the documentation popup for one article in the completion list: an HTML page with the
 * name as a heading, a table of number, price, VAT and optional weight, and the description split
 * into paragraphs where [[text]] becomes a link. The constructor also sets the article's web
 * address, an ArticleLinkResolver for those links and the edit-article action taken from the
 * registered actions.
 */
package se.calrelix.venus.article.completion;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.List;

import javax.swing.Action;

import org.openide.util.Utilities;

import se.calrelix.venus.article.action.EditArticleAction;
import se.calrelix.venus.completion.provider.CompletionCellDocumentation;
import se.calrelix.venus.core.domain.article.Article;
import se.digitman.lightxml.NodeFactory;
import se.digitman.lightxml.XmlNode;

/**
 *
 * Används som dokumentationsklass för artikelkompletteringirad.
 *
 */
public class ArticleCompletionCellDocumentation extends CompletionCellDocumentation {

    public ArticleCompletionCellDocumentation(Article article) {
        setText(getDocumentationText(article));
        try {
            if (article.getURL() != null) {
                URL url = new URL(article.getURL().startsWith("http") ? article.getURL() : "http://" + article.getURL());
                setUrl(url);
            }
        } catch (MalformedURLException ex) {
        }
        setLinkResolver(new ArticleLinkResolver());
        setAction(getEditArticleAction());
    }

    @SuppressWarnings("element-type-mismatch")
    private String getDocumentationText(Article article) {
        XmlNode result = NodeFactory.createNode("html");
        result.addChild(NodeFactory.createNode("h3", article.getName()));

        // We add a tabled listing of the article properties.

        XmlNode tableNode = NodeFactory.createNode("table");
        tableNode.addAttribute("border", Integer.valueOf(0));
        tableNode.addAttribute("cellpadding", Integer.valueOf(0));
        tableNode.addAttribute("cellspacing", Integer.valueOf(0));

        XmlNode numberRowNode = NodeFactory.createNode("tr");
        numberRowNode.addChild(NodeFactory.createNode("td", "Nummer:"));
        XmlNode spacerColumn = NodeFactory.createNode("td");
        // An empty cell between the label and value columns that keeps them 12 pixels apart.
        spacerColumn.addAttribute("rowspan", Integer.valueOf(8));
        spacerColumn.addAttribute("style", "width: 12px;");
        numberRowNode.addChild(spacerColumn);
        numberRowNode.addChild(NodeFactory.createNode("td", article.getNumber()));
        tableNode.addChild(numberRowNode);

        XmlNode priceRowNode = NodeFactory.createNode("tr");
        priceRowNode.addChild(NodeFactory.createNode("td", "Pris:"));
        // Commas in the formatted price become colons, and the output follows the default locale;
        // e.g. where the decimal separator is a comma, 12.5 gives 12,50 and then 12:50.
        priceRowNode.addChild(NodeFactory.createNode("td", new DecimalFormat("##,##0.00").format(article.getPrice()).replaceAll(",", ":")));
        tableNode.addChild(priceRowNode);

        XmlNode vatRowNode = NodeFactory.createNode("tr");
        vatRowNode.addChild(NodeFactory.createNode("td", "Moms:"));
        vatRowNode.addChild(NodeFactory.createNode("td", article.getVatRate().toString()));
        tableNode.addChild(vatRowNode);

        // Weight is optional; with null the row is left out, and otherwise it uses the default
        // DecimalFormat pattern with a kg suffix.
        if (article.getWeight() != null) {
            XmlNode weightRowNode = NodeFactory.createNode("tr");
            weightRowNode.addChild(NodeFactory.createNode("td", "Vikt:"));
            weightRowNode.addChild(NodeFactory.createNode("td", new DecimalFormat().format(article.getWeight()) + " kg"));
            tableNode.addChild(weightRowNode);
        }

        result.addChild(tableNode);

        // We add the description on the next line, if any.
        if (article.getDescription() != null && !article.getDescription().equals("")) {
            XmlNode descriptionNode = createDescriptionNode(article.getDescription());
            result.addChild(descriptionNode);
        }

        return result.toString();
    }

    /**
     * Each line of the description becomes its own p element.
     */
    private XmlNode createDescriptionNode(String description) {
        XmlNode result = NodeFactory.createNode("div");
        for (String string : description.split("\\n")) {
            XmlNode paragraphNode = NodeFactory.createNode("p");
            if (string.contains("[[")) {
                // Splitting on [[ leaves the link text at the start of each later part; e.g. "See
                // [[A12]] now" gives "See " as text and "A12]] now", which yields a link A12
                // followed by the text " now".
                String[] parts = string.split("\\[\\["); // [[
                for (String part : parts) {
                    if (part.contains("]]")) {
                        // The link text runs up to the first ] and the text after the last ] is
                        // kept; a part without ]] is added as plain text.
                        String linkText = part.substring(0, part.indexOf("]"));
                        XmlNode linkNode = NodeFactory.createNode("a", linkText);
                        // The href is the raw link text, which ArticleLinkResolver looks up as an
                        // article number and then as a name.
                        linkNode.addAttribute("href", linkText);
                        paragraphNode.addChild(linkNode);
                        paragraphNode.addText(part.substring(part.lastIndexOf("]") + 1));
                    } else {
                        paragraphNode.addText(part);
                    }
                }
            } else {
                paragraphNode.addText(string);
            }
            result.addChild(paragraphNode);
        }
        return result;
    }

    @SuppressWarnings({"element-type-mismatch", "element-type-mismatch"})
    private Action getEditArticleAction() {
        // Returns the first EditArticleAction among the actions registered under Actions/Article,
        // or null when none is there.
        List<? extends Action> articleActions = Utilities.actionsForPath("Actions/Article");
        for (Action action : articleActions) {
            if (action instanceof EditArticleAction) {
                return action;
            }
        }
        return null;
    }

}
