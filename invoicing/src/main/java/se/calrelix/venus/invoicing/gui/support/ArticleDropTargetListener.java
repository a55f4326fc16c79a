/*
 * Lets article nodes be dragged onto the invoice's article outline, where each dropped article
 * becomes an invoice line. dragOver offers a copy only when the first dragged node is an
 * ArticleNode. drop rejects the whole drop if any node is not one; otherwise it writes one
 * ArticleData per article into the invoice order at consecutive rows, starting at the row under
 * the pointer, and then asks the node factory to refresh. init must be called with the outline
 * before any drop, because drop reads the target row from that outline.
 */
package se.calrelix.venus.invoicing.gui.support;

import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;

import javax.swing.JComponent;

import org.netbeans.swing.outline.Outline;
import org.openide.nodes.Node;
import org.openide.nodes.NodeTransfer;

import se.calrelix.venus.article.model.ArticleDataNodeFactory;
import se.calrelix.venus.article.model.ArticleNode;
import se.calrelix.venus.core.domain.article.Article;
import se.calrelix.venus.core.domain.article.ArticleData;
import se.calrelix.venus.core.domain.article.ArticleEntityFactory;
import se.calrelix.venus.invoicing.gui.InvoiceEditorTopComponent;

/**
 * The <code>ArticleDropTargetListener</code> manages the actions when an article is dropped on a
 * table with articles.
 * <p>
 *
 */
public class ArticleDropTargetListener extends AbstractDropTargetListener {

    private ArticleDataNodeFactory factory;
    private Outline table;
    private final InvoiceEditorTopComponent tc;



    public ArticleDropTargetListener(InvoiceEditorTopComponent tc, ArticleDataNodeFactory factory) {
        this.tc = tc;
        this.factory = factory;
    }

    @Override
    public void dragOver(DropTargetDragEvent dtde) {
        Transferable t = dtde.getTransferable();
        // A null result means the transfer carries no nodes for the offered actions.
        Node[] nodes = NodeTransfer.nodes(t, dtde.getSourceActions());
        if (nodes != null && nodes.length > 0 && nodes[0] instanceof ArticleNode) {
            dtde.acceptDrag(DnDConstants.ACTION_COPY);
        }
    }

    @Override
    public void drop(DropTargetDropEvent dtde) {
        Transferable t = dtde.getTransferable();
        Node[] nodes = NodeTransfer.nodes(t, dtde.getSourceActions());
       	if (nodes != null) {
            for (Node n : nodes) {
                if (!(n instanceof ArticleNode)) {
                    dtde.rejectDrop();
                    return;
                }
            }
       	}
       	if (nodes != null && nodes.length > 0 && nodes[0] instanceof ArticleNode) {
            dtde.acceptDrop(DnDConstants.ACTION_COPY);
       	}
       	Point droppedAt = dtde.getLocation();
       	// JTable.rowAtPoint gives -1 when the point lies outside every row.
       	int rowIndex = table.rowAtPoint(droppedAt);
       	if (nodes != null) {
            for (Node n : nodes) {
                if (n instanceof ArticleNode) {
                    ArticleNode node = (ArticleNode) n;

                    Article article = (Article) node.getDomainObject();
                    ArticleData atd = ArticleEntityFactory.createArticleData(article);
                    // Stores the name in the "name (number list)" form that
                    // ArticleNameCompletionPropertyChangeListener splits apart again, e.g. name
                    // Box with number 12 becomes "Box (12 " followed by the article list text and
                    // ")".
                    atd.setName(atd.getName()+" ("+atd.getNumber()+" "+atd.getArticle().getArticleList()+")");
                    atd.setRowIndex(rowIndex);
                    atd.setInvoice(tc.getInvoice());

                    atd.setAmount(1.d);

                    // An existing line at this row is replaced rather than a new line being added.
                    tc.getInvoice().getOrder().addOrReplaceArticleData(atd, rowIndex);

                    // Successive articles fill successive rows, so three articles dropped on row 2
                    // land on rows 2, 3 and 4.
                    rowIndex++;
                    tc.notifyChange();
                    }
            }
            // The drop is only reported complete when at least one node was handled.
            if (nodes.length > 0) {
                dtde.dropComplete(true);
            }
        }
        // The refresh also runs when the transfer held no nodes.
        factory.requestRefresh();
    }

    public void init(Outline table) {
        this.table = table;
        super.init(new JComponent[] {table});
    }
}
