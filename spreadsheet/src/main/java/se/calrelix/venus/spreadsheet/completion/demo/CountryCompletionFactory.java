/*
 * Builds demo completion items for a spreadsheet cell, one for each locale the runtime reports.
 * Each item carries documentation made of text built from the country's display name and a fixed
 * URL. Only the "default" completion type yields items.
 */
package se.calrelix.venus.spreadsheet.completion.demo;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.openide.util.Exceptions;

import se.calrelix.venus.completion.provider.CompletionCellDocumentation;
import se.calrelix.venus.completion.provider.CompletionCellItem;
import se.calrelix.venus.completion.provider.CompletionItemFactory;

public class CountryCompletionFactory implements CompletionItemFactory {

    @Override
    public List<CompletionCellItem> getItems(String completionType) {

        List<CompletionCellItem> result = new ArrayList<>();

        // Any other type returns an empty list.
        if (completionType.equals("default")) {

            // Language-only locales have a blank display country, and several locales share a
            // country, so blank and repeated labels appear.
            Locale[] locales = Locale.getAvailableLocales();

            for (Locale locale : locales) {

                // The display name is rendered in the JVM's default locale.
                CompletionCellItem item = new CompletionCellItem(locale.getDisplayCountry());

                CompletionCellDocumentation doc = new CompletionCellDocumentation();
                doc.setText("Fräsig info om " + locale.getDisplayCountry());

                try {
                    doc.setUrl(new URL("http://www.google.se"));
                } catch (MalformedURLException ex) {
                    // If the URL fails to parse, the stack trace is reported and the item is still
                    // added without a URL.
                    Exceptions.printStackTrace(ex);
                }

                item.setCompletionCellDocumentation(doc);
                result.add(item);

            }

        }

        return result;
    }

}
