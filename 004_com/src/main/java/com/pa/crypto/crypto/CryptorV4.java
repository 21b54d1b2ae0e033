/*
 * Engine that turns the seed and length into a password with CryptorV2.generatePassword and passes
 * the work to the PAIS path of CryptorUtils in UTF-8, with the {wsjf.4} marker in front.
 * IOExceptions from that path come back as GeneralSecurityException, so callers see one failure
 * type.
 */
package com.pa.crypto.crypto;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

class CryptorV4 extends CryptorEngine {


    final static String V4_MARKER = "{wsjf.4}";
    
    @Override
    public String encode(String pass, int keySeed, int keyLength) throws UnsupportedEncodingException, GeneralSecurityException {
        final String password;
        final String encrypted;
        try {
            password = CryptorV2.generatePassword(keySeed, keyLength);
            encrypted = CryptorUtils.paisEncrypt(password, pass, "UTF-8");
            final String result = String.format("%s%s", V4_MARKER, encrypted);
            return result;
        } catch (IOException e) {
            throw new GeneralSecurityException("Failed to encrypt", e);
        }
    }

    @Override
    public String decode(String encoding, int keySeed, int keyLength) throws IOException, GeneralSecurityException {
        try {
            // The marker is cut off without a check, because the factory chose this engine on the
            // strength of that prefix.
            final String encrypted = encoding.substring(V4_MARKER.length());

            final String password = CryptorV2.generatePassword(keySeed, keyLength);
            final String cleartext = CryptorUtils.paisDecrypt(password, encrypted, "UTF-8");

            return cleartext;

        } catch (IOException e) {
            throw new GeneralSecurityException("Failed to decrypt", e);
        }
    }
}
