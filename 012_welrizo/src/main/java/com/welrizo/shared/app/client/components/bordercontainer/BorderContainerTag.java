/*
 * Maps the attributes of a border container JSP tag onto a component of type
 * welrizo.container.borderContainer, drawn by the matching border container renderer. The
 * container fills the string fields through the setters. setProperties then copies each field onto
 * the new component under the same attribute name, and release clears the fields so the tag
 * handler can be used again. Every attribute is held as raw text, and only displayBreadcrumbs is
 * handed over as a boolean.
 */
package com.welrizo.shared.app.client.components.bordercontainer;

import javax.faces.component.UIComponent;

import org.apache.myfaces.taglib.html.ext.HtmlPanelGroupTag;

/**
 * Represents a tag for a border container component.
 *
 * The container title, style class, height and width attributes are kept
 * only for older container tags and are marked deprecated.
 */
public class BorderContainerTag extends HtmlPanelGroupTag {
    /**
     * Raw attribute text as written in the page; it is not parsed here but passed to the component
     * in setProperties.
     */
    private String helpid;
    private String displayBreadcrumbs;
    private String answerStationBeanName;
    @Deprecated
    private String containerTitle;
    @Deprecated
    private String containerStyleClass;
    @Deprecated
    private String containerHeight;
    @Deprecated
    private String containerWidth;

    @Override
    public String getComponentType() {
        // Used to create the component, so it must match the type the container component class is
        // registered under.
        return "welrizo.container.borderContainer";
    }

    @Override
    public String getRendererType() {
        return "welrizo.container.borderContainerRenderer";
    }

    @Override
    public void release() {
        // The superclass clears its own panel group attributes first, and each field below is then
        // nulled so a reused tag instance does not carry values from its last page into the next.
        super.release();

        containerTitle = null;
        helpid = null;
        displayBreadcrumbs = null;
        answerStationBeanName = null;
        containerStyleClass = null;
        containerWidth = null;
        containerHeight = null;
    }

    @Override
    protected void setProperties(final UIComponent component) {
        // The panel group attributes are applied first, then the container's own, each under the
        // same name as its field.
        super.setProperties(component);
        setStringProperty(component, "containerTitle", containerTitle);
        setStringProperty(component, "helpid", helpid);
        // Unlike the others this one goes through the boolean helper, so the text reaches the
        // component as a Boolean rather than a string.
        setBooleanProperty(component, "displayBreadcrumbs", displayBreadcrumbs);
        setStringProperty(component, "answerStationBeanName", answerStationBeanName);
        setStringProperty(component, "containerStyleClass", containerStyleClass);
        setStringProperty(component, "containerHeight", containerHeight);
        setStringProperty(component, "containerWidth", containerWidth);
    }

    public String getContainerTitle() {
        return containerTitle;
    }

    public void setContainerTitle(final String containerTitle) {
        this.containerTitle = containerTitle;
    }

    public String getHelpid() {
        return helpid;
    }

    public void setHelpid(final String helpid) {
        this.helpid = helpid;
    }

    public String getDisplayBreadcrumbs() {
        return displayBreadcrumbs;
    }

    public void setDisplayBreadcrumbs(final String displayBreadcrumbs) {
        this.displayBreadcrumbs = displayBreadcrumbs;
    }

    public String getAnswerStationBeanName() {
        return answerStationBeanName;
    }

    public void setAnswerStationBeanName(final String answerStationBeanName) {
        this.answerStationBeanName = answerStationBeanName;
    }

    public String getContainerStyleClass() {
        return containerStyleClass;
    }

    public void setContainerStyleClass(final String containerStyleClass) {
        this.containerStyleClass = containerStyleClass;
    }

    public String getContainerHeight() {
        return containerHeight;
    }

    public void setContainerHeight(final String containerHeight) {
        this.containerHeight = containerHeight;
    }

    public String getContainerWidth() {
        return containerWidth;
    }

    public void setContainerWidth(final String containerWidth) {
        this.containerWidth = containerWidth;
    }
}
