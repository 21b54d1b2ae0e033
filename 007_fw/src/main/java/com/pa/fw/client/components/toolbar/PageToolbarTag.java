/*
 * Tag handler that collects per-button settings for the page toolbar into a map keyed by
 * ToolbarButtonType and hands that map to the PageToolbar component when its properties are set.
 * Each setter files its value under a fixed key (methodBinding, onClick, rendered, text, title,
 * disabled or immediate). The renderer's getButtonMapAttributes, getButton and isDisabled read the
 * values back by those same names, so the key strings must match on both sides. release drops the
 * map so one use of the tag does not carry settings into the next.
 */
package com.pa.fw.client.components.toolbar;

import java.util.HashMap;
import java.util.Map;

import javax.el.MethodExpression;
import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.webapp.UIComponentELTag;

public class PageToolbarTag extends UIComponentELTag {

    /**
     * Stays null until a setter runs. Not every button accepts every key: disabled is set only for
     * APPLY, and immediate only for CANCEL.
     */
    private Map<ToolbarButtonType,Map<String,Object>> buttonsAttributesMap = null;
    /**
     * @see javax.faces.webapp.UIComponentTag#getComponentType()
     */
    public String getComponentType() {
        // Component type that must resolve to PageToolbar, because setProperties casts the
        // component to it.
        return "pa.PageToolbar";
    }

    /**
     * @see javax.faces.webapp.UIComponentTag#getRendererType()
     */
    public String getRendererType() {
        // Returning null means the tag sets no renderer type, and the component keeps whatever
        // renderer type it defines itself.
        return null;
    }

    /**
     * @see javax.faces.webapp.UIComponentELTag#setProperties(javax.faces.component.UIComponent)
     */
    protected void setProperties( UIComponent component )
    {
        // When no toolbar attribute was given on the tag, the map passed to the component is still
        // null.
        super.setProperties(component);
        ((PageToolbar)component).setButtonsAttributesMap(buttonsAttributesMap);
    }

    /**
     * @see javax.faces.webapp.UIComponentELTag#release()
     */
    public void release() {
        super.release();
        // Clearing the map keeps settings from one use of the tag out of the next.
        buttonsAttributesMap = null;
    }

    public void setRefreshButtonMethodBinding(MethodExpression refreshButtonMethodBinding) {
        // getButton applies the Refresh action only when the button is not disabled.
        getButtonAttribute(ToolbarButtonType.REFRESH).put("methodBinding", refreshButtonMethodBinding);

    }

    public void setRefreshButtonOnClick(ValueExpression refreshButtonOnClick) {
        getButtonAttribute(ToolbarButtonType.REFRESH).put("onClick", refreshButtonOnClick);

    }

    public void setRefreshButtonRendered(ValueExpression refreshButtonRendered) {
        // A rendered value set here replaces the renderer's default "false", which would otherwise
        // hide the Refresh button.
        getButtonAttribute(ToolbarButtonType.REFRESH).put("rendered", refreshButtonRendered);
    }

    public void setRefreshButtonText(ValueExpression refreshButtonText) {
        getButtonAttribute(ToolbarButtonType.REFRESH).put("text", refreshButtonText);
    }

    public void setRefreshButtonTitle(ValueExpression refreshButtonTitle) {
        getButtonAttribute(ToolbarButtonType.REFRESH).put("title", refreshButtonTitle);
    }

    public void setCancelButtonMethodBinding(MethodExpression cancelButtonMethodBinding) {
        getButtonAttribute(ToolbarButtonType.CANCEL).put("methodBinding", cancelButtonMethodBinding);
    }

    public void setCancelButtonOnClick(ValueExpression cancelButtonOnClick) {
        getButtonAttribute(ToolbarButtonType.CANCEL).put("onClick", cancelButtonOnClick);
    }

    public void setCancelButtonRendered(ValueExpression cancelButtonRendered) {
        getButtonAttribute(ToolbarButtonType.CANCEL).put("rendered", cancelButtonRendered);

    }

    public void setCancelButtonText(ValueExpression cancelButtonText) {
        getButtonAttribute(ToolbarButtonType.CANCEL).put("text", cancelButtonText);
    }

    public void setCancelButtonTitle(ValueExpression cancelButtonTitle) {
        getButtonAttribute(ToolbarButtonType.CANCEL).put("title", cancelButtonTitle);
    }

    public void setCancelButtonImmediate(String cancelButtonImmediate) {
        // Kept as a String because getButton casts the stored value to String and parses it.
        getButtonAttribute(ToolbarButtonType.CANCEL).put("immediate", cancelButtonImmediate);
    }

    public void setApplyButtonMethodBinding(MethodExpression applyButtonMethodExpression) {
        getButtonAttribute(ToolbarButtonType.APPLY).put("methodBinding", applyButtonMethodExpression);
    }

    public void setApplyButtonOnClick(ValueExpression applyButtonOnClick) {
        getButtonAttribute(ToolbarButtonType.APPLY).put("onClick", applyButtonOnClick);
    }

    public void setApplyButtonRendered(ValueExpression applyButtonRendered) {
        getButtonAttribute(ToolbarButtonType.APPLY).put("rendered", applyButtonRendered);
    }

    public void setApplyButtonText(ValueExpression applyButtonText) {
        getButtonAttribute(ToolbarButtonType.APPLY).put("text", applyButtonText);
    }

    public void setApplyButtonTitle(ValueExpression applyButtonTitle) {
        getButtonAttribute(ToolbarButtonType.APPLY).put("title", applyButtonTitle);
    }

    public void setApplyButtonDisabled(ValueExpression applyButtonDisabled) {
        // APPLY is the only button with a disabled setter; the renderer's isDisabled evaluates
        // this expression at render time.
        getButtonAttribute(ToolbarButtonType.APPLY).put("disabled", applyButtonDisabled);
    }

    public void setApply1ButtonMethodBinding(MethodExpression apply1ButtonMethodBinding) {
        getButtonAttribute(ToolbarButtonType.APPLY1).put("methodBinding", apply1ButtonMethodBinding);
    }

    public void setApply1ButtonOnClick(ValueExpression apply1ButtonOnClick) {
        getButtonAttribute(ToolbarButtonType.APPLY1).put("onClick", apply1ButtonOnClick);
    }

    public void setApply1ButtonText(ValueExpression apply1ButtonText) {
        getButtonAttribute(ToolbarButtonType.APPLY1).put("text", apply1ButtonText);
    }

    public void setApply1ButtonTitle(ValueExpression apply1ButtonTitle) {
        getButtonAttribute(ToolbarButtonType.APPLY1).put("title", apply1ButtonTitle);
    }

    public void setApply1ButtonRendered(ValueExpression apply1ButtonRendered) {
        getButtonAttribute(ToolbarButtonType.APPLY1).put("rendered", apply1ButtonRendered);
    }

    /**
     * Creates the outer and per-button maps lazily, so only buttons that received at least one
     * attribute get an entry.
     */
    private Map<String, Object> getButtonAttribute(ToolbarButtonType toolbarButtonType) {
        if(buttonsAttributesMap==null){
            buttonsAttributesMap = new HashMap<ToolbarButtonType, Map<String, Object>>();
        }
        Map<String, Object> buttonAttributesMap = buttonsAttributesMap.get(toolbarButtonType);
        if(buttonAttributesMap==null){
            buttonAttributesMap = new HashMap<String, Object>();
            buttonsAttributesMap.put(toolbarButtonType, buttonAttributesMap);
        }

        return buttonAttributesMap;
    }
}
