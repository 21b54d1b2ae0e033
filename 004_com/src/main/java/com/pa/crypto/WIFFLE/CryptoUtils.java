package com.pa.crypto.WIFFLE;

/**
 * Common base of the legacy ciphers of this package.
 */
public class CryptoUtils {
}
