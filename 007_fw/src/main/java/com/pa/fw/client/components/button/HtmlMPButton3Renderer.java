package com.pa.fw.client.components.button;

import com.pa.fw.client.FacesHTMLUtils;
import com.pa.fw.client.components.JSF12ComponentsUtil;
import com.pa.fw.client.components.navigation.utils.TabPaneElementsUtils;
import com.pa.fw.client.displayableelements.controls.ButtonConfig;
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
 * Renderer for the MPButton type 3 <br>
 * See HtmlMPButton3 for details on the structure of the button
 */
public class HtmlMPButton3Renderer extends Renderer
{

    public void encodeBegin(FacesContext context, UIComponent component) throws IOException
    {
        // super is called before the rendered check. The stylesheet is added only for rendered
        // components.
        super.encodeBegin(context, component);

        // Do nothing if the component is not rendered
        if(!component.isRendered())
        { return; }

        // Add the CSS for this component
        FacesHTMLUtils.addStyleSheetRefToHead(ResourceLoaderFilter.getTokenizedClasspathResourceAsURI("web-resources/components/table/mpButton3.css"), false);

    }

    public void encodeEnd(FacesContext context, UIComponent component) throws IOException
    {
        super.encodeEnd(context, component);

        // Do nothing if the component is not rendered
        if(!component.isRendered())
        { return; }

        HtmlMPButton3 button = (HtmlMPButton3) component;
        ButtonConfig buttonConfig = button.getButtonConfig();
        // Without a ButtonConfig the component writes nothing and raises no error.
        if(buttonConfig != null){
            ResponseWriter writer = context.getResponseWriter();
            encodeButton(writer, component, context, buttonConfig);
        }
        
    }

    /**
     * Encodes (renders) the buttons.
     * 
     * @param writer
     *            The ResponseWriter.
     * @param uiComponent
     *            The component that will be used for writing.
     * @param context
     *            The FacesContext for this request.
     * @param buttonConfig
     *            The ButtonConfig associated with this button3.
     */
    private void encodeButton(ResponseWriter writer, UIComponent uiComponent, FacesContext context, ButtonConfig buttonConfig) throws IOException
    {

        String buttonId = buttonConfig.getId();
        String buttonImg = buttonConfig.getButtonImage();
        String buttonText = buttonConfig.getDisplayKey();
        boolean buttonHasImage = false;
        if(StringUtils.hasValue(buttonImg))
        {
            buttonHasImage = true;
        }

        // Find the parent form
        UIForm parentForm = JSF12ComponentsUtil.getParentForm(uiComponent);
        // Unlike Button, which writes nothing when it has no form, this component fails the
        // render.
        if(parentForm == null)
        {
            throw new NullPointerException("No parent UIForm found. " + "The Multi-Part Button Type 3 Component must be enclosed in a form");
        }
        
        String clientId = uiComponent.getClientId(context);

        // Ids of the proxy buttons already rendered in the form
        Set<String> renderedProxyButtons = new HashSet<String>();

        // addReturnFalse is false here, so the click is not cancelled by the generated script.
        String javascriptOnClick = this.createProxyButtonOnClickJavaScript(buttonConfig, parentForm, clientId,
                renderedProxyButtons, false, uiComponent, context);
        if(javascriptOnClick == null)
        {
            // No action or onclick configured, only the click handling of the button itself
            javascriptOnClick = "mpButton3.mouseClick(this);";
        }
        else
        {
            // mouseClick always runs. The configured script runs only when mpButton3 does not
            // report the button disabled.
            javascriptOnClick = "mpButton3.mouseClick(this); if(!mpButton3.isDisabled(this)){"
                    + javascriptOnClick + "}";
        }

        writer.startElement("div", uiComponent);
        // The outer div takes the config's id, not the component's client id.
        writer.writeAttribute("id", buttonId, null);
        // The button classes
        String classes = "mpBtn3 mpBtn3_normal";
        if(buttonHasImage)
            classes += " mpBtn3_withIcon";
        writer.writeAttribute("class", classes, null);
        writer.writeAttribute("onmouseover", "mpButton3.mouseOver(this)", null);
        writer.writeAttribute("onmouseout", "mpButton3.mouseOut(this)", null);
        writer.writeAttribute("onmousedown", "mpButton3.mouseDown(this)", null);
        writer.writeAttribute("onclick", javascriptOnClick, null);
        // This disables text from being selected inside this div
        writer.writeAttribute("onselectstart", "return false", null);
        {
            writer.startElement("div", uiComponent);
            writer.writeAttribute("class", "mpBtnIn1", null);
            {
                writer.startElement("div", uiComponent);
                writer.writeAttribute("class", "mpBtnIn2", null);
                {
                    if(buttonHasImage)
                    {
                        writer.startElement("div", uiComponent);
                        writer.writeAttribute("class", "mpBtn3_icon", null);
                        // the image is contained in this div
                        TabPaneElementsUtils.writeImage(uiComponent, writer, buttonImg, "", null, null, "0", null);
                        writer.endElement("div");
                    }
                    writer.startElement("div", uiComponent);
                    writer.writeAttribute("class", "mpBtnIn3", null);
                    // The button text
                    writer.writeText(buttonText, null);
                    writer.endElement("div");
                }
                writer.endElement("div");
            }
            writer.endElement("div");
        }
        writer.endElement("div");

    }

    /**
     * Builds the javascript string for onclick
     * 
     * @param buttonConfig
     * @param parentForm
     * @param clientId
     * @param renderedProxyButtons
     * @return
     * @throws IOException
     */
    private String createProxyButtonOnClickJavaScript(ButtonConfig buttonConfig, UIForm parentForm, String clientId,
            Set<String> renderedProxyButtons, boolean addReturnFalse, UIComponent component, FacesContext context) throws IOException
    {
        if(buttonConfig == null)
        {
            return null;
        }

        String formId = buttonConfig.getFormName();
        String buttonName = buttonConfig.getId();
        String buttonAction = buttonConfig.getAction();
        String buttonOnClick = buttonConfig.getOnclick();
        Boolean buttonImmediate = buttonConfig.getImmediate();
        String componentId = component.getId();
        // Example: config id "save" and component id "btn3" give "save_btn3_proxy". This uses the
        // component id, not its client id.
        String buttonProxyId = buttonName + "_" + componentId + "_proxy";

        // A formName in the config takes precedence. Otherwise the parent form's plain id is used,
        // not its client id.
        if(formId == null)
        {
            formId = parentForm.getId();
        }
        String proxyButtonComponentClientId = null;
        // A proxy command is drawn only for EL actions. A plain string action produces no proxy
        // and no action script.
        if(StringUtils.hasValue(buttonAction) && JSF12ComponentsUtil.isValueReference(buttonAction))
        {
            // Create a proxy command button component for invoking the method binding represented
            // by the button config action property.
         UIComponent proxyButtonComponent = TabPaneElementsUtils.drawProxyCommandButton(
                buttonProxyId, buttonAction, null, buttonImmediate, parentForm, renderedProxyButtons,
                component, context);
            proxyButtonComponentClientId = proxyButtonComponent.getClientId(context);
        }

        String buttonOnClickJavaScript = null;
        boolean hasAction = StringUtils.hasValue(buttonAction)
                && JSF12ComponentsUtil.isValueReference(buttonAction);
        boolean hasOnClick = StringUtils.hasValue(buttonOnClick);
        if(hasAction && hasOnClick)
        {
            // Looking up the proxy by its client id matches the rendered element wherever naming
            // containers nest it. The onclick script must evaluate to true before the proxy is
            // clicked.
            buttonOnClickJavaScript = "if(" + buttonOnClick + "==true){document.getElementById(\""
                    + proxyButtonComponentClientId + "\").click();};";
            if(addReturnFalse)
            {
                buttonOnClickJavaScript += " return false;";
            }
        }
        else if(hasAction)
        {
            buttonOnClickJavaScript = "document.getElementById(\"" + proxyButtonComponentClientId + "\").click();";
            if(addReturnFalse)
            {
                buttonOnClickJavaScript += " return false;";
            }
        }
        else if(hasOnClick)
        {
            buttonOnClickJavaScript = buttonOnClick;
        }
        return buttonOnClickJavaScript;
    }
}
