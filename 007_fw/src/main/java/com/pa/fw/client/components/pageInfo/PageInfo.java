/*
 * Writes one div holding the escaped info text, with the tool tip as its title attribute. It
 * renders itself, since the constructor clears the renderer type. Both texts come through the
 * getters, so they are read on each encode, and they are kept across requests through saveState
 * and restoreState.
 */
package com.pa.fw.client.components.pageInfo;

import com.pa.fw.client.FacesHTMLUtils;
import com.pa.fw.client.components.JSF12ComponentsUtil;
import com.pa.fw.web.resourceloader.ResourceLoaderFilter;

import java.io.IOException;

import javax.faces.component.UIComponentBase;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

/**
 * A line of information about the page, with an optional tool tip. Nothing is written when there
 * is no text.
 */
public class PageInfo extends UIComponentBase
{
    public static final String COMPONENT_TYPE = "pa.PageInfo";

    public static final String COMPONENT_FAMILY = "pa.PageInfo";

    private static final String CSS_PATH = "web-resources/components/pageInfo/pageInfo.css";

    private String infoText;

    private String infoToolTipText;

    public PageInfo()
    {
        setRendererType(null);
    }

    @Override
    public String getFamily()
    {
        return COMPONENT_FAMILY;
    }

    @Override
    public void encodeEnd(FacesContext context) throws IOException
    {
        String text = getInfoText();
        // Null or empty text writes nothing, and the stylesheet is not added either.
        if (!isRendered() || text == null || text.length() == 0)
        {
            return;
        }
        FacesHTMLUtils.addStyleSheetRefToHead(ResourceLoaderFilter.getTokenizedClasspathResourceAsURI(CSS_PATH), false);

        ResponseWriter writer = context.getResponseWriter();
        writer.startElement("div", this);
        writer.writeAttribute("id", getClientId(context), null);
        writer.writeAttribute("class", "pageInfo", null);
        String toolTip = getInfoToolTipText();
        // Only a null tool tip drops the title; an empty one is still written as an empty
        // attribute.
        if (toolTip != null)
        {
            writer.writeAttribute("title", toolTip, null);
        }
        writer.writeText(text, null);
        writer.endElement("div");
    }

    @Override
    public Object saveState(FacesContext context)
    {
        // The slots here must match the indexes read back in restoreState: 0 for the base state, 1
        // for the text and 2 for the tool tip.
        Object values[] = new Object[3];
        values[0] = super.saveState(context);
        values[1] = infoText;
        values[2] = infoToolTipText;
        return values;
    }

    @Override
    public void restoreState(FacesContext context, Object state)
    {
        Object values[] = (Object[]) state;
        super.restoreState(context, values[0]);
        infoText = (String) values[1];
        infoToolTipText = (String) values[2];
    }

    public String getInfoText()
    {
        // The last argument, null, is the default handed to getObjectProperty; encodeEnd treats a
        // null result as no text.
        return JSF12ComponentsUtil.getObjectProperty(this, infoText, "infoText", null);
    }

    public void setInfoText(String infoText)
    {
        this.infoText = infoText;
    }

    public String getInfoToolTipText()
    {
        return JSF12ComponentsUtil.getObjectProperty(this, infoToolTipText, "infoToolTipText", null);
    }

    public void setInfoToolTipText(String infoToolTipText)
    {
        this.infoToolTipText = infoToolTipText;
    }
}
