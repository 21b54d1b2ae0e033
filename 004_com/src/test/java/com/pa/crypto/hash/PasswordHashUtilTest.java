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
        assertNotEquals(stored, PasswordHashUtil.hash("Secret#1"));
        assertTrue(PasswordHashUtil.isEquals("Secret#1", stored));
        assertFalse(PasswordHashUtil.isEquals("Secret#2", stored));
    }

    @Test
    public void olderStoredFormsAreStillChecked() {
        String v2 = PasswordHasherV2.STORAGE_PREFIX + new PasswordHasherV2().hash("Secret#1");
        assertTrue(PasswordHashUtil.isEquals("Secret#1", v2));
        assertFalse(PasswordHashUtil.isEquals("Secret#2", v2));

        String v1 = CipherManager.EncryptionAlgo.MD5.encodeToBase64("Secret#1");
        assertTrue(PasswordHashUtil.isEquals("Secret#1", v1));
        assertFalse(PasswordHashUtil.isEquals("", v1));
    }
}
