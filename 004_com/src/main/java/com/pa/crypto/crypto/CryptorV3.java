/*
 * Triple-DES engine that carries its key inside the output instead of rebuilding it. encode
 * derives the key as CryptorV2 does and writes the Key object with Java serialization. It then
 * emits the {wsjf.3} marker, the Base64 ciphertext, the @#@ delimiter and the Base64 key. decode
 * ignores the seed and length: it splits the string, reads the key back through an
 * ObjectInputStream limited to key classes, and decrypts with that key.
 */
package com.pa.crypto.crypto;

import com.belsario.crypto.providers.CryptoCCJManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyRep;
import java.util.HashSet;
import java.util.Set;

import javax.crypto.Cipher;


class CryptorV3 extends CryptorEngine {

    private static final String NEW_LINE_MARKER = "NLCR";
    private static final String KEY_START_DELIMITER = "@#@";
    final static String V3_MARKER = "{wsjf.3}";


    @Override
    public String encode(String pass, int keySeed, int keyLength) throws UnsupportedEncodingException, GeneralSecurityException {

        // The seed and length shape only the key that encode writes out; decode reads the key from
        // the string and never calls generateKey.
        Key key = CryptorV2.generateKey(keySeed, keyLength);
        Cipher cipher = CryptoCCJManager.getCryptoInstance("DESEDE/ECB/PKCS5Padding", Cipher.class);

        java.util.Base64.Encoder encoder = java.util.Base64.getMimeEncoder(76, System.lineSeparator().getBytes());

        ObjectOutputStream oos = null;
        String keyAsBase64 = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(key);
            byte[] keyAsByteArr = baos.toByteArray();
            keyAsBase64 = encoder.encodeToString(keyAsByteArr);
        } catch (IOException e) {
            throw new GeneralSecurityException("Failed to encrypt password", e);
        } finally {
            try {
                if (null != oos) {
                    oos.close();
                }
            } catch (IOException e) {
                throw new GeneralSecurityException("Failed to encrypt password", e);
            }
        }

        cipher.init(Cipher.ENCRYPT_MODE, key);

        // encrypt the plain text
        byte[] encoding = cipher.doFinal(pass.getBytes("UTF-8"));
        String encodedKey = keyAsBase64;
        // CR LF is replaced before a bare LF, so a Windows separator becomes one NLCR instead of
        // leaving a stray CR. After this the key part has no line breaks, while the ciphertext
        // before the delimiter keeps its line breaks.
        encodedKey = encodedKey.replaceAll("\r\n", NEW_LINE_MARKER);
        encodedKey = encodedKey.replaceAll("\n", NEW_LINE_MARKER);
        final String encrypted = V3_MARKER + encoder.encodeToString(encoding) + KEY_START_DELIMITER + encodedKey;
        return encrypted;
    }

    @Override
    public String decode(String pass, int keySeed, int keyLength) throws IOException, GeneralSecurityException {
        pass = pass.substring(V3_MARKER.length());
        // split takes a regex, but @#@ has no special characters, so the split is on the literal
        // delimiter. Index 0 is the ciphertext and index 1 is the key.
        String[] base64EncodedPassAndKey = pass.split(KEY_START_DELIMITER);
        java.util.Base64.Decoder decoder = java.util.Base64.getMimeDecoder();

        byte[] actualPasswordEncrypted = decoder.decode(base64EncodedPassAndKey[0]);

        // Each NLCR becomes a plain LF, which the MIME decoder skips like any other separator.
        base64EncodedPassAndKey[1] = base64EncodedPassAndKey[1].replaceAll(NEW_LINE_MARKER, "\n");

        byte[] serializedKey = decoder.decode(base64EncodedPassAndKey[1]);

        ObjectInputStream ois = null;
        Key key = null;
        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(serializedKey);
            ois = new ObjectInputStream(bais) {
                private final Set<Class<?>> accepted = new HashSet<Class<?>>();

                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    final Class<?> c = super.resolveClass(desc);
                    // A class passes if it implements Key, is KeyRep or KeyRep.Type, is a
                    // primitive array, or was added earlier. Anything else throws
                    // InvalidClassException and stops the read.
                    if (accepted.contains(c) || Key.class.isAssignableFrom(c) || c == KeyRep.class
                            || c == KeyRep.Type.class || (c.isArray() && c.getComponentType().isPrimitive())) {
                        // The superclass chain is recorded because the stream resolves a class
                        // before its superclass descriptors, e.g. KeyRep.Type and then
                        // java.lang.Enum, which would otherwise be refused.
                        for (Class<?> s = c; s != null; s = s.getSuperclass()) {
                            accepted.add(s);
                        }
                        return c;
                    }
                    throw new InvalidClassException(desc.getName(), "Unexpected class in serialized key");
                }

                @Override
                protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
                    // Dynamic proxy classes are refused in every case.
                    throw new InvalidClassException("Unexpected proxy class in serialized key");
                }
            };
            // A KeyRep in the stream resolves to the actual key during readObject, so the cast
            // sees a Key. Any failure here, including a refused class, is rethrown below as
            // GeneralSecurityException.
            key = (Key) ois.readObject();

        } catch (Exception e) {
            throw new GeneralSecurityException("Failed to decrypt password", e);

        } finally {
            try {
                if (null != ois) {
                    ois.close();
                }
            } catch (IOException e) {
                throw new GeneralSecurityException("Failed to decrypt password", e);

            }
        }

        Cipher cipher = CryptoCCJManager.getCryptoInstance("DESEDE/ECB/PKCS5Padding", Cipher.class);
        cipher.init(Cipher.DECRYPT_MODE, key);
        final byte[] decode = cipher.doFinal(actualPasswordEncrypted);
        final String s = new String(decode, "UTF-8");

        return s;
    }
}
