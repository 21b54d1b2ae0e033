package com.pa.fw.client.converters.basedmwithidconverter;

import javax.faces.convert.Converter;
import javax.servlet.jsp.JspException;

import org.apache.myfaces.taglib.core.ConverterTag;

public class BaseDMWithIdConverterTag extends ConverterTag {
    private static final long serialVersionUID = -6605619159760470648L;

    public BaseDMWithIdConverterTag() {
        super();
    }

    /**
     * The converter id must be set before the superclass creates the instance. The cast fails if
     * that id is registered to another converter class.
     */
    protected javax.faces.convert.Converter createConverter() throws JspException {
        setConverterIdString(BaseDMWithIdConverter.CONVERTER_ID);
        Converter converter = (BaseDMWithIdConverter) super.createConverter();
        return converter;
    }

    /**
     * Releases any resources allocated during the execution of this tag
     * library. Any tag that allocates resources that will be needed for the
     * life of the tag instance should implement the <code>release</code>
     * method.
     */
    public void release() {
        super.release();
    }
}
