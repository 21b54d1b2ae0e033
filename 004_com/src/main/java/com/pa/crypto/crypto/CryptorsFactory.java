/*
 * Factory interface for engines, plus an enum naming the two families; each getFactory call builds
 * a new PAFWCryptorsFactory or PAISCryptorsFactory.
 */
package com.pa.crypto.crypto;

public interface CryptorsFactory {

    public CryptorEngine getEncoder(Object rule);

    public CryptorEngine getDecoder(Object rule);

    public enum CryptorsFactoryType {
        PAFW {
            public CryptorsFactory getFactory() {
                return new PAFWCryptorsFactory();
            }
        },

        PAIS {
            public CryptorsFactory getFactory() {
                return new PAISCryptorsFactory();
            }
        };

        public abstract CryptorsFactory getFactory();
    }
}
