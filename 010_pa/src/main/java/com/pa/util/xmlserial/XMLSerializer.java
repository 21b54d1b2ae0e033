/*
 * Contract for turning objects of type T into XML as a string, into a Writer or into an
 * OutputStream, and back from a string, with access to configurators.
 */
package com.pa.util.xmlserial;

import java.io.OutputStream;
import java.io.Writer;
import java.util.List;

public interface XMLSerializer<T>
{
	public String toXML(T o) throws XMLSerializationException;
	public void toXML(T o, Writer writer) throws XMLSerializationException;
	public void toXML(T o, OutputStream outputStream) throws XMLSerializationException;
	public T fromXML(String s) throws XMLSerializationException;
	public List<? extends XMLSerializerConfigurator> getConfigurators();
	public void setConfigurators(List<? extends XMLSerializerConfigurator> cc);
	
}
