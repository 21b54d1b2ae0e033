/*
 * Sets the XStream reference mode of a SimpleXMLSerializerImpl, with shared instances ready for
 * three XStream modes.
 */
package com.pa.util.xmlserial.configurators;

import com.pa.util.xmlserial.SimpleXMLSerializerImpl;
import com.pa.util.xmlserial.XMLSerializerConfigurator;
import com.thoughtworks.xstream.XStream;

public class SetXstreamModeXMLSerializerConfigurator implements XMLSerializerConfigurator<SimpleXMLSerializerImpl<?>>
{
    public static final XMLSerializerConfigurator NO_REFERENCES = new SetXstreamModeXMLSerializerConfigurator(XStream.NO_REFERENCES);
    public static final XMLSerializerConfigurator ID_REFERENCES = new SetXstreamModeXMLSerializerConfigurator(XStream.ID_REFERENCES);
    public static final XMLSerializerConfigurator XPATH_ABSOLUTE_REFERENCES = new SetXstreamModeXMLSerializerConfigurator(XStream.XPATH_ABSOLUTE_REFERENCES);
    
    private final int mode;
    public SetXstreamModeXMLSerializerConfigurator(int mode)
    {
        this.mode = mode;
    }

    /**
     * Changes the serializer's XStream in place, creating it if absent, so the mode holds for
     * every later read and write until that instance is replaced.
     */
    public void configure(SimpleXMLSerializerImpl<?> serializer)
    {
        XStream stream = serializer.getXStream();
        stream.setMode(mode);
    }
}
