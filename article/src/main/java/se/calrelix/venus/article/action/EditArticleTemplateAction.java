/*
 * Opens the modal file-format dialog in which templates for importing text files are edited; the
 * action label comes from the package Bundle.
 */
package se.calrelix.venus.article.action;

import javax.swing.JDialog;

import se.calrelix.venus.article.gui.ArticleListFileFormatDialog;
import se.calrelix.venus.support.action.VenusAction;

/**
 * Edit template for import of data from text file.
 *
 */
public class EditArticleTemplateAction extends VenusAction {

    public EditArticleTemplateAction() {
        super(Bundle.CTL_EditArticleTemplateAction());
    }

    @Override
    public void performTask(Object... params) {
        JDialog dialog = new ArticleListFileFormatDialog(null, true);
        dialog.setVisible(true);
    }
}
