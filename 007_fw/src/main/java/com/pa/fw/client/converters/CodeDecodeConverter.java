/*
 * JSF converter between a CodeDecode entry and its key. Text is resolved through the CodeDecodePL
 * managed bean's findByKey, and objects render as getKey.
 */
package com.pa.fw.client.converters;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.codedecode.presentation.CodeDecodePL;
import com.pa.fw.common.cdc.dm.CodeDecode;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.convert.ConverterException;

public class CodeDecodeConverter implements Converter {

    public Object getAsObject(final FacesContext context, final UIComponent component, final String value) throws ConverterException {
        // Looks up the bean on every call, by the name CodeDecodePL derives from its own class.
        final CodeDecodePL codeDecodePL = (CodeDecodePL) FacesUtils.getManagedBean(CodeDecodePL.getBeanName(CodeDecodePL.class));
        return codeDecodePL.findByKey(value);
    }

    public String getAsString(final FacesContext context, final UIComponent component, final Object value) throws ConverterException {
        // Anything that is not a CodeDecode, including null, renders as null.
        if (value == null || !(value instanceof CodeDecode)) {
            return null;
        }
        final CodeDecode codeDecode = (CodeDecode) value;
        return codeDecode.getKey();
    }

}
