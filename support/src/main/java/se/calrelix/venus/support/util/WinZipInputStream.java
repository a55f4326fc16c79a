package se.calrelix.venus.support.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;

/**
 * Reads a zip archive that may come with a program in front of it, as in a self-extracting WinZip
 * file: everything before the first local file header ("PK\3\4") is skipped, so that a
 * ZipInputStream can read the entries. A plain zip file passes unchanged.
 */
public class WinZipInputStream extends InputStream {

    private static final byte[] SIGNATURE = {'P', 'K', 3, 4};

    private final PushbackInputStream in;
    private boolean positioned = false;

    public WinZipInputStream(InputStream in) {
        this.in = new PushbackInputStream(in, SIGNATURE.length);
    }

    /**
     * Skips to the first local file header; at the end of the stream if there is none.
     */
    private void position() throws IOException {
        if (positioned) {
            return;
        }
        positioned = true;
        int matched = 0;
        int b;
        while ((b = in.read()) != -1) {
            if (b == (SIGNATURE[matched] & 0xff)) {
                matched++;
                if (matched == SIGNATURE.length) {
                    in.unread(SIGNATURE);
                    return;
                }
            } else {
                matched = b == SIGNATURE[0] ? 1 : 0;
            }
        }
    }

    @Override
    public int read() throws IOException {
        position();
        return in.read();
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        position();
        return in.read(buffer, offset, length);
    }

    @Override
    public int available() throws IOException {
        return positioned ? in.available() : 0;
    }

    @Override
    public void close() throws IOException {
        in.close();
    }
}
