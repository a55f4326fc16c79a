/*
 * Gives a Swing editor pane code completion. As a NetBeans CompletionProvider it answers
 * completion queries with items for the subclass's completion type, gathered from every
 * CompletionItemFactory in the default Lookup and kept when their text starts, ignoring case, with
 * the text typed on the caret's line. On each focus gain the pane resets its editor kit and tagged
 * document but keeps its text. Enter and Tab move focus on instead of editing, and subclasses
 * supply only the completion type.
 */
package se.calrelix.venus.completion.editor;

import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.JEditorPane;
import javax.swing.KeyStroke;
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

public abstract class AbstractCompletionEditor extends JEditorPane implements CompletionProvider {

    public static final String EDITOR_ENTER = "editor_enter";
    public static final String EDITOR_TAB = "editor_tab";
    /**
     * Returned as-is from getAutoQueryTypes, so completion pops up while typing; callers can
     * change it, and a value of 0 stops the automatic popup.
     */
    public int autoShowCompletionQuery = CompletionProvider.COMPLETION_QUERY_TYPE;

    /**
     * The editor kit and mime type are not set here; init first runs on the first focus gain.
     */
    public AbstractCompletionEditor() {
        addEnterBehaviour();
        addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent fe) {
                super.focusGained(fe);
                // Reset editor
                String text = getText();
                // init installs a new editor kit, which gives the pane a fresh empty document, so
                // the text read just before is written back; empty text needs no restoring.
                init();
                if (text.length() > 0) {
                    setText(text);
                }
            }
        });
    }

    /**
     * Binding both keys to a focus transfer replaces their usual behaviour, so neither inserts a
     * character and both move focus to the next component.
     */
    private void addEnterBehaviour() {
        // Enter key action
        getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "enter");
        getActionMap().put("enter", new AbstractAction() {

            public void actionPerformed(ActionEvent ae) {
                releaseFocus();
            }
        });

        // Tab key action
        getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0), "tab");
        getActionMap().put("tab", new AbstractAction() {

            public void actionPerformed(ActionEvent ae) {
                releaseFocus();
            }
        });
    }

    public CompletionTask createTask(int queryType, JTextComponent component) {
        // Only the completion queries get a task, the plain one and the "all" one a repeated
        // Ctrl+Space asks for. Documentation and tooltip queries return null.
        if ((queryType & CompletionProvider.COMPLETION_QUERY_TYPE) == 0) {
            return null;
        }
        return new AsyncCompletionTask(new AsyncCompletionQuery() {

            protected void query(CompletionResultSet completionResultSet, Document document, int caretOffset) {
                String filter = null;
                int startOffset = caretOffset - 1;
                try {
                    // The cast requires the component's document to be a StyledDocument.
                    StyledDocument doc = (StyledDocument) document;
                    // The filter runs from the first non-space character of the caret's line up to
                    // the caret: for the line "  su" with the caret at 4, that character is at 2,
                    // so the filter is "su" and startOffset is 2. With the caret inside the
                    // leading spaces, say at 1, min picks 1 and the filter is empty, which matches
                    // every non-empty item.
                    int lineStartOffset = Math.min(getRowFirstNonWhite(doc, caretOffset), caretOffset);
                    char[] line = doc.getText(lineStartOffset, caretOffset -
                        lineStartOffset).toCharArray();
                    filter = new String(line, 0, line.length);
                    startOffset = lineStartOffset;
                } catch (BadLocationException ble) {
                    Exceptions.printStackTrace(ble);
                    // The result set is still finished, empty, so the query is closed rather than
                    // left open.
                    completionResultSet.finish();
                    return;
                }
                filterItems(filter, completionResultSet, startOffset, caretOffset);
            }
        }, component);
    }

    public int getAutoQueryTypes(JTextComponent component,
        String typedText) {
        return autoShowCompletionQuery;
    }

    // Return the offset of first non-space char on row:
    private static int getRowFirstNonWhite(StyledDocument doc, int offset) throws BadLocationException {
        // The paragraph's end offset counts its line terminator, so the loop stops one short of
        // it; for a line of only spaces such as "   \n" spanning 0 to 4 it checks 0 to 2 and
        // returns 3. Only the space character counts as blank.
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
                // Rethrown with the offset and the document length in the message and the original
                // exception as cause.
                throw (BadLocationException) new BadLocationException("calling getText(" + start + ", " + (start + 1) +
                    ") on doc of length: " + doc.getLength(),
                    start).initCause(ble);
            }
        }
        return start;
    }

    /**
     * Built fresh on every query, so factories registered in the Lookup later are included. Keys
     * are item texts: an item from a later factory replaces an earlier one with the same text, and
     * items with null text are dropped.
     */
    private Map<String, CompletionCellItem> getCompletionItems() {
        Map<String, CompletionCellItem> result = new HashMap<String, CompletionCellItem>();
        List<CompletionItemFactory> pluggableItemFactories =
            new ArrayList<CompletionItemFactory>(Lookup.getDefault().lookupAll(CompletionItemFactory.class));
        for (CompletionItemFactory factory : pluggableItemFactories) {
            for (CompletionCellItem item : factory.getItems(getCompletionType())) {
                if (item.getText() != null) {
                    result.put(item.getText(), item);
                }
            }
        }
        return result;
    }

    private void filterItems(String filter, CompletionResultSet completionResultSet, int startOffset, int caretOffset) {
        Map<String, CompletionCellItem> cellCompletionItems = getCompletionItems();
        for (String text : cellCompletionItems.keySet()) {
            // Empty texts are skipped; otherwise the match is a case-insensitive prefix test, so
            // "su" matches both "SUM" and "sumIf".
            if (!text.equals("") && text.toLowerCase().startsWith(filter.toLowerCase())) {
                CompletionCellItem item = cellCompletionItems.get(text);
                // Each match records the span, from the line's first non-space character to the
                // caret, that it was matched against.
                item.setStartOffset(startOffset);
                item.setCaretOffset(caretOffset);
                completionResultSet.addItem(item);
            }
        }
        // Called once after the loop, also when nothing matched.
        completionResultSet.finish();
    }

    private void init() {
        setEditorKit(CloneableEditorSupport.getEditorKit("text/plain"));
        // The mime type is built from the completion type, e.g. "text/completion-editor-default"
        // for DefaultTextCompletionEditor.
        getDocument().putProperty("mimeType", "text/completion-editor-" + getCompletionType());
    }

    private void releaseFocus() {
        super.transferFocus();
    }

    /**
     * Selects which factory items this editor offers and forms part of its document's mime type.
     */
    protected abstract String getCompletionType();
}
