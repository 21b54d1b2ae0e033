/*
 * JSP tag that creates the type-3 multipart button component and pairs it with that component's
 * default renderer.
 */
package com.pa.fw.client.components.button;

import javax.faces.webapp.UIComponentELTag;

/**
 * Tag for the Multipart Button Type 3 component.
 */
public class HtmlMPButton3Tag extends UIComponentELTag
{

    public String getComponentType()
    {
        return HtmlMPButton3.COMPONENT_TYPE;
    }

    public String getRendererType()
    {
        // This is the same constant the component's constructor sets, so the tag and the component
        // name the same renderer.
        return HtmlMPButton3.DEFAULT_RENDERER;
    }
}
