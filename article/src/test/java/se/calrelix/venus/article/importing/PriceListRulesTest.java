/*
 * Imports price lists through PriceListProcessor with a named template and checks the resulting
 * articles, keyed by article number. Before any test runs, user.home is pointed at a fresh
 * temporary directory and init() is called, so the library is read from that home. After all
 * tests, the real home is restored and init() is called again. Each test writes its input into the
 * temporary directory and imports it through importFile. The last test puts a user library under
 * the temporary home and removes it in a finally block, so the shipped labels come back
 * afterwards.
 */
package se.calrelix.venus.article.importing;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import se.calrelix.venus.core.domain.VatRate;
import se.calrelix.venus.core.domain.article.Article;
import se.calrelix.venus.core.domain.article.ArticleEntityFactory;
import se.calrelix.venus.core.domain.article.ArticleList;

/**
 * Price lists read through the shipped template library, one case per template kind, and the
 * user's own copy of the library taking its place.
 */
public class PriceListRulesTest {

    /**
     * The real user.home, kept so that restoreHome can put it back.
     */
    private static String home;
    private static File dir;

    @BeforeClass
    public static void useTemporaryHome() throws Exception {
        home = System.getProperty("user.home");
        // The directory holds the input files and also serves as the home, so no library left in
        // the real home can change what the tests read.
        dir = Files.createTempDirectory("venus-price-lists").toFile();
        System.setProperty("user.home", dir.getPath());
        // Must follow setProperty, so that the templates are looked up under the temporary home.
        PriceListProcessor.init();
    }

    @AfterClass
    public static void restoreHome() {
        System.setProperty("user.home", home);
        // Called again so that later code in the same JVM reads templates from the real home.
        PriceListProcessor.init();
    }

    /**
     * Runs the processor over the file with the given template label and number prefix. It also
     * asserts that every article belongs to the list passed in. If two articles share a number,
     * the later one replaces the earlier in the map.
     */
    private static Map<String, Article> importFile(File file, String template, String prefix) {
        ArticleList list = ArticleEntityFactory.createArticleList("Import");
        PriceListProcessor processor = new PriceListProcessor(file, template, list, prefix);
        processor.process();
        Map<String, Article> result = new HashMap<String, Article>();
        for (Article article : processor.getArticleList().getArticles()) {
            assertSame(list, article.getArticleList());
            result.put(article.getNumber(), article);
        }
        return result;
    }

    /**
     * Files.write creates or truncates the file, so a name used twice holds only the newest text.
     */
    private static File write(String name, String text, String charset) throws Exception {
        File file = new File(dir, name);
        Files.write(file.toPath(), text.getBytes(Charset.forName(charset)));
        return file;
    }

    @Test
    public void semicolonSeparatedPricesInCrownsGetThePrefixAndSkipBadRows() throws Exception {
        // Row A1 has a comma decimal and a unit, and row A2 a dot decimal with no unit. The third
        // row has no number and A3 has no price. Only A1 and A2 are expected, and the prefix "lev"
        // turns A1 into "lev-A1".
        File file = write("lista.csv", "A1;Skruv M6;2,50;st\nA2;Mutter;1.5\n;Utan nummer;3\nA3;Utan pris;\n", "UTF-8");
        Map<String, Article> articles = importFile(file, "Semikolonavgränsad text", "lev");
        assertEquals(2, articles.size());
        assertEquals("Skruv M6", articles.get("lev-A1").getName());
        assertEquals(2.5, articles.get("lev-A1").getPrice(), 0.001);
        assertEquals("st", articles.get("lev-A1").getUnit());
        assertEquals(1.5, articles.get("lev-A2").getPrice(), 0.001);
        // An article imported without a VAT column is expected to get the 25 percent rate.
        assertEquals(VatRate.TWENTYFIVE, articles.get("lev-A2").getVatRate());
    }

    @Test
    public void tabSeparatedAnsiPricesInHundredthsAreReadFromZipAndSelfExtractingArchives() throws Exception {
        // A header row, then one row priced 1995 in hundredths, which gives 19.95; the header must
        // not become an article.
        String text = "Nummer\tNamn\tPris\nB1\tTräskruv åäö\t1995\n";
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("prislista.txt"));
            out.write(text.getBytes("ISO-8859-1"));
            out.closeEntry();
        }
        File zipFile = new File(dir, "prislista.zip");
        Files.write(zipFile.toPath(), zip.toByteArray());
        // The .exe is the same zip bytes behind a leading stub, so the archive has to be found
        // after the stub rather than at the start of the file.
        File exeFile = new File(dir, "prislista.exe");
        try (FileOutputStream out = new FileOutputStream(exeFile)) {
            out.write("MZ self-extracting program stub".getBytes("US-ASCII"));
            out.write(zip.toByteArray());
        }
        // The same ISO-8859-1 text is read as plain text, as a zip and as a prefixed archive. The
        // file name in the assert message tells which one failed.
        for (File file : new File[]{write("prislista.txt", text, "ISO-8859-1"), zipFile, exeFile}) {
            Map<String, Article> articles = importFile(file, "Tabbavgränsad text (ANSI, pris i ören)", "");
            assertEquals(file.getName(), 1, articles.size());
            assertEquals("Träskruv åäö", articles.get("B1").getName());
            assertEquals(19.95, articles.get("B1").getPrice(), 0.001);
        }
    }

    @Test
    public void fixedLengthFieldsEndJustBeforeTheirEndPosition() throws Exception {
        // number at 1-10, name at 11-50, price in hundredths at 51-60, as the template says
        String line = String.format("%-10s%-40s%10s%-3s", "C-100", "Borrmaskin med tre batterier", "0129900", "st");
        // The fields are number (10), name (40), price right-aligned in 10 ("   0129900", that is
        // 129900 hundredths, or 1299.0), then the unit in 3. A null prefix leaves the numbers as
        // they are.
        Map<String, Article> articles = importFile(write("lista.dat", line + "\n", "US-ASCII"), "Fast radlängd (ASCII)", null);
        Article article = articles.get("C-100");
        assertEquals("Borrmaskin med tre batterier", article.getName());
        assertEquals(1299.0, article.getPrice(), 0.001);
        assertEquals("st", article.getUnit());
        // The last character of a field that fills it completely is kept.
        String full = String.format("%-10s%-40s%10s", "D123456789", "N".repeat(40), "100");
        Article fullArticle = importFile(write("full.dat", full + "\n", "US-ASCII"), "Fast radlängd (ASCII)", null).get("D123456789");
        assertEquals("N".repeat(40), fullArticle.getName());
        assertEquals(1.0, fullArticle.getPrice(), 0.001);
    }

    @Test
    public void theUsersOwnTemplateLibraryTakesThePlaceOfTheShippedOne() throws Exception {
        // The user's library lives at .blekonomi/options/price-list-templates.xml under the home.
        File options = new File(dir, ".blekonomi/options");
        options.mkdirs();
        File library = new File(options, "price-list-templates.xml");
        // Comma-separated UTF-8 with number in column 2, name in column 1 and the price in column
        // 3 as a decimal.
        Files.write(library.toPath(), ("<templates><template label=\"Egen\" format=\"csv\" encoding=\"UTF8\" delimiter=\",\">"
                + "<number column=\"2\"/><name column=\"1\"/><price column=\"3\" type=\"double\"/></template></templates>").getBytes("UTF-8"));
        try {
            PriceListProcessor.init();
            // Only "Egen" is listed, so the user's file replaces the shipped templates instead of
            // adding to them.
            assertEquals("[Egen]", PriceListProcessor.getLabels().toString());
            // "Hammare,E1,99" gives number E1, name Hammare, price 99.
            Map<String, Article> imported = importFile(write("egen.csv", "Hammare,E1,99\n", "UTF-8"), "Egen", null);
            assertEquals("Hammare", imported.get("E1").getName());
        } finally {
            library.delete();
            PriceListProcessor.init();
        }
        // With the user file deleted and init() called again, the shipped labels are back.
        assertTrue(PriceListProcessor.getLabels().contains("Fast radlängd (ASCII)"));
    }
}
