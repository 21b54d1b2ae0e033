/*
 * Encrypts strings to bytes and decrypts them back with the "DESede" cipher, using a Key read by
 * Java deserialization from the classpath resource "keyrep.ser". One Cipher is created lazily by
 * getCipher and kept in a static field. encrypt and decrypt each re-read the key and re-initialise
 * that shared cipher before one doFinal call. main runs a single round trip and prints each stage.
 */
package com.pa.crypto.crypto;

import com.belsario.crypto.providers.CryptoCCJManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Class Cipher2Ways
 *
 * @deprecated This uses Serialization.
 */
@Deprecated
public class Cipher2Ways {
    private static String algorithm = "DESede";

    /**
     * Both encrypt and decrypt use this cipher; they are synchronized, so one call's init and
     * doFinal are never interleaved with another's.
     */
    private static Cipher cipher = null;

    private static Key getKey() throws IOException, ClassNotFoundException {
        Key key = null;

        // The key is read again on every call, and the stream closes when this block ends.
        try (InputStream fis = Cipher2Ways.class.getClassLoader().getResourceAsStream("keyrep.ser")) {
            ObjectInputStream ois = new ObjectInputStream(fis);
            key = (Key) ois.readObject();
        }

        return key;
    }

    public static void main(String[] args) throws Exception {


        byte[] encryptionBytes = null;
        String input = "password";
        System.out.println("Entered: " + input);
        encryptionBytes = encrypt(input);
        System.out.println("Encrypted:" + new String(encryptionBytes));
        String recovered = decrypt(encryptionBytes);
        System.out.println("Recovered: " + recovered);
    }

    public static synchronized byte[] encrypt(String input)
            throws InvalidKeyException, BadPaddingException, IllegalBlockSizeException, IOException, ClassNotFoundException, NoSuchAlgorithmException, NoSuchPaddingException {
        cipher = getCipher();
        Key key = getKey();
        // init resets the shared cipher, so no state from an earlier encrypt or decrypt carries
        // into this call.
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // This uses the platform default charset, as does decrypt's new String, so text
        // round-trips only under the same default charset.
        byte[] inputBytes = input.getBytes();
        return cipher.doFinal(inputBytes);
    }

    public static synchronized String decrypt(byte[] encryptionBytes)
            throws InvalidKeyException, BadPaddingException, IllegalBlockSizeException, IOException, ClassNotFoundException, NoSuchAlgorithmException, NoSuchPaddingException {
        cipher = getCipher();
        Key key = getKey();
        cipher.init(Cipher.DECRYPT_MODE, key);
        byte[] recoveredBytes = cipher.doFinal(encryptionBytes);
        String recovered = new String(recoveredBytes);
        return recovered;
    }

    private static Cipher getCipher() throws NoSuchAlgorithmException, NoSuchPaddingException {
        // This check is not locked itself; it is reached only from the synchronized encrypt and
        // decrypt.
        if (cipher == null) {
            try {
                cipher = CryptoCCJManager.getCryptoInstance(algorithm,Cipher.class);
            } catch (NoSuchProviderException e) {
                throw new SecurityException(e);
            }
        }
        return cipher;
    }

}
