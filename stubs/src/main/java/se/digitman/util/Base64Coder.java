/*
 * Stand-in for outside code that no registry serves (se.digitman.util), written from this
 * project's callers: only the members they use.
 */
package se.digitman.util;

import java.util.Base64;

/**
 * Base64 coding of text that may be broken into lines.
 */
public class Base64Coder {

    private Base64Coder() {
    }

    /**
     * Encodes bytes as Base64 text in lines of 76 characters, each ended by a line break.
     */
    public static String encodeLines(byte[] data) {
        String encoded = Base64.getMimeEncoder(76, new byte[] {'\n'}).encodeToString(data);
        return encoded.isEmpty() ? encoded : encoded + "\n";
    }

    /**
     * Decodes Base64 text, ignoring line breaks and other white space in it.
     * @throws IllegalArgumentException if the text is no Base64
     */
    public static byte[] decodeLines(String text) {
        return Base64.getDecoder().decode(text.replaceAll("\\s", ""));
    }
}
