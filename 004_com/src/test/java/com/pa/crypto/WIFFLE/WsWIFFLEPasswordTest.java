/*
 * Checks the WIFFLE password form: its self-test main must report a match, the stored hex of a
 * non-ASCII password must decode back to that password, and a stored form cut short must yield an
 * empty password.
 */
package com.pa.crypto.WIFFLE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class WsWIFFLEPasswordTest {

    @Test
    public void selfTestPrintsMatch() {
        PrintStream out = System.out;
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        // System.out is swapped for a buffer and restored in finally, so a failing main cannot
        // leave later tests without console output.
        System.setOut(new PrintStream(o, true));
        try {
            WsWIFFLEPassword.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        assertTrue(o.toString(), o.toString().contains("MATCH"));
    }

    @Test
    public void storedHexFormDecryptsToThePassword() {
        String hex = new WsWIFFLEPassword("p\u00e4ssw\u00f6rd", false).GetEncryptedPassword();
        // upper-case hex of whole 8-byte blocks; decoding accepts either case
        assertTrue(hex, hex.matches("([0-9A-F]{16})+"));
        assertEquals("p\u00e4ssw\u00f6rd", new WsWIFFLEPassword(hex.toLowerCase()).GetPlaintextPassword());
    }

    @Test
    public void truncatedStoredFormDecryptsToNoPassword() {
        String hex = new WsWIFFLEPassword("password", false).GetEncryptedPassword();
        // only the first 8-byte block is left, while its length field counts 16 bytes
        assertEquals("", new WsWIFFLEPassword(hex.substring(0, 16)).GetPlaintextPassword());
    }
}
