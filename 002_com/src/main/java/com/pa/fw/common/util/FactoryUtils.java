package com.pa.fw.common.util;

import javax.xml.stream.XMLInputFactory;

/**
 * Factories for parsing XML received from outside.
 */
public final class FactoryUtils {

	private FactoryUtils() {
	}

	/**
	 * A new StAX input factory that resolves neither DTDs nor external entities.
	 */
	public static XMLInputFactory xmlInputFactoryInstance() {
		XMLInputFactory factory = XMLInputFactory.newInstance();
		factory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
		factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
		return factory;
	}
}
