/*
 * JSP tag handler that builds a page container component of type pa.container.page, drawn by the
 * renderer named com.pa.PageContainerRenderer, and copies the tag's EL attributes onto it. The JSP
 * container sets each attribute through the setters below. JSF then calls setProperties once the
 * component exists, and release clears every field so a pooled handler carries nothing into its
 * next use. Inherited panel-group attributes are handled by the superclass before the
 * container-specific ones are applied.
 */
package com.pa.fw.client.components.pageContainer;

import javax.faces.component.UIComponent;

import org.apache.myfaces.shared_impl.taglib.UIComponentELTagUtils;
import org.apache.myfaces.taglib.html.ext.HtmlPanelGroupTag;

/**
 * Extends the MyFaces extended panel group tag, so the component must also accept the panel group
 * attributes set by super.setProperties; the cast in setProperties further requires it to be an
 * HtmlPageContainer.
 */
public class HtmlPageContainerTag extends HtmlPanelGroupTag {

    /**
     * Each field holds the unevaluated expression given for the attribute of the same name, or
     * null when that attribute was not written on the tag.
     */
    private javax.el.ValueExpression containerTitle;
    private javax.el.ValueExpression containerWidth;
    private javax.el.ValueExpression containerHeight;
    private javax.el.ValueExpression containerStyleClass;
    private javax.el.ValueExpression displayBreadcrumbs;
    private javax.el.ValueExpression displayRefresh;
    /**
     * Unlike the other attributes this is a method expression, so it is passed to the component
     * directly rather than through the value-expression helper.
     */
    private javax.el.MethodExpression refreshButtonMethodBinding;
    private javax.el.ValueExpression refreshButtonOnClick;
    private javax.el.ValueExpression formIdToSubmit;
    private javax.el.ValueExpression displayPageError;

    @Override
    public String getComponentType() {
        // Must match the type under which the component class is registered with the application,
        // otherwise JSF cannot create a component for this tag.
        return "pa.container.page";
    }

    @Override
    public String getRendererType() {
        return "com.pa.PageContainerRenderer";
    }

    @Override
    public void release() {
        // Superclass cleanup runs first, then every attribute field is nulled; a handler reused
        // without this would apply the previous tag's expressions to the next component.
        super.release();
        this.containerTitle = null;
        this.containerWidth = null;
        this.containerHeight = null;
        this.containerStyleClass = null;
        this.displayBreadcrumbs = null;
        this.displayRefresh = null;
        this.refreshButtonMethodBinding = null;
        this.refreshButtonOnClick = null;
        this.formIdToSubmit = null;
        this.displayPageError = null;
    }

    @Override
    protected void setProperties(UIComponent component) {
        super.setProperties(component);
        // Throws ClassCastException if the registered component type maps to any class other than
        // HtmlPageContainer.
        HtmlPageContainer htmlPageContainer = (HtmlPageContainer) component;
        // Title, width, height, style class, form id and onclick are applied as string properties,
        // while the three display flags go through setBooleanProperty so that a literal such as
        // true becomes a Boolean before it reaches the component.
        UIComponentELTagUtils.setStringProperty(htmlPageContainer, "containerTitle", containerTitle);
        UIComponentELTagUtils.setBooleanProperty(htmlPageContainer, "displayBreadcrumbs", displayBreadcrumbs);
        UIComponentELTagUtils.setBooleanProperty(htmlPageContainer, "displayRefresh", displayRefresh);
        UIComponentELTagUtils.setStringProperty(htmlPageContainer, "containerWidth", this.containerWidth);
        UIComponentELTagUtils.setStringProperty(htmlPageContainer, "containerHeight", this.containerHeight);
        UIComponentELTagUtils.setStringProperty(htmlPageContainer, "containerStyleClass", this.containerStyleClass);
        UIComponentELTagUtils.setStringProperty(htmlPageContainer, "formIdToSubmit", this.formIdToSubmit);
        UIComponentELTagUtils.setBooleanProperty(htmlPageContainer, "displayPageError", this.displayPageError);
        UIComponentELTagUtils.setStringProperty(htmlPageContainer, "refreshButtonOnClick", this.refreshButtonOnClick);
        // Only set when the attribute was given, so a component without a refresh method keeps
        // whatever binding it already has.
        if (this.refreshButtonMethodBinding != null) {
            ((HtmlPageContainer) component).setRefreshButtonMethodBinding(this.refreshButtonMethodBinding);
        }
    }

    public javax.el.ValueExpression getContainerTitle() {
        return containerTitle;
    }

    public void setContainerTitle(javax.el.ValueExpression containerTitle) {
        this.containerTitle = containerTitle;
    }

    public javax.el.ValueExpression getContainerWidth() {
        return containerWidth;
    }

    public void setContainerWidth(javax.el.ValueExpression containerWidth) {
        this.containerWidth = containerWidth;
    }

    public javax.el.ValueExpression getContainerHeight() {
        return containerHeight;
    }

    public void setContainerHeight(javax.el.ValueExpression containerHeight) {
        this.containerHeight = containerHeight;
    }

    public javax.el.ValueExpression getContainerStyleClass() {
        return containerStyleClass;
    }

    public void setContainerStyleClass(javax.el.ValueExpression containerStyleClass) {
        this.containerStyleClass = containerStyleClass;
    }

    /**
     * @return the displayBreadcrumbs
     */
    public javax.el.ValueExpression getDisplayBreadcrumbs() {
        return displayBreadcrumbs;
    }

    /**
     * @param displayBreadcrumbs the displayBreadcrumbs to set
     */
    public void setDisplayBreadcrumbs(javax.el.ValueExpression displayBreadcrumbs) {
        this.displayBreadcrumbs = displayBreadcrumbs;
    }

    /**
     * @param displayRefresh the displayRefresh to set
     */
    public void setDisplayRefresh(javax.el.ValueExpression displayRefresh) {
        this.displayRefresh = displayRefresh;
    }

    /**
     * @return the refreshButtonMethodBinding
     */
    public javax.el.MethodExpression getRefreshButtonMethodBinding() {
        return refreshButtonMethodBinding;
    }

    /**
     * @param refreshButtonMethodBinding the refreshButtonMethodBinding to set
     */
    public void setRefreshButtonMethodBinding(javax.el.MethodExpression refreshButtonMethodBinding) {
        this.refreshButtonMethodBinding = refreshButtonMethodBinding;
    }

    /**
     * @return the refreshButtonOnClick
     */
    public javax.el.ValueExpression getRefreshButtonOnClick() {
        return refreshButtonOnClick;
    }

    /**
     * @param refreshButtonOnClick the refreshButtonOnClick to set
     */
    public void setRefreshButtonOnClick(javax.el.ValueExpression refreshButtonOnClick) {
        this.refreshButtonOnClick = refreshButtonOnClick;
    }

    /**
     * @return the formIdToSubmit
     */
    public javax.el.ValueExpression getFormIdToSubmit() {
        return formIdToSubmit;
    }

    /**
     * @param formIdToSubmit the formIdToSubmit to set
     */
    public void setFormIdToSubmit(javax.el.ValueExpression formIdToSubmit) {
        this.formIdToSubmit = formIdToSubmit;
    }

    /**
     * @return the displayPageError
     */
    public javax.el.ValueExpression getDisplayPageError() {
        return displayPageError;
    }

    /**
     * @param displayPageError the displayPageError to set
     */
    public void setDisplayPageError(javax.el.ValueExpression displayPageError) {
        this.displayPageError = displayPageError;
    }

}
