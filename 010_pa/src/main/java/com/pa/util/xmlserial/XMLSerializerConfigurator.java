/*
 * Callback that adjusts the serializer it is given.
 */
package com.pa.util.xmlserial;

public interface XMLSerializerConfigurator<SerializerType extends XMLSerializer<?>>
{
	public void configure(SerializerType serializer);
}
