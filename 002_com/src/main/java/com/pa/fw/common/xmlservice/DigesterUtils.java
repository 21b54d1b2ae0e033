/*
 * Static helpers for parsing XML with Commons Digester. The byte-array overloads and the overloads
 * without an initial object all delegate to the four-argument InputStream version. That version
 * turns off external entity resolution, lets the caller's configurator add rules, optionally
 * pushes a root object, and returns what the parse produces.
 */
package com.pa.fw.common.xmlservice;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.digester.Digester;
import org.xml.sax.SAXException;

public class DigesterUtils {

	// NOT TO BE INSTANTIATED!!!
	private DigesterUtils() {
	}
	
	public static Object parse(byte[] document,
			DigesterConfigurator configurator) throws InstantiationException,
			IllegalAccessException, Exception, IOException, SAXException {
		return parse(document, configurator, null);
	}

	public static Object parse(byte[] document,
			DigesterConfigurator configurator, Object initial)
			throws InstantiationException, IllegalAccessException, Exception,
			IOException, SAXException {
		InputStream inputStream = new ByteArrayInputStream(document);
		return parse(inputStream, configurator, initial);
	}

	public static Object parse(InputStream is,
			DigesterConfigurator configurator) throws InstantiationException,
			IllegalAccessException, Exception, IOException, SAXException {
		return parse(is, configurator, null);
	}

	public static Object parse(InputStream is,
			DigesterConfigurator configurator, Object initial)
			throws InstantiationException, IllegalAccessException, Exception,
			IOException, SAXException {

		Digester digester = new Digester();
		// do not resolve external entities
		digester.setFeature("http://xml.org/sax/features/external-general-entities", false);
		digester.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		configurator.configure(digester);
		// A pushed initial object becomes the bottom of the Digester stack, so rules can populate
		// it and the parse returns it. With null, the result comes from whatever the configured
		// rules create.
		if (initial != null) {
			digester.push(initial);
		}
		Object result = digester.parse(is);
		// The caller's stream is closed once parse returns, so it cannot be read again; this line
		// is not reached when parse throws.
		is.close();
		return result;
	}

}
