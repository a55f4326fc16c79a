package se.calrelix.venus.support.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

/**
 * Price lists may come as self-extracting archives: the zip entries must be found behind the
 * program in front of them, and a plain zip file must read as before.
 */
public class WinZipInputStreamTest {

    private static byte[] zip(String name, String content) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream out = new ZipOutputStream(bytes);
        out.putNextEntry(new ZipEntry(name));
        out.write(content.getBytes(StandardCharsets.UTF_8));
        out.closeEntry();
        out.close();
        return bytes.toByteArray();
    }

    private static String readEntries(byte[] data) throws IOException {
        ZipInputStream in = new ZipInputStream(new WinZipInputStream(new ByteArrayInputStream(data)));
        StringBuilder result = new StringBuilder();
        for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
            result.append(entry.getName()).append('=').append(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        return result.toString();
    }

    @Test
    public void findsTheEntriesBehindAProgramStubAndInAPlainZip() throws IOException {
        byte[] zip = zip("prislista.txt", "1001;Skruv;2,50");
        // A stub holding a false start of the signature ("PK" without 3, 4).
        byte[] stub = "MZ\u0090\u0000 program PKPK\u0001 data".getBytes(StandardCharsets.ISO_8859_1);
        byte[] selfExtracting = new byte[stub.length + zip.length];
        System.arraycopy(stub, 0, selfExtracting, 0, stub.length);
        System.arraycopy(zip, 0, selfExtracting, stub.length, zip.length);

        assertEquals("prislista.txt=1001;Skruv;2,50", readEntries(selfExtracting));
        assertEquals("prislista.txt=1001;Skruv;2,50", readEntries(zip));
    }

    @Test
    public void givesNoEntryWithoutZipData() throws IOException {
        ZipInputStream in = new ZipInputStream(new WinZipInputStream(new ByteArrayInputStream("inget arkiv".getBytes(StandardCharsets.UTF_8))));
        assertNull(in.getNextEntry());
    }
}
