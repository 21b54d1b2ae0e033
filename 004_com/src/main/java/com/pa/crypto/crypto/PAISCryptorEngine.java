/*
 * Base for the PAIS engines, adding paisEncode and paisDecode, which take text, key and character
 * encoding instead of a seed and length. Like the inherited encode and decode, both throw
 * GeneralSecurityException unless overridden. PAISCryptorV1 and PAISCryptorV2 override only the
 * pais pair, so calling encode or decode on them still throws.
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

public abstract class PAISCryptorEngine extends CryptorEngine {
    public String paisEncode(String pass, String key, String encoding) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException, UnsupportedEncodingException, GeneralSecurityException, IOException {
        throw new GeneralSecurityException("The operations is not supported by this engine");
    }

    public String paisDecode(String pass, String key, String encoding) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException, IOException, GeneralSecurityException {
        throw new GeneralSecurityException("The operations is not supported by this engine");
    }

}
