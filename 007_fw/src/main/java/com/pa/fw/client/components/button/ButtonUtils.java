package com.pa.fw.client.components.button;

import com.pa.fw.client.components.JSF12ComponentsUtil;
import com.pa.fw.web.resourceloader.ResourceLoaderFilter;
import com.pa.util.values.StringUtils;

import java.io.IOException;

import javax.faces.context.ResponseWriter;

/**
 * Writes the same span markup as Button for callers that supply their own ids and a proxy command
 * button.
 */
public class ButtonUtils
{
    /**
     * These are resolved once when the class loads. Button adds both to the page head on every
     * render.
     */
    public final static String CSS_URI = ResourceLoaderFilter.getTokenizedClasspathResourceAsURI("web-resources/components/button/button.css");
    public final static String JS_URI = ResourceLoaderFilter.getTokenizedClasspathResourceAsURI("web-resources/components/button/button.js");

    /**
     * Draws a button.
     * 
     * @param writer
     *            response writer
     * @param buttonId
     *            id of the button.
     * @param clientId
     *            id written on the button span
     * @param formId
     *            client id of the form containing the proxy button
     * @param buttonProxyId
     *            Proxy id of the button which will call the button action
     * @param buttonDisplayName
     *            Display name of the button which is shown to the user
     * @param buttonAction
     *            value expression for the actual functionality associated with the button. This may
     *            be null/empty if onclick is null/empty.
     * @param buttonOnClick
     *            any JavaScript which is to be executed on click of the button. This may be
     *            null/empty if buttonAction is not a value expression
     * @param disabled
     *            is button disabled
     * @param buttonWidth
     *            the width attribute of the inner span
     * @throws IOException
     */
    public static void drawButton(ResponseWriter writer, String buttonId, String clientId, String formId, String buttonProxyId,
        String buttonDisplayName, String buttonAction, String buttonOnClick, Boolean disabled, String buttonWidth)
        throws IOException
    {

        // buttonWidth is a whole attribute string, not a number. For example, "width='80px'"; the
        // default is "width='100%'".
        String tdWidth = buttonWidth;
        if(tdWidth == null)
        {
            tdWidth = "width='100%'";
        }

        writer.write("<span id='" + buttonId + "_paButton'>");

        writer.write("<span class='paButton' " + "id='" + clientId + "' ");
        String buttonOnClickJavaScript = null;
        // An action counts only if it is a value reference. A plain string action is ignored, and
        // the button does nothing unless onclick is given.
        boolean hasAction = StringUtils.hasValue(buttonAction)
            && JSF12ComponentsUtil.isValueReference(buttonAction);
        boolean hasOnClick = StringUtils.hasValue(buttonOnClick);
        
        if(hasAction && hasOnClick)
        {
            // The onclick script must evaluate to true before the proxy is clicked. Example:
            // formId "f" and proxy "save_proxy" click element "f:save_proxy". "return false" stops
            // the default click behaviour.
            buttonOnClickJavaScript = "if(" + buttonOnClick + "==true){document.getElementById(\"" + formId + ":"
                + buttonProxyId + "\").click();} return false;";
        }
        else if(hasAction)
        {
            buttonOnClickJavaScript = "document.getElementById(\"" + formId + ":"
                + buttonProxyId + "\").click(); return false;";
        }
        else if(hasOnClick)
        {
            buttonOnClickJavaScript = buttonOnClick;
        }
        
        if(buttonOnClickJavaScript != null)
        {
            writer.write("onclick='" + buttonOnClickJavaScript.replace("&", "&amp;").replace("'", "&#39;") + "' ");
        }

        if(disabled)
        {
            writer.write("disabled='disabled'>");
            writer.write("<span " + tdWidth + " class='paButtonBgDisabled' align='center' nowrap>"
                + "<span class='paButtonTextDisabled'>");
            writer.writeText(String.valueOf(buttonDisplayName), null);
            writer.write("</span></span>");
        }
        else
        {
            writer.write(">");
            writer.write("<span " + tdWidth + " class='paButtonBg' align='center' nowrap>"
                + "<span class='paButtonText'>");
            writer.writeText(String.valueOf(buttonDisplayName), null);
            writer.write("</span></span>");
        }
        // This closes the button span and the outer buttonId + "_paButton" wrapper.
        writer.write("</span></span>"); // buttonId + "_paButton"
    }
}
