/*
 * SAX error handler installed by both configurators. Each of its three callbacks formats the
 * parser's line number, system id and message, logs the text at warn level, and throws a new
 * SAXException with it. Parsing therefore ends at the first warning, recoverable error or fatal
 * error.
 */
package com.welrizo.java.eip.common.appliance.digester;

import org.apache.log4j.Logger;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

//Implementation of the ErrorHandler interface that halts all processing	
public class HaltAllErrorHandler implements ErrorHandler {
	private static Logger logger = Logger.getLogger(HaltAllErrorHandler.class);
	public void warning(SAXParseException exception) throws SAXException {
		// 150 is only the starting capacity; the builder grows for longer system ids or messages.
		StringBuilder b = new StringBuilder(150);

		b.append("Parsing Warning. Line: ").append(exception.getLineNumber())
				.append(", URI: ").append(exception.getSystemId()).append(
						". Message: ").append(exception.getMessage());

		String s = b.toString();
		logger.warn(s);
		// The new exception carries only the formatted text, so callers find the line and URI
		// inside the message string.
		throw new SAXException(s);
	}

	public void error(SAXParseException exception) throws SAXException {
		StringBuilder b = new StringBuilder(150);

		b.append("Parsing Error. Line: ").append(exception.getLineNumber())
				.append(", URI: ").append(exception.getSystemId()).append(
						". Message: ").append(exception.getMessage());

		String s = b.toString();
		logger.warn(s);
		throw new SAXException(s);
	}

	public void fatalError(SAXParseException exception) throws SAXException {
		StringBuilder b = new StringBuilder(150);

		b.append("Parsing Fatal Error. Line: ")
				.append(exception.getLineNumber()).append(", URI: ").append(
						exception.getSystemId()).append(". Message: ").append(
						exception.getMessage());

		String s = b.toString();
		// Fatal errors are logged at warn level, the same as the other two callbacks.
		logger.warn(s);
		throw new SAXException(s);
	}

}
