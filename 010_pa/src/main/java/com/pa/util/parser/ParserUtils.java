package com.pa.util.parser;

import com.pa.util.values.StringUtils;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.events.EndElement;
import javax.xml.stream.events.XMLEvent;

import org.apache.log4j.Logger;

/**
 * 
 * General purpose parser utility methods 
 * 
 */
public class ParserUtils {
	
	private static Logger logger = Logger.getLogger(ParserUtils.class);

	/**
	 * Parse as Int Value
	 * @param identifierName
	 * @param identifierValue
	 * @return Integer value or null if identifierValue doesn't have value
	 */
	public static Integer parseAsIntValue(String identifierName, String identifierValue) {
		Integer identifierIntValue = null;
		if (StringUtils.hasValue(identifierValue)) {
			try {
				identifierIntValue = Integer.parseInt(identifierValue);
			} catch (NumberFormatException ne) {
				logger.error("parseAsIntValue - <" + identifierName + "> which was received cannot be parsed into Integer: "
						+ identifierValue);
				// Logged and then rethrown, so callers still get the NumberFormatException.
				throw ne;
			}
		}

		return identifierIntValue;
	}
	
	/**
	 * Parse as Long Value
	 * @param identifierName
	 * @param identifierValue
	 * @return Long value or null if identifierValue doesn't have value
	 */
	public static Long parseAsLongValue(String identifierName, String identifierValue) {
		Long identifierLongValue = null;
		if (StringUtils.hasValue(identifierValue)) {
			try {
				identifierLongValue = Long.parseLong(identifierValue);
			} catch (NumberFormatException ne) {
				logger.error("parseAsLongValue - <" + identifierName + "> which was received cannot be parsed into Long: "
						+ identifierValue);
				throw ne;
			}
		}

		return identifierLongValue;
	}
	
	
	public static Boolean parseAsBoolValue(String identifierName, String identifierValue) {
		Boolean identifierBoolValue = null;

		if (StringUtils.hasValue(identifierValue)) {
			// Boolean value is send as 1 / 0 / true / false when the param actually holds
			if (Boolean.FALSE.toString().equalsIgnoreCase(identifierValue) ||
					Boolean.TRUE.toString().equalsIgnoreCase(identifierValue)){
				// Boolean.valueOf ignores case, so "TRUE" gives true.
				identifierBoolValue = Boolean.valueOf(identifierValue);
			} else {
				// check if it's not integer and is a valid one (0/1 only) otherwise throws Exception
				Integer identifierIntValue = parseAsIntValue(identifierName, identifierValue);
				// "01" parses to 1 and gives TRUE; "2" or "-1" end in IllegalArgumentException.
				if (identifierIntValue == 0) {
					identifierBoolValue = Boolean.FALSE;
				} else if (identifierIntValue == 1) {
					identifierBoolValue = Boolean.TRUE;
				} else {
					logger.error("parseAsBoolValue - <" + identifierName + "> which was received cannot be parsed into boolean: (should be int of value '0' or '1' or 'true' or 'false')"
							+ identifierValue);
					throw new IllegalArgumentException("parseAsBoolValue - <" + identifierName + "> which was received cannot be parsed into boolean: (should be int of value '0' or '1' or 'true' or 'false')"
							+ identifierValue);
				}
			}
		}
		return identifierBoolValue;
	}


	/**
	 * Moves to end of an XML element without parsing the entire XML 
	 * @param reader XMLEventReader
	 * @param tagName - local name of the element to move past the end of
	 * @throws XMLStreamException
	 */
	public static void moveToEndElement(XMLEventReader reader, String tagName) throws XMLStreamException {
		XMLEvent currEvent = null;
		EndElement currEventEnd = null;
		String currEventName = null;
		
		boolean insideEvent = true;

		// An empty tag name leaves the reader untouched.
		if (!StringUtils.hasValue(tagName)) {
			return;
		}

		// Stops at the first end element with this local name; the namespace is ignored. If there
		// is none, the reader is drained to the end.
		while (reader.hasNext() && insideEvent) {
			currEvent = reader.peek();

			if (currEvent.isEndElement()) {
				currEventEnd = currEvent.asEndElement();
				currEventName = currEventEnd.getName().getLocalPart();

				if (tagName.equals(currEventName)) {
					insideEvent = false;
				}

				// The matching end element is consumed too, so the reader is left on the event
				// after it.
				reader.nextEvent();
			} else {
				reader.nextEvent();
			}
		}
	}

	
	
	public static void moveToEndElement(XMLStreamReader xmlStreamReader, String tagName) throws XMLStreamException {
		String currEventName = null;
		
		boolean insideEvent = true;

		if (!StringUtils.hasValue(tagName)) {
			return;
		}

		// next() runs before the check, so the current event itself is never tested. Unlike the
		// event-reader version, this returns with the cursor on the matching END_ELEMENT.
		while (xmlStreamReader.hasNext() && insideEvent) {
			xmlStreamReader.next();

			if (xmlStreamReader.isEndElement()) {
				currEventName = xmlStreamReader.getLocalName();
				if (tagName.equals(currEventName)) {
					insideEvent = false;
				}
			}
		}
	}
	
	
	/**
	 * Read all consecutive charaters and return the accumulated text 
	 * @param streamReader
	 * @return
	 * @throws XMLStreamException
	 */
	public static StringBuilder readAllCaharactersInElement(XMLStreamReader streamReader) throws XMLStreamException {
		
		// Must be on the element's start. An empty element, or one starting with CDATA or a
		// comment, throws here.
		if(XMLStreamConstants.CHARACTERS != streamReader.next()) {
			throw new XMLStreamException("Failed to parse XML document, expected text content under the 'characters' element");
		}
			
		StringBuilder sb = new StringBuilder();
		
		// Readers may split text into several CHARACTERS events, hence the loop. It returns with
		// the first non-CHARACTERS event current, already consumed.
		do {
			int textLength = streamReader.getTextLength();
			char[] txtBuff = new char[textLength];
			// Uses the count actually copied, not the requested length.
			int read = streamReader.getTextCharacters(0, txtBuff, 0, txtBuff.length);
			sb.append(txtBuff, 0, read);
		} while(XMLStreamConstants.CHARACTERS == streamReader.next());
		
		return sb;
	}
	
	
	/**
	 * Move the reader to the next element start taking into account that the cursor might currently be after the current element start/end.
	 * Stops at the end of the document if no further element starts.
	 * @param reader
	 * @throws XMLStreamException
	 */
	public static void moveReaderToStartOfNextElement(XMLStreamReader reader, boolean skipCurrentevent) throws XMLStreamException {
		
		// Without the skip, a reader already on a START_ELEMENT would not move.
		if(skipCurrentevent) {
			reader.next(); // skip current event
		}
		
		int eventType = reader.getEventType();
		
		// END_DOCUMENT ends the loop; calling next() past it is not allowed.
		while ( eventType != XMLStreamConstants.START_ELEMENT && eventType != XMLStreamConstants.END_DOCUMENT) {
			reader.next();
			eventType = reader.getEventType();
		}
	}
	
	/**
	 * Verify that the reader reached the correct element
	 * @param streamReader
	 * @param elementName
	 * @throws XMLStreamException
	 */
	public static void veritfyElementName(XMLStreamReader streamReader, String elementName) throws XMLStreamException {
		// Only the local name is compared; the namespace is ignored.
		if (streamReader.getEventType() == XMLStreamConstants.START_ELEMENT && elementName.equals(streamReader.getLocalName())){
			return;
		}
		
		throw new XMLStreamException("Failed to parse XML document, expected '" + elementName + "' element. On line:" + streamReader.getLocation().getLineNumber());
	}

	/**
	 * Move the reader to the start of the next event, then verify the next event is the expected one
	 * @param streamReader
	 * @param elementName
	 * @throws XMLStreamException
	 */
	public static void moveForwardToNextElementAndVerifyName(XMLStreamReader streamReader, String elementName) throws XMLStreamException {
		// Always skips, so a start element that is current on entry is passed over even if it has
		// the expected name.
		moveReaderToStartOfNextElement(streamReader, true);
		veritfyElementName(streamReader, elementName);
	}
}
