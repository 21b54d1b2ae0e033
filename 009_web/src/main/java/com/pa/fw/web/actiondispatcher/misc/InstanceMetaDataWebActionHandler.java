/*
 * Writes an XML document with the product name, version and vendor from InstanceInfo for any
 * request, ignoring the path info.
 */
package com.pa.fw.web.actiondispatcher.misc;

import com.pa.fw.common.mgmt.InstanceInfo;
import com.pa.fw.web.actiondispatcher.AbstractWebActionHandler;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

public class InstanceMetaDataWebActionHandler extends AbstractWebActionHandler
{

	@Override
	public void handle(HttpServletRequest request, HttpServletResponse response,
			String pathInfo) throws IOException, ServletException
	{
		// TODO: Introduce some protection

		try
		{
			response.setContentType("text/xml");
			// Content type and encoding are set before getWriter, so the writer encodes as UTF-8,
			// matching the document declaration.
			response.setCharacterEncoding("UTF-8");
			
			XMLOutputFactory xmlof = XMLOutputFactory.newInstance();
			XMLStreamWriter xmlw = xmlof.createXMLStreamWriter(response.getWriter());
			
			xmlw.writeStartDocument("UTF-8", "1.0");
			// The root element instanceMetaData holds product, version and vendor, in that order,
			// each containing text only.
			xmlw.writeStartElement("instanceMetaData");
				xmlw.writeStartElement("product");
				xmlw.writeCharacters(InstanceInfo.getProductName());
				xmlw.writeEndElement();
				
				xmlw.writeStartElement("version");
				xmlw.writeCharacters(InstanceInfo.getProductVersion());
				xmlw.writeEndElement();
				
				xmlw.writeStartElement("vendor");
				xmlw.writeCharacters(InstanceInfo.getProductVendor());
				xmlw.writeEndElement();
				
			xmlw.writeEndElement();
			xmlw.writeEndDocument();
			xmlw.flush();
			xmlw.close();
		}
		catch (XMLStreamException e)
		{
			logger.error("Failed to write output to client",e);
			// Stream errors are logged and rethrown wrapped in ServletException; an IOException
			// from getWriter passes through unwrapped.
			throw new ServletException(e);
		}
		
	}

}
