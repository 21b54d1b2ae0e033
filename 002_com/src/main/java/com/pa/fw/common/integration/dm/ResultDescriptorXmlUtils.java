package com.pa.fw.common.integration.dm;

import com.pa.fw.common.util.FactoryUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;
import javax.xml.stream.events.StartElement;
import javax.xml.stream.events.XMLEvent;

/**
 * Contains helper methods for parsing result descriptor xml and for writing
 * result descriptor data to xml.
 */
public class ResultDescriptorXmlUtils {

	private ResultDescriptorXmlUtils() {
	}

	/**
	 * Parses a result descriptor xml stream into a ResultDescriptor object and
	 * return it.
	 */
	public static ResultDescriptor parse(InputStream is) {

		ResultDescriptor resultDescriptor = new ResultDescriptor();

		try {
			XMLInputFactory inputFactory = FactoryUtils.xmlInputFactoryInstance();

			XMLEventReader eventReader = inputFactory.createXMLEventReader(is);

			String currResultName = null;
			String currResultValue = null;

			while (eventReader.hasNext()) {

				XMLEvent event = eventReader.nextEvent();

				if (event.isStartElement()) {
					StartElement startElementEvent = event.asStartElement();

					// Elements are matched by local name only, so namespace prefixes are ignored.
					// getElementText consumes through the matching end tag.
					if ("code".equals(startElementEvent.getName().getLocalPart())) {
						String code = eventReader.getElementText();
						// Non-numeric text throws NumberFormatException, which is not wrapped like
						// XMLStreamException.
						Integer codeAsInt = Integer.valueOf(code);
						resultDescriptor.setCode(codeAsInt);
					} else if ("name".equals(startElementEvent.getName().getLocalPart())) {
						// The name is kept until the next name element, so each value pairs with
						// the most recent name. A value seen before any name gets a null name.
						currResultName = eventReader.getElementText();
					} else if ("value".equals(startElementEvent.getName().getLocalPart())) {
						currResultValue = eventReader.getElementText();
						NameValuePair nvp = new NameValuePair(currResultName, currResultValue);
						resultDescriptor.add(nvp);
					}
				}
			}

			return resultDescriptor;

		} catch (XMLStreamException e) {
			throw new RuntimeException("Failed to parse ResultDescriptor XML", e);
		}
	}

	public static ResultDescriptor parse(String xml) {
		// getBytes uses UTF-8, the encoding the parser assumes when no declaration is present.
		return parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
	}

	/**
	 * Exports the specified ResultDescriptor object into xml back into the
	 * given outputStream.
	 * 
	 * @param rd
	 *            The ResultDescriptor object to transform into xml
	 * @param outputStream
	 *            The outputstream to write the resulting xml into
	 */
	public static void convertResoultDescriptorToXml(ResultDescriptor rd, OutputStream outputStream) {
		try {
			XMLOutputFactory xmlof = XMLOutputFactory.newInstance();

			XMLStreamWriter xmlw = xmlof.createXMLStreamWriter(outputStream);

			xmlw.writeStartElement("resultDescriptor");
			{
				xmlw.writeStartElement("code");
				xmlw.writeCharacters(rd.getCode() + "");
				xmlw.writeEndElement();

				// An empty list is written as a self-closing results element. The parser accepts
				// either form since it only looks at name and value elements.
				if (rd.getResults().length == 0) {
					xmlw.writeEmptyElement("results");
				} else {
					xmlw.writeStartElement("results");
					{
						for (NameValuePair nvp : rd.getResults()) {
							xmlw.writeStartElement("result");
							{
								xmlw.writeStartElement("name");
								xmlw.writeCharacters(nvp.getName());
								xmlw.writeEndElement();

								xmlw.writeStartElement("value");
								xmlw.writeCharacters(nvp.getValue());
								xmlw.writeEndElement();
							}
							xmlw.writeEndElement();
						}
					}
					xmlw.writeEndElement();
				}
			}
			// writeEndDocument also closes the still-open resultDescriptor element. No XML
			// declaration is written because writeStartDocument is never called.
			xmlw.writeEndDocument();

			xmlw.close();
		} catch (Exception e) {
			throw new RuntimeException("Failed to parse ResultDescriptor XML", e);
		}
	}

	public static String convertResoultDescriptorToXml(ResultDescriptor rd) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		convertResoultDescriptorToXml(rd, baos);
		return new String(baos.toByteArray(), StandardCharsets.UTF_8);
	}

}
