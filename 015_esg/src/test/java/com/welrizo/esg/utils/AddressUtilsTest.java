/*
 * Contrasts AddressUtils, which accepts "*" in domains and addresses, with WebMailUtil, which
 * rejects it. Also expects IP list parsing to return how many entries it left out.
 */
package com.welrizo.esg.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class AddressUtilsTest {

	@Test
	public void wildcardsAreAllowedOnlyWherePoliciesTakeThem() {
		assertTrue(AddressUtils.isValidDomain("*.example.com"));
		assertFalse(WebMailUtil.isValidDomain("*.example.com"));
		assertTrue(AddressUtils.isValidEmail("sales@*.example.com"));
		assertFalse(WebMailUtil.isValidEmail("sales@*.example.com"));
		assertFalse(AddressUtils.isValidEmail("no.at.sign.example.com"));
		assertFalse(WebMailUtil.isValidEmail("a..b@example.com"));
		assertFalse(AddressUtils.isValidDomainCharNoWildCard("*.example.com"));
	}

	@Test
	public void ipListCountsTheEntriesLeftOut() throws Exception {
		byte[] file = "\uFEFF10.1.0.0/16;192.168.1.1\r\n300.1.1.1, 10.0.0.1/33\n".getBytes("UTF-8");
		List<String> list = new ArrayList<String>();
		assertEquals(2, AddressUtils.toIPAddresses(new ByteArrayInputStream(file), true, list));
		assertEquals("[10.1.0.0/16, 192.168.1.1]", list.toString());
	}
}
