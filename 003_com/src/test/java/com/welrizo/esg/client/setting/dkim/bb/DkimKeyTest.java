package com.welrizo.esg.client.setting.dkim.bb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welrizo.esg.common.setting.dkim.dto.DkimRuleDTO;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.asn1.pkcs.RSAPrivateKey;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.junit.Test;

public class DkimKeyTest {

	/**
	 * Generate a key, then show the rule's DNS record: its p= value is the public half of that
	 * key.
	 */
	@Test
	public void dnsRecordCarriesThePublicKeyOfAGeneratedKey() throws Exception {
		String privateKey = KeyUtil.generatePrivateKey(1024);
		assertTrue(privateKey.startsWith("-----BEGIN RSA PRIVATE KEY-----\n"));
		assertEquals(1024, KeyUtil.getPrivateKeyLength(privateKey));

		DkimRuleDTO rule = new DkimRuleDTO();
		rule.setSelector("s1");
		rule.setDomain("example.com");
		rule.setPublicKeyContent(KeyUtil.getPublicKeyFromPrivateKey(privateKey));
		BBDkim bb = new BBDkim();
		bb.setDkimRuleDto(rule);
		bb.generateAgain();

		Matcher m = Pattern.compile("s1\\._domainkey\\.example\\.com\\. IN TXT \"v=DKIM1; p=([A-Za-z0-9+/=]+);\"")
				.matcher(rule.getDnsRecord());
		assertTrue(rule.getDnsRecord(), m.matches());
		KeyFactory rsa = KeyFactory.getInstance("RSA");
		RSAPublicKey published = (RSAPublicKey) rsa.generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(m.group(1))));
		assertEquals(privateModulus(privateKey), published.getModulus());
	}

	/**
	 * A pasted key whose line breaks became spaces is mended; PKCS#8 keys are read too; anything
	 * else measures 0 and is refused.
	 */
	@Test
	public void pastedKeysAreNormalizedAndMeasured() throws Exception {
		String pkcs1 = KeyUtil.generatePrivateKey(2048);
		String pasted = "  " + pkcs1.replace("\n", " ").replace("KEY----- ", "KEY-----\r\n");
		assertEquals(pkcs1, KeyUtil.convertKeyString(pasted));
		assertEquals(2048, KeyUtil.getPrivateKeyLength(pasted));

		String pkcs8 = "-----BEGIN PRIVATE KEY-----\n"
				+ Base64.getMimeEncoder().encodeToString(pkcs8Der(pkcs1)) + "\n-----END PRIVATE KEY-----\n";
		assertEquals(2048, KeyUtil.getPrivateKeyLength(pkcs8));
		assertEquals(KeyUtil.getPublicKeyFromPrivateKey(pkcs1), KeyUtil.getPublicKeyFromPrivateKey(pkcs8));

		assertEquals(0, KeyUtil.getPrivateKeyLength("-----BEGIN RSA PRIVATE KEY-----\nAAAA\n-----END RSA PRIVATE KEY-----"));
		assertEquals(0, KeyUtil.getPrivateKeyLength("not a key"));
		assertEquals("", KeyUtil.getPublicKeyFromPrivateKey("not a key"));
		assertTrue(KeyUtil.isValidKeyLength(1024) && KeyUtil.isValidKeyLength(2048));
		assertFalse(KeyUtil.isValidKeyLength(512) || KeyUtil.isValidKeyLength(4096));
	}

	private static byte[] pkcs8Der(String pkcs1Pem) throws Exception {
		String body = pkcs1Pem.replaceAll("-----[A-Z ]+-----|\\s", "");
		RSAPrivateKey key = RSAPrivateKey.getInstance(Base64.getDecoder().decode(body));
		return new PrivateKeyInfo(new AlgorithmIdentifier(PKCSObjectIdentifiers.rsaEncryption, DERNull.INSTANCE), key).getEncoded();
	}

	private static BigInteger privateModulus(String pkcs1Pem) throws Exception {
		RSAPrivateCrtKey key = (RSAPrivateCrtKey) KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(pkcs8Der(pkcs1Pem)));
		return key.getModulus();
	}
}
