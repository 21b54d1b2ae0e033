/*
 * Collects the four container attributes written on the page tag and hands them to the component
 * when the JSP runtime builds it. getComponentType and getRendererType pick ContentContainer and
 * its renderer, setProperties copies the strings across after the inherited panel-group
 * attributes, and release wipes them so a reused handler starts empty.
 */
package com.welrizo.shared.app.client.components.contentcontainer;

import javax.faces.component.UIComponent;

import org.apache.myfaces.taglib.html.ext.HtmlPanelGroupTag;

/**
 * ContentContainer Tag class.
 * 
 */
public class ContentContainerTag extends HtmlPanelGroupTag {

    /**
     * Raw attribute text as written on the page; each stays null when the attribute is left out.
     */
    private String containerTitle;
    private String containerHeight;
    private String containerWidth;
    private String helpText;

    @Override
    public String getComponentType() {
        // Uses the component's own constants, so the tag and ContentContainer's constructor agree
        // on the type and the renderer that draws it.
        return ContentContainer.COMPONENT_TYPE;
    }

    @Override
    public String getRendererType() {
        return ContentContainer.DEFAULT_RENDERER;
    }

    @Override
    public void release() {
        // The parent resets its own attributes first; the four fields below are then cleared so
        // nothing from one use of the handler carries into the next.
        super.release();

        containerTitle = null;
        containerHeight = null;
        containerWidth = null;
        helpText = null;
    }

    @Override
    protected void setProperties(UIComponent component) {
        super.setProperties(component);

        // These names must match the property names that ContentContainer's getters pass to
        // WssCustomComponentUtil, for example "containerTitle", or the value handed over here
        // would be stored under a name the component never reads.
        setStringProperty(component, "containerTitle", this.containerTitle);
        setStringProperty(component, "containerHeight", this.containerHeight);
        setStringProperty(component, "containerWidth", this.containerWidth);
        setStringProperty(component, "helpText", this.helpText);
    }

    /**
     * Get Title.
     */
    public String getContainerTitle() {
        return this.containerTitle;
    }

    /**
     * Set Container's the Title.
     * 
     * @param containerTitle
     */
    public void setContainerTitle(String containerTitle) {
        this.containerTitle = containerTitle;
    }

    /**
     * Get Container's Height.
     */
    public String getContainerHeight() {
        return this.containerHeight;
    }

    /**
     * Set Container's Height.
     * 
     * @param containerHeight
     */
    public void setContainerHeight(String containerHeight) {
        this.containerHeight = containerHeight;
    }

    /**
     * Get Container's Width.
     */
    public String getContainerWidth() {
        return this.containerWidth;
    }

    /**
     * Set Container's Width.
     * 
     * @param containerWidth
     */
    public void setContainerWidth(String containerWidth) {
        this.containerWidth = containerWidth;
    }

    /**
     * Get HelpText.
     */
    public String getHelpText() {
        return this.helpText;
    }

    /**
     * Set HelpText.
     * 
     * @param helpText
     */
    public void setHelpText(String helpText) {
        this.helpText = helpText;
    }

}
