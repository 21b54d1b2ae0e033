/*
 * PAIS engine that puts a five-character header in front of the AES output, for both strings and
 * files: {2; then a random salt letter then }. The salt letter's byte goes to
 * AESEncryptionWithPassword on encode and is read back from the header on decode. When no key is
 * given, getClusterKey supplies one. It reads a system property holding a PAFW-encrypted
 * seed:length:ciphertext value, caches it, and decrypts it on each use.
 */
package com.pa.crypto.crypto;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class PAISCryptorV2 extends PAISCryptorEngine {
    final static String V2_MARKER = "{2;";
    /**
     * Raw, still-encrypted property value; volatile, so a value set by one thread is seen by the
     * others.
     */
    private volatile String clusterKey = null;


    protected String getClusterKey() throws GeneralSecurityException, IOException {
        if (null == clusterKey) {
            // the cluster key is read, encrypted, from a system property
            final String clusterKeySystemPropName = "wbsn." + getClass().getName() + ".key";

            final String propValue = System.getProperty(clusterKeySystemPropName);
            // An unset, empty or blank property fails with GeneralSecurityException and nothing is
            // cached, so a later call tries again.
            if (propValue == null || propValue.trim().length() == 0) {
                throw new GeneralSecurityException("Failed to load " + clusterKeySystemPropName);
            }
            clusterKey = propValue;
        }
        // Only the raw value is cached and CryptorUtils.decrypt runs on every call, so the
        // property must hold seed:length: followed by a {wsjf.N}-marked string.
        return CryptorUtils.decrypt(clusterKey);
    }

    @Override
    public String paisDecode(String pass, String key, String encoding) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException, IOException, GeneralSecurityException {
        // header is "{2;" + salt character + "}"
        final String header = pass.substring(0, 5);
        // The substring throws StringIndexOutOfBoundsException for input shorter than five
        // characters. For "{2;K}..." the header is {2;K}, both checks pass, and byte 3 gives the
        // salt 'K'.
        if (!header.startsWith(V2_MARKER)) {
            throw new GeneralSecurityException("Pattern doesn't match (1)");
        }
        if (!header.endsWith("}")) {
            throw new GeneralSecurityException("Pattern doesn't match (2)");
        }
        final Byte salt = header.getBytes()[3];
        if (null == key) {
            key = getClusterKey();
        }

        // Only the text after the header goes to the decryptor, together with the salt taken from
        // the header.
        final String decrypted = AESEncryptionWithPassword.paisDecrypt(key, pass.substring(5), encoding, salt);
        return decrypted;
    }

    @Override
    public String paisEncode(String pass, String key, String encoding) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException, UnsupportedEncodingException, GeneralSecurityException, IOException {
        if (null == pass) {
            throw new NullPointerException("Secret cannot be null");
        }
        // Math.random() * 26 lies in [0, 26) and is truncated to 0..25, so salt is a letter from
        // 'A' to 'Z'; for example 0.5 gives 13, which is 'N'.
        final int salt = 'A' + (int) (Math.random() * ((('Z' - 'A') + 1)));

        final String prefix = String.format("%s%c}", V2_MARKER, (char) salt);

        if (null == key) {
            key = getClusterKey();
        }
        final String paisEncrypted = AESEncryptionWithPassword.paisEncrypt(key, pass, encoding, (byte) salt);
        return prefix + paisEncrypted;
    }


    public File paisDecodeFile(File encryptedFile, File decryptedFile, String key, String encoding)
            throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException, BadPaddingException,
            IllegalBlockSizeException, IOException, GeneralSecurityException {

        final byte[] filePrefixArr = new byte[5];

        File decryptdFile;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(encryptedFile);
            // After these five bytes the stream sits at the start of the body, and it is passed on
            // without the header. The finally block closes it whether decryption succeeds or
            // throws.
            fis.read(filePrefixArr, 0, 5);

            String header = new String(filePrefixArr);
            if (!header.startsWith(V2_MARKER)) {
                throw new GeneralSecurityException("Pattern doesn't match (1)");
            }
            if (!header.endsWith("}")) {
                throw new GeneralSecurityException("Pattern doesn't match (2)");
            }
            final Byte salt = header.getBytes()[3];
            if (null == key) {
                key = getClusterKey();
            }

            decryptdFile = AESEncryptionWithPassword.paisDecryptFile(key, fis, decryptedFile, encoding, salt);
        } finally {
            if (fis != null) {
                fis.close();
            }
        }
        return decryptdFile;
    }

    public File paisEncodeFile(File cleartext, File encryptedFile, String key, String encoding)
            throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException, BadPaddingException,
            IllegalBlockSizeException, UnsupportedEncodingException, GeneralSecurityException, IOException {

        FileOutputStream fos = null;
        if (null == cleartext) {
            throw new NullPointerException("Secret cannot be null");
        }

        final int salt = 'A' + (int) (Math.random() * ((('Z' - 'A') + 1)));

        final String prefix = String.format("%s%c}", V2_MARKER, (char) salt);

        final byte[] prefixBytes = prefix.getBytes();

        if (null == key) {
            key = getClusterKey();
        }

        // The file the encryptor returns is read back whole, stripped of CR and LF, and written to
        // encryptedFile behind the header, replacing its contents. The whole body is held in
        // memory while this happens.
        File encryptedFile2 = AESEncryptionWithPassword.paisEncryptFile(key, cleartext, encryptedFile, encoding, (byte) salt);
        byte[] fileBytes = Files.readAllBytes(encryptedFile2.toPath());

        byte[] fileBytesWithoutNewLines = removeNewLines(fileBytes);

        final byte[] finalFileBytes = new byte[prefixBytes.length + fileBytesWithoutNewLines.length];

        System.arraycopy(prefixBytes, 0, finalFileBytes, 0, prefixBytes.length);
        System.arraycopy(fileBytesWithoutNewLines, 0, finalFileBytes, prefixBytes.length, fileBytesWithoutNewLines.length);

        try {
            fos = new FileOutputStream(encryptedFile);
            fos.write(finalFileBytes);
        } finally {
            if (fos != null) {
                fos.close();
            }
        }
        return encryptedFile;
    }


    /**
     * Copies every byte except CR and LF into a buffer of the same size, then trims it. For
     * example a, CR, LF, b (4 bytes) becomes ab (2 bytes), and empty input gives an empty array.
     */
    private byte[] removeNewLines(byte[] data) {
        byte[] groomedData = new byte[data.length];
        int bytesCopied = 0;
        for (int i = 0; i < data.length; i++) {
            switch (data[i]) {
                case '\r':
                case '\n':
                    break;
                default:
                    groomedData[bytesCopied++] = data[i];
                    break;
            }
        }

        byte[] packedData = new byte[bytesCopied];
        System.arraycopy(groomedData, 0, packedData, 0, bytesCopied);

        return packedData;
    }


}
