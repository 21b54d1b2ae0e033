/*
 * Base type for the string engines: both methods throw GeneralSecurityException unless a subclass
 * overrides them, so an engine supports only what it overrides. CryptorV2, CryptorV3 and CryptorV4
 * override both, and PAISCryptorEngine adds its own pair on top. Callers get engines from a
 * CryptorsFactory and then call encode or decode on them.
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

public abstract class CryptorEngine {
    public String encode(String pass, int keySeed, int keyLength) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException, UnsupportedEncodingException, GeneralSecurityException {
        throw new GeneralSecurityException("The operations is not supported by this engine");
    }

    public String decode(String pass, int keySeed, int keyLength) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException, IOException, GeneralSecurityException {
        throw new GeneralSecurityException("The operations is not supported by this engine");
    }

}
