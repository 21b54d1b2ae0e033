/*
 * Extends the MyFaces extended data table with height and width string properties and binds it to
 * the Type1 renderer type in the constructor. saveState and restoreState share a three-slot array
 * of superclass state, height and width, so a new field needs a new slot in both methods. The
 * getters resolve values through JSF12ComponentsUtil.getObjectProperty with a null fallback.
 */
package com.pa.fw.client.components.tableproxy;

import com.pa.fw.client.components.JSF12ComponentsUtil;

import javax.faces.context.FacesContext;

import org.apache.myfaces.component.html.ext.HtmlDataTable;

public class HtmlDataTableType1 extends HtmlDataTable {
    public static final String COMPONENT_TYPE = "com.pa.proxy.HtmlDataTableType1";
    public static final String DEFAULT_RENDERER = "com.pa.proxy.HtmlDataTableType1Renderer";

    private String height;
    private String width;

    public HtmlDataTableType1() {
        // Set in the constructor, so every new instance uses the DEFAULT_RENDERER type unless a
        // caller changes the renderer type afterwards.
        setRendererType(DEFAULT_RENDERER);
    }

    @Override
    public Object saveState(FacesContext context) {
        Object[] _values = new Object[3];
        _values[0] = super.saveState(context);
        _values[1] = height;
        _values[2] = width;

        return ((Object) (_values));
    }

    @Override
    public void restoreState(FacesContext context, Object state) {
        // Reads slots in the same order saveState wrote them: superclass state from slot 0 first,
        // then height and width.
        Object _values[] = ((Object[]) state);
        super.restoreState(context, _values[0]);
        height = (String) _values[1];
        width = (String) _values[2];
    }

    public String getHeight() {
        return JSF12ComponentsUtil.getObjectProperty(this, this.height, "height", null);
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWidth() {
        return JSF12ComponentsUtil.getObjectProperty(this, this.width, "width", null);
    }

    public void setWidth(String width) {
        this.width = width;
    }
}
