/*
 * Chooses a string engine: by version hint when encoding and by the ciphertext's marker when
 * decoding.
 */
package com.pa.crypto.crypto;

public class PAFWCryptorsFactory implements CryptorsFactory {

    @Override
    public CryptorEngine getEncoder(final Object rule) {
        // A rule that is not a String throws ClassCastException; null, or any hint other than V2
        // or V3, yields CryptorV4.
        final String hint = (String) rule;

        if ("V2".equalsIgnoreCase(hint)) {
            return new CryptorV2();
        } else if ("V3".equalsIgnoreCase(hint)) {
            return new CryptorV3();
        } else {
            return new CryptorV4();
        }
    }

    @Override
    public CryptorEngine getDecoder(final Object rule) {
        String pass = (String) rule;
        if (pass.startsWith(CryptorV2.V2_MARKER)) {
            return new CryptorV2();
        }
        if (pass.startsWith(CryptorV3.V3_MARKER)) {
            return new CryptorV3();
        }
        if (pass.startsWith(CryptorV4.V4_MARKER)) {
            return new CryptorV4();
        }
        // A string with none of the three markers is rejected rather than guessed at.
        throw new IllegalArgumentException("Can't determine encoding method.");
    }
}
