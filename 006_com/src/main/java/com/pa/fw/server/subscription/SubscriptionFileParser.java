/*
 * Reads a subscription XML document with a StAX pull reader and builds a Subscription from it.
 * parseDocument scans events for the namespaced subscription element and hands the reader to
 * parseRootElement. That method reads an optional targetVersion, then the required customer block
 * and subscriptionInfo in that order, and finally scans the rest of the document for product
 * elements. Each step leaves the reader where the next step expects it, so the order of calls
 * matters. Missing required values are reported as XMLStreamException.
 */
package com.pa.fw.server.subscription;

import com.pa.fw.common.util.FactoryUtils;
import com.pa.util.parser.ParserUtils;
import com.pa.util.subscription.Product;
import com.pa.util.subscription.ProductSubscriptionType;
import com.pa.util.subscription.ProductVersion;
import com.pa.util.subscription.ProductVersionException;
import com.pa.util.subscription.Subscription;
import com.pa.util.time.TimeUtils;
import com.pa.util.values.StringUtils;

import java.io.InputStream;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.apache.log4j.Logger;

public class SubscriptionFileParser {
	
	private static Logger logger = Logger.getLogger(SubscriptionFileParser.class);

	/**
	 * Elements and attributes must both carry this namespace to be recognised; attribute lookups
	 * below pass it too, so unqualified attributes are not found.
	 */
	private static final String SUBSCRIPTION_XML_NS = "http://www.welrizo.com/java/fw/subscription/1.0";

	/**
	 * Returns null when no subscription element in this namespace appears; the reader is closed in
	 * every case, and a failed close is only logged.
	 */
	public static Subscription parseDocument(InputStream document) throws XMLStreamException, ProductVersionException  {
		XMLStreamReader streamReader = null;
		Subscription subscription = null;
		try {
			XMLInputFactory factory = FactoryUtils.xmlInputFactoryInstance();

			streamReader = factory.createXMLStreamReader(document);
			while (streamReader.hasNext()) {
				int event = streamReader.next();
				if (event == XMLStreamConstants.START_ELEMENT && SUBSCRIPTION_XML_NS.equals(streamReader.getNamespaceURI())) {
					String elementName = streamReader.getLocalName();
					if (elementName.equals("subscription")) {
						// parseRootElement reads on to the end of the document, so the outer loop
						// ends right after it.
						subscription = parseRootElement(streamReader);
					}
				}
			}
		} finally {
			if (streamReader != null) {
				try {
					streamReader.close();
				} catch (XMLStreamException e) {
					logger.error("Failed to close XML stream reader", e);
				}
			}
		}
		return subscription;
	}

	private static Subscription parseRootElement(XMLStreamReader streamReader) throws XMLStreamException, ProductVersionException {
		Subscription subscription = new Subscription();
		ParserUtils.moveReaderToStartOfNextElement(streamReader, true);


		// When the first child is not targetVersion, the XMLStreamException raised is swallowed
		// and the reader stays on that child, which is then checked as customer.
		// ProductVersionException is not caught and still propagates.
		try {
			ParserUtils.veritfyElementName(streamReader, "targetVersion");
			parseTargetVersion(streamReader, subscription);
			ParserUtils.moveReaderToStartOfNextElement(streamReader, true);			
		} catch (XMLStreamException e) {
			// targetVersion is optional
		}

		ParserUtils.veritfyElementName(streamReader, "customer");
		parseCustomer(streamReader, subscription);

		// the reader may already be positioned on subscriptionInfo after parsing the customer;
		// otherwise move forward to it
		if (streamReader.getLocalName().equals("subscriptionInfo")) {
			parseSubscriptionInfo(streamReader, subscription);
		} else {
			ParserUtils.moveForwardToNextElementAndVerifyName(streamReader, "subscriptionInfo");
			parseSubscriptionInfo(streamReader, subscription);
		}

		// Scans every remaining event, starting with the current one, so product elements are
		// picked up at any depth and in any order until the end of the document.
		int event = streamReader.getEventType();
		while (event != XMLStreamConstants.END_DOCUMENT) {
			if ( event == XMLStreamConstants.START_ELEMENT && SUBSCRIPTION_XML_NS.equals(streamReader.getNamespaceURI())) {
				if ("simpleProduct".equals(streamReader.getLocalName())) {
					Product product = new Product();
					// A simpleProduct only switches a product on or off and needs just a
					// productId.
					product.setProductSubscriptionType(ProductSubscriptionType.ENABLE_DISABLE);
					String tmpStr2 = streamReader.getAttributeValue(SUBSCRIPTION_XML_NS, "productId");
					if (StringUtils.isEmpty(tmpStr2)) {
						throw new XMLStreamException("Couldn't find product id");
					}
					product.setId(tmpStr2);
					subscription.addProduct(product);
				} else if ("usageLimitProduct".equals(streamReader.getLocalName())) {
					Product product = new Product();
					product.setProductSubscriptionType(ProductSubscriptionType.USAGE_LIMITED);
					String tmpStr2 = streamReader.getAttributeValue(SUBSCRIPTION_XML_NS, "productId");
					if (StringUtils.isEmpty(tmpStr2)) {
						throw new XMLStreamException("Couldn't find product id");
					}
					product.setId(tmpStr2);
					tmpStr2 = streamReader.getAttributeValue(SUBSCRIPTION_XML_NS, "usageLimit");
					if (StringUtils.isEmpty(tmpStr2)) {
						throw new XMLStreamException("Couldn't find usage limit for product: " + product.getId());
					}
					// usageLimit must be a decimal integer: "25" gives 25, while a non-numeric
					// value makes Integer.valueOf throw NumberFormatException.
					product.setUsageLimit(Integer.valueOf(tmpStr2));
					subscription.addProduct(product);
				}
			}
			// Guards next(), which must not be called once no events remain.
			if (!streamReader.hasNext()) {
				break;
			}
			event = streamReader.next();
		}
		return subscription;
	}

	private static void parseSubscriptionInfo(XMLStreamReader streamReader, Subscription subscription) throws XMLStreamException {
		String tmpStr;
		//try to parse the subscription key
		tmpStr = streamReader.getAttributeValue(SUBSCRIPTION_XML_NS, "key");
		// The key is the only required attribute here; seats, expiresOn and validSince are
		// optional.
		if (StringUtils.isEmpty(tmpStr)) {
			throw new XMLStreamException("Couldn't find subscription key");
		}
		subscription.setKey(tmpStr);
		//try to parse the seat number
		tmpStr = streamReader.getAttributeValue(SUBSCRIPTION_XML_NS, "seats");
		if (!StringUtils.isEmpty(tmpStr)) {
			subscription.setSeats(Integer.valueOf(tmpStr));
		}
		//try to parse the subscription expiration date
		tmpStr = streamReader.getAttributeValue(SUBSCRIPTION_XML_NS, "expiresOn");
		if (!StringUtils.isEmpty(tmpStr)) {
			subscription.setExpiresOn(TimeUtils.fromIso8601AsCalendar(tmpStr));
		}
		//try to parse the subscription start date
		tmpStr = streamReader.getAttributeValue(SUBSCRIPTION_XML_NS, "validSince");
		if (!StringUtils.isEmpty(tmpStr)) {
			subscription.setValidSince(TimeUtils.fromIso8601AsCalendar(tmpStr));
		} else {
			// An absent validSince is stored explicitly as null rather than left untouched.
			subscription.setValidSince(null);
	}
	}

	/**
	 * at this time, parse the companyName and customerName
	 * @param streamReader
	 * @param subscription
	 * @throws XMLStreamException
	 */
	private static void parseCustomer(XMLStreamReader streamReader, Subscription subscription) throws XMLStreamException {
		// companyName and contactName are expected in that order, each checked by name before its
		// text is read; the contact name is stored as the customer name.
		ParserUtils.moveForwardToNextElementAndVerifyName(streamReader, "companyName");
		StringBuilder companyName = ParserUtils.readAllCaharactersInElement(streamReader);
		subscription.setCompanyName(companyName.toString());

		ParserUtils.moveForwardToNextElementAndVerifyName(streamReader, "contactName");
		StringBuilder contactName = ParserUtils.readAllCaharactersInElement(streamReader);
		subscription.setCustomerName(contactName.toString());
	}

	private static void parseTargetVersion(XMLStreamReader streamReader, Subscription subscription)
			throws ProductVersionException, XMLStreamException {
		StringBuilder targetVersion = ParserUtils.readAllCaharactersInElement(streamReader);
		// The element text is mapped to a ProductVersion by its version code, and the declared
		// ProductVersionException passes through to the caller.
		ProductVersion productTargetVersion = ProductVersion.getValueByVersionCode(targetVersion.toString());
		subscription.setTargetVersion(productTargetVersion);
	}	
}
