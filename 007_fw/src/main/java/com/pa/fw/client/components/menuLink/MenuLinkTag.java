/*
 * A JSP tag for the pa.menuLink component. It holds the id and four expressions (value, rendered,
 * onclick, disabled), copies them onto the component in setProperties, and clears them in release.
 */
package com.pa.fw.client.components.menuLink;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.webapp.UIComponentELTag;

import org.apache.myfaces.shared_impl.taglib.UIComponentELTagUtils;

public class MenuLinkTag extends UIComponentELTag
{
    private String id;
    private ValueExpression value;
    private ValueExpression rendered;
    private ValueExpression onclick;
    private ValueExpression disabled;

    public String getComponentType()
    {
        return "pa.menuLink";
    }

    public String getRendererType()
    {
        // This renderer type string is applied to each component the tag creates.
        return "pa.menuLink.MenuLinkRenderer";
    }

    protected void setProperties(UIComponent component)
    {
        super.setProperties(component);
        // The id is set directly as a plain string, even when the tag gave none.
        component.setId(this.id);
        // value and onclick go through the string-property helper, while rendered and disabled go
        // through the boolean one, which matches how the renderer reads them.
        UIComponentELTagUtils
                .setStringProperty(component, "value", this.value);
        UIComponentELTagUtils.setBooleanProperty(component, "rendered",
                this.rendered);
        UIComponentELTagUtils.setStringProperty(component, "onclick",
            this.onclick);
        UIComponentELTagUtils.setBooleanProperty(component, "disabled",
            this.disabled);
    }

    public void release()
    {
        // All five fields are reset, so a reused tag instance starts its next use empty.
        super.release();
        this.id = null;
        this.value = null;
        this.rendered = null;
        this.onclick = null;
        this.disabled = null;
    }

    public ValueExpression getValue()
    {
        return this.value;
    }

    public void setValue(ValueExpression value)
    {
        this.value = value;
    }

    public ValueExpression getRendered()
    {
        return this.rendered;
    }

    public void setRendered(ValueExpression rendered)
    {
        this.rendered = rendered;
    }

    public ValueExpression getDisabled()
    {
        return this.disabled;
    }

    public void setDisabled(ValueExpression disabled)
    {
        this.disabled = disabled;
    }

    public String getId()
    {
        return this.id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public ValueExpression getOnclick()
    {
        return this.onclick;
    }

    public void setOnclick(ValueExpression onclick)
    {
        this.onclick = onclick;
    }

}
