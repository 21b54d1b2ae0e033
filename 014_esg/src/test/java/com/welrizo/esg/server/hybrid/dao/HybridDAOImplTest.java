/*
 * Round-trips URL sandboxing settings through three private HybridDAOImpl methods reached by
 * reflection. getUrlSandBoxingString builds the XML, escapeSpecialCharactors runs once for each
 * attribute pattern, and parseUrlSandboxingElement reads the result back. The mask-out text holds
 * a double quote, an ampersand and angle brackets, and the address pattern holds an apostrophe.
 * Both values are expected to come back exactly as they were set.
 */
package com.welrizo.esg.server.hybrid.dao;

import static org.junit.Assert.assertEquals;

import com.welrizo.esg.common.hybrid.dto.HybridUrlSandboxingDTO;
import com.welrizo.esg.common.hybrid.dto.HybridUrlSandboxingItemDTO;

import java.lang.reflect.Method;

import org.junit.Test;

/**
 * The URL sandboxing XML of a delivery route, as it is written for the appliance and read back.
 */
public class HybridDAOImplTest {

	private final HybridDAOImpl dao = new HybridDAOImpl();

	/**
	 * The method is looked up by its exact parameter types, so the types array must match the
	 * private signature. setAccessible allows the private call, and invoke wraps anything the
	 * method throws in InvocationTargetException.
	 */
	private Object call(String name, Class<?>[] types, Object... args) throws Exception {
		Method method = HybridDAOImpl.class.getDeclaredMethod(name, types);
		method.setAccessible(true);
		return method.invoke(dao, args);
	}

	@Test
	public void addressPatternWithAQuoteReadsBackAsSaved() throws Exception {
		HybridUrlSandboxingDTO saved = new HybridUrlSandboxingDTO();
		saved.getGlobalUrlSandboxingItemList().get(0).setMaskOutText("say \"no\" & <go>");
		HybridUrlSandboxingItemDTO perAddress = new HybridUrlSandboxingItemDTO();
		perAddress.setAddressPattern("o'neil@example.com");
		saved.getUrlSandboxingItemList().add(perAddress);

		// written as for the appliance, then escaped and parsed as the load does
		String xml = (String) call("getUrlSandBoxingString", new Class<?>[] { HybridUrlSandboxingDTO.class }, saved);
		Class<?>[] escapeTypes = new Class<?>[] { String.class, String.class };
		// The pattern matches maskouttext=" followed by characters that are each not a double
		// quote, then the closing quote. The negative lookahead therefore ends the match at the
		// first quote after the opening one.
		xml = (String) call("escapeSpecialCharactors", escapeTypes, xml, "maskouttext=\"((?!\").)*\"");
		xml = (String) call("escapeSpecialCharactors", escapeTypes, xml, "addresspattern=\"((?!\").)*\"");
		HybridUrlSandboxingDTO loaded = (HybridUrlSandboxingDTO) call("parseUrlSandboxingElement",
				new Class<?>[] { String.class }, xml);

		assertEquals("say \"no\" & <go>", loaded.getGlobalUrlSandboxingItemList().get(0).getMaskOutText());
		assertEquals("o'neil@example.com", loaded.getUrlSandboxingItemList().get(0).getAddressPattern());
	}
}
