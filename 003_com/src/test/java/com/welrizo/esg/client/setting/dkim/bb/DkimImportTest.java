package com.welrizo.esg.client.setting.dkim.bb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.welrizo.esg.common.setting.dkim.dto.DkimKeyDTO;
import com.welrizo.esg.common.setting.dkim.dto.DkimRuleDTO;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class DkimImportTest {

	/**
	 * A rule file written by the export is read back whole: its key and rule land in the
	 * helper's repository.
	 */
	@Test
	public void exportedRuleFileImportsBack() {
		DkimKeyDTO key = new DkimKeyDTO();
		key.setName("key one");
		key.setPrivateKey(KeyUtil.generatePrivateKey(1024));
		DkimRuleDTO rule = new DkimRuleDTO();
		rule.setName("rule one");
		rule.setDomain("example.com");
		rule.setEnableIdentifer(true);
		rule.setIdentifier("news@mail.example.com");
		rule.setSelector("s1.2024");
		rule.setKeyName("key one");
		rule.setAlgorithMethod(DkimImportHelper.RSA_SHA_256);
		rule.setAccessControl("WhiteList");
		rule.setAddressList(Arrays.asList("a@example.com", "b@sub.example.com"));
		String file = DkimImportHelper.exportRuleString(Collections.singletonList(key), Collections.singletonList(rule));

		DkimImportHelper helper = new DkimImportHelper();
		assertNull(helper.parseAndVerifyImportRuleFile(new ByteArrayInputStream(file.getBytes())));
		DkimKeyDTO readKey = helper.getDkimRepo().getDkimKeySet().iterator().next();
		DkimRuleDTO readRule = helper.getDkimRepo().getDkimRuleSet().iterator().next();
		assertEquals("1024", readKey.getSize());
		assertEquals(Arrays.asList("a@example.com", "b@sub.example.com"), readRule.getAddressList());
		assertEquals("news@mail.example.com", readRule.getIdentifier());
	}

	@Test
	public void namesHoldFourToFiftyPlainCharacters() {
		assertTrue(DkimValidateUtil.isValidKeyName("ab-_"));
		assertTrue(DkimValidateUtil.isValidRuleName("rule " + "x".repeat(45)));
		assertFalse(DkimValidateUtil.isValidRuleName("abc"));
		assertFalse(DkimValidateUtil.isValidRuleName("rule " + "x".repeat(46)));
		assertFalse(DkimValidateUtil.isValidKeyName("ke#y"));
		assertFalse(DkimValidateUtil.isValidKeyName("key\nname"));
	}

	@Test
	public void identityAndAddressesStayInTheSigningDomain() {
		assertTrue(DkimValidateUtil.isValidDominIdentifer("example.com", "@example.com"));
		assertTrue(DkimValidateUtil.isValidDominIdentifer("example.com", "news@Mail.Example.com"));
		assertFalse(DkimValidateUtil.isValidDominIdentifer("example.com", "news@badexample.com"));
		assertFalse(DkimValidateUtil.isValidDominIdentifer("example.com", "example.com"));
		assertEquals(Arrays.asList("c@other.com", "d@notexample.com"), DkimValidateUtil.isAllInValidDomainAddress("example.com",
				Arrays.asList("a@example.com", "c@other.com", "b@x.example.com", "d@notexample.com")));
	}

	@Test
	public void selectorsAndNumbers() {
		assertTrue(DkimValidateUtil.isValidSelectorChars("s1.2024"));
		assertFalse(DkimValidateUtil.isValidSelectorChars("-s1"));
		assertFalse(DkimValidateUtil.isValidSelectorChars("s1..a"));
		assertTrue(DkimValidateUtil.isValidPositiveNumber("1024"));
		assertFalse(DkimValidateUtil.isValidPositiveNumber("0"));
		assertFalse(DkimValidateUtil.isValidPositiveNumber("-5"));
	}
}
