/*
 * Represents one entry in a NetBeans completion popup. It draws its left and optional right HTML
 * through CompletionUtilities and reports its width the same way. When chosen, it swaps the text
 * between the start and caret offsets for getText(). Callers set both offsets before the item is
 * chosen, and may attach documentation, which a one-shot asynchronous task then serves. Sorting
 * and prefix matching also use getText(), so a text result replaces the left HTML everywhere
 * except in the drawing.
 */
package se.calrelix.venus.completion.provider;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.KeyEvent;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

import org.netbeans.api.editor.completion.Completion;
import org.netbeans.spi.editor.completion.CompletionItem;
import org.netbeans.spi.editor.completion.CompletionResultSet;
import org.netbeans.spi.editor.completion.CompletionTask;
import org.netbeans.spi.editor.completion.support.AsyncCompletionQuery;
import org.netbeans.spi.editor.completion.support.AsyncCompletionTask;
import org.netbeans.spi.editor.completion.support.CompletionUtilities;
import org.openide.util.Exceptions;

/**
 * One completion proposal. It is shown as HTML (left part, and an optional right part such as a
 * price) and inserts its text: the text result when one is set, otherwise the text it was created
 * with. The editors set the offsets of the typed prefix that the inserted text replaces.
 */
public class CompletionCellItem implements CompletionItem {

    private final String leftHtml;
    /**
     * Null when the one-argument constructor is used.
     */
    private final String rightHtml;
    private String textResult;
    /**
     * With caretOffset, bounds the typed prefix in the document; both stay 0 until their setters
     * are called.
     */
    private int startOffset;
    private int caretOffset;
    private CompletionCellDocumentation documentation;

    public CompletionCellItem(String text) {
        this(text, null);
    }

    public CompletionCellItem(String leftHtml, String rightHtml) {
        this.leftHtml = leftHtml;
        this.rightHtml = rightHtml;
    }

    /**
     * The text that is matched against the typed prefix and inserted.
     */
    public String getText() {
        return textResult != null ? textResult : leftHtml;
    }

    public void setTextResult(String textResult) {
        this.textResult = textResult;
    }

    public void setStartOffset(int startOffset) {
        this.startOffset = startOffset;
    }

    public void setCaretOffset(int caretOffset) {
        this.caretOffset = caretOffset;
    }

    public void setCompletionCellDocumentation(CompletionCellDocumentation documentation) {
        this.documentation = documentation;
    }

    /**
     * Replaces the typed prefix with the item's text and closes the completion.
     */
    @Override
    public void defaultAction(JTextComponent component) {
        Document document = component.getDocument();
        try {
            // The length removed is caret minus start: with start 10 and caret 13, three
            // characters go and the text is inserted at 10. Removing before inserting keeps start
            // a valid position for the insert.
            document.remove(startOffset, caretOffset - startOffset);
            document.insertString(startOffset, getText(), null);
        } catch (BadLocationException ex) {
            // A bad range is only logged, and the popup is still hidden below.
            Exceptions.printStackTrace(ex);
        }
        Completion.get().hideAll();
    }

    /**
     * Empty, so key events are left unconsumed for the editor to handle.
     */
    @Override
    public void processKeyEvent(KeyEvent evt) {
    }

    @Override
    public int getPreferredWidth(Graphics g, Font defaultFont) {
        return CompletionUtilities.getPreferredWidth(leftHtml, rightHtml, g, defaultFont);
    }

    @Override
    public void render(Graphics g, Font defaultFont, Color defaultColor, Color backgroundColor, int width, int height, boolean selected) {
        // A null icon, so rows show no icon.
        CompletionUtilities.renderHtml(null, leftHtml, rightHtml, g, defaultFont, defaultColor, width, height, selected);
    }

    @Override
    public CompletionTask createDocumentationTask() {
        // With no documentation, no task is made, so no documentation window opens for this item.
        if (documentation == null) {
            return null;
        }
        return new AsyncCompletionTask(new AsyncCompletionQuery() {

            @Override
            protected void query(CompletionResultSet resultSet, Document document, int caretOffset) {
                // The document and caret are ignored and the same documentation is given each
                // time; finish() marks the result complete.
                resultSet.setDocumentation(documentation);
                resultSet.finish();
            }
        });
    }

    @Override
    public CompletionTask createToolTipTask() {
        return null;
    }

    @Override
    public boolean instantSubstitution(JTextComponent component) {
        // Never inserted at once, even when it is the only proposal.
        return false;
    }

    @Override
    public int getSortPriority() {
        // All items of this class share priority 0, so among them the order comes from
        // getSortText.
        return 0;
    }

    @Override
    public CharSequence getSortText() {
        return getText();
    }

    @Override
    public CharSequence getInsertPrefix() {
        return getText();
    }
}
