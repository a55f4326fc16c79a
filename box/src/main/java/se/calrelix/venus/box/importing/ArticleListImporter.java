package se.calrelix.venus.box.importing;

import se.calrelix.venus.core.domain.article.ArticleEntityFactory;
import se.calrelix.venus.core.domain.article.ArticleList;
import se.digitman.lightxml.XmlNode;

/**
 * Transforms an article-list node into an article list without articles; the caller adds them.
 */
class ArticleListImporter implements Importer<ArticleList> {

    private final XmlNode node;

    ArticleListImporter(XmlNode node) {
        this.node = node;
    }

    @Override
    public ArticleList getDomainObject() {
        return ArticleEntityFactory.createArticleList(node.hasAttribute("name") ? node.getAttribute("name") : "");
    }
}
