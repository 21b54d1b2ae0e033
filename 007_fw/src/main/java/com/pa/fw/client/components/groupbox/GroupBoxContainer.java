/*
 * Titled box that renders itself without a renderer. encodeBegin registers the style sheet and
 * opens the outer div and the content div, encodeChildren encodes every child inside them, and
 * encodeEnd closes both divs. The title and the border and padding flags are fields read through
 * JSF12ComponentsUtil.getObjectProperty and kept in the saved state.
 */
package com.pa.fw.client.components.groupbox;

import com.pa.fw.client.FacesHTMLUtils;
import com.pa.fw.client.components.JSF12ComponentsUtil;
import com.pa.fw.web.resourceloader.ResourceLoaderFilter;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.component.UIPanel;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

/**
 * A titled box around content. encodeBegin writes the box and its title and opens the content
 * area; whatever is written until encodeEnd lands inside it. Border and padding can be turned off.
 */
public class GroupBoxContainer extends UIPanel
{
    public static final String COMPONENT_TYPE = "pa.container.groupBox";

    private static final String CSS_PATH = "web-resources/components/groupBoxContainer/groupBoxContainer.css";

    private String containerTitle;

    /**
     * Both flags start TRUE, so a new box has padding and border. If a getter returns null, that
     * flag counts as off, because encodeBegin compares with TRUE.
     */
    private Boolean renderPadding = Boolean.TRUE;

    private Boolean renderBorder = Boolean.TRUE;

    public GroupBoxContainer()
    {
        // With no renderer type, the framework uses this component's own encode methods.
        setRendererType(null);
    }

    /**
     * Returning true makes the framework call encodeChildren instead of encoding each child
     * itself.
     */
    @Override
    public boolean getRendersChildren()
    {
        return true;
    }

    @Override
    public void encodeBegin(FacesContext context) throws IOException
    {
        if (!isRendered())
        {
            return;
        }
        FacesHTMLUtils.addStyleSheetRefToHead(ResourceLoaderFilter.getTokenizedClasspathResourceAsURI(CSS_PATH), false);

        ResponseWriter writer = context.getResponseWriter();
        String styleClass = "groupBox";
        // Example: with the border on, the class is "groupBox groupBoxBorder".
        if (Boolean.TRUE.equals(getRenderBorder()))
        {
            styleClass += " groupBoxBorder";
        }
        writer.startElement("div", this);
        writer.writeAttribute("id", getClientId(context), null);
        writer.writeAttribute("class", styleClass, null);

        String title = getContainerTitle();
        // No title div is written when the title is null.
        if (title != null)
        {
            writer.startElement("div", this);
            writer.writeAttribute("class", "groupBoxTitle", null);
            writer.writeText(title, null);
            writer.endElement("div");
        }

        writer.startElement("div", this);
        // The content div is left open; encodeEnd closes it and then the outer div.
        writer.writeAttribute("class", Boolean.TRUE.equals(getRenderPadding()) ? "groupBoxContent groupBoxPadding" : "groupBoxContent", null);
    }

    @Override
    public void encodeChildren(FacesContext context) throws IOException
    {
        if (!isRendered())
        {
            return;
        }
        // encodeAll encodes each child together with its own children and skips a child that is
        // not rendered.
        for (Object child : getChildren())
        {
            ((UIComponent) child).encodeAll(context);
        }
    }

    @Override
    public void encodeEnd(FacesContext context) throws IOException
    {
        if (!isRendered())
        {
            return;
        }
        // Both closes are skipped when not rendered, matching encodeBegin, which opened nothing in
        // that case.
        ResponseWriter writer = context.getResponseWriter();
        writer.endElement("div");
        writer.endElement("div");
    }

    @Override
    public Object saveState(FacesContext context)
    {
        // Slot order is super state, title, padding, border; restoreState must read the same
        // order.
        Object[] values = new Object[4];
        values[0] = super.saveState(context);
        values[1] = containerTitle;
        values[2] = renderPadding;
        values[3] = renderBorder;
        return values;
    }

    @Override
    public void restoreState(FacesContext context, Object state)
    {
        Object[] values = (Object[]) state;
        super.restoreState(context, values[0]);
        containerTitle = (String) values[1];
        renderPadding = (Boolean) values[2];
        renderBorder = (Boolean) values[3];
    }

    public String getContainerTitle()
    {
        return JSF12ComponentsUtil.getObjectProperty(this, containerTitle, "containerTitle", null);
    }

    public void setContainerTitle(String containerTitle)
    {
        this.containerTitle = containerTitle;
    }

    /**
     * Returns a Boolean, so callers must handle null as well as TRUE and FALSE.
     */
    public Boolean getRenderPadding()
    {
        return JSF12ComponentsUtil.getObjectProperty(this, renderPadding, "renderPadding", null);
    }

    public void setRenderPadding(Boolean renderPadding)
    {
        this.renderPadding = renderPadding;
    }

    public Boolean getRenderBorder()
    {
        return JSF12ComponentsUtil.getObjectProperty(this, renderBorder, "renderBorder", null);
    }

    public void setRenderBorder(Boolean renderBorder)
    {
        this.renderBorder = renderBorder;
    }
}
