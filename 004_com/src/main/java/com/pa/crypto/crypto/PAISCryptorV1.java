/*
 * Engine that passes text, key and encoding straight to AESEncryptionWithPassword with a null salt
 * and adds no header of its own.
 */
package com.pa.crypto.crypto;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class PAISCryptorV1 extends PAISCryptorEngine {

    @Override
    public String paisDecode(String pass, String key, String encoding) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException, IOException, GeneralSecurityException {
        // On decode, a null key is replaced by a fixed built-in key before the call.
        if (null == key) {
            key = "<DEFAULT_KEY_PLACEHOLDER>";
        }
        return AESEncryptionWithPassword.paisDecrypt(key, pass, encoding, null);
    }

    @Override
    public String paisEncode(String pass, String key, String encoding) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException, UnsupportedEncodingException, GeneralSecurityException, IOException {

        // The key, which may be null, and a null salt are passed through unchanged.
        return AESEncryptionWithPassword.paisEncrypt(key, pass, encoding, null);
    }
}
