package com.pa.crypto.crypto;

import com.belsario.crypto.providers.CryptoCCJManager;
import com.pa.crypto.Utils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.bind.DatatypeConverter;


/**
 * The class encode and decode the data as defined in PAIS requirements
 * <ul>
 * <li>AES/CBC/PKCS5Padding algorithm</li>
 * <li>password is hashed with MD5 and used as the key</li>
 * <li>be base 64 encoded</li>
 * </ul>
 *
 */
final class AESEncryptionWithPassword {

    /**
     * Default charset for text translation
     */
    static final String PAIS_DEFAULT_ENCODING = "UTF-16LE";

    /**
     * PAIS known password for secret
     */
    static final String PAIS_DEFAULT_PASSWORD = "This is the key";
    /**
     * Default algorithm for PAIS.
     */
    private static final String DEFAULT_ENCODING_TRANSFORMATION = "AES/CBC/PKCS5Padding";

    private AESEncryptionWithPassword() {
    }

    public static String getPasswordAsHexString(String password){
        try {
            byte[] keyBytes = CipherManager.EncryptionAlgo.MD5.encode(password.getBytes("US-ASCII"));
            StringBuilder keyAsHexString = new StringBuilder();
            for (byte b: keyBytes) {
                Utils.byte2hex(b,keyAsHexString);
            }
            return  keyAsHexString.toString();
        } catch (Exception e) {
            throw new IllegalStateException("Failed to convert password to HEX string", e);
        }
    }

    public static String getIvAsHexString(byte[] iv) {
        StringBuilder sb = new StringBuilder();
        for(byte b : iv){
            Utils.byte2hex(b,sb);
        }
        return sb.toString();
    }
    /**
     * Encrypt and returning back the IV param
     *
     * @param password
     * @param clearText
     * @param encodedForm
     * @return
     * @throws IOException
     * @throws GeneralSecurityException
     */
    static byte[] encrypt(String password, byte[] clearText, OutputStream encodedForm)
            throws IOException, GeneralSecurityException {

        ByteArrayInputStream bais = new ByteArrayInputStream(clearText);

        byte[] iv = null;
        try {
            iv = encrypt(password, bais, encodedForm);
        } finally {
            bais.close();
        }
        return iv;
    }

    /**
     * Encrypt and returning back the IV param.
     *
     * @param password
     * @param clearText
     * @param encodedForm
     * @return
     * @throws IOException
     * @throws GeneralSecurityException
     */
    static byte[] encrypt(String password, InputStream clearText, OutputStream encodedForm)
            throws IOException, GeneralSecurityException {

        CipherInputStream cis = null;
        byte[] iv;
        iv = new byte[16];
        try {
            byte[] keyBytes = CipherManager.EncryptionAlgo.MD5.encode(password.getBytes("US-ASCII"));
            Key key = new SecretKeySpec(keyBytes, "AES");

            // create iv
            Random random = new SecureRandom();
            for (int t = 0; t < 4; t++) {
                int currNumber = random.nextInt();
                for (int i = 0; i < 4; i++) {
                    iv[t * 4 + i] = (byte) (currNumber >>> 8 * (i + 1));
                }
            }

            Cipher encrypt = CryptoCCJManager.getCryptoInstance(DEFAULT_ENCODING_TRANSFORMATION,Cipher.class);
            encrypt.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));

            cis = new CipherInputStream(clearText, encrypt);
            byte[] b = new byte[256];
            int i = cis.read(b);
            while (i != -1) {
                encodedForm.write(b, 0, i);
                i = cis.read(b);
            }
            encodedForm.flush();
        } finally {
            if (null != cis) {
                cis.close();
            }
        }
        return iv;
    }

    /**
     * @param password
     * @param encodedForm
     * @param iv
     * @param plainText
     * @throws IOException
     * @throws GeneralSecurityException
     */
    static void decrypt(String password, InputStream encodedForm, byte[] iv, OutputStream plainText)
            throws IOException, GeneralSecurityException {

        CipherInputStream cis = null;
        try {

            byte[] keyBytes = CipherManager.EncryptionAlgo.MD5.encode(password.getBytes("US-ASCII"));
            Key key = new SecretKeySpec(keyBytes, "AES");
            Cipher encrypt = CryptoCCJManager.getCryptoInstance(DEFAULT_ENCODING_TRANSFORMATION,Cipher.class);
            encrypt.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));

            cis = new CipherInputStream(encodedForm, encrypt);
            byte[] b = new byte[256];
            int i = cis.read(b);
            while (i != -1) {
                plainText.write(b, 0, i);
                i = cis.read(b);
            }
            plainText.flush();
        } finally {
            if (null != cis) {
                cis.close();
            }
        }
    }

    /**
     * Method to match the PAIS logic to encrypt a given secret and a translate to base 64 translation<br>
     * A Default value of "This is the key" is used by PAIS.
     *
     * @param password        PAIS password for security and encryption
     * @param secret          PAIS secret in clear text to be encrypted
     * @param requiredEncoding converting the secret to bytes using the given encoding
     * @return The encrypted encoded secret in clear text
     * @throws IOException
     * @throws GeneralSecurityException
     */
    static String paisEncrypt(String password, String secret, String requiredEncoding, Byte salt) throws IOException, GeneralSecurityException {
        if (null == requiredEncoding) {
            requiredEncoding = PAIS_DEFAULT_ENCODING;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            byte[] bufferToEncrypt = secret.getBytes(requiredEncoding);
            // In case salt is provided, the implementation is "salt data"!
            if (null != salt) {
                byte[] tmpBuff = new byte[bufferToEncrypt.length + 1];
                tmpBuff[0] = salt;
                System.arraycopy(bufferToEncrypt, 0, tmpBuff, 1, bufferToEncrypt.length);
                bufferToEncrypt = tmpBuff;
            }
            // Encrypt and get IV
            byte[] iv = encrypt(password, bufferToEncrypt, baos);

            // pack iv and encrypted data in order to send them together
            byte[] arrFromBaos = baos.toByteArray();
            byte[] resultByte = new byte[iv.length + (arrFromBaos).length];
            System.arraycopy(iv, 0, resultByte, 0, iv.length);
            System.arraycopy(arrFromBaos, 0, resultByte, iv.length, arrFromBaos.length);

            // Base 64 encode the packed data, without line breaks
            String result = java.util.Base64.getMimeEncoder(76, System.lineSeparator().getBytes()).encodeToString(resultByte);
            result = result.replaceAll("\r\n", "");
            result = result.replaceAll("\n", "");
            return result;
        } finally {
            baos.close();
        }
    }

    /**
     * Reverse operation of the encoding of {@linkplain #paisEncrypt(String, String, String, Byte)}
     *
     * @param password         -> PAIS password.
     * @param encryptedData    -> The encrypted data itself
     * @param expectedEncoding => Encoding of the original secret value. In case not set, will use PAIS default encoding
     * @param salt             => Salt byte expected before the data, if any
     * @return
     * @throws IOException
     * @throws GeneralSecurityException
     */
    static String paisDecrypt(String password, String encryptedData, String expectedEncoding, Byte salt) throws IOException, GeneralSecurityException {

        byte[] decoded = java.util.Base64.getMimeDecoder().decode(encryptedData);
        byte[] iv = new byte[16];
        System.arraycopy(decoded, 0, iv, 0, iv.length);
        byte[] encryptedForm = new byte[decoded.length - iv.length];
        System.arraycopy(decoded, iv.length, encryptedForm, 0, encryptedForm.length);

        ByteArrayInputStream bais = new ByteArrayInputStream(encryptedForm);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        String decodedResult = null;
        try {
            decrypt(password, bais, iv, baos);
            expectedEncoding = ((null == expectedEncoding) ? PAIS_DEFAULT_ENCODING : expectedEncoding);
            if (null == salt) // Legacy care
            {
                decodedResult = baos.toString(expectedEncoding);
            } else {
                byte[] bytes = baos.toByteArray();

                if (!salt.equals(bytes[0])) {
                    throw new GeneralSecurityException("Cannot decrypt, salt doesn't match.");
                }
                decodedResult = new String(bytes, 1, bytes.length - 1, expectedEncoding);
            }
        } finally {
            if (bais != null) {
                bais.close();
            }
            if (baos != null) {
                baos.close();
            }
        }
        return decodedResult;
    }

    /**
     * Decrypts the given encrypted file
     *
     * @param password
     * @param encryptedData
     * @param targetFile
     * @param expectedEncoding
     * @param salt
     * @return
     * @throws IOException
     * @throws GeneralSecurityException
     */
    static File paisDecryptFile(String password, FileInputStream encryptedData, File targetFile, String expectedEncoding, Byte salt) throws IOException, GeneralSecurityException {
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(encryptedData));
        String line;
        while ((line = reader.readLine()) != null) {
            sb.append(line);
        }
        byte[] decoded = DatatypeConverter.parseBase64Binary(sb.toString());
        byte[] iv = new byte[16];
        System.arraycopy(decoded, 0, iv, 0, iv.length);
        byte[] encryptedForm = new byte[decoded.length - iv.length];
        System.arraycopy(decoded, iv.length, encryptedForm, 0, encryptedForm.length);
        ByteArrayInputStream bais = new ByteArrayInputStream(encryptedForm);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        String decodedResult = null;
        FileOutputStream fos = null;
        try {
            decrypt(password, bais, iv, baos);
            fos = new FileOutputStream(targetFile);
            if (null == salt) // Legacy care
            {
                baos.writeTo(fos);
            } else {
                byte[] bytes = baos.toByteArray();
                if (!salt.equals(bytes[0])) {
                    throw new GeneralSecurityException("Cannot decrypt, salt doesn't match.");
                }
                byte[] bytesWithoutSalt = Arrays.copyOfRange(bytes, 1, bytes.length);
                fos.write(bytesWithoutSalt);
            }
        } finally {
            if (bais != null) {
                bais.close();
            }
            if (baos != null) {
                baos.close();
            }
            if (fos != null) {
                fos.close();
            }
        }
        return targetFile;
    }

    /**
     * Encrypts the given source file to a target file
     *
     * @param password
     * @param fileToEncrypt
     * @param targetFile
     * @param requiredEncoding
     * @param salt
     * @return
     * @throws IOException
     * @throws GeneralSecurityException
     */
    static File paisEncryptFile(String password, File fileToEncrypt, File targetFile, String requiredEncoding, Byte salt) throws IOException, GeneralSecurityException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        FileOutputStream fos = null;
        try {
            byte[] bufferToEncrypt = Files.readAllBytes(fileToEncrypt.toPath());
            if (null != salt) {
                byte[] tmpBuff = new byte[bufferToEncrypt.length + 1];
                tmpBuff[0] = salt;
                System.arraycopy(bufferToEncrypt, 0, tmpBuff, 1, bufferToEncrypt.length);
                bufferToEncrypt = tmpBuff;
            }
            // Encrypt and get IV
            byte[] iv = encrypt(password, bufferToEncrypt, baos);
            // pack iv and encrypted data in order to send them together
            byte[] arrFromBaos = baos.toByteArray();
            byte[] resultByte = new byte[iv.length + arrFromBaos.length];
            System.arraycopy(iv, 0, resultByte, 0, iv.length);
            System.arraycopy(arrFromBaos, 0, resultByte, iv.length, arrFromBaos.length);

            // Base 64 encode the packed data and write it to the target file
            String resultStr = DatatypeConverter.printBase64Binary(resultByte);
            Files.write(Paths.get(targetFile.getPath()), resultStr.getBytes());
            return targetFile;
        } finally {
            if (baos != null) {
                baos.close();
            }
        }
    }
}
