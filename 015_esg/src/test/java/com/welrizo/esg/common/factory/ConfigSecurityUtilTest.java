/*
 * Expects text encrypted after updateToken to decrypt only under that same token, including a
 * non-ASCII character. A different token gives null. tearDown puts back the static EncryptKey so
 * the key left by this test does not reach later tests.
 */
package com.welrizo.esg.common.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Test;

public class ConfigSecurityUtilTest {

	@After
	public void tearDown() {
		ConfigSecurityUtil.EncryptKey = "CHANGEME";
	}

	@Test
	public void passwordsForTheApplianceRoundTripOnlyWithTheSameToken() throws Exception {
		ConfigSecurityUtil.updateToken("token-1");
		String encrypted = ConfigSecurityUtil.encryptContentWithKey("s3cret \u00e9");
		assertFalse(encrypted.contains("s3cret"));
		assertEquals("s3cret \u00e9", ConfigSecurityUtil.decryptContentWithKey(encrypted));

		ConfigSecurityUtil.updateToken("token-2");
		assertNull(ConfigSecurityUtil.decryptContentWithKey(encrypted));
	}
}
