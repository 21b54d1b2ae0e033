/*
 * Renders a FloatingDiv in two halves around its children. encodeBegin opens a wrapper div that
 * carries the trigger handler (click or hover), and it registers the floatingDiv script and
 * stylesheet in the page head. The children are written into that open wrapper, so they form the
 * trigger area. encodeEnd closes the wrapper and writes a hidden popup div holding a title row, an
 * optional close image and the "content" facet. The two divs are linked only by the id
 * "floatingDiv" + clientId, which every generated JavaScript call receives, so encodeBegin must
 * have run before encodeEnd.
 */
package com.pa.fw.client.components.floatingDiv;

import com.pa.fw.client.FacesHTMLUtils;
import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.components.JSF12ComponentsUtil;
import com.pa.fw.client.components.navigation.utils.TabPaneElementsUtils;
import com.pa.fw.client.displayableelements.controls.ButtonConfig;
import com.pa.fw.common.i18n.Localizer;
import com.pa.fw.web.resourceloader.ResourceLoaderFilter;
import com.pa.util.values.StringUtils;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import javax.faces.component.UIComponent;
import javax.faces.component.UIForm;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.render.Renderer;

/**
 * Renders a floating div for a page
 */
public class FloatingDivRenderer extends Renderer
{

    /**
     * Returning true makes this renderer responsible for the children; the inherited
     * encodeChildren writes them between the wrapper start tag opened in encodeBegin and its end
     * tag in encodeEnd.
     */
    public boolean getRendersChildren()
    {
        return true;
    }

    /**
     * Renders the &lt;div&gt; that contains all event handlers and content.
     *
     * @param context the FacesContext
     * @param component the component that corresponds to this renderer
     * @throws java.io.IOException if a problem occurs
     */
    @Override
    public void encodeBegin(FacesContext context, UIComponent component)
            throws IOException
    {
        super.encodeBegin(context, component);
        // An unrendered component writes nothing here, and encodeEnd makes the same check, so a
        // wrapper div is never left half-open.
        if (!component.isRendered())
        {
            return;
        }
        ResponseWriter writer = context.getResponseWriter();
        FloatingDiv floatingDiv = (FloatingDiv)component;
        // Every element id in the output is derived from this client id, so the trigger, popup,
        // table and title cells of one component stay paired.
        String clientId = floatingDiv.getClientId(context);
        encodeFloatingDiv(floatingDiv, writer, clientId, context);
        String jsUri = ResourceLoaderFilter.getClasspathResourceAsURI("web-resources/components/floatingDiv/floatingDiv.js");
        FacesHTMLUtils.addJavascriptRefToHead(jsUri, false);
        String cssUri = ResourceLoaderFilter.getClasspathResourceAsURI("web-resources/components/floatingDiv/floatingDiv.css");
        FacesHTMLUtils.addStyleSheetRefToHead(cssUri, false);
        writer.write("\n<!-- Floating Div - Start -->\n");
        writer.flush();
    }

    /**
     * Encodes the floatingDiv component
     *
     * @param floatingDiv The floatingDiv element
     * @param writer The writer
     * @param clientId The client ID
     * @param context The facesContext
     * @throws IOException In case of a write error
     */
    public void encodeFloatingDiv(FloatingDiv floatingDiv, ResponseWriter writer, String clientId, FacesContext context)
            throws IOException
    {
        // Maps the display type to an event attribute and a script function: "click" gives onclick
        // with switchFloatingDiv, "hover" gives onmouseover with displayFloatingDiv, and any other
        // value falls back to the click pair.
        String displayStyle = floatingDiv.getDisplayType();
        String displayFunctionPrefix = null;
        boolean isHover = false;
        if("click".equals(displayStyle))
        {
            displayStyle = "onclick";
            displayFunctionPrefix = "switchFloatingDiv";
        }
        else if("hover".equals(displayStyle))
        {
            displayStyle = "onmouseover";
            displayFunctionPrefix = "displayFloatingDiv";
            isHover = true;
        }
        else
        {
            // default to click
            displayStyle = "onclick";
            displayFunctionPrefix = "switchFloatingDiv";
        }
        // Id of the popup div written in encodeEnd; for client id "f1:fd" it is
        // "floatingDivf1:fd".
        String floatingDivClientId = "floatingDiv" + clientId;
        String javascriptFunction = null;
        writer.startElement("div", floatingDiv);
        writer.writeAttribute("id", "containerDiv" + clientId, null);
        // Offsets are inserted unquoted into the call, so they must be valid JavaScript numbers.
        // For example, hover with offset null and offsetY "10" yields
        // displayFloatingDivWithOffset(this, 'floatingDivf1:fd', 0, 10 ); a missing horizontal
        // offset becomes 0, and a missing vertical one is simply left out.
        if (floatingDiv.getOffset() == null && floatingDiv.getOffsetY() == null)
        {
            javascriptFunction = displayFunctionPrefix + "(this, 'floatingDiv" + clientId + "')";
        }
        else
        {
            if (floatingDiv.getOffset() == null)
            {
                javascriptFunction = displayFunctionPrefix + "WithOffset(this, '" + floatingDivClientId + "', 0, " + floatingDiv.getOffsetY() + " )";
            }
            else
            {
                if (floatingDiv.getOffsetY() == null)
                {
                    javascriptFunction = displayFunctionPrefix + "WithOffset(this, '" + floatingDivClientId + "', " + floatingDiv.getOffset() + " )";
                }
                else
                {
                    javascriptFunction = displayFunctionPrefix + "WithOffset(this, '" + floatingDivClientId + "', " + floatingDiv.getOffset() + ", " + floatingDiv.getOffsetY() + " )";
                }
            }
        }
        if (javascriptFunction != null)
        {
            writer.writeAttribute(displayStyle, javascriptFunction, null);
        }
        // Relative positioning on the wrapper.
        writer.writeAttribute("style", "position: relative; top: 0; left: 0; cursor: hand;", null);
        if (isHover)
        {
            // In hover mode, leaving the trigger schedules hideFloatingDivIfNotHover 500 ms later,
            // which leaves time for the pointer to reach the popup. The same opening call is also
            // bound to onclick, so clicking opens it as well.
            writer.writeAttribute("onmouseout", "setTimeout('hideFloatingDivIfNotHover(\\\"" + floatingDivClientId + "\\\")',500)", null);
            writer.writeAttribute("onclick", javascriptFunction, null);
        }
        // Ends the wrapper div in the encodeEnd section below
    }

    /**
     * Renders the tag closing tag
     *
     * @param context the FacesContext
     * @param component the component that corresponds to this renderer
     * @throws java.io.IOException if a problem occurs
     */
    @Override
    public void encodeEnd(FacesContext context, UIComponent component)
            throws IOException
    {
        super.encodeEnd(context, component);
        if (!component.isRendered())
        {
            return;
        }
        ResponseWriter writer = context.getResponseWriter();
        FloatingDiv floatingDiv = (FloatingDiv)component;
        String clientId = floatingDiv.getClientId(context);

        // The element id is used only to build the title cell id; when it is unset the id ends in
        // "null".
        String titleId = floatingDiv.getElementId();

        // Base URL of the bundled images, prefixed with the context path; it is used for the
        // default close.gif.
        String classpathResourceAsURI = FacesUtils.getServletContext().getContextPath() + ResourceLoaderFilter.getClasspathResourceAsURI("web-resources/components/floatingDiv/images/");
        // A fresh set for each encodeEnd call, passed to the helper that builds the configured
        // close button's script.
        Set<String> renderedProxyButtons = new HashSet<>();
        UIForm parentForm = JSF12ComponentsUtil.getParentForm(component);
        boolean isClick = false;
        boolean isHover = false;
        String displayStyle = floatingDiv.getDisplayType();
        // Values other than hover fall through to the click behaviour, as in encodeFloatingDiv.
        if("hover".equals(displayStyle))
        {
            isHover = true;
        }
        else
        {
            isClick = true;
        }
        String floatingDivClientId = "floatingDiv" + clientId;
        ButtonConfig closeButtonConfig = floatingDiv.getButtonConfig();
        String closeButtonImg = null;
        String closeButtonLabel = null;
        String closeButtonOnClick = null;
        // A ButtonConfig set through addButtonConfiguration overrides the close button. Its image
        // is prefixed with the context path only when non-empty, its display key becomes the alt
        // text, and its onclick script is built by TabPaneElementsUtils.
        if(closeButtonConfig != null)
        {
            String configButtonImage = closeButtonConfig.getButtonImage();
            if(StringUtils.hasValue(configButtonImage))
            {
                closeButtonImg = FacesUtils.getServletContext().getContextPath() + configButtonImage;
            }
            closeButtonLabel = closeButtonConfig.getDisplayKey();
            closeButtonOnClick = TabPaneElementsUtils.createTabItemOnClickJavaScript(closeButtonConfig, null, parentForm, closeButtonConfig.getId(), clientId, renderedProxyButtons, component, context, writer);
        }

        // The close handler always begins with closeFloatingDiv, so the popup hides before any
        // configured action. For example, a config script "doX()" becomes
        // "closeFloatingDiv('floatingDivf1:fd'); doX()".
        if(StringUtils.isEmpty(closeButtonOnClick))
        {
            closeButtonOnClick = "closeFloatingDiv('" + floatingDivClientId + "')";
        }
        else
        {
            closeButtonOnClick =  "closeFloatingDiv('" + floatingDivClientId + "'); " + closeButtonOnClick;
        }
        // end the wrapper <div>
        writer.endElement("div");

        // The popup is written after the closed wrapper as its sibling and starts hidden through
        // its class and its "closed" state attribute.
        writer.startElement("div", floatingDiv);
        writer.writeAttribute("id", floatingDivClientId, null);
        writer.writeAttribute("class", "floatingDivHidden", null);
        writer.writeAttribute("floatingDivState", "closed", null);

        writer.startElement("table", floatingDiv);
        writer.writeAttribute("id", "floatingDivTbl" + clientId, null);
        writer.writeAttribute("class", "fdTable", null);
        writer.writeAttribute("state", "hidden", null);
        // A user style replaces the default entirely, so a style such as "color:red" also drops
        // the 200px width.
        if (floatingDiv.getStyle() == null)
        {
            writer.writeAttribute("style", "width: 200px;", null);
        }
        else
        {
            writer.writeAttribute("style", floatingDiv.getStyle(), null);
        }
        writer.writeAttribute("border", "0", null);
        writer.writeAttribute("cellpadding", "0", null);
        writer.writeAttribute("cellspacing", "0", null);
        // In hover mode the popup table reports when the pointer enters and leaves it.
        if (isHover)
        {
            writer.writeAttribute("onmouseover", "hoverOverFloatingDivContent('" + floatingDivClientId + "')", null);
            writer.writeAttribute("onmouseout", "mouseOutFloatingDivContent('" + floatingDivClientId + "')", null);
        }

        // Header row
        writer.startElement("tr", floatingDiv);
        writer.writeAttribute("class", "height1Px", null);
        writer.startElement("td", floatingDiv);
        writer.writeAttribute("class", "fdTableTitleContainer", null);

        // Header table
        writer.startElement("table", floatingDiv);
        writer.writeAttribute("border", "0", null);
        writer.writeAttribute("cellpadding", "0", null);
        writer.writeAttribute("cellspacing", "0", null);
        writer.startElement("tr", floatingDiv);
        writer.startElement("td", floatingDiv);
        writer.writeAttribute("class", "fdTableTitle", null);
        writer.writeAttribute("id", "floatingDivTitle_" + titleId, null);
        writer.writeAttribute("width", "100%", null);
        writer.writeText(floatingDiv.getTitle(), null);
        writer.endElement("td");
        writer.startElement("td", floatingDiv);
        writer.writeAttribute("class", "fdTableTitle", null);
        writer.writeAttribute("align", "right", null);

        // Only click mode gets a close image, defaulting to close.gif with the localized
        // "common_close" label; hover mode puts a non-breaking space in the cell instead.
        if(isClick)
        {
            if(StringUtils.isEmpty(closeButtonImg))
            {
                closeButtonImg = classpathResourceAsURI + "close.gif";
            }
            if(StringUtils.isEmpty(closeButtonLabel))
            {
                closeButtonLabel = Localizer.getMessage("common_close");
            }
            writer.startElement("img", floatingDiv);
            writer.writeAttribute("src", closeButtonImg, null);
            writer.writeAttribute("alt", closeButtonLabel, null);
            writer.writeAttribute("width", "13", null);
            writer.writeAttribute("height", "12", null);
            writer.writeAttribute("border", "0", null);
            writer.writeAttribute("onclick", closeButtonOnClick, null);
            writer.endElement("img");
        }
        else
        {
            writer.write("&#160;");
        }
        writer.endElement("td");
        writer.endElement("tr");
        writer.endElement("table");
        writer.endElement("td");
        writer.endElement("tr");

        // body row
        writer.startElement("tr", floatingDiv);
        writer.startElement("td", floatingDiv);
        // renderPadding defaults to true in FloatingDiv, which adds the padding5px class to the
        // content cell.
        if (floatingDiv.getRenderPadding())
        {
            writer.writeAttribute("class", "valignTop fdContentTd padding5px", null);
        }
        else
        {
            writer.writeAttribute("class", "valignTop fdContentTd", null);
        }

        // put the content in the div
        UIComponent contentFacet = floatingDiv.getFacet("content");
        // The "content" facet is encoded explicitly into the body cell because facets are not
        // among the children written into the wrapper; without it the cell stays empty.
        if (contentFacet != null)
        {
            contentFacet.encodeBegin(context);
            contentFacet.encodeChildren(context);
            contentFacet.encodeEnd(context);
        }

        // end the body cell, row and table
        writer.endElement("td");
        writer.endElement("tr");
        writer.endElement("table");
        // end the containing div
        writer.endElement("div");
        // Closing marker paired with the start marker written in encodeBegin.
        writer.write("\n<!-- FloatingDiv - End -->\n");
        writer.flush();
    }
}
