package com.welrizo.shared.app.client.components.contentcontainer;

import com.welrizo.shared.app.client.util.WssCustomComponentUtil;

import javax.faces.context.FacesContext;

import org.apache.myfaces.component.html.ext.HtmlPanelGroup;

/**
 * Object Definition for a ContentContainer Component.
 * 
 * <p>
 * This class defines the ContentContainer component. Proper use of the
 * component isn't totally straightforward and is intended to be documented in
 * more detail.
 * 
 */
public class ContentContainer extends HtmlPanelGroup {
    /**
     * This is just an convenience constant.
     */
    public static final String COMPONENT_TYPE = "welrizo.container.contentContainer";
    /**
     * This string is used by JSF to identify the family of components that this
     * component belongs to.
     */
    public static final String COMPONENT_FAMILY = "javax.faces.Panel";
    /**
     * The default renderer used to display this component.
     */
    public static final String DEFAULT_RENDERER = "welrizo.container.contentContainerRenderer";
    public static final String ASSETS_RESOURCE_PATH = "web-resources/components/contentcontainer/";
    public static final String ASSETS_FILE_NAME = "contentContainer";
    public static final String ATTR_ASSETS_ADDED = "contentContainerAssetsAdded";

    /**
     * Title of the Container. (String) This is inserted in the top upper left
     * part of the Container.
     */
    private String containerTitle;

    /**
     * Height of the Container. (String) Ideally, this should be a numeric value
     * so that the Content of the container can expand to fill all the space, or
     * set it to a value like "100%" so that at least it expands as much as the
     * parent container allows it to.
     */
    private String containerHeight;

    /**
     * Width of the Container. (String) Ideally, this should be a numeric value
     * so that the Content of the container can expand to fill all the space, or
     * set it to a value like "100%" so that at least it expands as much as the
     * parent container allows it to.
     */
    private String containerWidth;

    /**
     * Text to display when a user hovers over a "Help Icon" shown in the upper
     * right part of the container.
     */
    private String helpText;

    /**
     * Public constructor ensures Renderer is set properly.
     */
    public ContentContainer() {
        super();
        setRendererType(DEFAULT_RENDERER);
    }

    /**
     * Used to restore Instance Variables from a saved Serializable Object.
     */
    @Override
    public void restoreState(FacesContext context, Object state) {
        Object[] values = (Object[]) state;
        super.restoreState(context, values[0]);

        containerTitle = (String) values[1];
        containerHeight = (String) values[2];
        containerWidth = (String) values[3];
        helpText = (String) values[4];
    }

    /**
     * <p>
     * Used to serialize Instance Variables so the component state can be
     * restored on a later request.
     * <p>
     * Since we're inheriting from HtmlPanelGroup and not directly from
     * UIComponent, we need to explicitly save the UIComponent state first.
     * The current component state are packaged into an object array and passed
     * in the return value to the invoking class/component.
     * 
     */
    @Override
    public Object saveState(FacesContext context) {
        Object[] values = new Object[5];

        // Always save the superclass state first.
        values[0] = super.saveState(context);

        values[1] = this.containerTitle;
        values[2] = this.containerHeight;
        values[3] = this.containerWidth;
        values[4] = this.helpText;

        return (values);
    }

    /**
     * Returns system name of the component.
     */
    @Override
    public String getFamily() {
        return COMPONENT_FAMILY;
    }

    /**
     * Returns whether or not this component is a parent (used to render child
     * components). As implemented, always return true. Sub components must
     * be coded so that they are rendered properly.
     */
    @Override
    public boolean getRendersChildren() {
        return true;
    }

    /**
     * Return Container's Title String.
     * 
     * @return String
     */
    public String getContainerTitle() {
        return WssCustomComponentUtil.getObjectProperty(this,
                this.containerTitle, "containerTitle", null);
    }

    /**
     * Set Container's Title to String value passed.
     * 
     * @param containerTitle
     */
    public void setContainerTitle(String containerTitle) {
        this.containerTitle = containerTitle;
    }

    /**
     * Return Container's Height String.
     * 
     * @return String
     */
    public String getContainerHeight() {
        return WssCustomComponentUtil
                .getObjectProperty(this, this.containerHeight,
                        "containerHeight", null);
    }

    /**
     * Set Container's Height to String value passed.
     * 
     * @param containerHeight
     */
    public void setContainerHeight(String containerHeight) {
        this.containerHeight = containerHeight;
    }

    /**
     * Return Container's Width String.
     * 
     * @return String
     */
    public String getContainerWidth() {
        return WssCustomComponentUtil.getObjectProperty(this,
                this.containerWidth, "containerWidth", null);
    }

    /**
     * Set Container's Width to String value passed.
     * 
     * @param containerWidth
     */
    public void setContainerWidth(String containerWidth) {
        this.containerWidth = containerWidth;
    }

    /**
     * Get HelpText property.
     */
    public String getHelpText() {
        return WssCustomComponentUtil.getObjectProperty(this,
                this.helpText, "helpText", null);
    }

    /**
     * Set HelpText property.
     * 
     * @param helpText
     */
    public void setHelpText(String helpText) {
        this.helpText = helpText;
    }

}
