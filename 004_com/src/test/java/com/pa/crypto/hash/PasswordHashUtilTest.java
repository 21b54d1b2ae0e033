/*
 * Checks password hashing through PasswordHashUtil. New hashes carry the V3 prefix and a fresh
 * salt, and the V2-prefixed and unprefixed MD5 Base64 forms still verify. Passwords with Cyrillic
 * or Latin-1 characters are checked correctly, including against hashes stored earlier.
 */
package com.pa.crypto.hash;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.pa.crypto.crypto.CipherManager;

import org.junit.Test;

public class PasswordHashUtilTest {

    @Test
    public void hashIsSaltedAndChecksOnlyTheRightPassword() {
        String stored = PasswordHashUtil.hash("Secret#1");
        assertTrue(stored.startsWith(PasswordHasherV3.STORAGE_PREFIX));
        // Hashing the same password twice gives different strings, which shows each hash gets its
        // own salt.
        assertNotEquals(stored, PasswordHashUtil.hash("Secret#1"));
        assertTrue(PasswordHashUtil.isEquals("Secret#1", stored));
        assertFalse(PasswordHashUtil.isEquals("Secret#2", stored));
    }

    @Test
    public void olderStoredFormsAreStillChecked() {
        String v2 = PasswordHasherV2.STORAGE_PREFIX + new PasswordHasherV2().hash("Secret#1");
        assertTrue(PasswordHashUtil.isEquals("Secret#1", v2));
        assertFalse(PasswordHashUtil.isEquals("Secret#2", v2));

        // An unprefixed value falls through to the legacy hasher, so a plain MD5 Base64 of the
        // password must verify and an empty password must not.
        String v1 = CipherManager.EncryptionAlgo.MD5.encodeToBase64("Secret#1");
        assertTrue(PasswordHashUtil.isEquals("Secret#1", v1));
        assertFalse(PasswordHashUtil.isEquals("", v1));
    }

    @Test
    public void passwordsOutsideLatin1CheckOnlyTheRightPassword() {
        String v3 = PasswordHashUtil.hash("Пароль#1");
        assertTrue(PasswordHashUtil.isEquals("Пароль#1", v3));
        assertFalse(PasswordHashUtil.isEquals("Ключик#1", v3));

        String v2 = PasswordHasherV2.STORAGE_PREFIX + new PasswordHasherV2().hash("Пароль#1");
        assertTrue(PasswordHashUtil.isEquals("Пароль#1", v2));
        assertFalse(PasswordHashUtil.isEquals("Ключик#1", v2));

        // stored before for a Latin-1 password: it still checks
        assertTrue(PasswordHashUtil.isEquals("Grüße#1", "[hash:v3]Rm2+ltt9z7oB6XMeyU1MSMlmzuTCUFmFnNIKbo5wRcEtv8yWGFveSD47C+bTdHSnjANNvWHItMoRCCmN1qmy+ehp3NGywG1mJdBzEQjLdjcd1CoVG92WLR4Vk4sU+ESV8ZVDvs88QFM0AXc8XxFJvMTuKs0ZMaXbswQC4cu16VE="));
        // V2 is also checked against a fixed stored value, so any change in how V2 turns
        // characters into bytes would make this fail.
        assertTrue(PasswordHashUtil.isEquals("Grüße#1", "[hash:v2]t4CATDZPhU9fjdObYX7kT/eKOOlW1PLPmk3Qtw2I8AmZKEIlkbfXgA=="));
    }
}
