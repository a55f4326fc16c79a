/*
 * Imports a price-list file into an article list: the user picks a file, then a provider, target
 * list, template and prefix, and the import runs off the event thread. actionPerformed passes the
 * chooser's file to processFile, which fills the provider labels from PriceListProcessor on first
 * use, shows the selection dialog and, on OK with a non-empty template, calls importFile.
 * importFile shows a preparation progress viewer while a SwingWorker runs
 * PriceListProcessor.process. It then swaps to a second viewer that shows the article count and
 * saves the resulting list through the active session's article service. done() stops the viewer
 * and reports any failure.
 */
package se.calrelix.venus.article.action;

import java.awt.event.ActionEvent;
import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.swing.SwingWorker;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

import se.calrelix.venus.article.file.ArticleFileExtension;
import se.calrelix.venus.article.gui.dialog.ArticleListProviderSelectDialog;
import se.calrelix.venus.article.importing.PriceListProcessor;
import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.base.session.Session;
import se.calrelix.venus.core.domain.article.ArticleList;
import se.calrelix.venus.support.action.ImportActionListener;
import se.calrelix.venus.support.action.LookupDependantAction;
import se.calrelix.venus.support.gui.ProgressViewer;
import se.calrelix.venus.support.gui.SimpleProgressViewer;
import se.calrelix.venus.support.gui.dialog.ImportFileChooser;
import se.calrelix.venus.support.gui.dialog.VenusDialog;

/**
 * Imports articles from price lists
 *
 *
 */
public final class ArticleImportAction extends LookupDependantAction<Session> implements ImportActionListener {

    /**
     * Groups thousands in the progress text, e.g. 12345 articles show as 12,345, with the
     * separator taken from the default locale.
     */
    private NumberFormat format = new DecimalFormat("##,###");
    /**
     * Sorted provider labels; while it is empty, processFile calls PriceListProcessor.init and
     * refills it, so loading happens once per action instance.
     */
    private List<String> providerStrings = new ArrayList<String>();
    /**
     * Copy of the sorted labels handed to the dialog; its first entry is preselected.
     */
    private List<String> providersList = new ArrayList<String>();

    public ArticleImportAction() {
        super(HandlerFactory.getSessionHandler().getLookup(), Session.class);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ImportFileChooser fileChooser = new ImportFileChooser();
        fileChooser.addFileFilter(getFileFilter());
        processFile(fileChooser.getFile());
    }

    public void processFile(File file) {
        // A null file ends the import before any provider data is loaded or a dialog is shown.
        if (file == null) {
            return;
        }

        if (providerStrings.isEmpty()) {
            PriceListProcessor.init();
            providerStrings.addAll(PriceListProcessor.getLabels());
            Collections.sort(providerStrings);
            providersList.addAll(providerStrings);
        }

        final ArticleListProviderSelectDialog selectDialog = new ArticleListProviderSelectDialog(null);

        selectDialog.setProviderComboBoxContent(providersList);
        selectDialog.setSelectedProvider(providersList.get(0));
        selectDialog.setVisible(true);

        // Any result other than OK, such as a cancelled dialog, leaves without importing.
        if (selectDialog.getResult().equals(VenusDialog.Result.OK)) {

            ArticleList selectedArticleList = selectDialog.getSelectedArticleList();
            String template = selectDialog.getSelectedTemplate();

            // Both a null and an empty template end the import silently, after the dialog has
            // closed.
            if ((template == null) || (template.equals(""))) {
                return;
            }
            importFile(file, template, selectedArticleList, selectDialog.getPrefix());
        }
    }

    public FileFilter getFileFilter() {
        FileFilter articleFileFilter = new FileNameExtensionFilter("Artikellistor - zip och text",
                ArticleFileExtension.CSV.getSuffix(),
                ArticleFileExtension.DAT.getSuffix(),
                ArticleFileExtension.EXE.getSuffix(),
                ArticleFileExtension.TXT.getSuffix(),
                ArticleFileExtension.ZIP.getSuffix());
        return articleFileFilter;
    }

    public void importFile(final File file, final String template, final ArticleList articleList, final String prefix) {
        if (file != null) {
            if (template != null) {

                // This first viewer covers only the parsing step; the worker's finally block stops
                // it whether process succeeds or throws.
                final ProgressViewer progressViewer = new SimpleProgressViewer("Förbereder import av artiklar från prislista (" + template + ")");
                progressViewer.start();
                final File fileToImport = file;

                SwingWorker<Void, Void> wrkr = new SwingWorker<Void, Void>() {

                    // Assigned only after parsing succeeds, so done() must null-check it: if
                    // process throws, this viewer is never created.
                    ProgressViewer importProgressViewer;

                    @Override
                    protected Void doInBackground() throws Exception {
                        System.out.println("Start: " + new Date());
                        // Parsing and saving both run here on the worker thread, not on the event
                        // thread.
                        final PriceListProcessor processor = new PriceListProcessor(fileToImport, template, articleList, prefix);
                        try {
                            processor.process();
                        } finally {
                            progressViewer.stop();
                        }

                        // The count comes from the list the processor built, e.g. 2500 articles
                        // render as "2,500 artiklar".
                        importProgressViewer = new SimpleProgressViewer("Importerar artiklar från prislista (" + template + " - "
                                + format.format(processor.getArticleList().getArticles().size()) + " artiklar)");
                        importProgressViewer.start();
                        // The active session is fetched at save time, not when the action was
                        // created.
                        HandlerFactory.getSessionHandler().getActiveSession().getArticleService().saveArticleList(processor.getArticleList());
                        return null;
                    }

                    @Override
                    protected void done() {
                        System.out.println("Stop: " + new Date());
                        if (importProgressViewer != null) {
                            importProgressViewer.stop();
                        }
                        // get() rethrows any exception from doInBackground wrapped in
                        // ExecutionException, and its cause, from parsing or saving, goes to an
                        // error dialog; an interrupt is restored on the current thread instead.
                        try {
                            get();
                        } catch (InterruptedException ex) {
                            Thread.currentThread().interrupt();
                        } catch (ExecutionException ex) {
                            VenusDialog.showErrorDialog(ex.getCause());
                        }
                    }
                };

                wrkr.execute();
            }
        }
    }
}
