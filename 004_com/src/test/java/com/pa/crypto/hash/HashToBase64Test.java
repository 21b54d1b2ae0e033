/*
 * Runs the HashToBase64 command-line main with standard output and error captured. It checks that
 * main prints the Base64 digest for a known algorithm and, for an unknown one, an error plus the
 * usage text.
 */
package com.pa.crypto.hash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.security.MessageDigest;
import java.util.Base64;

import org.junit.Test;

public class HashToBase64Test {

    /**
     * Returns trimmed stdout and then stderr; both streams are restored in finally even if main
     * throws.
     */
    private static String[] run(String... args) {
        PrintStream out = System.out;
        PrintStream err = System.err;
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        ByteArrayOutputStream e = new ByteArrayOutputStream();
        System.setOut(new PrintStream(o, true));
        System.setErr(new PrintStream(e, true));
        try {
            HashToBase64.main(args);
        } finally {
            System.setOut(out);
            System.setErr(err);
        }
        return new String[] {o.toString().trim(), e.toString().trim()};
    }

    @Test
    public void printsTheBase64OfTheChosenHash() throws Exception {
        String expected = Base64.getEncoder().encodeToString(
                MessageDigest.getInstance("SHA-256").digest("text".getBytes()));
        // Passing "SHA256" on the command line must give the same digest as the JDK's "SHA-256".
        assertEquals(expected, run("-s", "text", "-a", "SHA256")[0]);
    }

    @Test
    public void refusesAnUnknownAlgorithm() {
        String[] result = run("-s", "text", "-a", "SHA3");
        assertTrue(result[1].contains("No such algorithm: SHA3"));
        assertTrue(result[0].startsWith("usage: java " + HashToBase64.class.getName()));
    }
}
