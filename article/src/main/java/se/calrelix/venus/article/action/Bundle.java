/*
 * Package-private static accessors for localized action labels. Each one returns
 * NbBundle.getMessage for a key spelled exactly like its own method name. Among the actions here
 * only EditArticleTemplateAction calls one; the other actions pass literal strings to their super
 * constructors.
 */
package se.calrelix.venus.article.action;

import org.openide.util.NbBundle;

// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:Bundle
class Bundle {

    /**
     * A key absent from the bundle makes NbBundle.getMessage throw MissingResourceException rather
     * than return a default text.
     */
    static String CTL_AddArticleRowToEditorAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_AddArticleRowToEditorAction");
    }

    static String CTL_ArticleImportAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_ArticleImportAction");
    }

    static String CTL_CreateNewArticleListAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_CreateNewArticleListAction");
    }

    /**
     * The key is spelled exactly as the method name, so the properties entry must match that
     * spelling for the lookup to succeed.
     */
    static String CTL_DeleteAllArticlesFromEdtiroAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_DeleteAllArticlesFromEdtiroAction");
    }

    static String CTL_DeleteArticleAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_DeleteArticleAction");
    }

    static String CTL_DeleteArticleFromEditorAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_DeleteArticleFromEditorAction");
    }

    static String CTL_EditArticleAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_EditArticleAction");
    }

    static String CTL_EditArticleTemplateAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_EditArticleTemplateAction");
    }

    static String CTL_ExportArticleListAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_ExportArticleListAction");
    }

    static String CTL_MoveDownAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_MoveDownAction");
    }

    static String CTL_MoveUpAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_MoveUpAction");
    }

    static String CTL_NewArticleAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_NewArticleAction");
    }

    static String CTL_OpenArticleListAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_OpenArticleListAction");
    }

    private void Bundle() {
    }
}
//</editor-fold>//GEN-END:Bundle
