/*
 * Serializes objects of type T to XML and back through one XStream instance, which is created on
 * first use and shared by every read and write method. setConfigurators hands this serializer to
 * each configurator in list order, so each one can adjust that shared instance before use.
 */
package com.pa.util.xmlserial;

import com.thoughtworks.xstream.XStream;

import java.io.OutputStream;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SimpleXMLSerializerImpl<T> implements XMLSerializer<T>
{
	private XStream			xstream;
	private List<? extends XMLSerializerConfigurator> configurators = new ArrayList<XMLSerializerConfigurator>(2);
	
	public SimpleXMLSerializerImpl()
	{
		super();
	}

	@SuppressWarnings("unchecked")
	public T fromXML(String s) throws XMLSerializationException
	{
		XStream stream = getXstreamInstance();
		return (T)stream.fromXML(s);
	}

	public String toXML(T o) throws XMLSerializationException
	{
		XStream stream = getXstreamInstance();
		return stream.toXML(o);
	}

	public void toXML(T o, Writer writer) throws XMLSerializationException
	{
		XStream stream = getXstreamInstance();
		stream.toXML(o, writer);
	}

	public void toXML(T o, OutputStream outputStream) throws XMLSerializationException
	{
		XStream stream = getXstreamInstance();
		stream.toXML(o, outputStream);
	}

	public XStream getXStream()
	{
		return getXstreamInstance();
	}

	public void setXStream(XStream stream)
	{
		this.xstream = stream;
	}

	public List<? extends XMLSerializerConfigurator> getConfigurators()
	{
		return configurators;
	}

	public void setConfigurators(List<? extends XMLSerializerConfigurator> cc)
	{
		// The old XStream is discarded and rebuilt only when the previous list was non-empty, so
		// each new set of configurators starts from a fresh default instance. The first call sees
		// the empty initial list and keeps any instance given through setXStream.
		if(configurators.size() > 0)
		{
			//Re-build ourself because of the configuration change
			xstream = null;
			getXstreamInstance();
		}
		
		this.configurators = cc;
		for (Iterator<? extends XMLSerializerConfigurator> iter = configurators.iterator(); iter.hasNext();)
		{
			XMLSerializerConfigurator c = iter.next();
			c.configure(this);
		}
	}

	protected XStream getXstreamInstance()
	{
		if(xstream == null)
		{
			xstream = new XStream();
		}
		return xstream;
	}

}
