package com.welrizo.shared.util;

/**
 * Common base of the legacy ciphers of this package.
 */
public class CryptoUtils {
}
