/*
 * Detects the charset of byte streams and checks that the detector copies every byte it reads into
 * an optional output stream.
 */
package com.pa.util.i18n;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class CharsetDetectorTest {

    @Test
    public void detectsAsciiAndUtf8AndCopiesWhatItReads() throws Exception {
        assertEquals("ASCII", CharsetDetector.detect(new ByteArrayInputStream("plain text".getBytes(StandardCharsets.US_ASCII))));

        // Non-ASCII text from several scripts gives multibyte UTF-8 sequences, which the test
        // expects to be detected as "UTF-8".
        byte[] utf8 = "\u05e9\u05dc\u05d5\u05dd \u3053\u3093\u306b\u3061\u306f caf\u00e9 \u00fcber".getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream copy = new ByteArrayOutputStream();
        assertEquals("UTF-8", CharsetDetector.detect(new ByteArrayInputStream(utf8), copy));
        // The copy must match the input byte for byte.
        assertArrayEquals(utf8, copy.toByteArray());
    }
}
