/*
 * Holds the attributes of the collapse/expand tag as unevaluated EL expressions and applies them
 * to a new CollapseExpandModule. The container calls the setters first. setProperties then hands
 * each expression to the component under its property name, and release clears all fields so a
 * reused handler starts empty. The component type and renderer type come from constants on the
 * component class.
 */
package com.pa.fw.client.components.collapseexpandmodule;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.webapp.UIComponentELTag;

import org.apache.myfaces.shared_impl.taglib.UIComponentELTagUtils;

public class CollapseExpandModuleTag extends UIComponentELTag {

    public CollapseExpandModuleTag() {
    }

    public String getComponentType() {
        return CollapseExpandModule.COMPONENT_TYPE;
    }
    /**
     * This is the same renderer that the component's constructor sets, so components built by the
     * tag and in code render alike.
     */
    public String getRendererType() {
        return CollapseExpandModule.DEFAULT_RENDERER;
    }

    protected void setProperties(UIComponent component) {
        // Base properties such as id and rendered are applied first. Each helper call below
        // applies one attribute by name, and each name must match the string the component's
        // getter passes to JSF12ComponentsUtil.
        super.setProperties(component);
        UIComponentELTagUtils.setStringProperty(component,"title",title);
        UIComponentELTagUtils.setStringProperty(component,"height",height);
        UIComponentELTagUtils.setStringProperty(component,"style",style);
        UIComponentELTagUtils.setStringProperty(component,"isCollapsed",isCollapsed);
        UIComponentELTagUtils.setStringProperty(component,"onclick",onclick);
        UIComponentELTagUtils.setStringProperty(component,"extraData",extraData);
        UIComponentELTagUtils.setStringProperty(component,"profileManagerKey",profileManagerKey);

        // The five flags go through the boolean variant, matching the component's Boolean fields.
        UIComponentELTagUtils.setBooleanProperty(component,"renderPadding",renderPadding);
        UIComponentELTagUtils.setBooleanProperty(component,"renderScrollBars",renderScrollBars);
        UIComponentELTagUtils.setBooleanProperty(component,"renderButtonStyle",renderButtonStyle);
        UIComponentELTagUtils.setBooleanProperty(component,"showTitleFacetWhenCollapse",showTitleFacetWhenCollapse);
        UIComponentELTagUtils.setBooleanProperty(component,"showTitleFacetWhenExpand",showTitleFacetWhenExpand);
    }

    /**
     * Every attribute field is reset after the base release, including the five flags. An
     * attribute left out of the next tag therefore stays null here.
     */
    public void release() {
        super.release();
        this.title =null;
        this.height=null;
        this.style=null;
        this.isCollapsed=null;
        this.onclick=null;
        this.extraData=null;
        this.profileManagerKey=null;
        this.renderPadding=null;
        this.renderScrollBars=null;
        this.renderButtonStyle=null;
        this.showTitleFacetWhenCollapse=null;
        this.showTitleFacetWhenExpand=null;
    }

    public ValueExpression getHeight() {
        return height;
    }

    public void setHeight(ValueExpression v) {
        this.height = v;
    }

    public ValueExpression getStyle() {
        return style;
    }

    public void setStyle(ValueExpression style) {
        this.style = style;
    }

    public ValueExpression getTitle() {
        return title;
    }

    public void setTitle(ValueExpression title) {
        this.title = title;
    }

    public ValueExpression getIsCollapsed() {
        return isCollapsed;
    }

    public void setIsCollapsed(ValueExpression isExpanded) {
        this.isCollapsed = isExpanded;
    }

    public ValueExpression getOnclick() {
        return onclick;
    }

    public void setOnclick(ValueExpression onclick) {
        this.onclick = onclick;
    }


    public ValueExpression getExtraData() {
        return extraData;
    }

    public void setExtraData(ValueExpression extraData) {
        this.extraData = extraData;
    }

    public ValueExpression getProfileManagerKey() {
        return profileManagerKey;
    }

    public void setProfileManagerKey(ValueExpression profileManagerKey) {
        this.profileManagerKey = profileManagerKey;
    }

    public ValueExpression getRenderPadding() {
        return renderPadding;
    }

    public void setRenderPadding(ValueExpression renderPadding) {
        this.renderPadding = renderPadding;
    }

    public ValueExpression getRenderScrollBars() {
        return renderScrollBars;
    }

    public void setRenderScrollBars(ValueExpression renderScrollBars) {
        this.renderScrollBars = renderScrollBars;
    }

    public ValueExpression getRenderButtonStyle() {
        return renderButtonStyle;
    }

    public void setRenderButtonStyle(ValueExpression renderButtonStyle) {
        this.renderButtonStyle = renderButtonStyle;
    }

    public ValueExpression getShowTitleFacetWhenCollapse() {
        return showTitleFacetWhenCollapse;
    }

    public void setShowTitleFacetWhenCollapse(ValueExpression showTitleFacetWhenCollapse) {
        this.showTitleFacetWhenCollapse = showTitleFacetWhenCollapse;
    }

    public ValueExpression getShowTitleFacetWhenExpand() {
        return showTitleFacetWhenExpand;
    }

    public void setShowTitleFacetWhenExpand(ValueExpression showTitleFacetWhenExpand) {
        this.showTitleFacetWhenExpand = showTitleFacetWhenExpand;
    }

    //private members

    private ValueExpression title=null;
    private ValueExpression height=null;
    private ValueExpression   style=null;
    private ValueExpression isCollapsed=null;
    private ValueExpression onclick=null;

    private ValueExpression extraData=null;
    /**
     * Once evaluated, this selects the profile manager entry whose state overrides the collapsed
     * value.
     */
    private ValueExpression profileManagerKey=null;

    /**
     * Unlike the component, the tag gives these flags no defaults, and null means the attribute
     * was not written on the tag.
     */
    private ValueExpression renderPadding=null;
    private ValueExpression renderScrollBars=null;
    private ValueExpression renderButtonStyle=null;
    private ValueExpression showTitleFacetWhenCollapse=null;
    private ValueExpression showTitleFacetWhenExpand=null;

}
