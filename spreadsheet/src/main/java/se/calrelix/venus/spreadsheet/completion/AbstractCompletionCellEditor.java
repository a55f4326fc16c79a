/*
 * Adds NetBeans code completion to a table cell editor. Each query collects items for the
 * subclass's completion type from every CompletionItemFactory in the default Lookup and offers
 * those whose text starts, ignoring case, with the text typed on the caret's line. The editor
 * component, which must be a JEditorPane, gets a plain-text editor kit and a
 * "text/spread-sheet-<type>" mime type each time editing starts and again before each completion
 * task is made.
 */
package se.calrelix.venus.spreadsheet.completion;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JEditorPane;
import javax.swing.JTable;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;
import javax.swing.text.StyledDocument;

import org.netbeans.spi.editor.completion.CompletionProvider;
import org.netbeans.spi.editor.completion.CompletionResultSet;
import org.netbeans.spi.editor.completion.CompletionTask;
import org.netbeans.spi.editor.completion.support.AsyncCompletionQuery;
import org.netbeans.spi.editor.completion.support.AsyncCompletionTask;
import org.openide.text.CloneableEditorSupport;
import org.openide.util.Exceptions;
import org.openide.util.Lookup;

import se.calrelix.venus.completion.provider.CompletionCellItem;
import se.calrelix.venus.completion.provider.CompletionItemFactory;
import se.calrelix.venus.spreadsheet.CustomCellEditor;

public abstract class AbstractCompletionCellEditor extends CustomCellEditor implements CompletionProvider {

    /**
     * Serves as both the auto-popup query types and the mask that createTask applies to the
     * requested query type.
     */
    private int autoShowCompletionQuery = CompletionProvider.COMPLETION_QUERY_TYPE;

    @Override
    public Component getTableCellEditorComponent(JTable table,
        Object value, boolean isSelected,
        int rowIndex, int vColIndex) {
        // reInit runs before super hands out the component, so each edit session starts with the
        // plain-text kit and the completion mime type in place.
        reInit();
        return super.getTableCellEditorComponent(table, value, isSelected, rowIndex, vColIndex);
    }

    @Override
    public CompletionTask createTask(int queryType, JTextComponent component) {
        // Only the completion queries get a task, the plain one (this field is always
        // COMPLETION_QUERY_TYPE) and the "all" one an explicit Ctrl+Space asks for.
        if ((queryType & autoShowCompletionQuery) == 0) {
            return null;
        }
        // The editor is reset again before each task is created, not only when editing begins.
        reInit();
        return new AsyncCompletionTask(new AsyncCompletionQuery() {

            @Override
            protected void query(CompletionResultSet completionResultSet, Document document, int caretOffset) {
                String filter = null;
                int startOffset = caretOffset - 1;
                try {
                    // The cast requires the cell editor's document to be a StyledDocument.
                    StyledDocument doc = (StyledDocument) document;
                    // The span runs from the first non-space character of the caret's line to the
                    // caret, or from the caret itself when it lies inside the leading spaces; "
                    // av" with the caret at 4 gives the filter "av" and a startOffset of 2.
                    int lineStartOffset = Math.min(getRowFirstNonWhite(doc, caretOffset), caretOffset);
                    char[] line = doc.getText(lineStartOffset, caretOffset -
                        lineStartOffset).toCharArray();
                    filter = new String(line, 0, line.length);
                    startOffset = lineStartOffset;
                } catch (BadLocationException ble) {
                    Exceptions.printStackTrace(ble);
                    // The result set is finished empty so the query does not stay open.
                    completionResultSet.finish();
                    return;
                }
                filterItems(filter, completionResultSet, startOffset, caretOffset);
            }
        }, component);
    }

    @Override
    public int getAutoQueryTypes(JTextComponent component,
        String typedText) {
        return autoShowCompletionQuery;
    }

    // Return the offset of first non-space char on row:
    private static int getRowFirstNonWhite(StyledDocument doc, int offset) throws BadLocationException {
        // Checks offsets up to the one before the paragraph's end, which holds the line
        // terminator; a line of only spaces yields that terminator's offset. Only ' ' counts as
        // blank.
        Element lineElement = doc.getParagraphElement(offset);
        int start;
        for (start = lineElement.getStartOffset();
            start + 1 < lineElement.getEndOffset();
            start++) {
            try {
                if (doc.getText(start, 1).charAt(0) != ' ') {
                    return start;
                }
            } catch (BadLocationException ble) {
                throw (BadLocationException) new BadLocationException("calling getText(" + start + ", " + (start + 1) +
                    ") on doc of length: " + doc.getLength(),
                    start).initCause(ble);
            }
        }
        return start;
    }

    /**
     * Items are keyed by text, so an item from a later factory with the same text replaces an
     * earlier one; clearText is called after every collection, which happens on each query.
     */
    private Map<String, CompletionCellItem> getCompletionItems() {
        Map<String, CompletionCellItem> result = new HashMap<String, CompletionCellItem>();
        List<CompletionItemFactory> pluggableItemFactories =
            new ArrayList<CompletionItemFactory>(Lookup.getDefault().lookupAll(CompletionItemFactory.class));
        for (CompletionItemFactory factory : pluggableItemFactories) {
            for (CompletionCellItem item : factory.getItems(getCompletionType())) {
                result.put(item.getText(), item);
            }
        }
        clearText();
        return result;
    }

    private void filterItems(String filter, CompletionResultSet completionResultSet, int startOffset, int caretOffset) {
        Map<String, CompletionCellItem> cellCompletionItems = getCompletionItems();
        for (String text : cellCompletionItems.keySet()) {
            // Empty texts never match; any other text starting with the filter, ignoring case, is
            // offered, so an empty filter offers them all.
            if (!text.equals("") && text.toLowerCase().startsWith(filter.toLowerCase())) {
                CompletionCellItem item = cellCompletionItems.get(text);
                // Each match records the span, from startOffset to the caret, that it was matched
                // against.
                item.setStartOffset(startOffset);
                item.setCaretOffset(caretOffset);
                completionResultSet.addItem(item);
            }
        }
        // Called once after the loop, whether or not anything matched.
        completionResultSet.finish();
    }

    /**
     * Casts the editor component to JEditorPane. Setting the plain-text kit gives it a new
     * document, which is then tagged with a mime type built from the completion type, e.g.
     * "text/spread-sheet-default".
     */
    private void reInit() {
        ((JEditorPane) getEditorComponent()).setEditorKit(CloneableEditorSupport.getEditorKit("text/plain"));
        ((JEditorPane) getEditorComponent()).getDocument().
            putProperty("mimeType", "text/spread-sheet-" + getCompletionType());
    }

    /**
     * Chooses which factory items are offered and forms part of the document's mime type.
     */
    protected abstract String getCompletionType();
}
