/*
 * Renders an article list as a report in a document viewer window. A VenusWorker first runs
 * executeWorker, which assembles the list into an XML document, wraps it as a JRXmlDataSource over
 * the //root node and builds a title. Then updateGui opens a DocumentViewerTopComponent that fills
 * the articles.jasper report from that data.
 */
package se.calrelix.venus.article.action;

import java.awt.event.ActionEvent;

import net.sf.jasperreports.engine.data.JRXmlDataSource;

import org.openide.util.Exceptions;

import se.calrelix.venus.article.document.DocumentResourceStreamFactory;
import se.calrelix.venus.article.document.assembler.ArticleListAssembler;
import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.base.session.Session;
import se.calrelix.venus.core.domain.article.ArticleList;
import se.calrelix.venus.support.action.LookupDependantAction;
import se.calrelix.venus.support.gui.DocumentViewerTopComponent;
import se.calrelix.venus.support.gui.VenusWorker;
import se.digitman.lightxml.XmlDocument;

public final class ExportArticleListAction extends LookupDependantAction<Session> {

    /**
     * Fixed per action instance; the no-argument constructor leaves it null.
     */
    private final ArticleList articleList;

    public ExportArticleListAction() {
        this(null);
    }

    public ExportArticleListAction(ArticleList articleList) {
        super(HandlerFactory.getSessionHandler().getLookup(), Session.class);
        this.articleList = articleList;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        new VenusWorker<Object>() {

            private DocumentViewerTopComponent viewer;
            private JRXmlDataSource xmlData;
            private String docTitle;

            @Override
            protected Object executeWorker() {
                // generate xml data
                XmlDocument doc = new ArticleListAssembler(articleList).process();

                try {
                    // The XML is serialized as UTF-8 and read back as a stream; if this throws,
                    // the exception is only logged and xmlData stays null.
                    xmlData = new JRXmlDataSource(doc.asInputStream("UTF-8"), "//root");
                } catch (Exception ex) {
                    Exceptions.printStackTrace(ex);
                }

                // The title is the list name plus a fixed suffix, e.g. a list named Tools gives
                // "Tools - artikellista".
                docTitle = articleList.getName() + " - artikellista";
                return null;
            }

            @Override
            protected void updateGui() {
                // Both values must be set for a viewer to open, so a failed conversion above
                // yields no window at all.
                if (docTitle != null && xmlData != null) {
                    viewer = new DocumentViewerTopComponent();
                    viewer.setDocumentStream(docTitle,
                            new DocumentResourceStreamFactory().getStream("articles.jasper"),
                            null, xmlData);
                }
            }

            @Override
            protected String getProgressMessage() {
                return "Skapar dokument";
            }
        }.execute();
    }
}
