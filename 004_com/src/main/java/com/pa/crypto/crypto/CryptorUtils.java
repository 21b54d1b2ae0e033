/*
 * Static entry points that send each request to an engine. The encrypt and decrypt pair go through
 * the PAFW factory, which picks the encoding engine from a null hint and the decoding engine from
 * the marker at the start of the ciphertext. The pais methods go through the PAIS factory and cast
 * its result to PAISCryptorEngine, and the file methods build a PAISCryptorV2 directly. The
 * password methods pass straight to AESEncryptionWithPassword. Factories and engines are made anew
 * on each call, so nothing is kept between calls.
 */
package com.pa.crypto.crypto;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class CryptorUtils {

    public static String encrypt(final String actualPass, int keySeed, int keyLength) throws
            InvalidKeyException, NoSuchPaddingException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, UnsupportedEncodingException, GeneralSecurityException {

        final CryptorsFactory paFWfactory = CryptorsFactory.CryptorsFactoryType.PAFW.getFactory();
        // A null hint falls through to CryptorV4 in PAFWCryptorsFactory, so new values carry the
        // {wsjf.4} marker.
        CryptorEngine cryptor = paFWfactory.getEncoder(null);
        String encrypted = cryptor.encode(actualPass, keySeed, keyLength);

        return encrypted;
    }

    public static String decrypt(final String actualPass, int keySeed, int keyLength) throws InvalidKeyException, NoSuchPaddingException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, GeneralSecurityException, IOException {
        final CryptorsFactory paFWfactory = CryptorsFactory.CryptorsFactoryType.PAFW.getFactory();
        // The engine is chosen from the ciphertext's own prefix, {wsjf.2}, {wsjf.3} or {wsjf.4};
        // any other start throws IllegalArgumentException.
        CryptorEngine cryptor = paFWfactory.getDecoder(actualPass);
        String decrypted = cryptor.decode(actualPass, keySeed, keyLength);
        return decrypted;
    }

    public static String decrypt(final String actualPass) throws InvalidKeyException, NoSuchPaddingException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, GeneralSecurityException, IOException {

        // format: "<seed>:<keyLength>:<encrypted>"
        final String[] split = actualPass.split(":", 3);
        // The limit of 3 keeps any colons inside the ciphertext in split[2]. For example
        // "7:12:{wsjf.4}..." gives seed 7, length 12 and "{wsjf.4}...". Fewer than three parts
        // throw ArrayIndexOutOfBoundsException, and a non-numeric seed or length throws
        // NumberFormatException.
        final int keySeed = Integer.valueOf(split[0]);
        final int keyLength = Integer.valueOf(split[1]);
        final String encrypted = split[2];

        return decrypt(encrypted, keySeed, keyLength);
    }

    public static byte[] encryptWithPassword(String password, String cleartext, OutputStream saveTo, String encoding)
            throws IOException, GeneralSecurityException {
        // A null encoding falls back to the platform default charset, so the bytes encrypted then
        // depend on the machine's settings.
        if (null == encoding) {
            encoding = Charset.defaultCharset().name();
        }
        return AESEncryptionWithPassword.encrypt(password, cleartext.getBytes(encoding), saveTo);
    }

    public static byte[] encryptWithPassword(String password, InputStream cleartext, OutputStream saveTo)
            throws IOException, GeneralSecurityException {

        return AESEncryptionWithPassword.encrypt(password, cleartext, saveTo);
    }

    public static void decryptWithPassword(String password, InputStream is, byte[] iv, OutputStream saveTo)
            throws IOException, GeneralSecurityException {

        AESEncryptionWithPassword.decrypt(password, is, iv, saveTo);
    }


    public static String paisEncrypt(String password, String cleartext, String encoding)
            throws IOException, GeneralSecurityException {

        final CryptorsFactory paisFactory = CryptorsFactory.CryptorsFactoryType.PAIS.getFactory();
        // The cast throws ClassCastException if the factory returns some other engine type.
        // paisEncode takes the text first and the key second, the reverse of this method's
        // parameters.
        final PAISCryptorEngine cryptor = (PAISCryptorEngine) paisFactory.getEncoder("V1");
        return cryptor.paisEncode(cleartext, password, encoding);
    }

    public static String paisEncrypt(String cleartext)
            throws IOException, GeneralSecurityException {

        final CryptorsFactory paisFactory = CryptorsFactory.CryptorsFactoryType.PAIS.getFactory();
        final PAISCryptorEngine cryptor = (PAISCryptorEngine) paisFactory.getEncoder(null);
        // A null key leaves the engine to supply its own key, and the text is encoded as UTF-16LE.
        return cryptor.paisEncode(cleartext, null, "UTF-16LE");
    }

    public static String paisDecrypt(String password, String encrypted, String encoding)
            throws IOException, GeneralSecurityException {

        final CryptorsFactory paisFactory = CryptorsFactory.CryptorsFactoryType.PAIS.getFactory();
        // The decoder is picked from the encrypted string itself, so that same string is passed
        // both as rule and as input.
        final PAISCryptorEngine cryptor = (PAISCryptorEngine) paisFactory.getDecoder(encrypted);
        return cryptor.paisDecode(encrypted, password, encoding);
    }

    public static String paisDecrypt(String encrypted)
            throws IOException, GeneralSecurityException {
        return paisDecrypt(null, encrypted, "UTF-16LE");
    }

    public static File paisDecryptFile(File encryptedFile, File decryptedFile)
            throws IOException, GeneralSecurityException {

        final CryptorsFactory paisFactory = CryptorsFactory.CryptorsFactoryType.PAIS.getFactory();
        // Both file methods use PAISCryptorV2 with a null key, which makes it decrypt and use its
        // cluster key, and UTF-16LE.
        final PAISCryptorV2 cryptor = new PAISCryptorV2();
        return cryptor.paisDecodeFile(encryptedFile, decryptedFile, null, "UTF-16LE");
    }

    public static File paisEncryptFile(File cleartext, File encryptedFile) throws IOException, GeneralSecurityException {

        final CryptorsFactory paisFactory = CryptorsFactory.CryptorsFactoryType.PAIS.getFactory();
        final PAISCryptorV2 cryptor = new PAISCryptorV2();
        return cryptor.paisEncodeFile(cleartext, encryptedFile, null, "UTF-16LE");
    }


}
