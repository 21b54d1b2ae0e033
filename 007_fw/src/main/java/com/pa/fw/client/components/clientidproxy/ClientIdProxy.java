package com.pa.fw.client.components.clientidproxy;

import com.pa.fw.client.components.JSF12ComponentsUtil;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.component.UIOutput;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

/**
 * Component that acts as a place holder for the clientId of its parent component.  Usefull when you don't normally
 * need to render a clientId, but occassionally do.<p/>
 *
 * If staticId is provided it is written as an attribute named id.  If name is provided that value is written as an
 * attribute with a name of name.  Regardless of whether staticId is provided this component also writes an attribute
 * named title containing the clientId of the component's parent.
 *
 * @jsf.component
 * 		name="pa.ClientIdProxy"
 * 		tagClass="com.pa.fw.client.components.clientidproxy.ClientIdProxyTag"
 *
 */
public class ClientIdProxy extends UIOutput {

    public static final String COMPONENT_TYPE = "pa.ClientIdProxy";
    public static final String COMPONENT_FAMILY = "com.pa.fw.client.components.Output";

    private String staticId = null;
    private String name = null;

    /**
     * Nothing is written when the element opens, so the whole span comes from encodeEnd alone.
     */
    public void encodeBegin(FacesContext context) throws IOException {
    }

    /**
     * Nothing is read back from the request; this component only outputs its parent's clientId.
     */
    public void decode(FacesContext context) {
    }

    public void encodeEnd(FacesContext context) throws IOException {

        ResponseWriter writer = context.getResponseWriter();

        writer.startElement("span", null);

        // A parent is required: getParent is called without a null check, and getClientId on the
        // next line runs on its result.
        final UIComponent parent = super.getParent();
        final String componentID = parent.getClientId(context);
        if (getStaticId() != null) writer.writeAttribute("id", getStaticId(), "id");
        if (getName() != null) writer.writeAttribute("name", getName(), null);
        // The title is written whether or not staticId or name are given.
        writer.writeAttribute("title", componentID, "id");
        writer.flush();
        writer.endElement("span");
    }


    /**
     * Slot 0 holds the superclass state, 1 holds name and 2 holds staticId; restoreState reads the
     * same slots, so both must change together.
     */
    public Object saveState(FacesContext context) {
        Object values[] = new Object[3];
        values[0] = super.saveState(context);
        values[1] = name;
        values[2] = staticId;
        return ((Object) (values));
    }


    public void restoreState(FacesContext context, Object state) {
        Object values[] = (Object[]) state;
        super.restoreState(context, values[0]);
        name = (String) values[1];
        staticId = (String) values[2];
    }

    /**
     * The field set through setStaticId is passed in with the "staticId" value expression name;
     * the tag sets one or the other.
     */
    public String getStaticId() {
        return JSF12ComponentsUtil.getObjectProperty(this, staticId, "staticId", null);
    }

    public void setStaticId(String id) {
        this.staticId = id;
    }

    public String getName() {
        return JSF12ComponentsUtil.getObjectProperty(this, name, "name", name);
    }

    public void setName(String name) {
        this.name = name;
    }
}
