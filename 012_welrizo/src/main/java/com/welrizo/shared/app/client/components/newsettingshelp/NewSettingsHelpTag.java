package com.welrizo.shared.app.client.components.newsettingshelp;

import javax.faces.component.UIComponent;

import org.apache.myfaces.taglib.html.ext.HtmlPanelGroupTag;

/**
 * This class provides the JSP tag support for the <b>NewSettingsHelp</b> custom component.
 */
public class NewSettingsHelpTag extends HtmlPanelGroupTag {

    /** The container title. */
    private String containerTitle;

    /** The container height. */
    private String containerHeight;

    /** The container width. */
    private String containerWidth;

    /** The icon path. */
    private String iconPath;

    /** The help text. */
    private String helpText;

    /**
     * get Component Type.
     * 
     * @return String
     * @see org.apache.myfaces.taglib.html.HtmlComponentTag#getComponentType()
     */
    @Override
    public String getComponentType()
    {
        // Both types come from the component's constants, so the tag and the component cannot name
        // different types.
        return NewSettingsHelp.COMPONENT_TYPE;
    }

    /**
     * get Renderer Type.
     * 
     * @return String
     * @see org.apache.myfaces.taglib.html.HtmlComponentTag#getRendererType()
     */
    @Override
    public String getRendererType()
    {
        // This must resolve to the same renderer the component sets in its constructor.
        return NewSettingsHelp.DEFAULT_RENDERER;
    }

    /**
     * Release. Clearing the private members of the tag.
     * 
     * @see javax.faces.webapp.UIComponentTag#release()
     */
    @Override
    public void release()
    {
        super.release();

        // Tag handlers can be reused, so every attribute is cleared to stop values leaking into
        // the next tag use.
        containerTitle = null;
        containerHeight = null;
        containerWidth = null;
        helpText = null;
        iconPath = null;
    }

    /**
     * set Properties.
     * 
     * @param component
     *            the component
     * @see org.apache.myfaces.taglib.html.HtmlComponentTag#setProperties(UIComponent)
     */
    @Override
    protected void setProperties(UIComponent component)
    {
        super.setProperties(component);

        // Each name here is the key the component's getters pass to getObjectProperty. Renaming
        // one side alone leaves that value unread.
        setStringProperty(component, "containerTitle", containerTitle);
        setStringProperty(component, "containerHeight", containerHeight);
        setStringProperty(component, "containerWidth", containerWidth);
        setStringProperty(component, "helpText", helpText);
        setStringProperty(component, "iconPath", iconPath);

    }

    /**
     * Gets the container title.
     * 
     * @return the container title
     */
    public String getContainerTitle()
    {
        // These getters return the raw attribute text as written on the tag, not an evaluated
        // value.
        return containerTitle;
    }

    /**
     * Sets the container title.
     * 
     * @param title
     *            the new container title
     */
    public void setContainerTitle(String title)
    {
        this.containerTitle = title;
    }

    /**
     * Gets the container height.
     * 
     * @return the container height
     */
    public String getContainerHeight()
    {
        return containerHeight;
    }

    /**
     * Sets the container height.
     * 
     * @param height
     *            the new container height
     */
    public void setContainerHeight(String height)
    {
        this.containerHeight = height;
    }

    /**
     * Gets the container width.
     * 
     * @return the container width
     */
    public String getContainerWidth()
    {
        return containerWidth;
    }

    /**
     * Sets the container width.
     * 
     * @param width
     *            the new container width
     */
    public void setContainerWidth(String width)
    {
        this.containerWidth = width;
    }

    /**
     * Gets the icon path.
     * 
     * @return the icon path
     */
    public String getIconPath()
    {
        return iconPath;
    }

    /**
     * Sets the icon path.
     * 
     * @param path
     *            the new icon path
     */
    public void setIconPath(String path)
    {
        this.iconPath = path;
    }

    /**
     * Gets the help text.
     * 
     * @return the help text
     */
    public String getHelpText()
    {
        return helpText;
    }

    /**
     * Sets the help text.
     * 
     * @param helpText
     *            the new help text
     */
    public void setHelpText(String helpText)
    {
        this.helpText = helpText;
    }

}
