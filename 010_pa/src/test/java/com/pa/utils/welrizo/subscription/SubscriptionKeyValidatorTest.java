/*
 * Checks SubscriptionKeyValidator: its main prints a single true or false verdict, and validateKey
 * refuses keys of the wrong length, keys with a non-alphanumeric character, and keys made of one
 * repeated character.
 */
package com.pa.utils.welrizo.subscription;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class SubscriptionKeyValidatorTest {

    @Test
    public void demoPrintsItsVerdict() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        // System.out is restored in finally, so a failing main cannot leave later tests writing
        // into this buffer.
        System.setOut(new PrintStream(o, true));
        try {
            SubscriptionKeyValidator.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        assertTrue(o.toString(), o.toString().trim().matches("true|false"));
    }

    @Test
    public void malformedKeysAreRefused() {
        assertFalse(SubscriptionKeyValidator.validateKey("ABCDEFGH"));          // wrong length
        assertFalse(SubscriptionKeyValidator.validateKey("ABCDEFGHIJKLMNO-"));  // not alphanumeric
        assertFalse(SubscriptionKeyValidator.validateKey("AAAAAAAAAAAAAAAA"));  // one repeated character
    }
}
