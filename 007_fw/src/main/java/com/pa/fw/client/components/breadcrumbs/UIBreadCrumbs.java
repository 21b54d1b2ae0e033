package com.pa.fw.client.components.breadcrumbs;

import java.io.IOException;

import javax.faces.component.UIOutput;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

/**
 * bread crumbs UIComponent
 */
public class UIBreadCrumbs extends UIOutput {
    /** component type */
    public final static String COMPONENT_TYPE = "pa.BreadCrumbs";
    /** component family */
    public final static String COMPONENT_FAMILY = "pa.BreadCrumbs";

    /** default constructor */
    public UIBreadCrumbs() {
        super();
        // No renderer is used; this component writes its own markup.
        setRendererType(null);
    }

    /** return the component family */
    @Override
    public String getFamily() {
        return COMPONENT_FAMILY;
    }

    /** return the render type */
    @Override
    public String getRendererType() {
        return null;
    }

    /** encode the component as an empty table */
    @Override
    public void encodeBegin(FacesContext context) throws IOException {
        // When not rendered, nothing is written and the superclass encodeBegin is also skipped.
        if (!isRendered()) {
            return;
        }

        ResponseWriter writer = context.getResponseWriter();
        // Writes only an empty table element, with no breadcrumb entries.
        writer.startElement("table", this);
        writer.writeAttribute("cellpadding", 0, null);
        writer.endElement("table");
        writer.flush();
        super.encodeBegin(context);
    }

    /** nothing to encode at the end */
    @Override
    public void encodeEnd(FacesContext context) throws IOException {
    }

    /** nothing to decode */
    @Override
    public void decode(FacesContext context) {
    }

    /** save the state */
    @Override
    public Object saveState(FacesContext context) {
        Object[] values = new Object[11];
        values[0] = super.saveState(context);
        return (values);
    }

    /** restore the superclass state */
    @Override
    public void restoreState(FacesContext context, Object state) {
        super.restoreState(context, ((Object[]) state)[0]);
    }
}
