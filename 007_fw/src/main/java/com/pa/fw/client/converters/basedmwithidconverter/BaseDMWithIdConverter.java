/*
 * JSF converter that maps entities with ids to and from an encoded entity-reference string.
 * getAsObject decodes the string into an EntityReference and resolves it through the
 * dmSupportFACADE managed bean, using the user context supplied by the userContextFactory bean.
 * getAsString encodes the reference of a BaseDMWithId, and returns an empty string for null or for
 * any other type.
 */
package com.pa.fw.client.converters.basedmwithidconverter;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.context.UserContextFactory;
import com.pa.fw.common.dm.BaseDMWithId;
import com.pa.fw.common.dm.EntityReference;
import com.pa.fw.common.dmsupport.facade.DMSupportFacade;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.convert.ConverterException;

public class BaseDMWithIdConverter implements Converter {

    /**
     * Id under which the converter is looked up; BaseDMWithIdConverterTag sets it before creating
     * the converter.
     */
    public static final String CONVERTER_ID = "BaseDMWithIdConverter";

    public BaseDMWithIdConverter() {

    }

    public Object getAsObject(FacesContext context, UIComponent component, String value) throws ConverterException {
        EntityReference<?> entityReference = EntityReference.decode(value);
        DMSupportFacade<?> facade = (DMSupportFacade) FacesUtils.getManagedBean("dmSupportFACADE");
        UserContextFactory ucFactory = (UserContextFactory) FacesUtils.getManagedBean("userContextFactory");
        UserContext uc = ucFactory.getUserContext();
        return facade.resolveEntityReference(entityReference, uc);
    }

    public String getAsString(FacesContext context, UIComponent component, Object value) throws ConverterException {
        if (value == null) {
            return "";
        }
        if (value instanceof BaseDMWithId) {
            return ((BaseDMWithId) value).getAsEntityReference().encode();
        }
        return "";
    }
}
