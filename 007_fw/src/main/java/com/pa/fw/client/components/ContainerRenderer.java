package com.pa.fw.client.components;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;

import org.apache.myfaces.shared_impl.renderkit.RendererUtils;
import org.apache.myfaces.shared_impl.renderkit.html.HtmlRenderer;

/**
 * Base of the renderers that write the markup around their component's children: encodeBegin
 * opens it, the children are rendered inside, and encodeEnd closes it.
 */
public abstract class ContainerRenderer extends HtmlRenderer
{
    @Override
    public boolean getRendersChildren()
    {
        return true;
    }

    @Override
    public void encodeChildren(FacesContext context, UIComponent component) throws IOException
    {
        if (component.isRendered())
        {
            RendererUtils.renderChildren(context, component);
        }
    }

    /**
     * The inline style "width:...;height:...;" of the given sizes, each left out when null; empty
     * when both are.
     */
    protected static StringBuilder sizeStyle(String width, String height)
    {
        StringBuilder style = new StringBuilder();
        if (width != null)
        {
            style.append("width:").append(width).append(';');
        }
        if (height != null)
        {
            style.append("height:").append(height).append(';');
        }
        return style;
    }
}
