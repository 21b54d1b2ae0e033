package com.pa.fw.client.components.navigation.utils;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.components.HtmlUtil;
import com.pa.fw.client.components.JSF12ComponentsUtil;
import com.pa.fw.client.displayableelements.controls.ButtonConfig;
import com.pa.fw.client.displayableelements.controls.Tab;
import com.pa.fw.common.i18n.Localizer;
import com.pa.fw.web.utils.page.DisplayableElement;
import com.pa.util.values.StringUtils;

import java.io.IOException;
import java.util.Set;

import javax.el.MethodExpression;
import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.component.UIForm;
import javax.faces.component.html.HtmlCommandButton;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

/**
 * This is a utility class that processes the page elements easily and casts them if necessary.
 */
public class TabPaneElementsUtils {
    /**
     * Only static helpers are offered; the private constructor prevents instances.
     */
    private TabPaneElementsUtils() {}

    /**
     * Writes the image
     *
     * @param component the component the image element belongs to.
     * @param writer the ResponseWriter that this method writes to.
     * @param src the src of the image.
     * @param alt the alt text of the image.
     * @param width the image's width.
     * @param height the image's height.
     * @param border the image's border.
     * @param styleClass image's css class.
     */
    static public void writeImage(UIComponent component, ResponseWriter writer, String src,
    		String alt, String width, String height, String border, String styleClass) throws IOException {
    	writer.startElement("img", component);
    	// A null or empty src falls back to the spacer image, so the tag always gets a src.
    	if (StringUtils.isEmpty(src)) {
    		src = HtmlUtil.IMG_SPACER_ABSOLUTE_URL;
    	}
    	// Only paths starting with "/" are written as given; others get the pages prefix. For
    	// example, "icons/tab.gif" becomes PAGES_PREFIX + "icons/tab.gif".
    	if (!src.startsWith("/")) {
    		src = HtmlUtil.PAGES_PREFIX + src;
    	}
    	writer.writeAttribute("src", src, null);
    	// alt and border are always written, while width, height and class are conditional.
    	writer.writeAttribute("alt", alt, null);
    	if (StringUtils.hasValue(width)) {
    		writer.writeAttribute("width", width, null);
    	}
    	if (StringUtils.hasValue(height)) {
    		writer.writeAttribute("height", height, null);
    	}
    	writer.writeAttribute("border", border, null);
    	// class is skipped only on null; unlike width and height, an empty string is still
    	// written.
    	if (styleClass != null) {
    		writer.writeAttribute("class", styleClass, null);
    	}
    	writer.endElement("img");

    }

    /**
     * Resolves an element's label. With no display key, defaultValue is returned. An EL key is
     * evaluated in the current EL context, and any other key goes to getDisplayLabelWithDefault.
     */
    public static String getDisplayString(DisplayableElement displayableElement, String defaultValue, FacesContext context) {
        String displayKey = displayableElement.getDisplayKey();
        String displayText;
        if (displayKey == null) {
            displayText = defaultValue;
        }
        else if (JSF12ComponentsUtil.isValueReference(displayKey)) {
            // The expression must yield a String, or the cast fails.
            ValueExpression ve = FacesUtils.getValueExpression(displayKey, String.class);
            displayText = (String) ve.getValue(context.getELContext());
        }
        else {
            displayText = displayableElement.getDisplayLabelWithDefault(displayKey);
        }
        return displayText;
    }

    /**
     * Creates the tabItemButton's onClick JavaScript.
     *
     * @param defaultButtonConfiguration the default buttonConfiguration to use if the tabItemButton is not specified.
     * @param tabItemButton the tabItemButton with actual tabItem's buttonConfiguration if it's specified. If not specified provide null.
     * @param parentForm the parentForm. If no form is found in the hierarchy, a new UIForm must be created and passed on. <b>This must not be null.
     * Not even in case no form is found in the hierarchy. This is because the page will not render.</b>
     * @param tabItemName the tabItem name.
     * @param clientId the component's clientId.
     * @param renderedProxyButtons is a Set which stores the components' ids of the rendered proxy buttons so that it wouldn't render the proxy button twice.
     * @param addReturnFalse while using the proxy button technique we have to click the button using javascript. The problem is that if the JavaScript returns true,
     * the browser (FireFox at least) usually will do the default action、meaning the browser will try to submit a form、which should be avoided because ultimately
     * the form will be submitted twice. So in order to avoid it, add a return false flag in the JavaScript so that the default action will not occur. That will
     * ensure that the form will just be submitted once.
     * @param component the component that this method will get the client id from.
     * @param context the FacesContext to use.
     * @param writer the ResponseWriter to use.
     */
    public static String createProxyButtonOnClickJavaScript(ButtonConfig defaultButtonConfiguration,
            ButtonConfig tabItemButton, UIForm parentForm, String tabItemName, String clientId,
            Set<String> renderedProxyButtons, boolean addReturnFalse, UIComponent component, FacesContext context, ResponseWriter writer) throws IOException {

        if(defaultButtonConfiguration == null && tabItemButton == null) {
            return null;
        }

        // Every value starts from the default configuration, or from tabItemButton when there is
        // no default; tabItemButton then overrides it.
        ButtonConfig baseConfig = defaultButtonConfiguration != null ? defaultButtonConfiguration : tabItemButton;
        String formId = baseConfig.getFormName();
        String buttonName = baseConfig.getId();
        String buttonAction = baseConfig.getAction();
        String buttonOnClick = baseConfig.getOnclick();
        Boolean buttonImmediate = baseConfig.getImmediate();
        String componentId = component.getId();
        // For example, button id "save" on component "tabs" gives "save_tabs_proxy".
        String buttonProxyId = buttonName + "_" + componentId + "_proxy";

        // Tab item settings win only when set. Action and onclick must be non-empty; immediate and
        // form name must be non-null.
        if(tabItemButton != null) {
            if (StringUtils.hasValue(tabItemButton.getAction())) {
                buttonAction = tabItemButton.getAction();
                // A tab-specific action gets its own proxy id, e.g.
                // "save_tabs_proxy_tabItem_details", so it does not share the default action's
                // proxy button.
                buttonProxyId = buttonProxyId + "_tabItem_" + tabItemName;
            }
            if (StringUtils.hasValue(tabItemButton.getOnclick())) {
                buttonOnClick = tabItemButton.getOnclick();
            }
            if(tabItemButton.getImmediate() != null) {
                buttonImmediate = tabItemButton.getImmediate();
            }
            if(tabItemButton.getFormName() != null) {
                formId = tabItemButton.getFormName();
            }
        }

        // parentForm is read only when neither configuration names a form, and it must not be
        // null.
        if(formId == null) {
            formId = parentForm.getId();
        }

        String proxyButtonComponentClientId = null;

        // A proxy is drawn only for an EL method expression; a plain-string action gets no proxy
        // and no click in the script below.
        if (StringUtils.hasValue(buttonAction) && JSF12ComponentsUtil.isValueReference(buttonAction)) {
            UIComponent proxyButtonComponent = drawProxyCommandButton(buttonProxyId, buttonAction, null, buttonImmediate, parentForm, renderedProxyButtons, component, context);
            proxyButtonComponentClientId = proxyButtonComponent.getClientId(context);
        }

        //Create the onClick
        String buttonOnClickJavaScript = null;
        // This is the same test as above, so proxyButtonComponentClientId is set whenever
        // hasAction is true.
        boolean hasAction = StringUtils.hasValue(buttonAction) && JSF12ComponentsUtil.isValueReference(buttonAction);
        boolean hasOnClick = StringUtils.hasValue(buttonOnClick);

        if (hasAction && hasOnClick) {
            //If it has both an action and an onClick, click the proxyButton only if the onClick returns true?
            buttonOnClickJavaScript = "if(" + buttonOnClick + "==true){document.getElementById(\"" + proxyButtonComponentClientId + "\").click();};";
            // Returning false stops the browser's default submit, which would otherwise submit the
            // form a second time after the proxy click.
            if(addReturnFalse) {
                buttonOnClickJavaScript += " return false;";
            }
        }
        else if (hasAction) {
            //If it only has an action, click the proxyButton.
            buttonOnClickJavaScript = "document.getElementById(\"" + proxyButtonComponentClientId + "\").click();";
            if(addReturnFalse) {
                buttonOnClickJavaScript += " return false;";
            }
        }
        else if (hasOnClick){
            //If it only has an onClick, use it as the onClick. There is not much to do with this one.
            buttonOnClickJavaScript = buttonOnClick;
        }
        // This is null when there is neither an EL action nor an onclick.
        return buttonOnClickJavaScript;
    }

    /**
     * The onClick is tweaked for the tabItem buttons because if it doesn't return false, the form will get submitted twice.
     * See {@link #createProxyButtonOnClickJavaScript(ButtonConfig, ButtonConfig, UIForm, String, String, Set, boolean, UIComponent, FacesContext, ResponseWriter)}
     * for more information.
     */
    public static String createTabItemOnClickJavaScript(ButtonConfig defaultButtonConfiguration,
            ButtonConfig tabItemButton, UIForm parentForm, String tabItemName, String clientId,
            Set<String> renderedProxyButtons, UIComponent component, FacesContext context, ResponseWriter writer) throws IOException {

        // Tab items always pass addReturnFalse as true.
        return createProxyButtonOnClickJavaScript(defaultButtonConfiguration, tabItemButton, parentForm, tabItemName, clientId,
                renderedProxyButtons, true, component, context, writer);
    }

    /**
     * Draws a proxy button. A proxy button behavior is:
     *
     * <p>The proxy command button will have the same action, onClick, and immediate as the original button,
     * and it will be hidden.</p>
     *
     * <p>The onClick parameter of the original button is replaced with a call like
     * <code>document.getElementById('javax.faces.view.ViewRoot:j_id_jsp_1414289959_1:proxy').click();</code>
     * </p>
     *
     * A proxy button is only encoded once per set of rendered proxy buttons.
     *
     * @param buttonId the button's id.
     * @param buttonAction the button's action.
     * @param buttonOnClick the button's onClick.
     * @param buttonImmediate the button's immediate.
     * @param parentForm the button's parent form.
     * @param renderedProxyButtons see createProxyButtonOnClickJavaScript
     * @param component the parent component.
     * @param context the FacesContext to use.
     */
    public static UIComponent drawProxyCommandButton(String buttonId, String buttonAction, String buttonOnClick,
            Boolean buttonImmediate, UIForm parentForm, Set<String> renderedProxyButtons, UIComponent component, FacesContext context) throws IOException {

        // renderedProxyButtons holds facet ids (buttonId + "facet"). A button already in the set
        // is only looked up, not encoded again.
        String buttonFacetId = buttonId + "facet";
        if (!renderedProxyButtons.contains(buttonFacetId)){

            // Retrieve the proxy button from the facet
            HtmlCommandButton proxyButton = (HtmlCommandButton) component.getFacet(buttonFacetId);
            // Keeping the button as a facet of the component lets later requests reuse the same
            // instance and its state.
            if(proxyButton == null) {
                proxyButton = (HtmlCommandButton) context.getApplication().createComponent(HtmlCommandButton.COMPONENT_TYPE);
                // Set id to componentId and proxyButton to avoid NPE when client id is written
                proxyButton.setId(buttonId);
                // The hidden style keeps the button invisible; it is meant to be clicked only from
                // script.
                proxyButton.setStyleClass("visibilityHidden");
                if (StringUtils.hasValue(buttonAction) && JSF12ComponentsUtil.isValueReference(buttonAction)) {
                    MethodExpression me = FacesUtils.getMethodExpression (buttonAction);
                    proxyButton.setActionExpression(me);
                    // immediate is set only together with an action expression, and only when
                    // given; otherwise the component default stays.
                    if (buttonImmediate != null) {
                        proxyButton.setImmediate(buttonImmediate);
                    }
                }
                if (StringUtils.hasValue(buttonOnClick)) {
                    proxyButton.setOnclick(buttonOnClick);
                }
                component.getFacets().put(buttonFacetId, proxyButton);
            }
            // The id is recorded only after encoding succeeds, so a failed encode is retried on
            // the next call with the same set.
            proxyButton.encodeAll(context);
            renderedProxyButtons.add(buttonFacetId);
        }
        // The facet is returned even when it was already rendered, so callers can always take its
        // client id. A facet under this key must be an HtmlCommandButton.
        return component.getFacet(buttonFacetId);
    }

    /**
     * Localizes each drill-down key, falling back to the key itself, and joins them with " > ".
     * For example, keys "a" and "b" give text(a) + " > " + text(b); an empty list gives "".
     */
    public static String getTabDisplayText(Tab tabElement) {
        StringBuilder builder = new StringBuilder();

        for (int j = 0; j < tabElement.getDrillDownDisplayKeys().size(); j++) {
            if(j != 0) {
                builder.append(" > ");
            }
            String levelDisplayKey = tabElement.getDrillDownDisplayKeys().get(j);
            String levelDisplayText = Localizer.getMessage(levelDisplayKey, levelDisplayKey);
            builder.append(levelDisplayText);
        }
        return builder.toString();
    }

    public static String getButtonElementOnClick() {
        //Always returns null.
        return null;
    }

    /**
     * Uses the same proxy technique as drawProxyCommandButton. The onclick goes to the proxy only
     * when addOnClickToProxyButton is set, and any generated click script always ends in return
     * false.
     */
    public static String createButtonConfigOnClickJavaScript(ButtonConfig buttonConfig, Set<String> renderedProxyButtons, boolean addOnClickToProxyButton, UIComponent component, FacesContext context) throws IOException {
        if(buttonConfig == null) {
            return null;
        }

        String buttonAction = buttonConfig.getAction();
        String buttonOnClick = buttonConfig.getOnclick();
        Boolean buttonImmediate = buttonConfig.getImmediate();
        String componentId = component.getId();
        // For example, button id "ok" on component "nav" gives "ok_nav_proxy"; the facet key is
        // then "ok_nav_proxyfacet".
        String buttonProxyId = buttonConfig.getId() + "_" + componentId + "_proxy";

        //If the action is defined, this property will be used to create the proxy components:
        boolean hasAction = StringUtils.hasValue(buttonAction) && JSF12ComponentsUtil.isValueReference(buttonAction);
        boolean hasOnClick = StringUtils.hasValue(buttonOnClick);
        String proxyButtonComponentClientId = null;

        if(hasAction) {
            String buttonFacetId = buttonProxyId + "facet";
            if (!renderedProxyButtons.contains(buttonFacetId)){
                // Retrieve the proxy button from the facet
                HtmlCommandButton proxyButton = (HtmlCommandButton) component.getFacet(buttonFacetId);
                if(proxyButton == null) {
                    proxyButton = (HtmlCommandButton) context.getApplication().createComponent(HtmlCommandButton.COMPONENT_TYPE);
                    // Set id to componentId and proxyButton to avoid NPE when client id is written
                    proxyButton.setId(buttonProxyId);
                    proxyButton.setStyleClass("visibilityHidden");
                    if (StringUtils.hasValue(buttonAction) && JSF12ComponentsUtil.isValueReference(buttonAction)) {
                        MethodExpression me = FacesUtils.getMethodExpression (buttonAction);
                        proxyButton.setActionExpression(me);
                        if (buttonImmediate != null) {
                            proxyButton.setImmediate(buttonImmediate);
                        }
                    }

                    //The onClick is only copied to the proxy button when requested by the caller.
                    if(addOnClickToProxyButton) {
                        if (StringUtils.hasValue(buttonOnClick)) {
                            proxyButton.setOnclick(buttonOnClick);
                        }
                    }
                    component.getFacets().put(buttonFacetId, proxyButton);
                }
                proxyButton.encodeAll(context);
                renderedProxyButtons.add(buttonFacetId);
            }
            // Read back from the facets so a button rendered earlier in this pass still supplies
            // its client id.
            UIComponent proxyButtonComponent = component.getFacet(buttonFacetId);
            proxyButtonComponentClientId = proxyButtonComponent.getClientId(context);
        }

        String buttonOnClickJavaScript;
        // Unlike createProxyButtonOnClickJavaScript, return false is unconditional here, so the
        // browser's default action never follows the script.
        if(hasAction && hasOnClick) {
            //If it has both an action and an onClick, click the proxyButton only if the onClick returns true?
            buttonOnClickJavaScript = "if("+buttonOnClick+"==true){document.getElementById('" + proxyButtonComponentClientId + "').click();} return false;";
        }
        else if(hasAction) {
            //If it only has an action, click the proxyButton.
            buttonOnClickJavaScript = "document.getElementById('" + proxyButtonComponentClientId + "').click(); return false;";
        }
        else if(hasOnClick) {
            //If it only has an onClick, use it as the onClick. There is not much to do with this one.
            buttonOnClickJavaScript = buttonOnClick;
        }
        else {
            buttonOnClickJavaScript = null;
        }

        return buttonOnClickJavaScript;
    }

}
