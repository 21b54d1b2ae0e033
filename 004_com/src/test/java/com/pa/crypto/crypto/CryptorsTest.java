/*
 * Round-trips values through the crypto helpers. It covers the two-way cipher, configuration
 * values made by the V2, V3 and V4 encoders and told apart on decryption, and PAIS value and file
 * encryption in both keyed and property-keyed form. It also covers password stream encryption,
 * which returns the IV its decryption needs.
 */
package com.pa.crypto.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CryptorsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void cipher2WaysRoundTripsWithTheShippedKey() throws Exception {
        byte[] encrypted = Cipher2Ways.encrypt("password");
        assertFalse("password".equals(new String(encrypted)));
        assertEquals("password", Cipher2Ways.decrypt(encrypted));
    }

    @Test
    public void configValuesDecryptByTheirMarker() throws Exception {
        // The V4 output carries its marker and is decrypted from the form prefixed "4711:16:",
        // whereas the V3 and V2 outputs are decrypted with the two numbers passed as separate
        // arguments.
        String v4 = CryptorUtils.encrypt("db-pass", 4711, 16);
        assertTrue(v4.startsWith(CryptorV4.V4_MARKER));
        assertEquals("db-pass", CryptorUtils.decrypt("4711:16:" + v4));

        String v3 = new PAFWCryptorsFactory().getEncoder("V3").encode("db-pass", 4711, 16);
        assertEquals("db-pass", CryptorUtils.decrypt(v3, 4711, 16));

        String v2 = new PAFWCryptorsFactory().getEncoder("V2").encode("db-pass", 4711, 16);
        assertEquals("db-pass", CryptorUtils.decrypt(v2, 4711, 16));
    }

    @Test(expected = IllegalArgumentException.class)
    public void unmarkedValueIsRefused() throws Exception {
        // A value with no version marker is rejected with IllegalArgumentException rather than
        // returned as it is.
        CryptorUtils.decrypt("plain", 1, 8);
    }

    @Test
    public void paisValuesAndFilesRoundTrip() throws Exception {
        String v1 = CryptorUtils.paisEncrypt("the key", "s\u00e9cret", "UTF-8");
        assertEquals("s\u00e9cret", CryptorUtils.paisDecrypt("the key", v1, "UTF-8"));

        // The PAIS calls that take no key run with this system property set to a V4-encrypted
        // value in "99:12:" form. It is cleared in finally so other tests see it unset.
        String property = "wbsn." + PAISCryptorV2.class.getName() + ".key";
        System.setProperty(property, "99:12:" + CryptorUtils.encrypt("cluster key", 99, 12));
        try {
            String v2 = CryptorUtils.paisEncrypt("s\u00e9cret");
            // The property-keyed form starts with "{2;", one upper-case letter and "}".
            assertTrue(v2.matches("\\{2;[A-Z]\\}.+"));
            assertEquals("s\u00e9cret", CryptorUtils.paisDecrypt(v2));

            File clear = tmp.newFile("clear.txt");
            Files.write(clear.toPath(), "line 1\nline 2\n".getBytes(StandardCharsets.UTF_8));
            File encrypted = CryptorUtils.paisEncryptFile(clear, tmp.newFile("enc.txt"));
            File decrypted = CryptorUtils.paisDecryptFile(encrypted, tmp.newFile("dec.txt"));
            assertArrayEquals(Files.readAllBytes(clear.toPath()), Files.readAllBytes(decrypted.toPath()));
        } finally {
            System.clearProperty(property);
        }
    }

    @Test
    public void streamEncryptedWithAPasswordDecryptsWithTheSameIv() throws Exception {
        ByteArrayOutputStream encrypted = new ByteArrayOutputStream();
        // The IV returned here must be handed to decryption together with the same password.
        byte[] iv = CryptorUtils.encryptWithPassword("pw", "some text", encrypted, "UTF-8");
        ByteArrayOutputStream clear = new ByteArrayOutputStream();
        CryptorUtils.decryptWithPassword("pw", new ByteArrayInputStream(encrypted.toByteArray()), iv, clear);
        assertEquals("some text", clear.toString("UTF-8"));
    }
}
