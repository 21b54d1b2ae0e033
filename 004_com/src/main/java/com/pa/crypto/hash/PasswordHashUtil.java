package com.pa.crypto.hash;

/**
 * Hashes passwords for storage and checks a password against a stored hash. New hashes are made
 * by the latest hasher and carry its storage prefix; a stored hash is checked by the hasher its
 * prefix names (no prefix: the first, unsalted version).
 */
public final class PasswordHashUtil {

	private static final PasswordHasher CURRENT = new PasswordHasherV3();
	private static final PasswordHasher[] PREFIXED = { CURRENT, new PasswordHasherV2() };
	private static final PasswordHasher LEGACY = new PasswordHasherV1();

	private PasswordHashUtil() {
	}

	/**
	 * @return the storage form of the password: the current hasher's prefix and the salted hash
	 */
	public static String hash(String password) {
		return CURRENT.getStoragePrefix() + CURRENT.hash(password);
	}

	/**
	 * @return true when the password hashes to the stored value, whichever version stored it
	 */
	public static boolean isEquals(String password, String storedHash) {
		if (storedHash == null) {
			return false;
		}
		for (PasswordHasher hasher : PREFIXED) {
			if (storedHash.startsWith(hasher.getStoragePrefix())) {
				return hasher.isEquals(password, storedHash);
			}
		}
		return LEGACY.isEquals(password, storedHash);
	}
}
