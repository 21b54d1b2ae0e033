/*
 * Writes objects as XML by running them through an XSL stylesheet loaded from the classpath, while
 * fromXML reads XML back with the parent's shared XStream instance and no stylesheet. Each toXML
 * overload wraps its target in a StreamResult and passes it to doToXML. doToXML loads the
 * stylesheet named by writerXSLPath, feeds the object to the transformer as a TraxSource built on
 * that same XStream, and writes the output. The stylesheet is reloaded and a new transformer is
 * built on every call.
 */
package com.pa.util.xmlserial;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.TraxSource;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.io.Writer;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.log4j.Logger;

public class XSLTXMLSerializerImpl<T> extends SimpleXMLSerializerImpl<T>
{
	private static Logger logger = Logger.getLogger(XSLTXMLSerializerImpl.class);
	private String writerXSLPath;
	
	public XSLTXMLSerializerImpl(String writerXSLPath)
	{
		this.writerXSLPath = writerXSLPath;
	}
	
	public XSLTXMLSerializerImpl()
	{
	}

	@SuppressWarnings("unchecked")
	public T fromXML(String s) throws XMLSerializationException
	{
		XStream stream = getXstreamInstance();
		return (T)stream.fromXML(s);
	}
	
	public String toXML(T o) throws XMLSerializationException
	{
		Writer buffer = new StringWriter();
		StreamResult streamResult = new StreamResult(buffer);
		doToXML(o, streamResult);
		return buffer.toString();
	}

	public void toXML(T o, OutputStream outputStream) throws XMLSerializationException
	{
		StreamResult streamResult = new StreamResult(outputStream);
		doToXML(o, streamResult);
	}

	public void toXML(T o, Writer writer) throws XMLSerializationException
	{
		StreamResult streamResult = new StreamResult(writer);
		doToXML(o, streamResult);
	}

	public String getWriterXSLPath()
	{
		return writerXSLPath;
	}

	public void setWriterXSLPath(String writerXSLPath)
	{
		this.writerXSLPath = writerXSLPath;
	}

	private void doToXML(T o, StreamResult streamResult) throws XMLSerializationException
	{
		try
		{
			// writerXSLPath must be set, through the constructor or the setter, before any toXML
			// call. It is resolved by the class loader, not relative to this class's package.
			if(writerXSLPath == null)
			{
				throw new XMLSerializationException("Missing 'writerXSLPath' name");
			}

			InputStream is = getClass().getClassLoader().getResourceAsStream(writerXSLPath);
			if(is == null)
			{
				throw new XMLSerializationException("Failed to load resource: " + writerXSLPath);
			}
			
			try
			{
				StreamSource transofrmationSource = new StreamSource(is);
				Transformer transformer = TransformerFactory.newInstance().newTransformer(transofrmationSource);
				TraxSource traxSource = new TraxSource(o, getXstreamInstance());
				transformer.transform(traxSource, streamResult);
			}
			finally
			{
				// This close runs after both success and failure. A close failure is only logged,
				// so it cannot replace the result or the error of the transform.
				try
				{
					is.close();
				}
				catch (IOException e)
				{
					logger.warn("Failed to close resource: " + writerXSLPath, e);
				}
			}
			
		}
		catch (TransformerConfigurationException e)
		{
			// Each transformer failure is logged and rethrown as XMLSerializationException, so
			// callers handle one checked type.
			logger.error("Failed to create XSL Transformer", e);
			throw new XMLSerializationException("Failed to create XSL Transformer", e);
		}
		catch (TransformerException e)
		{
			logger.error("Error while transforming", e);
			throw new XMLSerializationException("Error while transforming", e);
		}
		
	}

}
