/*
 * Links toolbar buttons to hidden command buttons inside a form. createProxyCommadButton adds one
 * hidden HtmlCommandButton for each config and client id, carrying the config's action.
 * getActualButtonJavascript builds the onclick script that points at that proxy. Both build the id
 * from the same pattern, configId_clientId_proxy, so the two must stay in step.
 */
package com.pa.fw.client.components.toolbar;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.components.JSF12ComponentsUtil;
import com.pa.fw.client.displayableelements.controls.ButtonConfig;
import com.pa.util.values.StringUtils;

import java.io.IOException;
import java.util.Map;

import javax.el.MethodExpression;
import javax.faces.component.UIComponent;
import javax.faces.component.UIForm;
import javax.faces.component.html.HtmlCommandButton;
import javax.faces.context.FacesContext;

public class TopToolbarProxyButtonUtils {
                              
    public static String getActualButtonJavascript(UIForm parentForm, ButtonConfig buttonConfig, String clientId, String target) {
        String buttonOnClickJavaScript = null;
        boolean hasForm = parentForm != null;
        if(hasForm) {
            String formId = parentForm.getId();
            // Example: form id "f", config id "save" and clientId "tb" give "f:save_tb_proxy",
            // which is the form id joined to the id createProxyCommadButton assigns.
            String buttonProxyId = formId + ":" + buttonConfig.getId() + "_" + clientId + "_proxy";
            String buttonOnClick = buttonConfig.getOnclick();
            buttonOnClickJavaScript = "clickTopToolbarLink('" + formId + "', '" + buttonProxyId + "', '" + target + "', \"" + buttonOnClick + "\");";
        } else {
            // Without a form there is no proxy to point at, so the config's own onclick is
            // returned unchanged, and it may be null.
            buttonOnClickJavaScript = buttonConfig.getOnclick();
        }
        
        return buttonOnClickJavaScript;
    }
    
    public static void createProxyCommadButton(ButtonConfig buttonConfig, UIForm parentForm, Map<String, String> params, String clientId) throws IOException {
        FacesContext context         = FacesContext.getCurrentInstance();
        
        if(buttonConfig == null) {
            throw new IllegalArgumentException("TopToolbarProxyButtonUtils:createProxyCommadButton: buttonConfig = null");
        }
        
        if(parentForm == null) {
            throw new IllegalArgumentException("TopToolbarProxyButtonUtils:createProxyCommadButton: parentForm = null");
        }
        
        String buttonId              = buttonConfig.getId() + "_" + clientId + "_proxy";
        String buttonFacetName       = buttonConfig.getId() + "_" + clientId + "_facet";
        UIComponent buttonProxyFacet = parentForm.getFacet(buttonFacetName);
        // The facet named configId_clientId_facet marks that the proxy already exists, so later
        // calls for the same form, config and client id add nothing.
        if(buttonProxyFacet == null) {
            HtmlCommandButton button = (HtmlCommandButton) context.getApplication().createComponent("javax.faces.HtmlCommandButton");
            button.setId(buttonId);
            button.setStyleClass("visibilityHidden");
            String buttonOnClick = "";
            // The params reach the button only as its title, in the Map's toString form such as
            // "{a=1}". The onclick passes the form id to createHiddenObjectsForButtonParams.
            if(params != null) {
                buttonOnClick = "createHiddenObjectsForButtonParams(this, '" + parentForm.getId() + "')";
                button.setOnclick(buttonOnClick);
                button.setTitle(params.toString());
            }
            String buttonAction = buttonConfig.getAction();
            // The action is bound only when it is an EL method reference; otherwise the proxy gets
            // no action expression and immediate keeps its default.
            if((StringUtils.hasValue(buttonAction)) && (JSF12ComponentsUtil.isValueReference(buttonAction))) {    
                MethodExpression me = FacesUtils.getMethodExpression(buttonAction);
                button.setActionExpression(me);
                if(buttonConfig.getImmediate() != null) {
                    button.setImmediate(buttonConfig.getImmediate());
                }
            }
            parentForm.getChildren().add(button);
            
            // marker facet so the proxy button is created only once per form
            buttonProxyFacet              = context.getApplication().createComponent("javax.faces.HtmlPanelGroup");
            parentForm.getFacets().put(buttonFacetName, buttonProxyFacet);
        }
    }
}
