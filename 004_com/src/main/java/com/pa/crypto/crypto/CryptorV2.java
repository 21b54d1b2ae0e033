/*
 * Triple-DES engine whose key is rebuilt from a seed and a length instead of being stored.
 * generatePassword turns the seed into a string of printable characters, and generateKey seeds a
 * SecureRandom with that string and draws a DESede key from it. encode and decode each rebuild the
 * key, so decode must be given the seed and length that encode used.
 */
package com.pa.crypto.crypto;

import com.belsario.crypto.providers.CryptoCCJManager;
import com.belsario.exceptions.CryptoException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;


class CryptorV2 extends CryptorEngine {

    private final static char[] cache;
    final static String V2_MARKER = "{wsjf.2}";
    private static Logger logger = LoggerFactory.getLogger(CryptorV2.class);

    static {
        // printable ASCII characters '!' .. '~'
        cache = new char[(126 - 33 + 1)];
        // i runs from 33 to 126 and character i goes to index i - 33, so index 0 is '!' and index
        // 93 is '~'.
        for (int i = 33; i < cache.length + 33; i++) {
            cache[i - 33] = (char) i;
        }
    }

    static Key generateKey(final int keySeed, final int keyLength) throws
            CryptoException, NoSuchAlgorithmException, NoSuchProviderException,
            NoSuchPaddingException, UnsupportedEncodingException {

        final String actualSeed = generatePassword(keySeed, keyLength);
        final SecureRandom sr = CryptoCCJManager.getCryptoInstance("DEFAULT", SecureRandom.class);
        sr.setSeed(actualSeed.getBytes("UTF-8"));

        KeyGenerator kGen = CryptoCCJManager.getCryptoInstance("DESEDE", KeyGenerator.class);

        // Even lengths give a 112-bit key and odd lengths give 168 bits; for example keyLength 8
        // gives 112 and 9 gives 168.
        if (keyLength % 2 == 0) {
            kGen.init(112, sr);
        } else {
            kGen.init(168, sr);
        }

        Key key = kGen.generateKey();
        return key;
    }

    static String generatePassword(final int keySeed, final int keyLength) {
        // java.util.Random with a fixed seed yields the same sequence on every run, so the string
        // can be repeated for a given seed and length.
        final Random random = new Random(keySeed);
        final StringBuilder sb = new StringBuilder(keyLength);

        for (int t = 0; t < keyLength; t++) {
            final double d = random.nextDouble();
            // d lies in [0, 1), so i lies in 0..93; for example d = 0.5 gives 47, which picks
            // character 33 + 47, 'P'.
            final int i = (int) (cache.length * d);
            sb.append(cache[i]);
        }

        final String actualSeed = sb.toString();
        return actualSeed;
    }

    @Override
    public String encode(String pass, int keySeed, int keyLength) throws UnsupportedEncodingException, GeneralSecurityException {

        Key key = generateKey(keySeed, keyLength);
        Cipher cipher = CryptoCCJManager.getCryptoInstance("DESEDE/ECB/PKCS5Padding", Cipher.class);
        cipher.init(Cipher.ENCRYPT_MODE, key);

        // encrypt the plain text
        byte[] encoding = cipher.doFinal(pass.getBytes("UTF-8"));
        // The MIME encoder breaks the output into 76-character lines joined by the platform line
        // separator, so the result may span several lines.
        java.util.Base64.Encoder encoder = java.util.Base64.getMimeEncoder(76, System.lineSeparator().getBytes());
        final String encrypted = V2_MARKER + encoder.encodeToString(encoding);
        return encrypted;
    }

    @Override
    public String decode(String pass, int keySeed, int keyLength) throws IOException, GeneralSecurityException {
        Key key = generateKey(keySeed, keyLength);

        // The marker is cut off without a check, since PAFWCryptorsFactory.getDecoder has already
        // matched it. The MIME decoder skips the line separators added at encode time.
        pass = pass.substring(V2_MARKER.length());
        java.util.Base64.Decoder decoder = java.util.Base64.getMimeDecoder();
        byte[] actualPasswordEncrypted = decoder.decode(pass);

        Cipher cipher = CryptoCCJManager.getCryptoInstance("DESEDE/ECB/PKCS5Padding", Cipher.class);
        cipher.init(Cipher.DECRYPT_MODE, key);
        final byte[] decode = cipher.doFinal(actualPasswordEncrypted);
        final String s = new String(decode, "UTF-8");

        return s;
    }
}
