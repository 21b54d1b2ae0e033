/*
 * Part of the stand-in for the JCA provider "CCJ": its SecureRandom "DEFAULT". Callers seed a fresh
 * instance and expect the same bytes for the same seed (CryptorV2 derives its key that way), so this
 * hands on to the JDK's SHA1PRNG, which is deterministic when seeded before first use.
 */
package esg.stubs.ccj;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.SecureRandomSpi;

public final class SeededDefaultRandom extends SecureRandomSpi {

    private static final long serialVersionUID = 1L;

    private final SecureRandom delegate;

    public SeededDefaultRandom() throws NoSuchAlgorithmException {
        delegate = SecureRandom.getInstance("SHA1PRNG");
    }

    @Override
    protected void engineSetSeed(byte[] seed) {
        delegate.setSeed(seed);
    }

    @Override
    protected void engineNextBytes(byte[] bytes) {
        delegate.nextBytes(bytes);
    }

    @Override
    protected byte[] engineGenerateSeed(int numBytes) {
        return delegate.generateSeed(numBytes);
    }
}
