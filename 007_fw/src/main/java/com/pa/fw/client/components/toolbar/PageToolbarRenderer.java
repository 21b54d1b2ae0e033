/*
 * Renders a page toolbar as a one-row HTML table inside a form that is kept as a facet of the
 * component. The row holds a wide spacer cell, then the OK, second OK and Cancel buttons, an
 * optional additional-content facet and a Refresh button, with small spacer cells in between.
 * encodeEnd drives everything. For each button it first looks for an existing command link in the
 * toolbar form; only when none is found does it call getButtonMapAttributes, which merges defaults
 * into the per-button attribute map held on the PageToolbar, and getButton, which creates and
 * configures the link and its text child. For OK buttons that have an action,
 * proxyCommandToRelevantCommand moves that action onto a matching command in the page container's
 * content form and makes the toolbar link submit that command by script. Because the form and
 * links are added to the component tree, later renders that find them skip this setup.
 */
package com.pa.fw.client.components.toolbar;

import com.pa.fw.client.FacesHTMLUtils;
import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.components.JSF12ComponentsUtil;
import com.pa.fw.client.components.navigation.utils.TabPaneElementsUtils;
import com.pa.fw.client.components.pageContainer.HtmlPageContainer;
import com.pa.fw.common.i18n.Localizer;
import com.pa.fw.web.resourceloader.ResourceLoaderFilter;
import com.pa.util.values.StringUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.el.ExpressionFactory;
import javax.el.MethodExpression;
import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.component.html.HtmlCommandLink;
import javax.faces.component.html.HtmlForm;
import javax.faces.component.html.HtmlOutputText;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.render.Renderer;

/**
 * <p>
 * Render implementation for the page toolbar component.
 */
public class PageToolbarRenderer extends Renderer {
    /**
     * Facet name and component id of the toolbar form. encodeEnd stores the form under this name
     * and proxyCommandToRelevantCommand reads it back, so both must use the same value.
     */
    private static final String ID_TOOLBAR_FORM_FACET = "idToolbarFormFacet";


    /**
     * Tells JSF to leave child encoding to this renderer's encodeChildren rather than encoding
     * each child on its own.
     */
    @Override
    public boolean getRendersChildren() {
        return true;
    }

    /**
     * Writes no markup and only flushes the writer when the component is rendered; all toolbar
     * markup comes from encodeEnd.
     */
    public void encodeBegin(FacesContext context, UIComponent component) throws IOException {
        super.encodeBegin(context, component);
        if (!component.isRendered()) {
            return;
        }
        ResponseWriter writer = context.getResponseWriter();
        writer.flush();
    }


    /**
     * Writes the whole toolbar, and the order of steps matters. The form begins before the table
     * and ends after it, so every button link sits inside the form. Each button is looked up by id
     * first so it is built only once. The OK buttons add a spacer cell only when they render. The
     * Refresh slot always emits a cell, either the link or a placeholder image, followed by a
     * spacer cell.
     */
    public void encodeEnd(FacesContext context, UIComponent component) throws IOException {

        ResponseWriter writer = context.getResponseWriter();
        PageToolbar pageToolbar = (PageToolbar) component;

        // Set only when a button is built during this call; isDisabled returns false when it is
        // null.
        Map<String,Object> buttonAttributesMap = null;

        // The form is created once and stored as a facet, so later renders reuse the same form and
        // its child links instead of rebuilding them.
        HtmlForm toolbarForm = (HtmlForm)component.getFacet(ID_TOOLBAR_FORM_FACET);
        if (toolbarForm == null) {
            toolbarForm = (HtmlForm) context.getApplication().createComponent("javax.faces.HtmlForm");
            toolbarForm.setId(ID_TOOLBAR_FORM_FACET);
            toolbarForm.setStyleClass("formStyle");
            component.getFacets().put(ID_TOOLBAR_FORM_FACET, toolbarForm);
        }
        // Opening the form before the table lets every link encoded below submit with this form.
        toolbarForm.encodeBegin(context);

        writer.startElement( "table", component );
        writer.writeAttribute("class", "pageToolbarTable", null);
        writer.writeAttribute("border", "0", null);
        writer.writeAttribute("cellpadding", "0", null);
        writer.writeAttribute("cellspacing", "0", null);

        writer.startElement("tr", component);

        //Add spacer:
        writer.startElement("td", component);
        // A 100% width cell takes the free width of the row, which pushes the buttons that follow
        // to the right.
        writer.writeAttribute("width", "100%", null);
        TabPaneElementsUtils.writeImage(component, writer, null, "", "4", "1", "0", null);
        writer.endElement("td");

        //Add OK button:
        HtmlCommandLink commandLinkOK = (HtmlCommandLink) toolbarForm.findComponent("idActionApplyProxy");
        if (commandLinkOK == null) {
            // Defaults apply only to keys the tag left unset. Rendered defaults to "false", so
            // this button appears only when the tag supplies a rendered value. Disabled defaults
            // to "false". Title and text default to the OK resource expression.
            buttonAttributesMap = getButtonMapAttributes(pageToolbar, ToolbarButtonType.APPLY, "idActionApplyProxy", null, "#{appResources.toolbar_button_ok}", "pageToolbarButton", Boolean.FALSE.toString(), Boolean.FALSE.toString(), "#{appResources.toolbar_button_ok}");
            commandLinkOK = getButton(component, toolbarForm, context, "okButton", buttonAttributesMap);
        }

        //Render the component
        if (commandLinkOK.isRendered()) {
            //td for ok
            writer.startElement("td", component);

            // The disabled state comes from buttonAttributesMap, not from the link itself.
            boolean isButtonDisabled = isDisabled(buttonAttributesMap);
            // Encoded without the proxy script (useLinkAsProxy false). When the link was proxied,
            // its own onclick submits the real command instead.
            encodeButton(commandLinkOK, isButtonDisabled, Localizer.getMessage("toolbar_button_ok", "OK"), false, component, writer, context);

            //end td for ok
            writer.endElement("td");

            //Add spacer between the buttons
            encodeSpaceBetweenButtons(pageToolbar, writer);
        }


        //Add Second OK button:
        HtmlCommandLink secondCommandLinkOK = (HtmlCommandLink) toolbarForm.findComponent("idActionApply1Proxy");
        // Same flow as the first OK button, for the APPLY1 slot, with its own proxy id
        // idActionApply1Proxy and lookup name ok1Button.
        if (secondCommandLinkOK == null) {
            buttonAttributesMap = getButtonMapAttributes(pageToolbar, ToolbarButtonType.APPLY1, "idActionApply1Proxy", null, "#{appResources.toolbar_button_ok}", "pageToolbarButton", Boolean.FALSE.toString(), Boolean.FALSE.toString(), "#{appResources.toolbar_button_ok}");
            secondCommandLinkOK = getButton(component, toolbarForm, context, "ok1Button", buttonAttributesMap);
        }

        //Render the component
        if (secondCommandLinkOK.isRendered()) {
            //td for ok
            writer.startElement("td", component);

            boolean isButtonDisabled = isDisabled(buttonAttributesMap);
            encodeButton(secondCommandLinkOK, isButtonDisabled, Localizer.getMessage("toolbar_button_ok", "OK"), false, component, writer, context);

            //end td for ok
            writer.endElement("td");

            //Add spacer between the buttons
            encodeSpaceBetweenButtons(pageToolbar, writer);
        }

        //Add Cancel button:
        HtmlCommandLink commandLinkCancel = (HtmlCommandLink) toolbarForm.findComponent("idActionCancelProxy");
        if (commandLinkCancel == null) {
            buttonAttributesMap = getButtonMapAttributes(pageToolbar, ToolbarButtonType.CANCEL, "idActionCancelProxy", null, "#{appResources.toolbar_button_cancel}", "pageToolbarButton", Boolean.FALSE.toString(), Boolean.FALSE.toString(), "#{appResources.toolbar_button_cancel}");
            // Cancel follows the same defaults pattern but is the only button encoded with
            // useLinkAsProxy true.
            commandLinkCancel = getButton(component, toolbarForm, context, "cancelButton", buttonAttributesMap);
        }

        //Render the component
        if (commandLinkCancel.isRendered()) {

            //cancel button's td
            writer.startElement("td", component);

            boolean isButtonDisabled = isDisabled(buttonAttributesMap);
            // The visible span submits the hidden Cancel link by script, and the link itself is
            // hidden with the visibilityHidden class.
            encodeButton(commandLinkCancel, isButtonDisabled, Localizer.getMessage("toolbar_button_cancel", "Cancel"), true,component,writer,context);

            //cancel button's td
            writer.endElement("td");

        }

        //Add additional content
        UIComponent additionalContentFacet = component.getFacet( "additionalContent" );
        // The optional additionalContent facet gets its own cell between Cancel and Refresh. It is
        // encoded by hand because this renderer owns child rendering.
        if( additionalContentFacet != null )
        {
            //Additional facet's td
            writer.startElement("td", component);

            additionalContentFacet.encodeBegin( context );
            additionalContentFacet.encodeChildren( context );
            additionalContentFacet.encodeEnd( context );

            //additional facet's td
            writer.endElement("td");
        }

        //Add Refresh button:
        HtmlCommandLink commandLinkRefresh = (HtmlCommandLink) toolbarForm.findComponent("idActionRefresh");
        // Refresh is configured further only when first built. Its disabled state is stored on the
        // link itself. An enabled link gets startProcessingImage() prefixed to any onclick from
        // the tag, so "doX()" becomes "startProcessingImage();doX()", and a null onclick becomes
        // just "startProcessingImage();".
        if (commandLinkRefresh == null) {
            buttonAttributesMap = getButtonMapAttributes(pageToolbar, ToolbarButtonType.REFRESH, "idActionRefresh", null, "#{appResources.common_refresh}", "pageToolbarButton", Boolean.FALSE.toString(), Boolean.FALSE.toString(), "#{appResources.common_refresh}");
            commandLinkRefresh = getButton(component, toolbarForm, context, "refreshButton", buttonAttributesMap);
            commandLinkRefresh.setDisabled(isDisabled(buttonAttributesMap));
            if (!commandLinkRefresh.isDisabled()) {
                String onclickstr = commandLinkRefresh.getOnclick();
                if (onclickstr == null) {
                    onclickstr = "";
                }
                commandLinkRefresh.setOnclick("startProcessingImage();" + onclickstr);
            }
        }



        //Render the component
        if (commandLinkRefresh.isRendered()) {
            //Refresh's td
            writer.startElement("td", component);

            // Hover handlers are added only for an enabled link. This check reads the flag stored
            // on the link, so it also holds on renders where the link was found rather than built.
            if (!commandLinkRefresh.isDisabled()) {
                writer.writeAttribute("onmouseover", "javascript:fullImageButtonOnMouseOver(this);", null);
                writer.writeAttribute("onmouseout", "javascript:fullImageButtonOnMouseOut(this);", null);
            }

            //Encode
            commandLinkRefresh.encodeBegin(context);
            commandLinkRefresh.encodeChildren(context);
            commandLinkRefresh.encodeEnd(context);

            //Refresh's td
            writer.endElement("td");
        } else {
            //Refresh's td
            writer.startElement("td", component);

            // When Refresh is not rendered, a placeholder image cell takes its place in the row.
            TabPaneElementsUtils.writeImage(component, writer, null, "", "1", "1", "0", null);

            //Refresh's td
            writer.endElement("td");
        }

        //Add spacer after the button
        encodeSpaceBetweenButtons(pageToolbar, writer);

        writer.endElement("tr");
        writer.endElement("table");
        // The form is closed only after the table, so the table markup nests inside the form.
        toolbarForm.encodeEnd(context);

        //Render the css file:
        String cssUri = ResourceLoaderFilter.getTokenizedClasspathResourceAsURI("web-resources/components/pageToolbar/pageToolbar.css");
        FacesHTMLUtils.addStyleSheetRefToHead(cssUri, false);

        writer.flush();

    }

    /**
     * Returns the link found in the form under htmlCommandName, or creates one, adds it to the
     * form and configures it from buttonAttributes. Rendered, title and text may each arrive as a
     * ValueExpression or as a String. Either way the value is reduced to a string. A binding
     * expression is rebuilt as a ValueExpression on the link or label; any other value is set as a
     * literal.
     */
    private HtmlCommandLink getButton(UIComponent component,
                                      HtmlForm formContainer, FacesContext context, String htmlCommandName,Map<String, Object> buttonAttributes) {

        HtmlCommandLink commandLink = (HtmlCommandLink) formContainer.findComponent(htmlCommandName);
        if(commandLink == null){
            commandLink = (HtmlCommandLink) context.getApplication().createComponent("javax.faces.HtmlCommandLink");
            // Adding the link to the form here lets proxyCommandToRelevantCommand later find it by
            // its id inside the toolbar form.
            formContainer.getChildren().add(commandLink);
            commandLink.setId((String)buttonAttributes.get("id"));

            Boolean isDisabled = isDisabled(buttonAttributes);

            Object renderedObj = buttonAttributes.get("rendered");
            String rendered = null;
            // A ValueExpression from the tag is turned back into its expression string, so it can
            // be recreated against the current ELContext with the expected type.
            if (renderedObj instanceof ValueExpression) {
                rendered = ((ValueExpression) renderedObj).getExpressionString();
            } else {
                rendered = renderedObj.toString();
            }
            if (rendered != null) {
                if (JSF12ComponentsUtil.isBindingExpression(rendered)) {

                    // Get the Expression Factory
                    ExpressionFactory expressionFactory = context.getApplication()
                                    .getExpressionFactory();
                    // Create ValueExpression instance
                    ValueExpression valueExpression = expressionFactory
                                    .createValueExpression(context.getELContext(), rendered, Boolean.class);

                    // Set the value of the ValueExpression to
                    commandLink.setValueExpression("rendered", valueExpression);

                } else {
                    // A literal value other than "true", ignoring case, yields false, so the
                    // default "false" hides the link.
                    commandLink.setRendered(new Boolean(rendered));
                }
            }

            Object titleObj = buttonAttributes.get("title");
            String title = null;
            if (titleObj instanceof ValueExpression) {
                title = ((ValueExpression) titleObj).getExpressionString();
            } else {
                title = titleObj.toString();
            }

            if (JSF12ComponentsUtil.isBindingExpression(title)) {
                // Get the Expression Factory
                ExpressionFactory expressionFactory = context.getApplication().getExpressionFactory();
                // Create ValueExpression instance
                ValueExpression valueExpression = expressionFactory
                                .createValueExpression(context.getELContext(), title, String.class);

                // Set the value of the ValueExpression
                commandLink.setValueExpression("title", valueExpression);
            } else {
                commandLink.setTitle(title);
            }

            //add a text
            HtmlOutputText outputText = (HtmlOutputText)JSF12ComponentsUtil.createChildComponent(context, commandLink, "javax.faces.HtmlOutputText", FacesUtils.generateId());
            Object textObj = buttonAttributes.get("text");
            String text = null;
            if (textObj instanceof ValueExpression) {
                text = ((ValueExpression) textObj).getExpressionString();
            } else {
                text = textObj.toString();
            }
            if (JSF12ComponentsUtil.isBindingExpression(text)) {
                // Get the Expression Factory
                ExpressionFactory expressionFactory = context.getApplication().getExpressionFactory();
                // Create ValueExpression instance
                ValueExpression valueExpression = expressionFactory
                                .createValueExpression(context.getELContext(), text, String.class);

                // Set the value of the ValueExpression
                outputText.setValueExpression("value", valueExpression);
            } else {
                outputText.setValue(text);
            }

            // Action, onclick and immediate are wired only for enabled buttons. A disabled button
            // gets no action and an onclick of "return false;", so clicking it does nothing.
            if (!isDisabled) {
                MethodExpression methodExpression = (MethodExpression) buttonAttributes.get("methodBinding");
                if (methodExpression != null) {
                    commandLink.setActionExpression(methodExpression);
                }
                Object onClick = buttonAttributes.get("onClick");
                if (onClick != null) {
                    String onClickStr = "";
                    if (onClick instanceof ValueExpression) {
                        // Unlike title and text, an onClick ValueExpression is converted once
                        // through getObjectProperty, with an empty-string default, and the result
                        // is stored as a fixed string.
                        onClickStr = JSF12ComponentsUtil.getObjectProperty((ValueExpression) onClick, onClickStr);
                    } else {
                        onClickStr = onClick.toString();
                    }
                    commandLink.setOnclick(onClickStr);
                }

                // Only the tag's Cancel setter stores immediate, as a String; parseBoolean treats
                // anything but "true" as false.
                String immediate = (String)buttonAttributes.get("immediate");
                if (immediate != null) {
                    commandLink.setImmediate(Boolean.parseBoolean(immediate));
                }

                //for OK button proxy the approve
                if (methodExpression != null) {
                    // Only OK buttons that have an action are proxied. The suffix of the lookup
                    // name chooses which real command id to target, idActionApply or
                    // idActionApply1.
                    if(htmlCommandName.endsWith("okButton")){

                        //proxy the command to the relevant command
                        proxyCommandToRelevantCommand(context, "idActionApplyProxy", component, "idActionApply");

                    }

                    if(htmlCommandName.endsWith("ok1Button")){

                        //proxy the command to the relevant command
                        proxyCommandToRelevantCommand(context, "idActionApply1Proxy", component, "idActionApply1");

                    }

                }
            } else {
                commandLink.setActionExpression(null);
                commandLink.setOnclick("return false;");
            }
        }
        return commandLink;
    }

    /**
     * Wraps the link in a span with class pageToolbarButton. The span's id is
     * "idToolbarFormFacet_" plus the link's client id with colons replaced, so "a:b" gives
     * "idToolbarFormFacet_a_b". With no action but an onclick, the span carries the onclick and
     * only the label is written, so the link element is never emitted. Otherwise the link is
     * encoded inside the span.
     */
    private void encodeButton(HtmlCommandLink commandLink, boolean isButtonDisabled, String titleText, boolean useLinkAsProxy,  UIComponent component, ResponseWriter writer, FacesContext context)  throws IOException {
        String commandLinkClientId = commandLink.getClientId(context);
        writer.startElement("span", component);
        writer.writeAttribute("class", "pageToolbarButton", null);
        if (isButtonDisabled) {
            writer.writeAttribute("disabled", "disabled", null);
        }
        writer.writeAttribute("id", "idToolbarFormFacet_" + commandLinkClientId.replace(':', '_'), null);
        MethodExpression action = commandLink.getActionExpression();
        String onclick = commandLink.getOnclick();
        // OK buttons whose action was moved by proxyCommandToRelevantCommand take this branch,
        // since their action is null and their onclick is set.
        if (action == null && StringUtils.hasValue(onclick)) {
            writer.writeAttribute("onclick", onclick, null);
            UIComponent linkText = JSF12ComponentsUtil.findSingleChildComponentByType(commandLink, HtmlOutputText.class);
            if (linkText != null) {
                linkText.encodeAll(context);
            }
        } else {

            //the javascript of the proxy:
            if (useLinkAsProxy) {
                //create a script for the action
                onclick = "pageSubmitCommandByProxy('" + commandLinkClientId + "')";
                writer.writeAttribute("onclick", onclick, null);
                UIComponent linkText = JSF12ComponentsUtil.findSingleChildComponentByType(commandLink, HtmlOutputText.class);
                if (linkText != null) {
                    linkText.encodeAll(context);
                }

                // The style class is set before the link is encoded, so the hidden link is written
                // after the visible label in the same span.
                commandLink.setStyleClass("visibilityHidden");
            }
            commandLink.encodeBegin(context);
            commandLink.encodeChildren(context);
            commandLink.encodeEnd(context);
        }
        writer.endElement("span");
    }



    /*
   * Get the map of the attributes of a button
   */
    private Map<String, Object> getButtonMapAttributes(PageToolbar component, ToolbarButtonType toolbarButtonType, String id, String methodBinding, String title, String styleClass, String rendered, String disabled, String text) {
        // Fills the per-button attribute map held by the PageToolbar and returns it. It never
        // overwrites a key the tag already set, and a null argument adds nothing. For example, a
        // tag-supplied rendered expression is kept over the default "false". When the toolbar has
        // no outer map, a new local map is used for this call.
        Map<ToolbarButtonType,Map<String, Object>> buttonsAttributesMap = component.getButtonsAttributesMap();
        if(component.getButtonsAttributesMap()==null){
            buttonsAttributesMap = new HashMap<ToolbarButtonType,Map<String, Object>>();
        }
        Map<String, Object> buttonAttributesMap = buttonsAttributesMap.get(toolbarButtonType);

        if (buttonAttributesMap == null) {
            buttonAttributesMap = new HashMap<String, Object>();
            buttonsAttributesMap.put(toolbarButtonType, buttonAttributesMap);
        }

        if (id != null) {
            if (buttonAttributesMap.get("id") == null) {
                buttonAttributesMap.put("id", id);
            }
        }

        if (methodBinding != null) {
            if (buttonAttributesMap.get("methodBinding") == null) {
                buttonAttributesMap.put("methodBinding", methodBinding);
            }
        }

        if (title != null) {
            if (buttonAttributesMap.get("title") == null) {
                buttonAttributesMap.put("title", title);
            }
        }

        if (text != null) {
            if (buttonAttributesMap.get("text") == null) {
                buttonAttributesMap.put("text", text);
            }
        }

        if (styleClass != null) {
            if (buttonAttributesMap.get("styleClass") == null) {
                buttonAttributesMap.put("styleClass", styleClass);
            }
        }

        if (rendered != null) {
            if (buttonAttributesMap.get("rendered") == null) {
                buttonAttributesMap.put("rendered", rendered);
            }
        }

        if (disabled != null) {
            if (buttonAttributesMap.get("disabled") == null) {

                buttonAttributesMap.put("disabled", disabled);
            }
        }

        return buttonAttributesMap;
    }

    /*
     *for ok button we need to add a js function that will proxy the command to the "real" command
     */
    private void proxyCommandToRelevantCommand(FacesContext context, String proxyCommandId, UIComponent component, String commandId) {

        //find the relevant form:
        HtmlPageContainer pageContainer = (HtmlPageContainer) component.getParent().getParent();

        // The toolbar's grandparent is cast to HtmlPageContainer. Without a content facet nothing
        // is proxied, and the toolbar link keeps its own action.
        UIComponent contentFacet = pageContainer.getFacet("content");
        if (contentFacet == null) {
            return;
        }
        HtmlForm mainContentForm = null;
        String formIdToSubmit = pageContainer.getFormIdToSubmit();
        // A non-empty formIdToSubmit selects the content form by id; otherwise a form is located
        // under the content facet by its type.
        if (StringUtils.hasValue(formIdToSubmit)) {
            mainContentForm = (HtmlForm) JSF12ComponentsUtil.findFormComponent(contentFacet, formIdToSubmit);
        } else {
            mainContentForm = (HtmlForm) JSF12ComponentsUtil.findChildComponentByType(contentFacet, HtmlForm.class);
        }

        if (mainContentForm == null) {
            return;
        }

        //find the relevant command:
        HtmlCommandLink realCommand = (HtmlCommandLink) mainContentForm.findComponent(mainContentForm.getId() + ":" + commandId);

        // The real command must already exist in the content form with id commandId, for example
        // idActionApply. Each early return leaves the proxy link as it was built.
        if (realCommand == null) {
            return;
        }

        HtmlForm toolbarForm = (HtmlForm) component.getFacet(ID_TOOLBAR_FORM_FACET);

        //get the proxy command:
        HtmlCommandLink proxyCommand = (HtmlCommandLink) toolbarForm.findComponent(proxyCommandId);

        if (proxyCommand == null) {
            return;
        }

        //copy action expression from proxy command to the relevant command:
        realCommand.setType("submit");
        // The action moves from the toolbar link to the real command. The real command becomes a
        // hidden submit whose rendered state mirrors the toolbar link.
        realCommand.setActionExpression(proxyCommand.getActionExpression());
        realCommand.setRendered(proxyCommand.isRendered());

        realCommand.setStyleClass("visibilityHidden");

        //clean the action expression for the proxy command:
        proxyCommand.setActionExpression(null);
        // The toolbar link loses its action and becomes a plain button, so encodeButton later
        // writes only its onclick span and label.
        proxyCommand.setType("button");

        //call to the relevant command:
        StringBuffer onClick = new StringBuffer();
        if (proxyCommand.getOnclick() != null) {
            onClick.append(proxyCommand.getOnclick());
            onClick.append(";");
        }

        // The onclick runs any onclick the tag supplied, then submits the real command by its full
        // client id and returns false so the toolbar link does not act itself, e.g.
        // "check();pageSubmitCommandByProxy('main:idActionApply');return false".
        onClick.append("pageSubmitCommandByProxy('" + mainContentForm.getClientId(context) + ":" + realCommand.getId() + "');return false");
        proxyCommand.setOnclick(onClick.toString());
    }

    /**
     * Emits one spacer cell. encodeEnd adds one after each rendered OK button and one after the
     * Refresh slot, but none after Cancel.
     */
    private static void encodeSpaceBetweenButtons(UIComponent component, ResponseWriter writer) throws IOException {
        //Add spacer cell
        writer.startElement("td", component);
        TabPaneElementsUtils.writeImage(component, writer, null, "", "5", "1", "0", null);
        writer.endElement("td");
    }

    /**
     * Returns false for a null map, a missing key, or an expression that evaluates to null. A
     * ValueExpression is evaluated now, so a bound flag reflects the model at render time. A
     * String is parsed with Boolean.valueOf, so only "true", ignoring case, disables.
     */
    private boolean isDisabled(Map<String, Object> buttonAttributes) {
        if(buttonAttributes==null){
            return false;
        }
        Boolean isDisabled = null;
        Object disabledObj = buttonAttributes.get("disabled");
        if (disabledObj != null) {
            if (disabledObj instanceof ValueExpression) {
                isDisabled = (Boolean) FacesUtils.evalValueExpression(((ValueExpression) disabledObj));
            } else {
                isDisabled = Boolean.valueOf(disabledObj.toString());
            }
        }

        isDisabled = isDisabled == null ? Boolean.FALSE : isDisabled;

        return isDisabled;
    }

}
