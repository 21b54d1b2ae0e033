package com.pa.crypto.crypto;

import com.belsario.crypto.providers.CryptoCCJManager;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import javax.crypto.NoSuchPaddingException;

import org.apache.commons.codec.digest.DigestUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;


public class CipherManager {


    private static Logger logger = LoggerFactory.getLogger(CipherManager.class);

    public enum EncryptionAlgo {
        MD5("MD5") {
            @Override
            public String getHexDigest(byte[] data) {
                return DigestUtils.md5Hex(data);
            }

            @Override
            public String getHexDigest(InputStream is) throws IOException {
                return DigestUtils.md5Hex(is);
            }
        },
        SHA1("SHA-1") {
            @Override
            public String getHexDigest(byte[] data) {
                return DigestUtils.shaHex(data);
            }

            @Override
            public String getHexDigest(InputStream is) throws IOException {
                return DigestUtils.shaHex(is);
            }
        },
        SHA256("SHA-256") {
            @Override
            public String getHexDigest(InputStream is) throws IOException {
                return DigestUtils.sha256Hex(is);
            }

            @Override
            public String getHexDigest(byte[] data) {
                return DigestUtils.sha256Hex(data);
            }
        },
        SHA384("SHA-384") {
            @Override
            public String getHexDigest(InputStream is) throws IOException {
                return DigestUtils.sha384Hex(is);
            }

            @Override
            public String getHexDigest(byte[] data) {
                return DigestUtils.sha384Hex(data);
            }
        },
        SHA512("SHA-512") {
            @Override
            public String getHexDigest(InputStream is) throws IOException {
                return DigestUtils.sha512Hex(is);
            }

            @Override
            public String getHexDigest(byte[] data) {
                return DigestUtils.sha512Hex(data);
            }
        };


        private String name;

        public String getAlgoName() {
            return name;
        }

        EncryptionAlgo(String name) {
            this.name = name;
        }

        /**
         * Creates a digest hash of the given byte array
         *
         * @param data
         * @return
         */
        public abstract String getHexDigest(byte[] data);


        /**
         * Creates a digest hash of the given inputstream data
         *
         * @param is
         * @return
         */
        public abstract String getHexDigest(InputStream is) throws java.io.IOException;


        /**
         * Encodes the given text to a hashed base64 text
         *
         * @param text
         * @return
         */
        public String encodeToBase64(String text) {
            return CipherManager.encodeToBase64(text, this);
        }


        /**
         * Encodes the given text to a hashed hex string
         *
         * @param text
         * @return
         */
        public String encodeToHexString(String text) {
            return CipherManager.encodeToHexString(text, this);
        }

        /**
         * Encodes the hash of a given byte array
         *
         * @param buffer
         * @return
         */
        public byte[] encode(byte[] buffer) {
            return CipherManager.encode(buffer, this);
        }

    }

    /**
     * Encodes the hash of a given byte array with the given algorithm
     *
     * @param buffer
     * @return
     */
    public static byte[] encode(byte[] buffer, EncryptionAlgo encryptionAlgo) {
        MessageDigest digest = null;

        try {
            digest = CryptoCCJManager.getCryptoInstance(encryptionAlgo.getAlgoName(), MessageDigest.class);
        } catch (NoSuchAlgorithmException | NoSuchProviderException nsae) {
            nsae.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        }
        return digest.digest(buffer);
    }

    /**
     * Encodes the given hash of the text to a base 64 hashed text
     *
     * @param text
     * @return
     */
    public static String encodeToBase64(String text, EncryptionAlgo encryptionAlgo) {

        MessageDigest digest = null;

        try {
            digest = CryptoCCJManager.getCryptoInstance(encryptionAlgo.getAlgoName(), MessageDigest.class);
        } catch (NoSuchAlgorithmException | NoSuchProviderException nsae) {
            nsae.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        }

        return getAsBase64String(digest.digest(text.getBytes()));
    }


    /**
     * Encoding a hex string from the given text
     *
     * @param text
     * @return
     */
    public static String encodeToHexString(String text, EncryptionAlgo encryptionAlgo) {
        MessageDigest digest = null;
        try {
            digest = CryptoCCJManager.getCryptoInstance(encryptionAlgo.getAlgoName(), MessageDigest.class);
        } catch (NoSuchAlgorithmException | NoSuchProviderException nsae) {
            nsae.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        }
        return getByteArrayAsHexString(digest.digest(text.getBytes()));
    }

    /**
     * Checks if the decoded string (not encoded one), equals an encoded string of the same decoded string.
     * Assumes MD5 Hashing and encoding used.
     *
     * @param decodedString -> The original(decoded) string. (Not encoded)
     * @param encodedString -> The comparable encoded string.
     * @return
     */
    public static boolean isEquals(String decodedString, String encodedString) {
        return isEquals(decodedString, encodedString, EncryptionAlgo.MD5);
    }


    /**
     * Checks if the decoded string (not encoded one), equals an encoded string of the same decoded string.
     * Uses the given hashing algorithm and base 64 encoding.
     *
     * @param decodedString -> The original(decoded) string. (Not encoded)
     * @param encodedString -> The comparable encoded string.
     * @param encryptionAlgo
     * @return
     */
    public static boolean isEquals(String decodedString, String encodedString, EncryptionAlgo encryptionAlgo) {
        String newEncodedString = encodeToBase64(decodedString, encryptionAlgo);
        return newEncodedString.equals(encodedString);
    }


    /**
     * Encodes the bytes to base64 string
     *
     * @param bytes
     * @return
     */
    public static String getAsBase64String(final byte[] bytes) {
        String cipherText = null;
        cipherText = java.util.Base64.getMimeEncoder(76, System.lineSeparator().getBytes()).encodeToString(bytes);
        return cipherText;
    }


    public static String getByteArrayAsHexString(final byte[] from) {

        StringBuilder hexString = new StringBuilder();
        for (byte b : from) {
            String hexs = Integer.toHexString((0xff & b));
            hexString.append(hexs);
        }
        return hexString.toString().intern();
    }

}
