/*
 * A JSP tag that holds an EL expression for each FloatingDiv attribute and, in setProperties,
 * copies them onto the component it creates as FloatingDiv.COMPONENT_TYPE, set to use
 * FloatingDiv.DEFAULT_RENDERER. release clears the held expressions after the inherited cleanup,
 * so values from one use of the tag do not leak into the next. The getters and setters are plain
 * accessors that the tag handling uses to populate attributes.
 */
package com.pa.fw.client.components.floatingDiv;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.webapp.UIComponentELTag;

import org.apache.myfaces.shared_impl.taglib.UIComponentELTagUtils;

/**
 * Renders a floating div for a page
 */
public class FloatingDivTag extends UIComponentELTag
{
    // ~ Instance variables ===================================================
    private ValueExpression elementId;
    private ValueExpression title = null;
    private ValueExpression offset = null;
    private ValueExpression style = null;
    private ValueExpression renderPadding = null;
    private ValueExpression offsetY = null;
    private ValueExpression displayType = null;

    // ~ Methods ==============================================================
    /**
     * Returns the component type created by this tag.
     *
     * @return the floating div component type
     */
    public String getComponentType()
    {
        return FloatingDiv.COMPONENT_TYPE;
    }

    public String getRendererType()
    {
        return FloatingDiv.DEFAULT_RENDERER;
    }

    @Override
    protected void setProperties(UIComponent component)
    {
        super.setProperties(component);

        // The property names passed here match those that FloatingDiv's getters look up through
        // JSF12ComponentsUtil.getObjectProperty, so renaming one side breaks the binding.
        UIComponentELTagUtils.setStringProperty(component, "title", title);
        UIComponentELTagUtils.setStringProperty(component, "offset", offset);
        UIComponentELTagUtils.setStringProperty(component, "style", style);
        // renderPadding is the only property set through the boolean helper, matching the Boolean
        // type of the component property.
        UIComponentELTagUtils.setBooleanProperty(component, "renderPadding", renderPadding);
        UIComponentELTagUtils.setStringProperty(component, "offsetY", offsetY);
        UIComponentELTagUtils.setStringProperty(component, "displayType", displayType);
        UIComponentELTagUtils.setStringProperty(component, "elementId", elementId);
    }

    @Override
    public void release()
    {
        super.release();
        // Resets every attribute expression to null, including elementId, which is never given an
        // initializer.
        elementId = null;
        title = null;
        offset = null;
        style = null;
        renderPadding = null;
        offsetY = null;
        displayType = null;
    }

    public ValueExpression getTitle()
    {
        return title;
    }

    public void setTitle(ValueExpression title)
    {
        this.title = title;
    }

    public ValueExpression getOffset()
    {
        return offset;
    }

    public void setOffset(ValueExpression offset)
    {
        this.offset = offset;
    }

    public ValueExpression getStyle()
    {
        return style;
    }

    public void setStyle(ValueExpression style)
    {
        this.style = style;
    }

    public ValueExpression getRenderPadding()
    {
        return renderPadding;
    }

    public void setRenderPadding(ValueExpression renderPadding)
    {
        this.renderPadding = renderPadding;
    }

    public ValueExpression getOffsetY()
    {
        return offsetY;
    }

    public void setOffsetY(ValueExpression offset)
    {
        this.offsetY = offset;
    }

    public ValueExpression getDisplayType()
    {
        return displayType;
    }

    public void setDisplayType(ValueExpression displayType)
    {
        this.displayType = displayType;
    }

    public ValueExpression getElementId()
    {
        return elementId;
    }

    public void setElementId(ValueExpression elementId)
    {
        this.elementId = elementId;
    }
}
